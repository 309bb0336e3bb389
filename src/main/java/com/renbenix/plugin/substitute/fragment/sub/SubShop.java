/*
 * Hosts an in-app shop web page with its own stack of visited URLs, bridging page events to native
 * back, order, customer-service and call actions. initView builds the layout once, configures the
 * WebView and loads the shop login URL carrying the saved account as query parameters. The
 * WebViewClient pushes each same-host navigation onto urls unless isback marks a back step, and it
 * opens other hosts externally. onPageFinished tracks curUrl and shows the order buttons only on
 * detail pages. Back requests from the title text, the back icon and the page's jsMethod pop urls
 * and reload the new last entry, or leave the fragment when one entry remains or the title equals
 * the first title received.
 */
package com.renbenix.plugin.substitute.fragment.sub;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.api.ExternalQmCall;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager;
import com.renbenix.obtenix.client.bothdeviceandphone.ui.tip.MqttOrNetworkDisconnectTip;
import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.phone.rtc.call.PhoneStartCallFragmentHelper;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.util.ArrayList;
import java.util.List;

public class SubShop extends LegacyBaseFragment implements View.OnClickListener {

    /**
     * Cached root view: initView builds the layout only while this is null, and onDestroyView
     * resets it so the next initView rebuilds and reloads.
     */
    private View _layout;
    private WebView webView;
    private LinearLayout btn_layout;
    private ImageView iv_back, iv_add_order, iv_service_online;
    private TextView tv_shop_title;
    /**
     * Stack of visited pages: index 0 is the login URL and the last entry is the current page;
     * back handlers drop the last entry and reload the new last one.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Replaced in initView by the shop login URL plus query; shouldOverrideUrlLoading compares
     * link hosts against this value.
     */
    String url = "http://shop.example:28057/shop/catalog/first.html";
    /**
     * First page title received; a back request while the header still shows this title leaves the
     * fragment instead of popping urls.
     */
    private String fristTitle = "";
    /**
     * URL of the last finished page, used to enable detail-page actions and to cut out the product
     * id.
     */
    private String curUrl = "";
    /**
     * Set just before a back load so that URL is not pushed onto urls a second time; cleared in
     * shouldOverrideUrlLoading or onPageFinished.
     */
    boolean isback = false;

