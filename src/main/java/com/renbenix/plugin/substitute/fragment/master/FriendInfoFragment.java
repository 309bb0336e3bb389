/*
 * Shows a single contact card built from a JSON list passed in the "contact" argument. initView
 * parses that list and sets the name label from the first entry. It then gives the list to
 * CostumViewPagerAdapter, which fills the card for index 0. A multi-select media picker is
 * registered when the fragment is constructed and is started through selectAndSendPhoto. The back
 * icon and back() both ask the controller to go "back", and onDestroyView cancels the adapter's
 * alert view.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.reflect.TypeToken;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.plugin.substitute.adapter.CostumViewPagerAdapter;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.phone.picture.SelectSendPictureHelper;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;

import java.util.List;

public class FriendInfoFragment extends LegacyBaseFragment implements OnClickListener {
	/**
	 * Stays null when no arguments are given, the argument is empty or "[]", or parsing gives
	 * null.
	 */
	protected List<FriendInfo> mContacts;
	private CostumViewPagerAdapter customrerAdapter;
	private ImageView iv_back;
	private TextView tv_name;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so any layout_ attributes on the layout's root are not
		// applied.
		View view = inflater.inflate(R.layout.fragment_one_card, null);
		iv_back = (ImageView) view.findViewById(R.id.iv_one_card_back);
		tv_name = (TextView) view.findViewById(R.id.tv_one_card_name);

		Bundle args = getArguments();
		if (args != null) {
			// When the key is missing, the default "-1" is neither empty nor "[]", so it is still
			// handed to the parser.
			String contact = args.getString("contact", "-1");
			if (!TextUtils.isEmpty(contact) && !contact.equals("[]")) {
				mContacts = JsonUtils.<FriendInfo>jsonToList(contact, new TypeToken<List<FriendInfo>>(){}.getType());
				if (mContacts == null || mContacts.isEmpty()) {
					// Nothing was parsed, so the name is left unset.
				} else if (!TextUtils.isEmpty(mContacts.get(0).getFriend_alias_name())) {
					tv_name.setText(mContacts.get(0).getFriend_alias_name());
				} else {
					if (mContacts.get(0).getUser_name() == null) {
						tv_name.setText(StringsValue.getStringByID(R.string.not_remark));
					} else {
						tv_name.setText(mContacts.get(0).getUser_name());
					}
				}
			}
		}
		
		// The adapter is created only when at least one contact was parsed; otherwise it stays
		// null, which onDestroyView checks before using it.
		if (mContacts != null && mContacts.size() > 0) {
			customrerAdapter = new CostumViewPagerAdapter(FriendInfoFragment.this);
			customrerAdapter.setList(mContacts);
			customrerAdapter.fillcontact(view, 0);
		}
		iv_back.setOnClickListener(this);
		return view;
	}

	/**
	 * Passes the target id, the owner activity and the registered launcher to the helper that
	 * shows the picture selection page.
	 */
	public void selectAndSendPhoto(final String targetId) {
		SelectSendPictureHelper.getInstance().showSelectPicturePage(targetId, getOwner(), sendMediaPickerLauncher);
	}

	/**
	 * Registered in a field initializer, so registration happens while the fragment is
	 * constructed; the picker allows up to 9 items, and the returned URIs are passed to the
	 * helper.
	 */
	private final ActivityResultLauncher<PickVisualMediaRequest> sendMediaPickerLauncher =
			registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(9),
					uris -> SelectSendPictureHelper.getInstance().showSelectedPhotoPickerResult(getFragmentManager(), uris));

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_one_card_back) {
			MasterFragmentController.getInstance().chgFragment("back");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(customrerAdapter != null) {
			customrerAdapter.cancleAlertView();
		}
	}

	public void back() {
		// The indicator is closed before navigating back, so it does not stay on screen over the
		// previous page.
		ProcessShow.close();
		MasterFragmentController.getInstance().chgFragment("back");
	}

	@Override
	public String getRealName() {
		return "FriendInfo";
	}

}
