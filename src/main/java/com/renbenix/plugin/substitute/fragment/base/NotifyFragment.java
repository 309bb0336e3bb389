/*
 * Shows a notification screen with three sections, each rebuilt on every onShow: a pending-order
 * tip, friend requests awaiting approval and new-message entries. The order tip comes from
 * preferences keyed by the current user's id, the requests are filtered from the contact list, and
 * the messages come from the "msgNotify" preference. The friend-request adapter reads newlist,
 * which only onShow fills. Tapping a message entry stores its sender in the host's global map and
 * opens the history fragment, and tapping the order tip opens an order screen chosen by user
 * category. On view destruction the code records whether any section had content.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.RelationInfo;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.entity.MsgNotify;
import com.renbenix.plugin.substitute.entity.OrderStateNotify;
import com.renbenix.plugin.substitute.fragment.master.HistoryFragment;
import com.renbenix.plugin.substitute.fragment.master.WorkOrderFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.image.HeadPhotoLoader;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userrelation.ContactListManager;

import java.util.ArrayList;
import java.util.List;

public class NotifyFragment extends LegacyBaseFragment implements View.OnClickListener {
    private View _layout;
    private ListView lv_newfriend;
    /**
     * Friend requests shown by adapter; it is replaced with a new list on every onShow and shrinks
     * when a request is accepted.
     */
    List<FriendInfo> newlist;
    private TextView tv_order_tip;
    /**
     * Set in onShow and read in onDestroyView to decide whether the tip flag is raised.
     */
    private ListView msgList;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept so that onShow can look up both list views from it later.
        _layout = inflater.inflate(R.layout.fragment_master_notify, container, false);
        tv_order_tip = (TextView) _layout.findViewById(R.id.tv_has_order);
        tv_order_tip.setOnClickListener(this);
        ImageView iv_back = (ImageView) _layout.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });
        return _layout;
    }
    @Override
    public void onShow() {
        super.onShow();
        //--------------------是否有待处理的订单-----------------------------------------------------
        String userId = SdkInterfaceManager.getHostApplicationItf().get_me().getId() + "";
        // The pending-order notice is stored as JSON under the current user's id as key, and an
        // empty or absent value hides the tip.
        String notify = SdkPreferenceUtil.getInstance().getString(userId,"");
        if(!TextUtils.isEmpty(notify)){
            OrderStateNotify orderNotify = JsonUtils.jsonToBean(notify, OrderStateNotify.class);
            tv_order_tip.setVisibility(View.VISIBLE);
            tv_order_tip.setText(orderNotify.getOrderTxt());
        }else{
            tv_order_tip.setVisibility(View.GONE);
        }
        //--------------------是否有新朋友-----------------------------------------------------------
        List<FriendInfo> list = ContactListManager.getInstance().getFriendListClone();
        newlist = new ArrayList<FriendInfo>();
        // Keeps only contacts whose low six flag bits equal 30: a flag of 94 (binary 1011110)
        // masks to 30 and is listed, while 31 is not.
        for(FriendInfo temp:list){
            //addFriendReq为30 等待同意 显示加为好友 不显示加为联系人
            if((temp.getFriend_flag() &0x3F) == 30 ){
                newlist.add(temp);
            }
        }
        lv_newfriend = (ListView) _layout.findViewById(R.id.lv_master_notify_newfriend);
        // The adapter is attached after newlist is rebuilt, so its count reflects this onShow.
        lv_newfriend.setAdapter(adapter);

        //--------------------是否有新消息-----------------------------------------------------------
        String[] msgfriendIDs = null;
        String allMsgNotify = SdkPreferenceUtil.getInstance().getString("msgNotify", "");
        if (!TextUtils.isEmpty(allMsgNotify)){
            // The code treats the last character as a trailing separator, so "a;b;" becomes "a;b"
            // and then splits into the entries a and b.
            allMsgNotify = allMsgNotify.substring(0,allMsgNotify.length()-1);
            msgfriendIDs = allMsgNotify.split(";");
        }

        msgList = (ListView) _layout.findViewById(R.id.lv_new_msg);
        if(msgfriendIDs != null){
            List<String> names = new ArrayList<>();
            List<String> shownIDs = new ArrayList<>();
            // Holds a display name for each raw entry at the same index, or null when the entry is
            // empty or matches no friend.
            String[] aaaa = new String[msgfriendIDs.length];

            for(int i=0;i<msgfriendIDs.length;i++){
                if(!TextUtils.isEmpty(msgfriendIDs[i])){
                    aaaa[i] = getFriendName(list,msgfriendIDs[i]);
                }
            }
            // Appends to names and shownIDs together, so row i in the list maps to shownIDs[i];
            // for entries [x, y, z] with y unmatched, x and z end up at positions 0 and 1 in both
            // lists.
            for(int i=0;i<aaaa.length;i++){
                if(!TextUtils.isEmpty(aaaa[i])){
                    names.add(aaaa[i]);
                    shownIDs.add(msgfriendIDs[i]);
                }
            }
            CommonAdapter<String> msgAdapter = new CommonAdapter<String>(getOwner(),names,R.layout.item_new_msg) {
                @Override
                public void convert(ViewHolder holder, String item) {
                    if(!TextUtils.isEmpty(item))
                    holder.setText(R.id.tv_new_msg,item);
                }
            };
            msgList.setAdapter(msgAdapter);
            // Captured for the click listener, which indexes it by the clicked row position.
            final String[] finalFriendIDs = shownIDs.toArray(new String[0]);
            msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if(TextUtils.isEmpty(finalFriendIDs[i])){
                        MasterFragmentController.getInstance().chgFragmentBack();
                        return;
                    }
                    String json = finalFriendIDs[i];
                    try {
                        // Each entry is parsed as MsgNotify JSON; a parse or number-format failure
                        // is logged and the click does nothing else.
                        MsgNotify msgNotify = JsonUtils.jsonToBean(json,MsgNotify.class);
                        // The sender's UID is stored as a Long under "curfriend" in the host's
                        // global map before the switch to the history fragment.
                        SdkInterfaceManager.getHostApplicationItf().getGlobalMap()
                                .put("curfriend", Long.valueOf(msgNotify.getSenderUID()));
                        MasterFragmentController.getInstance().chgFragment(HistoryFragment.class.getName());

                    } catch (Exception e) {
                        Log.d("sub","e.="+e.toString());
                    }
                }
            });
        }else{
            // Clears any adapter left from an earlier onShow when no message entries are stored.
            msgList.setAdapter(null);
        }
    }

    /**
     * Returns the display text for one message entry, or null if the entry cannot be parsed, its
     * sender is not in the friend list or its receiver is not the current user; onShow drops the
     * null entries.
     */
    private String getFriendName(List<FriendInfo> list,String json){
        try {
            MsgNotify msgNotify = JsonUtils.jsonToBean(json,MsgNotify.class);
            String me = String.valueOf(SdkInterfaceManager.getHostApplicationItf().get_me().getId());
            for(FriendInfo info:list){
                if(info.getFriend_id() == Long.valueOf(msgNotify.getSenderUID()) && me.equals(msgNotify.getRevUID())){
                    // The name falls back from alias to user name to phone number, and an empty
                    // alias counts as missing here, unlike in the friend-request rows.
                    String name = !TextUtils.isEmpty(info.getFriend_alias_name()) ? info.getFriend_alias_name() : info.getUser_name()!=null ? info.getUser_name():info.getUser_tel();
                    return StringsValue.getStringByID(R.string.receiver) + name + StringsValue.getStringByID(R.string.rev_msg);
                }
            }
        }catch (Exception e){

        }
        return null;
    }
    @Override
    public void onDestroyView() {
        // The needShowTip flag is true when any section had content as the view is destroyed: a
        // friend request, a message entry or a visible order tip.
        boolean show = lv_newfriend.getCount() > 0
                || msgList.getCount() > 0
                || tv_order_tip.getVisibility() == View.VISIBLE;
        if(show){
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("needShowTip", true);
        }else{
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("needShowTip", false);
        }
        super.onDestroyView();
    }

    /**
     * Friend-request rows backed by newlist; getItem and getItemId return placeholders, so getView
     * reads row data from newlist by position.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return newlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                // Row views are recycled, so each child view is set again for the current friend
                // instead of keeping its earlier state.
                convertView = ((LayoutInflater) getOwner().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_newfriend, null);
            }
            final FriendInfo userInfo = newlist.get(position);
            ImageView iv_type = (ImageView) convertView.findViewById(R.id.iv_newfriend_type);
            // User type 4 gets the phone icon, and every other type gets the home icon.
            if(userInfo.getUser_type()==4) {
                iv_type.setImageDrawable(getOwner().getResources().getDrawable(R.drawable.pic_master_phone));
            }else{//默认为大屏
                iv_type.setImageDrawable(getOwner().getResources().getDrawable(R.drawable.pic_master_home));
            }

            CircleImageView iconView = (CircleImageView)convertView.findViewById(R.id.civ_newfriend_photo);
            HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircle(iconView, userInfo);

            final TextView tv_user_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
            // Only a null alias falls through here, and then a null user name shows the not-remark
            // string.
            if(userInfo.getFriend_alias_name()!= null){
                tv_user_name.setText(userInfo.getFriend_alias_name());
            }else{
                if(userInfo.getUser_name()==null){
                    tv_user_name.setText(StringsValue.getStringByID(R.string.not_remark));
                }else{
                    tv_user_name.setText(userInfo.getUser_name());
                }
            }

            TextView tv_user_phone = (TextView) convertView.findViewById(R.id.tv_friend_phone);
            tv_user_phone.setText(userInfo.getUser_tel());

            TextView tv_pass = (TextView) convertView.findViewById(R.id.tv_newfriend_pass);
            TextView tv_refuse = (TextView) convertView.findViewById(R.id.tv_newfriend_nopass);
            TextView tv_status = (TextView) convertView.findViewById(R.id.tv_newfriend_manual);
            tv_status.setVisibility(View.GONE);
            ImageView iv_opt = (ImageView)convertView.findViewById(R.id.iv_newfriend_opt);
            iv_opt.setVisibility(View.GONE);
            //加为联系人
                tv_pass.setText(StringsValue.getStringByID(R.string.pass));
                tv_pass.setVisibility(View.VISIBLE);
                // A new listener is set on each bind so that it captures this row's friend.
                tv_pass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On success the friend is removed from newlist and the list is redrawn,
                        // unless the fragment has finished; errors show a toast with the error
                        // code.
                        ResultCallback c = new ResultCallback() {
                            @Override
                            public void processMessage(String data) {
                                if(isFinished())
                                    {
                                        return;
                                    }
                                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.has_passed));
                                newlist.remove(userInfo);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(int error) {
                                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.ensure_error) + "("+error+")");
                                }
                        };
                        Logger.info(StringsValue.getStringByID(R.string.ensure_connection_people));
                        // 添加好友
                        RelationInfo info = new RelationInfo();
                        // The accept request carries only the friend's alias and id, sent to the
                        // add-friend endpoint under the key relationinfo.
                        info.setFriend_alias_name(userInfo.getFriend_alias_name());
                        info.setFriend_id(userInfo.getFriend_id());
                        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/relation/addfriend", "relationinfo",info, c);
                    }
                });
                tv_refuse.setVisibility(View.GONE);
            return convertView;
        }
    };

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_has_order){
            // User categories 3 and 4 open the work-order list, and every other category opens
            // MyOrderFragment.
            if(SdkInterfaceManager.getHostApplicationItf().get_me().getUser_category()==3 || SdkInterfaceManager.getHostApplicationItf().get_me().getUser_category()==4) {
                MasterFragmentController.getInstance().chgFragment(WorkOrderFragment.class.getName());
            }else{
                MasterFragmentController.getInstance().chgFragment(MyOrderFragment.class.getName());
            }
        }
    }

    @Override
    public String getRealName() {
        return "Notify";
    }
}
