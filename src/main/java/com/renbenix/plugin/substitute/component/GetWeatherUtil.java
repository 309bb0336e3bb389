/*
 * Looks up the current weather for a city over HTTP with OkHttp and reports it through a
 * GetWeatherListener. getWeatherInfo and getWeatherInfo2 query two different services and reduce
 * their JSON to the same four strings: description, temperature, air quality and wind direction.
 * Both enqueue the request, so the response is handled on an OkHttp background thread, and the
 * listener call is then posted to the UI thread of the Activity passed as context. A transport
 * error, a missing JSON key or any other parse exception leads to getFailed.
 */
package com.renbenix.plugin.substitute.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renbenix.obtenix.log.LogSanitizer;
import com.renbenix.obtenix.log.Logger;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetWeatherUtil {
    private final  String jvheUrl = "http://op.juhe.cn/onebox/weather/query";
    private final  String jvheKey = "YOUR_JUHE_API_KEY";
    /**
     * Must be an Activity, because every callback casts it in order to post to the UI thread.
     */
    private  Context  mContext;
    private GetWeatherListener mGetWeatherListener;

    public GetWeatherUtil(Context context,  GetWeatherListener getWeatherListener) {
        mContext = context;
        mGetWeatherListener = getWeatherListener;
    }


    /**
     * throws Exception covers the checked encoding exception from URLEncoder; a null cityName
     * fails there, before any request is sent.
     */
    public void getWeatherInfo(String cityName)  throws  Exception {
        // The city name is percent-encoded as UTF-8, so a space becomes '+' and non-ASCII
        // characters become %XX byte sequences.
        final String url = jvheUrl+"?cityname="+ URLEncoder.encode(cityName,"utf-8") + "&key=" + jvheKey;
        Logger.debug("getWeatherInfo=" + LogSanitizer.sanitizeUrlForLog(url));
        // A new client is built on each call, so no connection pool or settings are shared between
        // lookups.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGetWeatherListener.getFailed();
                    }
                });
                Log.d("sub","IOException error="+e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    // OkHttp also delivers non-2xx responses here; if their body lacks
                    // result.data, the JSON calls throw and the catch below reports failure.
                    JSONObject weatherObject = new JSONObject(response.body().string()).getJSONObject("result").getJSONObject("data");

                    Logger.debug("weather response parsed");
                    JSONObject realtime = weatherObject.getJSONObject("realtime");
                    JSONObject weather = realtime.getJSONObject("weather");
                    String temperature = weather.getString("temperature");
                    weather.getString("img");
                    String info = weather.getString("info");
                    String direct = realtime.getJSONObject("wind").getString("direct");
                    String quality = weatherObject.getJSONObject("pm25").getJSONObject("pm25").getString("quality");

                    info = TextUtils.isEmpty(info) ? "" : info;
                    // An empty value stays "" rather than a bare unit; for example, "25" becomes
                    // "25℃".
                    temperature = TextUtils.isEmpty(temperature) ? "" : (temperature + "℃");
                    // A one-character quality such as "A" gets the fixed label prefixed; longer
                    // text is shown unchanged.
                    quality = TextUtils.isEmpty(quality) ? "" : (quality.length() <= 1 ? ("空气质量:"+quality) : quality);
                    final  String weatherInfo = info;
                    final  String tem = temperature;
                    final  String mQuality = quality;
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGetWeatherListener.getSuccess(weatherInfo,tem,mQuality,direct);
                        }
                    });
                }catch (Exception  e){
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGetWeatherListener.getFailed();
                        }
                    });
                    Log.d("sub","parse error="+e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Follows the same request-and-callback flow as getWeatherInfo, against a second service whose
     * JSON keeps its fields directly under data.
     */
    public void getWeatherInfo2(final String cityName)  throws  Exception {
        final String url = "http://wthrcdn.etouch.cn/weather_mini?city="+ cityName;
        Logger.debug("getWeatherInfo2=" + LogSanitizer.sanitizeUrlForLog(url));
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGetWeatherListener.getFailed();
                    }
                });
                Log.d("sub","IOException error="+e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    String result =  response.body().string();
                    JSONObject weatherObject = new JSONObject(result).getJSONObject("data");

                    String mt = "";
                    try{
                        // A missing or non-numeric aqi is caught here and yields the fallback
                        // label instead of failing the whole lookup.
                        int nAQI = Integer.valueOf( weatherObject.getString("aqi"));
                        // The bands are half-open: 0-49, 50-99, 100-149, 150-199, 200-299 and
                        // 300-499, each with its own label; for example, 75 selects the second. A
                        // value below 0 or of 500 and above leaves mt empty, so strAqi is only the
                        // prefix.
                        if (nAQI >= 0 && nAQI < 50)
                            mt = "优";
                        else if (nAQI >= 50 && nAQI < 100)
                            mt = "良";
                        else if (nAQI >= 100 && nAQI < 150)
                            mt = "轻度污染";
                        else if (nAQI >= 150 && nAQI < 200)
                            mt = "中度污染";
                        else if (nAQI >= 200 && nAQI < 300)
                            mt = "重度污染";
                        else if (nAQI >= 300 && nAQI < 500)
                            mt = "严重污染";
                    } catch (Exception e){
                        mt = "暂无";
                    }

                    String strAqi = "空气质量:"+mt;
                    // Unlike in getWeatherInfo, the unit is appended even when wendu is empty, and
                    // a missing wendu or forecast key throws into the catch below.
                    String wendu = weatherObject.getString("wendu")+"℃";
                    // An empty forecast array makes getJSONObject(0) throw, which also reports
                    // failure.
                    JSONArray forecasetArray = weatherObject.getJSONArray("forecast");
                    JSONObject forecastObject = forecasetArray.getJSONObject(0);//获取当天天气信息，0代表当天，1代表明天
                    final  String fengxiang =  forecastObject.getString("fengxiang");
                    final  String type =  forecastObject.getString("type");
                    Log.d("sub","type="+type+",wendu="+wendu+",strAqi="+strAqi+",fengxiang="+fengxiang);
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // type fills the description slot of getSuccess.
                            mGetWeatherListener.getSuccess(type,wendu,strAqi,fengxiang);
                        }
                    });
                }catch (Exception  e){
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGetWeatherListener.getFailed();
                        }
                    });
                    Log.d("sub","parse error="+e.toString());
                    e.printStackTrace();
                }
            }
        });
    }
}
