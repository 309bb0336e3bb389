/*
 * Shows one shop page, passed in the "shopurl" argument, in a WebView with the same layout,
 * buttons and back logic as SubShop2. Here every tapped link is loaded in place and pushed onto
 * urls instead of opening another fragment. The first URL is loaded once, when the view is first
 * built, not on each show. onPageFinished keeps curUrl for the online-service product id and
 * toggles the detail-page button row, and the title callback sets the header and keeps the first
 * title in fristTitle.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.LogSanitizer;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.util.ArrayList;
import java.util.List;

public class SubShop3 extends LegacyBaseFragment implements View.OnClickListener{

    private View _layout;
    private ImageView iv_back, iv_service_online, iv_add_order;
    private WebView webView;
    private TextView tv_back, tv_shop_title;
    /**
     * URLs loaded in this fragment, oldest first; index 0 is the shopurl argument, and each link
     * tap appends one.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Overwritten with the shopurl argument on first view creation.
     */
    String url = "http://shop.example:28057/shop/catalog/first.html";
    /**
     * First page title seen; both back handlers use it to decide when the start page is showing.
     */
    private String fristTitle = "";
    private String curUrl = "";
    private LinearLayout btn_layout;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate, wire and load only on the first call; reusing _layout keeps urls and the loaded
        // page when the view is requested again.
        if (_layout == null) {
            _layout = inflater.inflate(R.layout.fragment_contact_shop2, container, false);
            iv_back =  _layout.findViewById(R.id.iv_back);
            tv_back = V.f(_layout, R.id.tv_back);
            // Both back controls are made visible explicitly in this fragment.
            iv_back.setVisibility(View.VISIBLE);
            tv_back.setVisibility(View.VISIBLE);
            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pops back one page when there is history, e.g. [start, A] becomes [start]
                    // and start reloads; at the first title, or with a single entry, the fragment
                    // is closed through the controller.
                    if (urls.size() >= 2) {
                        if (fristTitle.equals(tv_shop_title.getText().toString())) {
                            MasterFragmentController.getInstance().chgFragmentBack();
                            return;
                        }
                        urls.remove(urls.size() - 1);
                        final String url = urls.get(urls.size() - 1);
                        Logger.debug("shop callback payloadChars=" + (url == null ? 0 : url.length()));
                        webView.loadUrl(url);
                    } else {
                        MasterFragmentController.getInstance().chgFragmentBack();
                    }
                }
            });
            iv_service_online = _layout.findViewById(R.id.iv_service_online);
            webView = _layout.findViewById(R.id.webview_shop);
            tv_shop_title = _layout.findViewById(R.id.tv_shop_title);
            btn_layout = V.f(_layout, R.id.btn_layout);
            iv_add_order = V.f(_layout, R.id.iv_add_order);
            iv_service_online.setVisibility(View.GONE);
            iv_back.setOnClickListener(this);
            iv_add_order.setOnClickListener(this);
            iv_service_online.setOnClickListener(this);
            setWebViewConfig();

            // Requires arguments carrying "shopurl", as SubShop2 supplies when it opens this
            // fragment; getArguments() is used without a null check.
            url = getArguments().getString("shopurl");
            urls.add(url);
            webView.loadUrl(url);
        }
        // Stored in the host's global map on every call, replacing the 3 written when a link is
        // followed.
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 1000);
        return _layout;

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Unlike tv_back, this button never leaves the fragment; with one entry or at the
                // first title it does nothing.
                if(urls.size() >= 2) {
                    if(fristTitle.equals(tv_shop_title.getText().toString())) {
                        return;
                    }
                    urls.remove(urls.size() - 1);
                    final String url = urls.get(urls.size() - 1);
                    Logger.debug("shop callback payloadChars=" + (url == null ? 0 : url.length()));
                    webView.loadUrl(url);
                }
                break;
            case R.id.iv_service_online:
                // Bit 0 of the host user's option flags blocks the service call and shows a toast
                // instead.
                if((SdkInterfaceManager.getHostApplicationItf().get_me().getOption() & 1) == 1) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.no_service));
                    return;
                }
                Logger.debug("shop current url=" + LogSanitizer.sanitizeUrlForLog(curUrl));
                String productId = "";
                if(!curUrl.equals("")) {
                    // Id cut between "product/" and ".html", e.g. .../product/88.html gives "88";
                    // curUrl needs both markers, in that order.
                    productId = curUrl.substring(curUrl.indexOf("product/") + "product/".length(), curUrl.indexOf(".html"));
                }
                Logger.debug("shop current id available=" + (productId != null));
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("productId", productId);
                CommonUtils.callKefu();
                break;
            case R.id.iv_add_order:
                // Runs the addOrder script function in the loaded page.
                webView.loadUrl("javascript:addOrder()");
                break;
        }
    }
    /**
     * 销毁view
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setWebViewConfig() {
        webView.setFocusable(true);

        //设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        // 设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // 处理跳转URL
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Unlike SubShop2 there is no depth check: every link is pushed and loaded here,
                // so urls grows with each tap, e.g. [start], then [start, A], then [start, A, B].
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 3);
                Logger.debug("shop override url=" + LogSanitizer.sanitizeUrlForLog(url));
                urls.add(url);
                view.loadUrl(url);
                // True means the app has taken over the load.
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                curUrl = url;
                // Only URLs containing is_detail=true show the button row; every other finished
                // page hides it.
                if(url.contains("is_detail=true")) {
                    btn_layout.setVisibility(View.VISIBLE);
                }else {
                    btn_layout.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }
        });

        // 阻止父布局拦截WebView的触摸事件
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               ((WebView) v).requestDisallowInterceptTouchEvent(true);
                // False leaves the touch to the WebView after parent interception has been
                // blocked.
                return false;

            }
        });

        WebChromeClient wvcc = new WebChromeClient()
        {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("sub", "title==" + title);
                // Keep only the first title; the header always shows the latest one.
                if(fristTitle.equals("")) {
                    fristTitle = title;
                }
                tv_shop_title.setText(title);
            }
        };
        webView.setWebChromeClient(wvcc);
    }

    @Override
    public String getRealName() {
        return "SubShop2";
    }
}
