/*
 * Wraps the Tencent location SDK. start registers this object for periodic updates, and each
 * successful fix is forwarded to the caller's Handler as a message. mStarted guards start and stop
 * so updates are registered at most once. The last fix and error code are kept for
 * getLastLocation.
 */
package com.renbenix.obtenix.location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class LocationHelper implements TencentLocationListener {
    private Context mContext;

    /**
     * Set before the SDK request is made, so a repeated start is ignored even if the request then
     * throws.
     */
    private boolean mStarted;
    private TencentLocation mLastLocation;
    private int mLastError;
    /**
     * Receives fix messages; onLocationChanged posts to it, so start must have run before any
     * callback arrives.
     */
    private Handler handler;



    /**
     * 新建定位工具 LocationHelper 实例
     *
     * @param context 上下文
     */
    public LocationHelper(Context context) {
        mContext = context;
    }

    /**
     * 开始定位。定位结果通过 handler 以消息发送。
     */
    public void start(Handler handler) {
        try {
            if (!mStarted) {
                this.handler = handler;
                mStarted = true;
                // Updates are requested every 5000 ms.
                TencentLocationRequest request = TencentLocationRequest.create().setInterval(5000).setRequestLevel(0);
                TencentLocationManager locationManager = TencentLocationManager.getInstance(mContext);
                locationManager.setCoordinateType(1);
                // The return code is only logged; a non-zero value leaves mStarted true.
                int error = locationManager.requestLocationUpdates(request, this);
                Log.d("sub", "error === " + error);

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        if (mStarted) {
            Log.d("sub", "location stop");
            TencentLocationManager locationManager = TencentLocationManager.getInstance(mContext);
            locationManager.removeUpdates(this);
            mStarted = false;
        }
    }

    /**
     * 判断 定位是否启动 ，如果没有在 定位，会返回 false，如果启动了定位会返回 true
     *
     * @return 定位是否启动。
     */
    public boolean isStarted() {
        return mStarted;
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // The location and error are recorded even on failure; getLastLocation checks mLastError
        // to return null for a failed result.
        mLastError = error;
        String msg = (error == 0 ? "(纬度=" + location.getLatitude() +
                ",经度=" + location.getLongitude() + ",精度=" + location.getAccuracy() + "), 来源=" + location.getProvider() + ", 城市=" + location.getCity() + ",citycode=" + location.getCityCode() : "定位失败: " + reason);
        Log.d("sub", "onLocationChanged msg =" + msg);
        mLastLocation = location;
        if (mLastLocation != null && error == 0) {

            // The message's what is 11111 and its obj is the text "latitude;longitude", for
            // example "30.5;114.3".
            Message message = new Message();
            message.what = 11111;
            message.obj = mLastLocation.getLatitude() + ";" + mLastLocation.getLongitude();
            handler.sendMessage(message);
        } else {
            Log.d("sub", "loc == null");
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    /**
     * @return 最后一次定位的结果，定位失败时返回 null。
     */
    public TencentLocation getLastLocation() {
        if (mLastError == 0) {
            return mLastLocation;
        } else {
            return null;
        }
    }

}
