/*
 * Lists pending friend invitations and lets the user accept them. onShow rebuilds newlist from
 * ContactListManager's friend list, keeping only entries that FriendFlagHelper marks as new, then
 * attaches the adapter and the empty view. Each row shows the invitation's type, avatar, name and
 * phone, with only an accept button. Accepting sends an addfriend request, and on success the row
 * is removed from newlist and contacts are refreshed. The back icon and the back text both pop the
 * fragment.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.RelationInfo;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.phone.userrelation.RelationHelper;
import com.renbenix.obtenix.phone.userrelation.contactrefresh.ContactRefreshManager;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.image.HeadPhotoLoader;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.renbenix.obtenix.userrelation.UIFriendManager;

import java.util.ArrayList;
import java.util.List;

public class AddNewFriendFragment extends LegacyBaseFragment implements View.OnClickListener {
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _layout = inflater.inflate(R.layout.fragment_add_newfriend, container, false);
        // The list view is not bound here. It is looked up and given its adapter in onShow, after
        // newlist exists.
        ImageView iv_back = _layout.findViewById(R.id.iv_back);

        iv_back.setOnClickListener(v -> {
            MasterFragmentController.getInstance().chgFragmentBack();
        });

        ll_empty = V.f(_layout, R.id.ll_empty);

        TextView tv = V.f(_layout, R.id.tv_back);
        tv.setOnClickListener(v -> {
            MasterFragmentController.getInstance().chgFragmentBack();

        });
        return _layout;
    }

    @Override
    public String getRealName() {
        return "AddNewFriend";
    }

    private View _layout;
    private ListView lv_newfriend;
    private LinearLayout ll_empty;

    @Override
    public void onShow() {
        super.onShow();
        List<FriendInfo> friendList = ContactListManager.getInstance().getFriendListClone();
        // newlist is rebuilt on each show, so it reflects the current friend flags rather than
        // earlier removals.
        newlist = new ArrayList<>();
        for (FriendInfo info : friendList) {
            if (FriendFlagHelper.isNewFriend(info.getFriend_flag())) newlist.add(info);
        }
        // The adapter and empty view are set on every show. When newlist is empty, ll_empty is
        // displayed instead of rows.
        lv_newfriend = (ListView) _layout.findViewById(R.id.lv_master_notify_newfriend);
        lv_newfriend.setAdapter(adapter);
        lv_newfriend.setEmptyView(ll_empty);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This list is the adapter's only data. getCount reads it directly, so the adapter must not be
     * attached before onShow assigns it.
     */
    List<FriendInfo> newlist;

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return newlist.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem always returns null and getItemId always returns 0. Rows are built straight
            // from newlist by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. A new row is inflated with no parent only when none is
            // given.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getOwner().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_newfriend_2, null);
            }
            FriendInfo userInfo = newlist.get(position);
            ImageView iv_newfriend_type = (ImageView) convertView.findViewById(R.id.iv_newfriend_type);
            // A user_type of 1 gets the phone icon. Every other value gets the home icon.
            if (userInfo.getUser_type() == 1) {
                iv_newfriend_type.setImageDrawable(getOwner().getResources().getDrawable(R.drawable.pic_master_phone));
            } else {
                iv_newfriend_type.setImageDrawable(getOwner().getResources().getDrawable(R.drawable.pic_master_home));
            }
            ImageView civ_newfriend_photo = (ImageView) convertView.findViewById(R.id.civ_newfriend_photo);
            // Device-type friends get the machine default avatar, and everyone else gets the
            // people default.
            if (RelationHelper.INSTANCE.isFriendTypeXjbDevice(userInfo)) {
                HeadPhotoLoader.loadAlwaysOnlineWithDefaultMachineCircle(civ_newfriend_photo, userInfo);
            } else {
                HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircle(civ_newfriend_photo, userInfo);
            }

            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
            tv_name.setText(UIFriendManager.getInstance().getFriendDisplayNickName(userInfo));
            TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_friend_phone);
            // The invitation text puts the user's phone number into a formatted string resource.
            tv_phone.setText(String.format(getString(R.string.new_friend_invitation_from_tip_formatter), userInfo.getUser_tel()));
            TextView tv_manual = (TextView) convertView.findViewById(R.id.tv_newfriend_manual);
            // The manual text, the option icon and the reject button are all hidden, so accept is
            // the only action in a row.
            tv_manual.setVisibility(View.GONE);
            TextView tv_yes = (TextView) convertView.findViewById(R.id.tv_newfriend_pass);
            TextView tv_no = (TextView) convertView.findViewById(R.id.tv_newfriend_nopass);
            ImageView iv_opt = (ImageView) convertView.findViewById(R.id.iv_newfriend_opt);
            iv_opt.setVisibility(View.GONE);
            tv_yes.setText(StringsValue.getStringByID(R.string.pass));
            tv_yes.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind. On a recycled row it replaces the old one,
            // so it always acts on this position's userInfo.
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResultCallback callback = new ResultCallback() {
                        @Override
                        public void processMessage(String result) {
                            // If the fragment has already finished when the reply arrives, the
                            // reply is ignored and the list is left alone.
                            if (AddNewFriendFragment.this.isFinished()) {
                                return;
                            }
                            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.has_passed));
                            Logger.info("new friend passed");
                            // The contact data is force-refreshed, this invitation is removed from
                            // newlist by object, and the adapter is redrawn. When the last
                            // invitation goes, the empty view appears.
                            ContactRefreshManager.getInstance().refreshContactLikeListForce();
                            newlist.remove(userInfo);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int error_code) {
                            // The error code is added in parentheses after the message; for
                            // example, code 5 shows as the message followed by "(5)".
                            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.ensure_error) + "(" + error_code + ")");
                        }
                    };
                    Logger.info(StringsValue.getStringByID(R.string.ensure_connection_people));

                    // The request carries only the friend's alias and friend id.
                    RelationInfo info = new RelationInfo();
                    info.setFriend_alias_name(userInfo.getFriend_alias_name());
                    info.setFriend_id(userInfo.getFriend_id());
                    SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/relation/addfriend", "relationinfo", info, callback);
                }
            });
            tv_no.setVisibility(View.GONE);
            return convertView;
        }
    };

    /**
     * Every branch, iv_back included, ends at break, so this handler takes no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            default:
                break;
        }
    }

}
