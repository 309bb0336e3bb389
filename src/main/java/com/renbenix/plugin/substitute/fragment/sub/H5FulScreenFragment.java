/*
 * Shows an H5 page in a full-screen WebView, taking its address and header title from the host
 * application's global map under "h5url" and "h5urltitle". initView inflates the layout once,
 * wires the back, add-order and online-service controls, configures the WebView and loads the
 * start address; later calls reuse the same view. The WebViewClient sends in-page link clicks
 * through LocalH5WebViewLoader and stores each finished page's address in curUrl. The service
 * button reads curUrl to cut a product id out of the address, puts it in the global map as
 * "productId" and calls CommonUtils.callKefu. Each view creation writes 1000 to "iswitchtime", and
 * each intercepted navigation writes 3.
 */
package com.renbenix.plugin.substitute.fragment.sub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.LogSanitizer;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.webview.LocalH5WebViewLoader;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;
import com.renbenix.obtenix.webview.WebViewHelper;

import java.util.ArrayList;
import java.util.List;

public class H5FulScreenFragment extends LegacyBaseFragment implements View.OnClickListener {
    private ImageView iv_back, iv_service_online;
    private View _layout;
    private TextView tv_shop_title;
    private WebView webView;
    /**
     * Receives the start address and every address passed on by shouldOverrideUrlLoading; nothing
     * in this class removes entries.
     */
    private List<String> urls;
    private LinearLayout btn_layout;
    private ImageView iv_add_order;
    /**
     * Starts empty so the equals check in initView can tell that no address was supplied.
     */
    String url = "";
    private String fristTitle = "";
    /**
     * Address of the last page that finished loading. It stays empty until the first
     * onPageFinished, and while empty no product id is extracted.
     */
    private String curUrl = "";

    public H5FulScreenFragment() {
        urls = new ArrayList<>();
    }

    /**
     * Builds the view on the first call only. Because _layout survives onDestroyView, a recreated
     * view gets the same WebView and no second loadInitialUrl, while the iswitchtime write below
     * runs on every call.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (_layout == null) {
            _layout = inflater.inflate(R.layout.fragment_contact_shop, container, false);
            iv_back = _layout.findViewById(R.id.iv_back);
            TextView tv_back = (TextView) V.f(_layout, R.id.tv_back);
            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewHelper.webviewFragmentBack(webView);
                }
            });
            iv_service_online = (ImageView) _layout.findViewById(R.id.iv_service_online);
            webView = (WebView) _layout.findViewById(R.id.webview_shop);
            tv_shop_title = (TextView) _layout.findViewById(R.id.tv_shop_title);
            btn_layout = (LinearLayout) V.f(_layout, R.id.btn_layout);
            iv_add_order = (ImageView) V.f(_layout, R.id.iv_add_order);

            iv_back.setOnClickListener(this);
            iv_add_order.setOnClickListener(this);
            iv_service_online.setOnClickListener(this);
            // Settings and the client go in before the first load below, so the start page already
            // uses them.
            setWebViewConfig();

            Object h5Url = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("h5url");
            if (null != h5Url) {
                // The map value must be a String; any other type fails this cast.
                url = (String) h5Url;
            }
            // With no address nothing is loaded, but the title is still set.
            if (!url.equals("")) {
                urls.add(url);
                LocalH5WebViewLoader.loadInitialUrl(webView,url);
            }
            Object titleObj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("h5urltitle");
            if (null != titleObj) {
                tv_shop_title.setText((String) titleObj);
            } else {
                // Falls back to a string resource when the map has no title entry.
                tv_shop_title.setText(StringsValue.getStringByID(R.string.multimedia_message));
            }
            btn_layout.setVisibility(View.GONE);
        }
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 1000);
        return _layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                WebViewHelper.webviewFragmentBack(webView);
                break;
            case R.id.iv_add_order:
                // Calls the addOrder JavaScript function of whatever page is currently shown.
                webView.loadUrl("javascript:addOrder()");
                break;
            case R.id.iv_service_online:
                int option = SdkInterfaceManager.getHostApplicationItf().get_me().getOption();
                // When bit 0 of the option value is set, only a toast appears; productId is not
                // written and callKefu is not reached.
                if ((option & 1) == 1){
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.no_service));
                    return;
                }
                Logger.debug("h5 current url="+ LogSanitizer.sanitizeUrlForLog(curUrl));
                String id = "";
                if (!curUrl.equals("")) {
                    // product id sits between "product/" and ".html"
                    int start = curUrl.indexOf("product/");
                    int end = curUrl.indexOf(".html");
                    // For "a/product/42.html", start is 2 and end is 12, so the cut runs from 10
                    // to 12 and gives "42". Nothing is cut when either marker is missing or the
                    // first ".html" comes before the id, and "product/.html" yields an empty id.
                    if (start >= 0 && end >= start + "product/".length()) {
                        id = curUrl.substring(start + "product/".length(), end);
                    }
                }
                Logger.debug("h5 current id available="+(id == null ? false:true));
                // Written even when empty, so an id from an earlier click is replaced each time
                // this point is reached.
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("productId", id);
                CommonUtils.callKefu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Hands the WebView to the loader before the base class tears the view down.
        LocalH5WebViewLoader.clear(webView);
        super.onDestroyView();
    }

    private void setWebViewConfig() {
        webView.setFocusable(true);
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
                // Loads that LocalH5WebViewLoader started itself go through to the WebView by
                // returning false. Every other link is recorded, marked with iswitchtime 3 and
                // reloaded through the loader, and returning true stops the WebView from loading
                // it on its own.
                if (LocalH5WebViewLoader.consumeProgrammaticLoad(view, url)) {
                    return false;
                }
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 3);
                Logger.debug("h5 override url="+ LogSanitizer.sanitizeUrlForLog(url));
                urls.add(url);
                LocalH5WebViewLoader.loadNavigationUrl(view,url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Keeps the service button's product id tied to the most recently finished page.
                curUrl = url;
                super.onPageFinished(view, url);
            }
        });
        // 设置当webview中有滚动时不拦截webview中的事件
        webView.setOnTouchListener(new View.OnTouchListener() {
            // Asks every ancestor not to intercept this gesture, and returns false so the WebView
            // still receives the event and scrolls with it.
            public boolean onTouch(View v, MotionEvent event) {
                WebView webView = (WebView) v;
                webView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Fixed name for this screen, whatever address is loaded.
     */
    @Override
    public String getRealName() {
        return "SubShop";
    }

}
