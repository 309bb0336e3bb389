/*
 * Shows a cancelable dialog with three payment option rows, a divider and a close icon. The caller
 * attaches the row click handlers through three setters. Those setters and showOrhideFWM use views
 * that onCreate looks up, so they work only once the dialog has been created, e.g. after show().
 * The width comes from scaling 580 design pixels by the screen width, and the height wraps the
 * content.
 */
package com.renbenix.plugin.substitute.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.obtenix.ui.utils.V;

public class SelPayDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private float scaleWidth;
	private float scaleHeight;
	private static SelPayDialog instance;

	private LinearLayout ll_nfcpay, ll_saoma,ll_fuwuma;
	private ImageView iv_close;
	private View fuwuma_line;

	public SelPayDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.hideDialogUIMenu(this);
		View layout = getLayoutInflater().inflate(
				R.layout.sel_pay_dialog, null);
		setWindow();
		// For example, on a 1080-pixel-wide screen scaleWidth is 1.5 and the width becomes 870
		// pixels.
		int width = (int) (scaleWidth * 580);
		setContentView(layout, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		setCancelable(true);
		iv_close = (ImageView) V.f(layout, R.id.iv_close);
		ll_nfcpay = (LinearLayout) V.f(layout, R.id.ll_nfcpay);
		ll_saoma = (LinearLayout) V.f(layout, R.id.ll_saoma);
		ll_fuwuma = (LinearLayout) V.f(layout, R.id.ll_fuwuma);
		fuwuma_line = V.f(layout, R.id.fuwuma_line);

		// Only the close icon has a handler of its own, so the option rows do nothing until the
		// caller supplies listeners.
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelPayDialog.this.dismiss();
			}
		});

	}

	/**
	 * Each setter needs onCreate to have run, because the row fields are null before then.
	 */
	public void setNFCClickListener(View.OnClickListener listener) {
		ll_nfcpay.setOnClickListener(listener);
	}
	public void setSaoMaClickListener(View.OnClickListener listener) {
		ll_saoma.setOnClickListener(listener);
	}
	public void setFuWuMaClickListener(View.OnClickListener listener) {
		ll_fuwuma.setOnClickListener(listener);
	}

	// shows the service-code option only for a valid cell phone number
	public void showOrhideFWM(String userCellPhone){
		// Null and the empty string both hide the row. Any other string shows it only if
		// CommonUtils.isCellPhone accepts it, and the divider always follows the row's visibility.
		if (userCellPhone == null || userCellPhone.equals("")) {
			ll_fuwuma.setVisibility(View.GONE);
			fuwuma_line.setVisibility(View.GONE);
		} else if (CommonUtils.isCellPhone(userCellPhone)) {
			ll_fuwuma.setVisibility(View.VISIBLE);
			fuwuma_line.setVisibility(View.VISIBLE);
		} else {
			ll_fuwuma.setVisibility(View.GONE);
			fuwuma_line.setVisibility(View.GONE);
		}


	}


	public void setWindow() {
		try {
			// Computes the same width and height scales as the call dialog's setWindow, and any
			// exception only prints its trace.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			float w = dm.widthPixels;
			float h = dm.heightPixels;
			// scale relative to a 720x1280 design
			scaleWidth = 1.0f * w / 720;
			scaleHeight = 1.0f * h / 1280;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onStop() {
		super.onStop();
		// When the dialog stops, the bottom UI menu is hidden again.
		CommonUtils.hideBottomUIMenu();
	}

	@Override
	public void show() { 
		super.show();
	}

	@Override
	public void onClick(View view) {
	}
}
