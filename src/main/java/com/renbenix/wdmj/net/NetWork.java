/*
 * Static OkHttp helper that builds GET, JSON POST or multipart upload requests and runs them
 * asynchronously on one shared client. doGet and both doPost overloads prepare a URL or body and
 * hand it to exeute, which picks the request form and enqueues it; the reply or any failure is
 * posted as a Message to the caller's NetCallBack. Failures of any kind are reported with the code
 * 1000 instead of an HTTP status.
 */
package com.renbenix.wdmj.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.log.LogSanitizer;
import com.renbenix.obtenix.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public class NetWork {

	/**
	 * Timeouts are in seconds and are applied once, when the static client is built.
	 */
	public final static int CONNECT_TIMEOUT = 60;
	public final static int READ_TIMEOUT = 100;
	public final static int WRITE_TIMEOUT = 60;
	public static OkHttpClient mOkHttpClient;
	static {
		OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
		mOkHttpClient = okHttpClientBuilder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
				.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
				.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
				.build();
	}
	static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * Zero-length array used only as a monitor; it serializes request building and enqueueing
	 * across the three public methods, not the network calls, which complete later on OkHttp
	 * threads.
	 */
	private static final int[] postLock = new int[0];

	private static void exeute(final int method, final String url, File file,
							   Map<String, String> params, RequestBody requestBody, final NetCallBack resultHandler) {
		try {
		    Request request = null;
			// A file wins over everything else: it becomes a multipart form with the file under
			// file and each param as a text part, and any JSON requestBody is dropped.
			if (file != null) {
				MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
				RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
				builder.addFormDataPart("file", file.getName(), fileBody);
				if (params != null) {
					Iterator it = params.entrySet().iterator();
					while (it.hasNext()) {
						HashMap.Entry entry = (HashMap.Entry) it.next();
						builder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
					}
				}
				request = new Request.Builder().url(url).post(builder.build()).build();
			}
			else if (requestBody == null) {
				// With no body, method 1 sends a POST with an empty JSON body and any other method
				// sends a plain GET.
				switch (method) {
					case 1:
						requestBody = RequestBody.create(JSON, "");
						request = new Request.Builder().url(url).post(requestBody).build();
						break;
					default:
						request = new Request.Builder().url(url).build();
						break;
				}
			} else {
				request = new Request.Builder().url(url).post(requestBody).build();
			}
			Logger.info("enter exeute:"+url);
			Call call = mOkHttpClient.newCall(request);
			// enqueue returns at once, so exeute finishes before the response arrives; the
			// callbacks run on OkHttp threads and pass results to the Handler.
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					Log.d("sub", "onFailure=" + e.getMessage());
					e.printStackTrace();
					sendMessage(1000, null, resultHandler);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					try {
						String jsonData = response.body().string();
						Logger.debug("network response code=" + response.code()
								+ ", url=" + LogSanitizer.sanitizeUrlForLog(url)
								+ ", bodyBytes=" + (jsonData == null ? 0 : jsonData.length()));
						// Any HTTP status, including errors such as 500, reaches processMessage
						// with its body; only transport or read failures become 1000.
						sendMessage(response.code(), jsonData, resultHandler);
					} catch (Exception e) {
						e.printStackTrace();
						sendMessage(1000, null, resultHandler);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			sendMessage(1000, null, resultHandler);
		}
		Logger.info("exeute finish");
	}

	/**
	 * A null handler drops the result silently.
	 */
	private static void sendMessage(final int result, final String data, final Handler handler) {
		if (handler == null) {
			return;
		}
		Message msg = new Message();
		msg.obj = data;
		msg.what = result;
		handler.sendMessage(msg);
	}

	private static String encodeQuery(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * params are serialized to JSON, but with a non-null file exeute takes the multipart branch
	 * and ignores that JSON; if serialization throws, the body stays null and the request becomes
	 * an empty JSON POST.
	 */
	public static void doPost(String url, Map<String, String> params, final File file, NetCallBack resultHandler) {
		synchronized (postLock) {
			RequestBody requestBody = null;
			if (params != null) {
				try {
					requestBody = RequestBody.create(JSON, JsonUtils.objectToJson(params));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			exeute(1, url, file, params, requestBody, resultHandler);
		}
	}

	public static void doPost(String url, Map<String, Object> params, NetCallBack resultHandler) {
		synchronized (postLock) {
			RequestBody requestBody = null;
			if (params != null) {
				try {
					requestBody = RequestBody.create(JSON, JsonUtils.objectToJson(params));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			exeute(1, url, null, null, requestBody, resultHandler);
		}
	}

	/**
	 * Builds the query in map iteration order with key and value URL-encoded, e.g. {q: "a b", n:
	 * "2"} gives ?q=a+b&n=2; a null or empty map leaves the URL unchanged.
	 */
	public static void doGet(String url, Map<String, String> params, final NetCallBack resultHandler) {
		synchronized (postLock) {
			String getparams = "";
			if (params != null) {
				Iterator iterator = params.entrySet().iterator();
				while (iterator.hasNext()) {
					HashMap.Entry entry = (Map.Entry) iterator.next();
					if (getparams.equals("")) {
						getparams = getparams + "?" + encodeQuery(entry.getKey()) + "=" + encodeQuery(entry.getValue());
					} else {
						getparams = getparams + "&" + encodeQuery(entry.getKey()) + "=" + encodeQuery(entry.getValue());
					}

				}
			}
			exeute(2, url + getparams, null, null, null, resultHandler);
		}
	}

}
