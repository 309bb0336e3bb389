// callRemoteWithCallback 的一次性结果回调
package com.renbenix.obtenix.qmipc.aidl;

oneway interface IQmIpcOneTimeCallback {
    void onResult(String action, String result);
}
