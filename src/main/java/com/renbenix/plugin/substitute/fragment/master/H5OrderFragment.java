/*
 * Shows a server-hosted H5 page for an order in a WebView, built from the app server address, the
 * current user's id and the orderId argument, using the refund-add path when type is "0" and the
 * complaint-add path otherwise. The root view is cached, so inflating, WebView setup and the first
 * load happen only once per fragment instance. Link navigations that LocalH5WebViewLoader did not
 * start itself are added to urls and loaded through that loader. A file input on the page opens
 * the system chooser, and the pending callback in uploadMessage is completed in onActivityResult.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.phone.webview.LocalH5WebViewLoader;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;
import com.renbenix.obtenix.webview.WebViewHelper;

import java.util.ArrayList;
import java.util.List;

public class H5OrderFragment extends LegacyBaseFragment implements View.OnClickListener {
    String url = "";
    TextView tv_back;
    private View rootView;
    /**
     * Pending file-chooser callback, held from onShowFileChooser until onActivityResult and null
     * when no chooser is open.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * The request code that onActivityResult matches to route the chooser result back to the page.
     */
    public static final int REQUEST_SELECT_FILE = 1005;
    private ImageView iv_back;
    private ImageView iv_service_online;
    private TextView tv_shop_title;
    private ImageView iv_add_order;
    private WebView webView;
    /**
     * Starts with the first URL and grows by one entry for each navigation intercepted by the
     * WebViewClient.
     */
    private List<String> urls = new ArrayList<String>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is returned as it is, so the page and its history are
        // kept, and only the global-map entry below is written again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_jksj_h5, container, false);
            iv_back = (ImageView) rootView.findViewById(R.id.iv_back);

            tv_back = (TextView) V.f(rootView, R.id.tv_back);
            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewHelper.webviewFragmentBack(webView);
                }
            });
            iv_service_online = (ImageView) rootView.findViewById(R.id.iv_service_online);

            webView = (WebView) rootView.findViewById(R.id.webview_shop);
            tv_shop_title = (TextView) rootView.findViewById(R.id.tv_shop_title);
            iv_add_order = (ImageView) V.f(rootView, R.id.iv_add_order);
            // The hidden buttons still get this listener, but onClick acts only on iv_back.
            iv_service_online.setVisibility(View.GONE);
            iv_add_order.setVisibility(View.GONE);//隐藏右上按钮
            iv_back.setOnClickListener(this);
            iv_add_order.setOnClickListener(this);
            iv_service_online.setOnClickListener(this);
            setWebViewConfig();

            String type = getArguments().getString("type");
            String orderId = getArguments().getString("orderId");
            // "type" must be non-null; any value other than "0" selects the complaint page.
            if (type.equals("0")) {
                tv_shop_title.setText(StringsValue.getStringByID(R.string.tuikuan));
                // Example: with user id 42 and orderId 7 this gives the server URL followed by
                // "/web/frontH5/42/entry/orderrefund/refundadd?order_id=7".
                url = ServerAddressStorage.getInstance().getAppServerUrl() + "/web/frontH5/" + SdkInterfaceManager.getHostApplicationItf().get_me().getId() + "/entry/orderrefund/refundadd?order_id=" + orderId;

            } else {
                tv_shop_title.setText(StringsValue.getStringByID(R.string.tousu));
                url = ServerAddressStorage.getInstance().getAppServerUrl() + "/web/frontH5/" + SdkInterfaceManager.getHostApplicationItf().get_me().getId() + "/entry/ordercomplaint/complaintadd?order_id=" + orderId;
            }
            urls.add(url);

            LocalH5WebViewLoader.loadInitialUrl(webView, url);

        }
        // Written on every initView, including when the cached view is returned; intercepted
        // navigations set the same key to 3.
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 1000);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                WebViewHelper.webviewFragmentBack(webView);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // Releases the loader's state for this WebView when the view is torn down.
        LocalH5WebViewLoader.clear(webView);
        super.onDestroyView();
    }

    // setting webview details
    private void setWebViewConfig() {
        webView.setFocusable(true);
        webView.requestFocus();
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // JavaScript is turned on for the H5 pages, and they may also open windows without a user
        // gesture.
        settings.setJavaScriptEnabled(true);                            // activate JS
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads that the loader started itself go through to the WebView unchanged
                // (false); other URLs are recorded and loaded through the loader, and true tells
                // the WebView not to load them itself.
                if (LocalH5WebViewLoader.consumeProgrammaticLoad(view, url)) {
                    return false;
                }
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 3);
                urls.add(url);
                LocalH5WebViewLoader.loadNavigationUrl(view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                WebView webView = (WebView) view;
                // Stops parent views from taking over the touch, so scrolling stays inside the
                // page; returning false still lets the WebView handle the event.
                webView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        WebChromeClient webChromeClient = new WebChromeClient() {


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("sub", "title==" + title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // A callback that is still pending gets null, which tells its page that selection
                // was cancelled, before the new one takes its place.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    // If no activity can handle the chooser intent, the callback is dropped and
                    // false is returned, so the WebView treats the request as not handled.
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    ToastManager.showApplicationToast("Cannot Open File Chooser");
                    return false;
                }
                return true;

            }
        };

        webView.setWebChromeClient(webChromeClient);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_SELECT_FILE:
                if (uploadMessage != null) {
                    // parseResult turns the chooser result into an array of URIs, or null if it
                    // was cancelled; the field is then cleared so the next chooser starts fresh.
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    uploadMessage = null;
                }
                break;
        }

    }

    @Override
    public String getRealName() {
        return "SubJKSJH5";
    }
}
