package io.dcloud.common.DHInterface;

/**
 * Stand-in for the DCloud 5+ SDK's webview state callback: pType -1 when the webview is created
 * (pArgs is the IWebview), 0 when a page starts loading, 1 when it has loaded.
 */
public interface IWebviewStateListener {
    int ON_WEBVIEW_READY = -1;
    int ON_PAGE_STARTED = 0;
    int ON_PAGE_FINISHED = 1;

    Object onCallBack(int pType, Object pArgs);
}
