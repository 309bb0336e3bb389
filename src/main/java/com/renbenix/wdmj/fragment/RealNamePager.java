/*
 * Builds the real-name verification screen: a form with name, ID number and ID photo, a waiting
 * panel and a failure panel, shown one at a time. Views and state live in static fields, so
 * getView must run first to inflate the layout and bind them, and initData afterwards to choose
 * the panel from the saved status and set the click handlers. Photo picking goes through
 * RealNamePicture, whose activity results the host must pass to onActivityResult. isCommit checks
 * the inputs, saves the photo and sends all three; the HTML reply is decoded into JSON that
 * decides between the waiting panel and a toast.
 */
package com.renbenix.wdmj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.PeopleInfoApp;
import com.renbenix.util.JsonUtils;
import com.renbenix.wdmj.common.FullwayEncrypter;
import com.renbenix.wdmj.common.HtmlUtils;
import com.renbenix.wdmj.common.RealNamePicture;
import com.renbenix.wdmj.net.InterfaceMethodManager;
import com.renbenix.wdmj.net.NetCallBack;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.ui.toast.ToastManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 * <p>
 * 上传姓名
 * 上传身份证号码
 * 上传身份证正面照片
 */

public class RealNamePager extends View {

    /**
     * Static, so every RealNamePager shares one set of view references, and each getView call
     * rebinds them to the newest layout.
     */
    static LinearLayout ll_real_no, ll_wait, ll_failure;
    static TextView tv_real_name, tv_real_id_card, tv_real_hint, btn_commit, btn_back, tv_reason, btn_recertification;
    static RelativeLayout ll_picture;
    static ImageView real_picture;
    /**
     * Created by the first getView call; later calls keep it.
     */
    public static RealNamePager instances = null;
    /**
     * Written only by initData from the saved preference; the reply handling in isCommit leaves it
     * unchanged.
     */
    static int status;
    /**
     * Replaced on each tap of the photo area, so it is null until the first tap.
     */
    static RealNamePicture picture;

    /**
     * Must be an Activity by the time the photo area is tapped, because it is cast to one there.
     */
    private static Context ctx;

    public static RealNamePager getInstances() {
        return instances;
    }

    public RealNamePager(Context context) {
        super(context);
    }

    /**
     * instances is set only on the first call. ctx is updated on every call, so inflation uses
     * the latest Context.
     */
    public static View getView(Context ctx) {
        if (instances == null) {
            instances = new RealNamePager(ctx);
        }
        RealNamePager.ctx = ctx;
        View view = initView();
        return view;
    }

