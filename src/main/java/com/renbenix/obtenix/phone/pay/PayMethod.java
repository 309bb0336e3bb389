package com.renbenix.obtenix.phone.pay;

import android.content.Context;
import android.os.Handler;

import com.renbenix.obtenix.log.Logger;

/**
 * 支付：支付宝订单串或微信预支付参数交给支付应用，结果通过 handler 回报：
 * PAY_SUCCESS (11111) 支付成功，PAY_FAILED (22222) 支付失败。
 * This build carries no Alipay or WeChat pay SDK, so no order is paid here: every payment
 * reports PAY_FAILED (unpaid).
 */
public class PayMethod {
    public static final int PAY_SUCCESS = 11111;
    public static final int PAY_FAILED = 22222;

    private final Context context;
    private final Handler handler;

    private PayMethod(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * One payment per instance: the handler given here receives that payment's result.
     */
    public static PayMethod getInstance(Context context, Handler handler) {
        return new PayMethod(context, handler);
    }

    // 支付宝支付
    public void payByZhiFuBao(String orderInfo) {
        Logger.info("payByZhiFuBao, order length:" + (orderInfo == null ? 0 : orderInfo.length()));
        if (context == null || orderInfo == null || orderInfo.isEmpty()) {
            Logger.error("payByZhiFuBao: no context or order");
        } else {
            Logger.error("payByZhiFuBao: no Alipay SDK, order not paid");
        }
        notifyResult(PAY_FAILED);
    }

    // 微信支付
    public void payByWeiXin(String appId, String partnerId, String prepayId, String nonceStr,
                            String timeStamp, String sign) {
        Logger.info("payByWeiXin, appId:" + appId + ", prepayId:" + prepayId);
        if (context == null || appId == null || prepayId == null) {
            Logger.error("payByWeiXin: no context or prepay data");
        } else {
            Logger.error("payByWeiXin: no WeChat pay SDK, order not paid");
        }
        notifyResult(PAY_FAILED);
    }

    private void notifyResult(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
