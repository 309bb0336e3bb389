package com.renbenix.plugin.substitute.fragment.master;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.camera.CameraManager;
import com.renbenix.plugin.substitute.common.PayOrderInfo;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.decoding.CaptureActivityHandler;
import com.renbenix.plugin.substitute.decoding.CaptureCallbackItf;
import com.renbenix.plugin.substitute.decoding.InactivityTimer;
import com.renbenix.plugin.substitute.entity.OrderBasicInfoWeb;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.ViewfinderView;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;

/**
 * 支付中心之扫码支付: scans the payer's card QR code and pays the order with it, the way
 * NFCPayFragment pays with the card read over NFC (pay way 3, the code as the card id). The order
 * comes as JSON under "OrdertoPay" in the host's global map and its id as "orderID" in the
 * arguments, as ExecuteOrderFragment hands them over.
 */
public class QRPayFragment extends LegacyBaseFragment implements CaptureCallbackItf, SurfaceHolder.Callback {

    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private boolean hasSurface = false;
    private String orderID;
    private OrderBasicInfoWeb info;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_master_qrpay, container, false);
        CameraManager.init(getOwner().getApplication());
        surfaceView = (SurfaceView) v.findViewById(R.id.preview_view);
        viewfinderView = (ViewfinderView) v.findViewById(R.id.viewfinder_view);
        ((TextView) v.findViewById(R.id.tv_master_getqr_title)).setText(StringsValue.getStringByID(R.string.sel_pay_scan));
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        };
        v.findViewById(R.id.iv_back).setOnClickListener(back);
        v.findViewById(R.id.tv_back).setOnClickListener(back);

        if (getArguments() != null) {
            orderID = getArguments().getString("orderID");
        }
        Object object = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("OrdertoPay");
        if (object != null) {
            info = JsonUtils.jsonToBean((String) object, OrderBasicInfoWeb.class);
        }
        inactivityTimer = new InactivityTimer(getOwner());
        surfaceView.getHolder().addCallback(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasSurface) {
            initCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception e) {
            Logger.error("qr pay open camera failed:" + e);
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, null, "ISO-8859-1");
        }
    }

    private void releaseCamera() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        String code = result.getText();
        if (TextUtils.isEmpty(code)) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.contact_invite_scan_invalid_qr));
            handler.restartPreviewAndDecode();
            return;
        }
        // No more frames are decoded while the payment runs.
        releaseCamera();
        pay(code);
    }

    private void pay(String code) {
        ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip));
        PayOrderInfo payInfo = new PayOrderInfo();
        payInfo.setOrderID(Long.valueOf(orderID));
        payInfo.setPayWay(3);
        payInfo.setNfcInternalID(code);
        payInfo.setIsChanged(0);
        if (info != null) {
            payInfo.setOrder_audio_file(info.getOrder_audio_file());
            payInfo.setOrder_images_file(info.getOrder_images_file());
            payInfo.setOrder_text(info.getOrder_text());
            if (info.getChange_amount_reason() != null && !info.getChange_amount_reason().equals("")) {
                payInfo.setChangedAmount(info.getChanged_amount());
                payInfo.setChangedNote(info.getChange_amount_reason());
                payInfo.setIsChanged(1);
            }
        }
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/payorder", "payInfo", payInfo, new ResultCallback() {
            @Override
            public void processMessage(String s) {
                ProcessShow.close();
                // 刷新订单列表
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("finishPay", "1");
                MasterFragmentController.getInstance().backToFragment(NewPhoneMainFragment.class.getName());
                if (MasterFragmentController.getInstance().currentTag != null && MasterFragmentController.getInstance().currentTag.equals(NewPhoneMainFragment.class.getName())) {
                    ((NewPhoneMainFragment) MasterFragmentController.getInstance().getFragmentByTag(NewPhoneMainFragment.class.getName())).refreshOrders();
                }
                Toast.makeText(getOwner(), StringsValue.getStringByID(R.string.nfc_tip4), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode) {
                ProcessShow.close();
                if (errorCode == 16) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_1));
                } else if (errorCode == 24) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_3));
                } else {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pay_fail_2));
                }
                // 支付失败后继续扫码
                if (hasSurface && !isFinished()) {
                    initCamera(surfaceView.getHolder());
                }
            }
        });
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void setResult(int resultCode, Intent intent) {
    }

    @Override
    public void finish() {
        MasterFragmentController.getInstance().chgFragmentBack();
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public String getRealName() {
        return "QRPay";
    }
}
