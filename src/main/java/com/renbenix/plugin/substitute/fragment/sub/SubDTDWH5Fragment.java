/*
 * Shows the server page at the map_location path for one friend in a WebView, under a fixed header
 * title. initView inflates the layout once, hides the online-service and add-order icons,
 * configures the WebView and loads an address built from the server base, the id from get_me() and
 * the "fId" fragment argument. Link clicks inside the page are reloaded through
 * LocalH5WebViewLoader unless the loader started them, and page titles only go to the log. Each
 * view creation writes 1000 to the global "iswitchtime" entry, and each intercepted navigation
 * writes 3.
 */
package com.renbenix.plugin.substitute.fragment.sub;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.log.LogSanitizer;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.webview.LocalH5WebViewLoader;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.utils.V;
import com.renbenix.obtenix.webview.WebViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SubDTDWH5Fragment extends LegacyBaseFragment implements View.OnClickListener {
    private ImageView iv_back, iv_service_online;
    private View _layout;
    private TextView tv_shop_title;
    private WebView webView;
    /**
     * Receives the start address plus every intercepted link; nothing here removes entries.
     */
    private List<String> urls;
    private ImageView iv_add_order;
    String url = "";
    TextView tv_back;

    public SubDTDWH5Fragment() {
        urls = new ArrayList<>();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs once per fragment instance. Later calls return the kept view with its WebView and
        // skip the reload.
        if (_layout == null) {
            _layout = inflater.inflate(R.layout.fragment_jksj_h5, container, false);
            iv_back = _layout.findViewById(R.id.iv_back);
            tv_back = (TextView) V.f(_layout, R.id.tv_back);
            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewHelper.webviewFragmentBack(webView);
                }
            });
            iv_service_online = (ImageView) _layout.findViewById(R.id.iv_service_online);
            webView = (WebView) _layout.findViewById(R.id.webview_shop);
            tv_shop_title = (TextView) _layout.findViewById(R.id.tv_shop_title);
            iv_add_order = (ImageView) V.f(_layout, R.id.iv_add_order);

            // Both icons stay hidden and their click cases below do nothing, so only the two back
            // controls act.
            iv_service_online.setVisibility(View.GONE);
            iv_add_order.setVisibility(View.GONE);

            iv_back.setOnClickListener(this);
            iv_add_order.setOnClickListener(this);
            iv_service_online.setOnClickListener(this);
            // Configured before loadInitialUrl so the first page already has JavaScript enabled
            // and the client in place.
            setWebViewConfig();

            tv_shop_title.setText(StringsValue.getStringByID(R.string.dtdw));
            // With server base S, id 7 and fId "12", the address is
            // S/web/frontH5/7/entry/watch/map_location?friend_id=12. Arguments must be set before
            // this runs, and a missing fId key is concatenated as the text "null".
            url = ServerAddressStorage.getInstance().getAppServerUrl() + "/web/frontH5/" + SdkInterfaceManager.getHostApplicationItf().get_me().getId() + "/entry/watch/map_location?friend_id=" + getArguments().getString("fId");
            // Only the sanitized form of the address reaches the log.
            Logger.debug("dtdw h5 url="+ LogSanitizer.sanitizeUrlForLog(url));
            urls.add(url);
            LocalH5WebViewLoader.loadInitialUrl(webView,url);
        }
        // Written on every call, including the ones that reuse the view.
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 1000);
        return _layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Same action as the tv_back listener above, so both back controls behave alike.
                WebViewHelper.webviewFragmentBack(webView);
                break;
            case R.id.iv_add_order:
                break;
            case R.id.iv_service_online:
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Hands the WebView to the loader before the base class tears the view down. _layout stays
        // set, so a recreated view reuses this WebView.
        LocalH5WebViewLoader.clear(webView);
        super.onDestroyView();
    }

    private void setWebViewConfig() {
        webView.setFocusable(true);
        webView.requestFocus();
        // 开启JavaScript支持
        final WebSettings setting = webView.getSettings();
        setting.setUseWideViewPort(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setAllowFileAccess(true);
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        setting.setJavaScriptEnabled(true);
        setting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load addresses the loader started itself. Any
                // other link is recorded, marked with iswitchtime 3 and loaded through the loader,
                // and returning true stops the WebView's own load.
                if (LocalH5WebViewLoader.consumeProgrammaticLoad(view, url)) {
                    return false;
                }
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 3);
                urls.add(url);
                LocalH5WebViewLoader.loadNavigationUrl(view,url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The finished address is not tracked here; nothing in this screen reads it.
                super.onPageFinished(view, url);
            }
        });
        // 设置当webview中有滚动时不拦截webview中的事件
        webView.setOnTouchListener(new View.OnTouchListener() {
            // Keeps ancestors from intercepting the gesture, and returns false so the WebView
            // still handles the event itself.
            public boolean onTouch(View v, MotionEvent event) {
                WebView webView = (WebView) v;
                webView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The received title is only logged; the header keeps the resource string set in
                // initView.
                Log.d("sub", "title==" + title);
            }
        };
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public String getRealName() {
        // Fixed name for this screen, independent of the friend shown.
        return "SubDTDWH5";
    }


}
