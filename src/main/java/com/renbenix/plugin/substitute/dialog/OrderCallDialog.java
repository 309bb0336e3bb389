/*
 * Shows a non-cancelable list of contacts, lets the user pick one, and starts a phone call for the
 * chosen entry. The selected FriendInfo sits in one field that the adapter, the row click listener
 * and the OK button all share. A row tap stores the selection and refreshes the list, so every
 * row's icon is redrawn from that field. OK writes a flag into the host's global map, starts the
 * call fragment and dismisses; cancel only dismisses.
 */
package com.renbenix.plugin.substitute.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.phone.rtc.call.PhoneStartCallFragmentHelper;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.util.List;

public class OrderCallDialog extends Dialog {
	private Context context;
	private ListView my_listview;
	private CommonAdapter<FriendInfo> mAdapter;
	private float scaleWidth;
	private float scaleheight;
	public View view;
	public TextView btn_cancel;
	public TextView btn_ok;
	private List<FriendInfo> friendInfos;
	/**
	 * Current selection: null until onCreate preselects an entry or the user taps a row, and the
	 * OK handler will not start a call while it is null.
	 */
	private FriendInfo friendInfo = null;

	public OrderCallDialog(Context context, List<FriendInfo> friendInfos) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.friendInfos = friendInfos;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.hideDialogUIMenu(this);
		View layout = getLayoutInflater().inflate(
				R.layout.dialog_order_call, null);
		// This must run before the size computation below, since until setWindow runs both scale
		// fields are still 0 and the content would be sized 0 by 0.
		setWindow();
		// Design pixels are scaled per axis, e.g. on a 1080x1920 screen both scales are 1.5,
		// giving 699 by 900 pixels.
		int width = (int) (scaleWidth * 466);
		int height = (int) (scaleheight * 600);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		setContentView(layout,params);
		// The back key cannot close the dialog, so only the two buttons below dismiss it.
		setCancelable(false);
		my_listview = (ListView) V.f(layout, R.id.my_listview);
		// preselect the first entry
		if (friendInfos != null && friendInfos.size() > 0) {
			friendInfo = friendInfos.get(0);
		}
		mAdapter = new CommonAdapter<FriendInfo>(
				MasterFragmentController.getInstance().getOwner(), friendInfos, R.layout.item_order_call) {

			@Override
			public void convert(ViewHolder holder, FriendInfo friendInfo) {
				ImageView imageView = holder.getView(R.id.iv_icon);
				TextView textView = holder.getView(R.id.tv_name);
				// Rows are matched to the selection by getFriend_id rather than by object
				// identity, so any instance with the same id is drawn as selected.
				if (OrderCallDialog.this.friendInfo != null && OrderCallDialog.this.friendInfo.getFriend_id() == friendInfo.getFriend_id()) {
					imageView.setImageResource(R.drawable.pic_sel);
				} else {
					imageView.setImageResource(R.drawable.pic_no_sel);
				}
				textView.setText(friendInfo.getUser_name()+"("+friendInfo.getDevice_serial_num()+")");
			}
		};
		my_listview.setAdapter(mAdapter);
		my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped entry comes from the adapter and becomes the selection, and
				// notifyDataSetChanged rebinds the visible rows so the previous row's mark is
				// cleared.
				FriendInfo friendInfo = (FriendInfo) parent.getItemAtPosition(position);
				OrderCallDialog.this.friendInfo = friendInfo;
				mAdapter.notifyDataSetChanged();
			}
		});

		btn_cancel = (TextView) V.f(layout, R.id.btn_cancel);

		view = V.f(layout, R.id.line);
		btn_ok = (TextView) V.f(layout, R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no selection a toast is shown and the dialog stays open.
				if (friendInfo == null) {
					ToastManager.showApplicationToast("\u8bf7\u9009\u62e9\u60a8\u8981\u547c\u53eb\u7684\u8001\u4eba");
				} else {
					// The "serivcecall" entry is set to "true" in the host's global map before the
					// call fragment is started, and the dialog closes only after both steps.
					SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put(
							"serivcecall","true");
					PhoneStartCallFragmentHelper.INSTANCE.startCallFragmentForPhone(friendInfo);

					dismiss();
				}
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Works only after onCreate has assigned btn_ok, and it replaces the OK handler set there, so
	 * the selection check, the map entry and the call start no longer run.
	 */
	public void setBtnOnClickListener(View.OnClickListener listener) {
		btn_ok.setOnClickListener(listener);
	}

	/**
	 * Gets per-axis scale factors from the display metrics; if that throws, the trace is printed
	 * and the fields keep their previous values.
	 */
	public void setWindow() {
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			float w = dm.widthPixels;
			float h = dm.heightPixels;
			// scale relative to a 720x1280 design
			scaleWidth = 1.0f * w / 720;
			scaleheight = 1.0f * h / 1280;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	protected void onStop() {
		super.onStop();
		// Runs hideBottomUIMenu when the dialog stops, after onCreate has already applied
		// hideDialogUIMenu to this dialog.
		CommonUtils.hideBottomUIMenu();
	}
}
