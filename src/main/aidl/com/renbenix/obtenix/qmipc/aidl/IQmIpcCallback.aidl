// 服务端推送给已注册客户端的回调：事件广播与异步响应
package com.renbenix.obtenix.qmipc.aidl;

oneway interface IQmIpcCallback {
    void onEvent(String eventType, String payload);

    void onAsyncResponse(String requestId, String action, String result);
}
