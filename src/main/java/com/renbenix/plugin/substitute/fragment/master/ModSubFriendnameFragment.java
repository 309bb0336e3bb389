package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.plugin.substitute.fragment.base.BasePhoneTitleBarFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends.RemoteFriendsSignaling;
import com.renbenix.obtenix.kmp.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends.RemoteFriendsStorage;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.os.AndroidSystemHelper;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userrelation.ContactListManager;

import java.util.List;

/**
 * 修改设备好友（子好友）的备注名：参数 friend_id、friend_alias_name、friend_flag，设备取 "curfriend"，
 * 修改通过设备好友信令发给设备。
 */
public class ModSubFriendnameFragment extends BasePhoneTitleBarFragment {
    private static final int MAX_FRIEND_REMARK_LENGTH = 20;

    protected EditText mNewName;

    private long friendId;
    private int friendFlag;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_friend_name_for_share_invite;
    }

    @Override
    protected void __bindViews(View root) {
        mNewName = root.findViewById(R.id.et_modifyname_newname);
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.update_username);
        showMoreTextButton();
        setMoreButtonText(R.string.save);
    }

    @Override
    protected void initViewAfterBind() {
        Bundle args = getArguments();
        if (args != null) {
            friendId = args.getLong("friend_id", 0L);
            friendFlag = args.getInt("friend_flag", 0);
            mNewName.setText(args.getString("friend_alias_name"));
        }
    }

    @Override
    protected boolean isStatusBarLightColor() {
        return true;
    }

    @Override
    public void clickMoreTextBtn() {
        modifySubFriendName();
    }

    public void modifySubFriendName() {
        String name = mNewName.getText().toString().trim();
        if (name.length() > MAX_FRIEND_REMARK_LENGTH) {
            name = name.substring(0, MAX_FRIEND_REMARK_LENGTH);
        }
        if (name.isEmpty()) {
            ToastManager.showUiToast(StringsValue.getStringByID(R.string.friend_remark_empty_error));
            return;
        }
        Object cur = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("curfriend");
        FriendInfo device = cur instanceof Long ? ContactListManager.getInstance().getFriendById((Long) cur) : null;
        if (device == null) {
            ToastManager.showUiToast(StringsValue.getStringByID(R.string.contact_invite_device_info_error));
            return;
        }
        // The device's stored entry carries the latest flag; the page arguments are the fallback.
        FriendInfo toUpdate = null;
        List<FriendInfo> remoteFriends = RemoteFriendsStorage.INSTANCE.getCurrentDeviceRemoteFriendList();
        if (remoteFriends != null) {
            for (FriendInfo remoteFriend : remoteFriends) {
                if (remoteFriend.getFriend_id() == friendId) {
                    toUpdate = remoteFriend.cloneAsCopy();
                    break;
                }
            }
        }
        if (toUpdate == null) {
            toUpdate = new FriendInfo();
            toUpdate.setFriend_id(friendId);
            toUpdate.setFriend_flag(friendFlag);
        }
        toUpdate.setFriend_alias_name(name);
        Logger.info("modify sub friend name:" + friendId);
        AndroidSystemHelper.hideKeyBoard(getActivity(), mNewName);
        new RemoteFriendsSignaling().updateFriend(device, toUpdate);
        MasterFragmentController.getInstance().chgFragmentBack();
    }
}