    TextView tv_back;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached layout is returned as is, so the page and urls survive until onDestroyView.
        if (_layout == null) {
            _layout = inflater.inflate(R.layout.fragment_contact_shop, container, false);
            iv_back = (ImageView) _layout.findViewById(R.id.iv_back);
            tv_back = (TextView) V.f(_layout, R.id.tv_back);
            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with urls [login, A, B] and a title other than the first, B is
                    // removed and A is loaded; with only [login] the fragment is left.
                    if (urls.size() >= 2) {
                        if (fristTitle.equals(tv_shop_title.getText().toString())) {
                            MasterFragmentController.getInstance().chgFragmentBack();
                        } else {
                            urls.remove(urls.size() - 1);
                            String back = urls.get(urls.size() - 1);
                            Log.d("sub", "back=" + back);
                            webView.loadUrl(back);
                        }
                    } else {
                        MasterFragmentController.getInstance().chgFragmentBack();
                    }
                }
            });
            iv_service_online = (ImageView) _layout.findViewById(R.id.iv_service_online);
            webView = (WebView) _layout.findViewById(R.id.webview_shop);
            tv_shop_title = (TextView) _layout.findViewById(R.id.tv_shop_title);
            btn_layout = (LinearLayout) V.f(_layout, R.id.btn_layout);
            iv_add_order = (ImageView) V.f(_layout, R.id.iv_add_order);

            iv_service_online.setVisibility(View.GONE);
            iv_back.setOnClickListener(this);
            iv_add_order.setOnClickListener(this);
            iv_service_online.setOnClickListener(this);

            setWebViewConfig();

            //加载商城URL，需要拼接自己的用户信息，通知商城用户已经登陆
            url = ServerAddressStorage.getInstance().getHttpShopServerLoginUrl();
            // Query carries the host's service_provider_flag, the saved account identity and the
            // saved password encoded as base64 from its default-charset bytes.
            url += "?e.service_provider_flag=" + SdkInterfaceManager.getHostApplicationItf().get_me().getService_provider_flag() + "&e.account="
                    + AppUserContext.getInstance().getSavedUserPasswordLegacyAccount().getUserIdentity() + "&e.password=" + CommonUtils.base64Encode(AppUserContext.getInstance().getSavedUserPasswordLegacyAccount().getUserPwd().getBytes());
            // 只记录不含账号参数的地址
            Log.d("sub", "url=" + url.substring(0, url.indexOf("?")));
            // The login URL becomes the bottom of the back stack, so a back request with one entry
            // leaves the fragment.
            urls.add(url);
            webView.loadUrl(url);
        }

        // Sets the global map value iswitchtime to 1000 on every initView call;
        // shouldOverrideUrlLoading overwrites it with 3 on each navigation.
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 1000);
        return _layout;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Same back rule as the title text listener, except that isback is set so the
                // reload is not pushed again.
                if (urls.size() >= 2) {
                    if (fristTitle.equals(tv_shop_title.getText().toString())) {
                        MasterFragmentController.getInstance().chgFragmentBack();
                    } else {
                        urls.remove(urls.size() - 1);
                        String back = urls.get(urls.size() - 1);
                        Logger.info("back=" + back);
                        isback = true;
                        webView.loadUrl(back);
                    }
                } else {
                    MasterFragmentController.getInstance().chgFragmentBack();
                }
                break;
            case R.id.iv_add_order:
                // Calls the page's addOrder JavaScript function; its button row is visible only on
                // detail pages.
                webView.loadUrl("javascript:addOrder()");
                break;
            case R.id.iv_service_online:
                // Bit 0 of the user option turns customer service off: with option 5 (binary 101)
                // only the toast shows.
                if ((SdkInterfaceManager.getHostApplicationItf().get_me().getOption() & 1) == 1) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.no_service));
                    return;
                }
                Log.d("sub", "curUrl=" + curUrl);
                String curId = "";
                if (curUrl.equals("") == false) {
                    // The product id is the text between "product/" and ".html"; for
                    // .../product/123.html?is_detail=true this gives 123, and an empty curUrl
                    // leaves it empty.
                    curId = curUrl.substring(curUrl.indexOf("product/") + 8, curUrl.indexOf(".html"));
                }
                Log.d("sub", "curId=" + curId);
                // The product id goes through the global map before callKefu runs.
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("productId", curId);
                CommonUtils.callKefu();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Destroying the WebView and clearing _layout and urls forces a full rebuild and a fresh
        // login load on the next initView.
        webView.destroy();
        webView = null;
        _layout = null;
        urls.clear();
    }

    @Override
    public String getRealName() {
        return "SubShop";
    }

    /**
     * 设置webview基本信息
     */

    private void setWebViewConfig() {
        webView.setFocusable(true);
        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        //支持屏幕缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newurl) {
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("iswitchtime", 3);
                // A link to another host goes to an external activity with FLAG_ACTIVITY_NEW_TASK,
                // and only an error is logged when none can handle it; both cases return true so
                // the WebView never loads it. A null shop host skips this check.
                String shopHost = Uri.parse(url).getHost();
                if (shopHost != null && !shopHost.equals(Uri.parse(newurl).getHost())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newurl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.error("no activity for url");
                    }
                    return true;
                }
                // A back load consumes isback here without a push; any other navigation is
                // appended to urls.
                if (isback) {
                    isback = false;
                } else {
                    Log.d("sub", "url=" + newurl);
                    urls.add(newurl);
                }

                // Loading by hand and returning true keeps navigation inside this WebView.
                view.loadUrl(newurl);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Resetting isback here also covers back loads that never pass through
                // shouldOverrideUrlLoading, so a stale flag cannot swallow the next link.
                curUrl = url;
                isback = false;
                if (url.contains("is_detail=true")) {
                    btn_layout.setVisibility(View.VISIBLE);
                } else {
                    btn_layout.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }
        });
        // 触摸事件交给webview自己处理，不让父布局拦截
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView webView1 = (WebView) v;
                webView1.requestDisallowInterceptTouchEvent(true);
                // Returning false still lets the WebView handle the touch itself.
                return false;
            }
        });
        //获取网页标题
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("sub", "title==" + title);
                // Only the first title received is stored; later titles just update the header.
                if (fristTitle.equals("")) {
                    fristTitle = title;
                }
                tv_shop_title.setText(title);
            }

        };
        webView.setWebChromeClient(webChromeClient);

        // Page script reaches JsToJava under the name shareKeyDown.
        webView.addJavascriptInterface(new JsToJava(), "shareKeyDown");
        Logger.info("setWebViewConfig finish.");
    }

    //供网页调用的接口
    public class JsToJava {
        @JavascriptInterface
        public void jsMethod(final int keyCode, String msg) {
            Logger.info("keyCode=" + keyCode);
            // Bridge methods run off the UI thread, so all view and WebView work is posted to the
            // owner's UI thread.
            getOwner().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 48/49/50 为字符 '0'/'1'/'2'
                    switch (keyCode) {
                        case 48:
                            // While a call fragment is current, keys 48 and 49 hang up all calls
                            // instead of acting on the page.
                            if (MasterFragmentController.getInstance().isCurrentTagFragmentCallFragment()) {
                                XjbCallManager.getInstance().byeAll();
                            } else {
                                Logger.info("urls.size()=" + urls.size());
                                // Same back rule as the back icon, including setting isback before
                                // the reload.
                                if (urls.size() >= 2) {
                                    if (fristTitle.equals(tv_shop_title.getText().toString())) {
                                        MasterFragmentController.getInstance().chgFragmentBack();
                                    } else {
                                        urls.remove(urls.size() - 1);
                                        String back = urls.get(urls.size() - 1);
                                        Logger.info("back=" + back);
                                        isback = true;
                                        webView.loadUrl(back);
                                    }
                                } else {
                                    MasterFragmentController.getInstance().chgFragmentBack();
                                }
                            }
                            break;
                        case 49:
                            if (MasterFragmentController.getInstance().isCurrentTagFragmentCallFragment()) {
                                XjbCallManager.getInstance().byeAll();
                            } else {
                                // Customer service from the page works only on detail pages, with
                                // the same option bit check and product id cut as the service
                                // icon.
                                if (curUrl.contains("is_detail=true")) {
                                    if ((SdkInterfaceManager.getHostApplicationItf().get_me().getOption() & 1) == 1) {
                                        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.no_service));
                                        // This return leaves only the Runnable.
                                        return;
                                    }
                                    Log.d("sub", "curUrl=" + curUrl);
                                    String curId = "";
                                    if (curUrl.equals("") == false) {
                                        curId = curUrl.substring(curUrl.indexOf("product/") + 8, curUrl.indexOf(".html"));
                                    }
                                    Log.d("sub", "curId=" + curId);
                                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("productId", curId);
                                    CommonUtils.callKefu();
                                }
                            }
                            break;
                        case 50:
                            // Key 50 triggers addOrder only on detail pages; any other keyCode
                            // does nothing.
                            if (curUrl.contains("is_detail=true")) {
                                webView.loadUrl("javascript:addOrder()");
                            }
                            break;
                    }
                }
            });
        }

        @JavascriptInterface
        public void qmcall(final String code, String msg) {
            Logger.info("code=" + code);
            getOwner().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The progress indicator shown here is closed by topicHandler on both success
                    // and error.
                    ProcessShow.show(StringsValue.getStringByID(R.string.call_preparing_tip));
                    new ExternalQmCall().qmcall(code, topicHandler);
                }
            });
        }
    }

    private void toastMsg(final String msg) {
    }

    /**
     * Receives the result of ExternalQmCall and turns a successful response into an outgoing call
     * to the returned friend.
     */
    ResultCallback topicHandler = new ResultCallback() {

        @Override
        public void processMessage(String success) {
            ProcessShow.close();
            Logger.info("success=" + success);
            //现在是网页咨询
            String friendID = success.split("/")[1];
            FriendInfo friendInfo = new FriendInfo();
            friendInfo.setUser_name(StringsValue.getStringByID(R.string.shop));
            friendInfo.setFriend_id(Long.valueOf(friendID));
            // The whole response, trimmed and stripped of double quotes, becomes the topic.
            friendInfo.setTopic_tome(success.trim().replace("\"", ""));
            friendInfo.setUser_online(2);

            SdkInterfaceManager.getHostApplicationItf().get_me();
            // When the user is offline, only the disconnect tip shows and no call starts.
            if (!OnlineStatusManager.getInstance().isMyselfOnline()) {
                MqttOrNetworkDisconnectTip.INSTANCE.showDisconnectTip();
                return;
            }
            PhoneStartCallFragmentHelper.INSTANCE.startCallOutWithOptionalSelectDialog(friendInfo);
        }

        @Override
        public void onError(int errorCode) {
            // On error the progress indicator closes and a calling-failed toast shows.
            ProcessShow.close();
            Logger.error("error=" + errorCode);
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.calling_fail));
        }
    };
}