    public RealNamePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealNamePager(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflated without a parent, so the caller decides where the view goes; an ID missing from
     * this layout leaves its field null.
     */
    private static View initView() {
        View view = LayoutInflater.from(ctx).inflate(
                R.layout.fragment_unknown_real_name, null);
        ll_real_no = (LinearLayout) view.findViewById(R.id.ll_real_no);
        tv_real_name = (TextView) view.findViewById(R.id.tv_real_name);
        tv_real_id_card = (TextView) view.findViewById(R.id.tv_real_id_card);
        tv_real_hint = (TextView) view.findViewById(R.id.tv_real_hint);
        ll_picture = (RelativeLayout) view.findViewById(R.id.ll_picture);
        real_picture = (ImageView) view.findViewById(R.id.real_picture);
        btn_commit = (TextView) view.findViewById(R.id.btn_commit);
        ll_wait = (LinearLayout) view.findViewById(R.id.ll_wait);
        btn_back = (TextView) view.findViewById(R.id.btn_back);
        ll_failure = (LinearLayout) view.findViewById(R.id.ll_failure);
        tv_reason = (TextView) view.findViewById(R.id.tv_reason);
        btn_recertification = (TextView) view.findViewById(R.id.btn_recertification);//重新认证

        return view;
    }

    /**
     * Must follow getView, since every view it touches is bound there.
     */
    public void initData() {

        status = 0;
        // An empty value keeps status 0; a stored value that is not a number makes parseInt throw
        // NumberFormatException out of this method.
        String wdstatus = SdkPreferenceUtil.getInstance().getString("WDSTATUS", "");
        if (wdstatus != null && !wdstatus.equals("")) {
            status = Integer.parseInt(wdstatus);
        }

        SpannableStringBuilder style = new SpannableStringBuilder("* 上传照片应无反光和水印，确保身份证文字清晰可见。");
        // Span 0 to 1 colors only the leading asterisk red.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.text_red)), 0,
                1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_real_hint.setText(style);

        if (status == 2) {//待审核
            ll_real_no.setVisibility(View.GONE);
            ll_wait.setVisibility(View.VISIBLE);
            ll_failure.setVisibility(View.GONE);
        } else if (status == 3) {//失败
            ll_real_no.setVisibility(View.GONE);
            ll_wait.setVisibility(View.GONE);
            ll_failure.setVisibility(View.VISIBLE);
            tv_reason.setText(SdkPreferenceUtil.getInstance().getString("RNMSG", ""));//失败信息
        } else {//0和1
            ll_real_no.setVisibility(View.VISIBLE);
            ll_wait.setVisibility(View.GONE);
            ll_failure.setVisibility(View.GONE);
        }

        ll_picture.setOnClickListener(new OnClickListener() {//上传正面照片

            @Override
            public void onClick(View v) {

                // A fresh picker on every tap drops the previous picker's state.
                picture = new RealNamePicture((Activity) ctx, real_picture);
                picture.showDialog();

            }
        });

        btn_commit.setOnClickListener(new OnClickListener() {//提交认证

            @Override
            public void onClick(View v) {
                //点击检查提交身份证或照片格式的错误
                isCommit();

            }
        });

        // Switches from the waiting panel to the failure panel without reloading anything.
        btn_back.setOnClickListener(new OnClickListener() {//审核返回

            @Override
            public void onClick(View v) {
                ll_real_no.setVisibility(View.GONE);
                ll_wait.setVisibility(View.GONE);
                ll_failure.setVisibility(View.VISIBLE);
            }
        });

        // Only shows the form again; status and the saved preference stay as they were.
        btn_recertification.setOnClickListener(new OnClickListener() {//审核重新认证

            @Override
            public void onClick(View v) {
                ll_real_no.setVisibility(View.VISIBLE);
                ll_wait.setVisibility(View.GONE);
                ll_failure.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Before the first photo tap picture is null; the resulting exception is swallowed, so that
     * result is dropped.
     */
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        try {
            picture.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

        }
    }


    /**
     * Reset on every commit. Only a photo currently shown passes the photo check.
     */
    File file = null;

    /**
     * 校验姓名、身份证号和照片后提交实名认证
     */
    public void isCommit() {

        String realname = tv_real_name.getText().toString();
        String idcard = tv_real_id_card.getText().toString();

        // The shown photo is written to disk before the name and ID checks, so it is saved even
        // when a later check fails.
        file = null;
        if (real_picture.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) real_picture.getDrawable()).getBitmap();
            file = picture.saveBitmapFile(bitmap);
        }
        Log.d("filepicture", file + "");
        // Checks run in order name, ID number, photo, and only the first failure shows a toast;
        // with both name and photo missing, only the name toast appears.
        if (realname == null || realname.equals("")) {
            Toast.makeText(ctx, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        } else if (idcard == null || idcard.equals("")) {
            Toast.makeText(ctx, "请输入身份证号", Toast.LENGTH_SHORT).show();
            return;
        } else if (file == null) {
            Toast.makeText(ctx, "请选择照片", Toast.LENGTH_SHORT).show();
            return;
        }

        InterfaceMethodManager.certificate(realname, idcard, file, new NetCallBack() {

            @Override
            public void processMessage(int statusCode, String data) {


                // The reply is an HTML page; the contents of its two named meta tags go to decode,
                // which yields the JSON text, and this happens before statusCode is checked.
                String content1 = HtmlUtils.getMetaFromHtmlByName(
                        data,
                        "fullway:keywords");
                String content2 = HtmlUtils.getMetaFromHtmlByName(
                        data,
                        "fullway:token");
                FullwayEncrypter
                        fullwayEncrypter = new FullwayEncrypter();

                String info = fullwayEncrypter.decode(content1,
                        content2);
                Log.d("sub", "info=" + info);
                // Replies other than 200 are ignored, as is onError, so the user sees nothing in
                // those cases.
                if (statusCode == 200) {
                    JSONObject jobj = null;
                    try {
                        jobj = new JSONObject(info);

                        // This local status hides the static field of the same name.
                        Object status = jobj.get("code");
                        // Comparing as text accepts code sent as the number 223 or the string
                        // "223"; any other code shows the reply's msg as a toast, and a missing
                        // key throws JSONException, which is only printed.
                        if (status.toString().equals("223")) {
                            ll_real_no.setVisibility(View.GONE);
                            ll_wait.setVisibility(View.VISIBLE);
                            ll_failure.setVisibility(View.GONE);
                        } else {

                            Object msg = jobj.get("msg");
                            ToastManager.showApplicationToast(msg.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(int statusCode) {

            }
        });
    }

    /**
     * 从串中获得名字和身份证号码
     */
    public void setNameID() {

        // Fills the form from a saved JSON person record; an empty value or the literal text null
        // leaves the fields untouched.
        String olderinfo = SdkPreferenceUtil.getInstance().getString("oldmenInfo", "");
        if (olderinfo != null && !olderinfo.equals("") && !olderinfo.equals("null")) {

            PeopleInfoApp llhinfo = JsonUtils.jsonToBean(olderinfo, PeopleInfoApp.class);
            // A null getter result is shown as empty text.
            tv_real_name.setText(llhinfo.getPpl_name() == null ? "" : "" + llhinfo.getPpl_name());
            tv_real_id_card.setText(llhinfo.getPpl_IDnumber() == null ? "" : "" + llhinfo.getPpl_IDnumber());
        }
    }
}
