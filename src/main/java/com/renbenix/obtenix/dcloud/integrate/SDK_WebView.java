/*
 * Hosts a DCloud 5+ webview inside an Android activity and forwards the activity's lifecycle,
 * menu, key, configuration and result events to the 5+ runtime through one EntryProxy. onCreate
 * inflates a root layout chosen by subclasses, finds the webview container and title bar in it,
 * and sets cookies for the target URL. It then hands the container to a WebviewModeListener, which
 * creates the webview once the core is initialised. The title bar's back button reaches that
 * webview through the listener's field. getResources pins the font scale to the default so system
 * font size changes do not resize the UI.
 */
package com.renbenix.obtenix.dcloud.integrate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.network.NetworkHelp;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

/**
 * Every handler below except onConfigurationChanged dereferences mEntryProxy without a null check,
 * so they rely on onCreate having set it.
 */
public class SDK_WebView extends Activity {
    public static final String INTENT_EXTRA_KEY_URL = "webUrl";
    public static final String INTENT_EXTRA_KEY_TITLE = "webTitle";

    boolean doHardAcc = true;
    EntryProxy mEntryProxy = null;
    private WebviewModeListener webviewModeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, which is why
        // setContentView comes last in the block below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A fresh activity instance starts with mEntryProxy null, so this block runs in each
        // instance's onCreate.
        if (null == mEntryProxy) {

            View inflate = inflateRootLayout();
            // Subclass layouts must contain the ids looked up here and in
            // initTitleDisplayAndListener, otherwise the cast or later view calls fail.
            FrameLayout frameLayout = getWebviewContainer(inflate);

            initTitleDisplayAndListener(inflate);

            // Cookies are set for the same URL that the listener later loads in onCoreInitEnd,
            // before the 5+ runtime is started below.
            NetworkHelp.setCookies(OptionHelper.getUrl(getIntent()));


            webviewModeListener = new WebviewModeListener(this, frameLayout);
            // The listener is kept in a field so the title bar's back button can later reach the
            // webview it creates.
            mEntryProxy = EntryProxy.init(this, webviewModeListener);

            // Starts the runtime, which reports core status back to the listener registered in
            // init.
            mEntryProxy.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBVIEW, null);
            setContentView(inflate);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 菜单交给5+内核处理
        return mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onCreateOptionMenu, menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        mEntryProxy.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mEntryProxy.onResume(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 由启动器重新带到前台（NEW_TASK|RESET_TASK_IF_NEEDED|BROUGHT_TO_FRONT）时不转发给5+内核
        if ((Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != intent.getFlags()) {
            mEntryProxy.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEntryProxy.onStop(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The 5+ runtime sees the key first, and only keys it does not consume reach the default
        // Activity handling; onKeyUp and onKeyLongPress follow the same pattern.
        boolean handled = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyDown, new Object[]{keyCode, event});
        if (!handled) {
            return super.onKeyDown(keyCode, event);

        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp, new Object[]{keyCode, event});
        if (!handled) {
            return super.onKeyUp(keyCode, event);

        }
        return handled;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean handled = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyLongPress, new Object[]{keyCode, event});
        if (!handled) {
            return super.onKeyLongPress(keyCode, event);

        }
        return handled;
    }


    /**
     * 解决部分手机会将应用字体设置修改应用内字体导致应用界面混乱的问题
     *
     * @param newConfig 当前的字体设置信息
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources for its side effect runs the override below, which resets a
        // non-default font scale before the change is passed on.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        try {
            // Only the orientation is forwarded to the 5+ runtime, and only once the proxy exists.
            Configuration configuration = getResources().getConfiguration();
            int orientation = configuration.orientation;
            if (mEntryProxy != null) {
                mEntryProxy.onConfigurationChanged(this, orientation);
            }

            super.onConfigurationChanged(newConfig);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Example: a system font scale of 1.3 triggers the reset, and the next call then sees 1.0
        // and skips it.
        if (config.fontScale != 1) {
            // set to default fontScale
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            // The fresh default Configuration replaces the whole resource configuration, not only
            // fontScale, and keeps the current display metrics.
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code, result code and data are passed to the 5+ runtime as one Object array,
        // mirroring the key handlers.
        mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
    }

    /**
     * Subclasses override this to supply their own layout; this default inflates the generic one.
     */
    protected View inflateRootLayout() {
        return getLayoutInflater().inflate(R.layout.activity_sdkwebview, null);
    }

    protected FrameLayout getWebviewContainer(View rootLayout) {
        return (FrameLayout) rootLayout.findViewById(R.id.rootview5pluswebivew);
    }

    protected void initTitleDisplayAndListener(View rootLayout) {
        View titlebar = rootLayout.findViewById(R.id.app_title_bar);
        TextView title = (TextView) rootLayout.findViewById(R.id.tv_title_bar_title);
        View leftBack = rootLayout.findViewById(R.id.iv_title_bar_back);
        String web_title = OptionHelper.getTitle(getIntent());
        // A null or empty title hides the whole title bar, so no back-button listener is attached
        // in that case.
        if (TextUtils.isEmpty(web_title)) {
            titlebar.setVisibility(View.GONE);
        } else {
            title.setText(web_title);
            titlebar.setVisibility(View.VISIBLE);
            // Before the listener has created its webview, the null checks send a tap straight to
            // finish().
            leftBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 优先在webview历史中后退，无法后退时关闭页面
                    if (webviewModeListener != null && webviewModeListener.webview != null) {

                        WebView webView = webviewModeListener.webview.obtainWebview();
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return;
                        }
                    }
                    finish();
                }
            });
        }


    }
}
