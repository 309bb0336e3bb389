/*
 * Fragment that shows a web page. It takes its title, URL and optional help link from the
 * arguments "h5title", "h5url", "moreTitle" and "moreUrl". The inflated layout and its WebView are
 * cached, so a recreated view keeps the same page and history. A loading overlay stays up until a
 * page finishes, and an error panel appears when loading fails; tapping that panel reloads only
 * when a network is available. Back walks the web history before leaving, and the more button
 * opens SubH5MoreFragment with the help link.
 */
package com.renbenix.plugin.substitute.fragment.sub;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.BaseTitleBarFragment;
import com.renbenix.obtenix.ui.navigation.ITitleNavigation;
import com.renbenix.obtenix.ui.navigation.TitleNavigationFactory;

public class SubH5Fragment extends BaseTitleBarFragment {
    /**
     * These three views are assigned by SubH5Fragment_ViewBinding, not by findViewById.
     */
    @BindView(R.id.webview_error)
    RelativeLayout mWebViewError;
    @BindView(R.id.started_gif)
    ImageView mWebViewLoading;
    @BindView(R.id.web_started)
    LinearLayout mWebViewStart;

    private String mUrl;
    private String mMoreTitle;
    private String mMoreUrl;
    private WebView webView;
    /**
     * Kept across view recreation so the same WebView, with its history, is returned again.
     */
    private View layout;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later calls reuse the cached layout and WebView.
        if (layout == null) {
            layout = inflater.inflate(R.layout.fragment_sub_h5, container, false);
            webView = layout.findViewById(R.id.webview);
        }
        // Every view creation writes 1000 to "iswitchtime" in the host map; following a link
        // inside the page writes 3 instead.
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 1 * 1000);

        return layout;
    }

    @Override
    protected void initTitle() {
        // The title comes from the "h5title" argument; getArguments must not be null here.
        setTitle(getArguments().getString("h5title"));
        showMoreButton();
        setMoreButtonIcon(R.drawable.selector_title_help);
    }

    @Override
    protected void initViewAfterBind() {
        // Read after binding so that the bound overlay views exist when loadUrl touches them.
        mUrl = getArguments().getString("h5url");
        mMoreTitle = getArguments().getString("moreTitle");
        mMoreUrl = getArguments().getString("moreUrl");

        Glide.with(this).asGif().load(R.mipmap.loading_circle).into(mWebViewLoading);
        // 0 is fully transparent ARGB, so the fragment background shows through the page.
        webView.setBackgroundColor(0); // 设置背景色

        // Configured before the first load so JavaScript and the client callbacks already apply to
        // it.
        setWebViewConfig();
        loadUrl();
    }

    private void loadUrl() {
        // Every load resets the overlays: loading shown, error hidden. With an empty URL nothing
        // loads and the loading overlay stays visible.
        if (mWebViewStart.getVisibility() != View.VISIBLE) {
            mWebViewStart.setVisibility(View.VISIBLE);
        }
        if (mWebViewError.getVisibility() != View.GONE) {
            mWebViewError.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }
    }

    /**
     * Without a "more" URL the tap is ignored, so no empty page opens.
     */
    @Override
    public void clickMoreBtn() {
        if (TextUtils.isEmpty(mMoreUrl)) {
            return;
        }
        // The same argument keys are reused, so SubH5MoreFragment reads the help link as its own
        // page.
        Bundle args = new Bundle();
        args.putString("h5title", mMoreTitle);
        args.putString("h5url", mMoreUrl);
        MasterFragmentController.getInstance().chgFragment(SubH5MoreFragment.class.getName(), args);
    }

    @Override
    public void back() {
        // Back steps through web history first; the title navigation is used only at the first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ITitleNavigation navigation = TitleNavigationFactory.getTitleNavigation();
            if (navigation != null) {
                navigation.handleTitleBack(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String getRealName() {
        return "SubH5";
    }

    // H5交互
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewConfig() {
        webView.setFocusable(true);

        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSetting.setAllowFileAccess(true);//设置可以访问文件
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);

        webSetting.setJavaScriptEnabled(true);//允许使用JavaScript
        webSetting.setLoadWithOverviewMode(true);//自适应屏幕

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 3);
                view.loadUrl(url);
                // 事件由 WebView 自行处理
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden on any finished page, including one that failed, so the error panel is
                // not covered.
                if (mWebViewStart.getVisibility() != View.GONE) {
                    mWebViewStart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error panel stays until loadUrl hides it on the next reload.
                if (mWebViewError.getVisibility() != View.VISIBLE) {
                    mWebViewError.setVisibility(View.VISIBLE);
                }
            }
        });
        // 触摸时不让父布局拦截事件
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView webview = (WebView) v;
                // Returning false still lets the WebView handle the touch itself for scrolling and
                // taps.
                webview.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @OnClick(R.id.webview_onclick)
    public void reloadUrl() {
        // Without a network only a toast is shown, and the overlays stay as they are.
        if (!CommonUtils.isNetworkAvailable()) {
            Toast.makeText(getOwner(), "请检查网络连接", Toast.LENGTH_LONG).show();
        } else {
            loadUrl();
        }
    }
}
