// 应用间 AIDL 通信接口：服务端由 BaseQmIpcAidlService 实现，客户端由 QmAidlClient 调用
package com.renbenix.obtenix.qmipc.aidl;

import com.renbenix.obtenix.qmipc.aidl.IQmIpcCallback;
import com.renbenix.obtenix.qmipc.aidl.IQmIpcOneTimeCallback;

interface IQmIpcService {
    // 同步调用，返回 JSON 格式的 AidlResult
    String callRemote(String action, String payload);

    // 异步调用，结果通过已注册的 IQmIpcCallback.onAsyncResponse 按 requestId 返回
    void callRemoteAsync(String action, String payload, String requestId);

    // 异步调用，结果只回给本次调用的一次性回调
    void callRemoteWithCallback(String action, String payload, IQmIpcOneTimeCallback callback);

    void registerCallback(IQmIpcCallback callback);

    void unregisterCallback(IQmIpcCallback callback);

    boolean isAlive();
}
