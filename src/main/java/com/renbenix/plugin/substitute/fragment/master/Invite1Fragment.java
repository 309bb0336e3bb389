/*
 * Shows the invite screen and sends an invite through WeChat, the phone page or SMS. Feature flags
 * decide what appears. "noshare" hides the whole share block; otherwise "nowxshare" hides only the
 * WeChat rows, and only when neither flag is set is the WeChat API registered. One shared click
 * listener dispatches by view id. WeChat shares build a web-page message with a 120x120 icon
 * thumbnail. SMS opens the messaging app with request code 1002, and onActivityResult turns that
 * result into a success or failure toast.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.api.WebApi;
import com.renbenix.obtenix.api.WebApiHelper;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class Invite1Fragment extends LegacyBaseFragment {
    /**
     * Stays null unless regToWx has run, which happens only when neither share flag is set;
     * sendWebReq calls it without a null check.
     */
    private IWXAPI iwxapi;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _layout = inflater.inflate(R.layout.fragment_master_invite_1, container, false);

        ImageView iv_close = (ImageView) _layout.findViewById(R.id.iv_close);
        ImageView iv_bywx = (ImageView) _layout.findViewById(R.id.iv_master_inv1_bywx);
        ImageView iv_circle = (ImageView) _layout.findViewById(R.id.iv_master_inv1_circle);
        ImageView iv_byphone = (ImageView) _layout.findViewById(R.id.iv_master_inv1_byphone);
        ImageView iv_sms = (ImageView) _layout.findViewById(R.id.iv_master_inv1_sms);
        LinearLayout ll_wx_friend = (LinearLayout) _layout.findViewById(R.id.ll_wx_friend);
        LinearLayout ll_wx_moments = (LinearLayout) _layout.findViewById(R.id.ll_wx_moments);
        LinearLayout ll_share = (LinearLayout) _layout.findViewById(R.id.ll_share);
        if (CommonUtils.judgeFunction("noshare")) {
            ll_share.setVisibility(View.GONE);
        } else if (CommonUtils.judgeFunction("nowxshare")) {
            ll_wx_friend.setVisibility(View.GONE);
            ll_wx_moments.setVisibility(View.GONE);
        } else {
            regToWx();
        }
        iv_close.setOnClickListener(onClickListener);
        iv_byphone.setOnClickListener(onClickListener);
        iv_bywx.setOnClickListener(onClickListener);
        iv_circle.setOnClickListener(onClickListener);
        iv_sms.setOnClickListener(onClickListener);
        return _layout;
    }

    private void regToWx() {
        // The guard keeps a single API instance per fragment if initView runs again.
        if (iwxapi == null) {
            String appId = StringsValue.getStringByID(R.string.wx_app_id); // 填移动应用(App)的 AppId
            iwxapi = WXAPIFactory.createWXAPI(MasterFragmentController.getInstance().getOwner(), appId, true);
            // The app must be registered with this id before any sendReq call goes out.
            iwxapi.registerApp(appId);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_master_inv1_bywx: // 微信
                    sendWebReq(SendMessageToWX.Req.WXSceneSession);
                    break;
                case R.id.iv_master_inv1_circle: // 朋友圈
                    sendWebReq(SendMessageToWX.Req.WXSceneTimeline);
                    break;
                case R.id.iv_master_inv1_byphone: // 手机
                    // The phone option opens Invite2Fragment instead of sending anything itself.
                    MasterFragmentController.getInstance().chgFragment(Invite2Fragment.class.getName());
                    break;
                case R.id.iv_master_inv1_sms: // 短信
                {
                    // SMS uses the display-content URL builder, which takes no owner, whereas the
                    // WeChat share adds the app's basic-info parameters.
                    String url = WebApiHelper.buildWebApiUrlWithHostUrlForDisplayContent(WebApi.APP_DOWNLOAD_HELP_PAGER);
                    sendSMS(url);
                    break;
                }
                case R.id.iv_close: // 返回
                    MasterFragmentController.getInstance().chgFragmentBack();
                    break;
            }
        }
    };

    private void sendReq(String text, int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    private void sendWebReq(int scene) {
        // Checking the install first means no thumbnail is built when WeChat is absent.
        if(!iwxapi.isWXAppInstalled()){
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.wx_is_not_install));
            return;
        }
        WXWebpageObject pWebpage = new WXWebpageObject();
        pWebpage.webpageUrl = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(getOwner(),
                WebApi.APP_DOWNLOAD_HELP_PAGER);

        WXMediaMessage pMediamsg = new WXMediaMessage(pWebpage);
        String deviceName = StringsValue.getStringByID(R.string.devicename_xiaoguanjia);
        // The title is the device name followed by the share title. The description places the
        // device name twice between three string parts.
        pMediamsg.title = deviceName + StringsValue.getStringByID(R.string.share_web_title);
        pMediamsg.description = StringsValue.getStringByID(R.string.share_web_context_first) + deviceName +
                StringsValue.getStringByID(R.string.share_web_context_second) + deviceName +
                StringsValue.getStringByID(R.string.share_web_context_third);
        Bitmap bitmap = BitmapFactory.decodeResource(
                SdkInterfaceManager.getHostApplicationItf().getApplication().getResources(),
                SdkInterfaceManager.getHostApplicationItf().getApplication().getApplicationInfo().icon);
        // The launcher icon is scaled to 120x120 for the thumbnail, and the full-size bitmap is
        // recycled once the scaled copy exists.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
        bitmap.recycle();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        pMediamsg.thumbData = baos.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as this request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = pMediamsg;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    public void sendSMS(String url) {
        String deviceName = StringsValue.getStringByID(R.string.devicename_xiaoguanjia);
        String msg = StringsValue.getStringByID(R.string.share_msg_home) + deviceName + StringsValue.getStringByID(R.string.share_msg_click) + url
                + StringsValue.getStringByID(R.string.share_msg_end) + deviceName + StringsValue.getStringByID(R.string.share_msg_end_);
        String msgTmp = "";
        // With "noshare" on, the SMS app still opens, but with an empty body.
        if (CommonUtils.judgeFunction("noshare")) {
            msgTmp = "";
        } else {
            msgTmp = msg;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:"));  //加上这一行用以确保只有短信应用才响应该Intent
            intent.putExtra("sms_body", msgTmp);
            // Request code 1002 is matched in onActivityResult to show the outcome toast.
            getOwner().startActivityForResult(intent, 1002);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("sub", "share sms error=" + e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // RESULT_FIRST_USER is 1, so result codes 1, 2 and 3 show the failure toast. RESULT_OK
            // (-1) shows success, and any other code, such as RESULT_CANCELED (0), shows nothing.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.share_msg_success));
                    break;
                case Activity.RESULT_FIRST_USER:
                case (Activity.RESULT_FIRST_USER + 1):
                case (Activity.RESULT_FIRST_USER + 2):
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.share_msg_fail));
                    break;
            }
        }

    }

    @Override
    public String getRealName() {
        return "Invite1";
    }
}
