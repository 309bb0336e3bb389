package com.renbenix.plugin.substitute.fragment.master;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.RelationInfo;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.common.c2s.UserListResult;
import com.renbenix.obtenix.api.bean.ConditionExtend;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.cellphone.databinding.FragmentMasterInvite2Binding;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.network.qmrequest.requestservice.friend.FriendRequestService;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;

/**
 * Invite by phone (Invite1Fragment's "by phone"): OK searches the number among the users
 * (/app/user/search) and sends the user found a friend request (/app/relation/addfriend), which
 * the other side approves; the contacts entry picks a number from the phone's contacts.
 */
public class Invite2Fragment extends LegacyBaseFragment {
    private static final int REQUEST_CODE_CONTACT = 1003;
    private FragmentMasterInvite2Binding binding;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMasterInvite2Binding.inflate(inflater, container, false);
        binding.tvMasterInv2Title.setText(StringsValue.getStringByID(R.string.invite_by_phone_title));
        binding.etMaterInv2Phonenum.setHint(StringsValue.getStringByID(R.string.invite_by_phone_hint));
        binding.tvMaterCellphoneContact.setText(StringsValue.getStringByID(R.string.invite_by_phone_contacts));
        binding.tvMasterInv2Ok.setText(StringsValue.getStringByID(R.string.ensure));
        binding.ivClose.setOnClickListener(v -> MasterFragmentController.getInstance().chgFragmentBack());
        binding.tvMaterCellphoneContact.setOnClickListener(v ->
                getOwner().startActivityForResult(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), REQUEST_CODE_CONTACT));
        binding.tvMasterInv2Ok.setOnClickListener(v -> searchAndInvite(binding.etMaterInv2Phonenum.getText().toString().trim()));
        return binding.getRoot();
    }

    private void searchAndInvite(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.telephone_number_cannot_null));
            return;
        }
        ConditionExtend condition = new ConditionExtend();
        condition.setCondition(phone);
        condition.setUserTel(phone);
        new FriendRequestService().requestFriendAddSearch(condition,
                new XjbAppEncryptedResultDataCallbackImpl<UserListResult>(UserListResult.class) {
                    @Override
                    public void onDataDecodeSuccess(UserListResult data) {
                        super.onDataDecodeSuccess(data);
                        if (data == null || data.getUser() == null || data.getUser().isEmpty()) {
                            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.user_not_exist));
                            return;
                        }
                        requestAddFriend(data.getUser().get(0), phone);
                    }

                    @Override
                    public void onNotDataDecodeSuccess(WebResult<String> result, Throwable t) {
                        super.onNotDataDecodeSuccess(result, t);
                        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.add_device_notification_send_failed));
                    }
                });
    }

    private void requestAddFriend(UserInfo user, String phone) {
        Logger.info("invite by phone: friend request to " + user.getId());
        RelationInfo info = new RelationInfo();
        info.setFriend_id(user.getId());
        info.setFriend_alias_name(TextUtils.isEmpty(user.getUser_name()) ? phone : user.getUser_name());
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/relation/addfriend", "relationinfo", info, new ResultCallback() {
            @Override
            public void processMessage(String data) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.send_success));
                if (!isFinished()) {
                    MasterFragmentController.getInstance().chgFragmentBack();
                }
            }

            @Override
            public void onError(int code) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.add_device_notification_send_failed) + "(" + code + ")");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked phone row gives its number to the field.
        if (requestCode == REQUEST_CODE_CONTACT && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try (Cursor cursor = getOwner().getContentResolver().query(data.getData(), new String[]{Phone.NUMBER}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    binding.etMaterInv2Phonenum.setText(cursor.getString(0).replaceAll("[^0-9+]", ""));
                }
            }
        }
    }

    @Override
    public String getRealName() {
        return "Invite2";
    }
}
