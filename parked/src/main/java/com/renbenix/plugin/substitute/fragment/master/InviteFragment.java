/*
 * Shows the contacts of the friend whose id is stored under "curfriend" in the host's global map,
 * and lets the user edit or toggle each entry. On creation it resolves a topic id, calls
 * QMCoreApi.getFriends, and in the callback reads the list stored under "getfriendlst"; onShow
 * repeats the same fill from that key. The signed-in user's own entry goes to selflst, shown by
 * the CommonAdapter mAdapter. The other entries are filtered by the low six bits of their flag, go
 * to newlist and are shown by the BaseAdapter adapter. Tapping an entry's option icon records it
 * in tempFriendInfo and opens an action sheet, whose listener either opens
 * ModSubFriendnameFragment or sends a MngFriendNotification through C2CMethod to the current
 * friend.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2c.MngFriendNotification;
import com.renbenix.common.plugincommon.ResultCallback;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.plugin.substitute.alertview.AlertView;
import com.renbenix.plugin.substitute.alertview.OnItemClickListener;
import com.renbenix.plugin.substitute.common.C2CMethod;
import com.renbenix.plugin.substitute.component.HeadPhotoLoader;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.qmsdk.QMCoreApi;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.ui.dialog.share.ShareFriendDialog;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.utils.V;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.obtenix.qmsdk.plugin.SdkInterfaceManager;

import java.util.ArrayList;
import java.util.List;

public class InviteFragment extends LegacyBaseFragment {

    /**
     * Shows how many entries newlist holds; it is rewritten after each fill.
     */
    TextView tv_num;
    ImageView iv_master_invite_note_close;
    /**
     * Hint banner the user can close; its visibility is persisted under the "invite_note"
     * preference.
     */
    RelativeLayout rl_master_invite_note;

    /**
     * Entries other than the user's own whose low six flag bits are 10, 11, 20 or 21; it backs
     * adapter and is cleared and refilled by each fill.
     */
    List<FriendInfo> newlist = new ArrayList<>();

    /**
     * Holder of the row the BaseAdapter is binding right now; getView sets it just before setData,
     * and initViewDate writes through it when given a null holder, so it is only meaningful during
     * that call.
     */
    private ViewHolder holder;
    private ListView myself_listview;
    private FriendInfo tempFriendInfo;//记录操作的对象
    private CommonAdapter<FriendInfo> mAdapter;
    /**
     * The action sheets are built on first use and then reused; onStop dismisses any that are
     * still showing.
     */
    protected AlertView mAlertView;
    protected AlertView mAlertView2;
    protected AlertView mAlertView3;
    protected AlertView mAlertView4;
    protected AlertView mAlertView5;
    /**
     * Holds at most one entry, the one whose friend id equals the signed-in user's id; it backs
     * mAdapter and myself_listview.
     */
    private List<FriendInfo> selflst = new ArrayList<>();

    /**
     * Builds the view, wires the back, invite and banner-close buttons, starts the friend request
     * when a topic id is found, and sets up the own-entry list.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup contain, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_master_invite, contain, false);
        ImageView iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the shared controller to go back to the previous fragment.
                MasterFragmentController.getInstance().chgFragment("back");
            }
        });
        tv_num = (TextView) contentView.findViewById(R.id.tv_master_invite_num);
        rl_master_invite_note = (RelativeLayout) contentView.findViewById(R.id.rl_master_invite_note);
        iv_master_invite_note_close = (ImageView) contentView.findViewById(R.id.iv_master_invite_note_close);
        // A missing preference defaults to "VISIBLE", so the banner shows until the close icon
        // stores "GONE"; any value other than "GONE" also shows it.
        String note = SdkPreferenceUtil.getInstance().getString("invite_note", "VISIBLE");
        if ("GONE".equals(note)) {
            rl_master_invite_note.setVisibility(View.GONE);
        } else {
            rl_master_invite_note.setVisibility(View.VISIBLE);
        }
        // newlist is a field, so when the view is re-created this shows the count from the last
        // fill; on first creation it is 0.
        tv_num.setText(newlist.size()+"");
        TextView tv_invite = (TextView) contentView.findViewById(R.id.tv_master_invite_invite);
        tv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareFriendDialog dialog = ShareFriendDialog.newInstance();
                dialog.show(getFragmentManager(),"share_friend");
            }
        });
        iv_master_invite_note_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persisted so that later creations of this view keep the banner hidden.
                SdkPreferenceUtil.getInstance().setString("invite_note","GONE");
                rl_master_invite_note.setVisibility(View.GONE);
            }
        });
        ListView listView = (ListView) contentView.findViewById(R.id.lv_master_invite_list);
        // adapter is a field initializer, so it already exists here; it reads newlist on every
        // getCount.
        listView.setAdapter(adapter);

        // The cast unboxes the stored object, so "curfriend" must be present as a Long; a missing
        // key throws NullPointerException here.
        long cur=(long)SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("curfriend");
        List<FriendInfo> lst=(List<FriendInfo>)SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("agencyService");
        // The result is dereferenced with no null check, so the current friend's id must be in the
        // contact list.
        FriendInfo fri=ContactListManager.getInstance().getFriendById(cur);
        String topic_id = fri.getTopic_tome();

        // An entry with the same friend id in the "agencyService" list overrides the contact's
        // topic id, and the first match wins; a missing or empty list keeps the contact's value.
        if (lst!=null && lst.size()>0) {
            for (FriendInfo friendInfo : lst) {
                if (friendInfo.getFriend_id() == cur) {
                    topic_id = friendInfo.getTopic_tome();
                    break;
                }
            }
        }
        // With no topic id no request is made, so both lists keep their contents and the counter
        // keeps its earlier value.
        if (topic_id!=null && !topic_id.equals("")) {
            ProcessShow.show("");
            // Cleared before the request so the callback reads only a list stored for this
            // request; if none was stored, the callback stops at its null check.
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("getfriendlst");
            //从服务器获取联系人信息
            QMCoreApi.getFriends(topic_id,new ResultCallback() {
                @Override
                public void processMessage(String message) {
                    // Closed first so the progress indicator goes away even when no list came
                    // back.
                    ProcessShow.close();
                    List<FriendInfo> friendInfos=(List<FriendInfo>)SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("getfriendlst");

                    if (friendInfos==null) {
                        return;
                    }

                    newlist.clear();
                    for (FriendInfo friendInfo : friendInfos) {
                        // The user's own entry replaces the content of selflst, refreshes the
                        // own-entry list and never reaches newlist.
                        if (friendInfo.getFriend_id()==SdkInterfaceManager.getHostApplicationItf().get_me().getId()) {
                            selflst.clear();
                            selflst.add(friendInfo);
                            mAdapter.setData(selflst);
                            mAdapter.notifyDataSetChanged();
                            continue;
                        }

                        // Masked code 50 and friend id -2 are dropped before the keep test.
                        if ((friendInfo.getFriend_flag()&0x3f)==50 || friendInfo.getFriend_id()==-2)
                            continue;

                        // Only masked codes 10, 11, 20 and 21 are kept; for flag 0x4B (75) the
                        // tested code is 75 & 63 = 11, so that entry is kept.
                        if ((friendInfo.getFriend_flag()&0x3f)==20 || (friendInfo.getFriend_flag()&0x3f)==10 || (friendInfo.getFriend_flag()&0x3f)==11 || (friendInfo.getFriend_flag()&0x3f)==21 )
                            newlist.add(friendInfo);
                    }
                    tv_num.setText(""+newlist.size());
                    // The BaseAdapter re-reads newlist through getCount and binds each row by
                    // position in setData.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int result) {
                    ProcessShow.close();
                    // On failure only the indicator is closed; both lists keep their earlier
                    // contents.
                    Log.d("sub", "getFridend Error="+result);
                }
            });
        }


        myself_listview = (ListView) V.f(contentView,R.id.myself_listview);

        // Binds selflst rows through the same initViewDate as the other list, passing its own
        // holder so the shared holder field is not used.
        mAdapter = new CommonAdapter<FriendInfo>(getOwner(), selflst, R.layout.item_newfriend) {
            @Override
            public void convert(com.renbenix.obtenix.ui.adapter.legacy.ViewHolder holder, final FriendInfo item) {

                initViewDate(item,holder);
                holder.getView(R.id.iv_newfriend_opt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Recorded so the sheet's listener knows which entry to act on.
                        tempFriendInfo = item;
                        // Masked codes 11 and 21 get a sheet offering the switch to automatic,
                        // handled by listener; every other code gets the opposite option, handled
                        // by listener2.
                        if ((tempFriendInfo.getFriend_flag() & 0x3f) == 11 ||
                                (tempFriendInfo.getFriend_flag() & 0x3f) == 21 ) {

                            // Built once and reused, so its item texts and listener are fixed at
                            // first use.
                            if (mAlertView == null) {
                                mAlertView = new AlertView(null,
                                        null,
                                        StringsValue.getStringByID(R.string.cancel_),
                                        new String[]{StringsValue.getStringByID(R.string.update_remark), StringsValue.getStringByID(R.string.allow_automatic_switched_on)},
                                        null,
                                        getOwner(),
                                        AlertView.Style.ActionSheet, listener);
                            }
                            mAlertView.show();
                        } else {
                            if (mAlertView2 == null) {
                                mAlertView2 = new AlertView(null,
                                        null,
                                        StringsValue.getStringByID(R.string.cancel_),
                                        new String[]{StringsValue.getStringByID(R.string.update_remark), StringsValue.getStringByID(R.string.cancel_automatically_switched_on)},
                                        null,
                                        getOwner(),
                                        AlertView.Style.ActionSheet, listener2);
                            }
                            mAlertView2.show();
                        }
                    }
                });
            }
        };
        myself_listview.setAdapter(mAdapter);

        return contentView;
    }


    /**
     * Dismisses any action sheet still showing when the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("sub", "stop");
        if (mAlertView!=null && mAlertView.isShowing())
            mAlertView.dismiss();

        if (mAlertView2!=null && mAlertView2.isShowing())
            mAlertView2.dismiss();

        if (mAlertView3!=null && mAlertView3.isShowing())
            mAlertView3.dismiss();

        if (mAlertView4!=null && mAlertView4.isShowing())
            mAlertView4.dismiss();

        if (mAlertView5!=null && mAlertView5.isShowing())
            mAlertView5.dismiss();


    }

    /**
     * Lists newlist; rows are bound by position through setData, not through getItem, which
     * returns null, or getItemId, which returns 0.
     */
    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return newlist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // Rows are inflated once and then recycled, with the holder kept in the view's tag so
            // later binds skip the lookups; on both paths the field holder points at this row's
            // holder before setData runs.
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getOwner()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the layout params of the item's root are not
                // applied.
                view = inflater.inflate(R.layout.item_newfriend, null);

                //初始化
                holder.iv_type= (ImageView) view.findViewById(R.id.iv_newfriend_type);//图标
                holder.civ_photo=(CircleImageView) view.findViewById(R.id.civ_newfriend_photo);//头像
                holder.tv_name= (TextView) view.findViewById(R.id.tv_friend_name);
                holder.tv_manual= (TextView) view.findViewById(R.id.tv_newfriend_manual);
                holder.tv_phone= (TextView) view.findViewById(R.id.tv_friend_phone);
                holder.tv_pass= (TextView) view.findViewById(R.id.tv_newfriend_pass);
                holder.tv_nopass= (TextView) view.findViewById(R.id.tv_newfriend_nopass);
                holder.iv_opt= (ImageView) view.findViewById(R.id.iv_newfriend_opt);


                view.setTag(holder);
            } else
                holder = (ViewHolder) view.getTag();
            // Must come after holder is set above, because setData and initViewDate write through
            // that field.
            setData(i);
            return view;
        }
    };

    /**
     * 界面数据初始化
     */
    private void setData(int position) {
        // A null holder makes initViewDate write through the field holder; the option icon then
        // gets a listener for this position.
        initViewDate(newlist.get(position),null);
        setOnClick(holder.iv_opt,position);
    }

    /**
     * Fills one row from friendInfo: with holder1 null it writes into the field holder
     * (BaseAdapter path), otherwise it looks up the views in holder1 (CommonAdapter path); each
     * section below repeats that branch.
     */
    public void initViewDate(FriendInfo friendInfo,com.renbenix.obtenix.ui.adapter.legacy.ViewHolder holder1){

        //显示类型图标
        if (friendInfo.getUser_type()==4 || friendInfo.getUser_type()==1){
            // User types 4 and 1 get the phone icon; every other type gets the home icon.
            if(holder1==null){
                holder.iv_type.setImageDrawable(getOwner().getResources().getDrawable(R.drawable.pic_master_phone));
            }else {
                ImageView icon_image = (ImageView) holder1.getView(R.id.iv_newfriend_type);
                icon_image.setImageDrawable(getOwner().getResources().getDrawable(R.drawable.pic_master_phone));
            }
        }else {
            if(holder1==null){
                holder.iv_type.setImageDrawable(getOwner().getResources().getDrawable(R.drawable.pic_master_home));
            }else {
                ImageView icon_image = (ImageView) holder1.getView(R.id.iv_newfriend_type);
                icon_image.setImageDrawable(getOwner().getResources().getDrawable(R.drawable.pic_master_home));
            }
        }

        if(holder1==null){
            HeadPhotoLoader.loadPhotoCircleGreyMode(holder.civ_photo,friendInfo);
        }else {
            ImageView icon_image = (ImageView) holder1.getView(R.id.civ_newfriend_photo);
            HeadPhotoLoader.loadPhotoCircleGreyMode(icon_image,friendInfo);
        }



        //显示姓名
        if ((friendInfo.getFriend_flag()&0x3f)==20 || (friendInfo.getFriend_flag()&0x3f)==21) {
            // Masked codes 20 and 21 show the alias, or the phone number when there is no alias,
            // followed by the waiting text; for example, an alias "A" gives "A" plus that text.
            if (friendInfo.getFriend_alias_name()==null) {
                if(holder1==null){
                    holder.tv_name.setText(friendInfo.getUser_tel() +StringsValue.getStringByID(R.string.waite_someone_pass));
                }else {
                    TextView icon_image = (TextView) holder1.getView(R.id.tv_friend_name);
                    icon_image.setText(friendInfo.getUser_tel()+StringsValue.getStringByID(R.string.waite_someone_pass));
                }
            }
            else {
                if(holder1==null){
                    holder.tv_name.setText(friendInfo.getFriend_alias_name() +StringsValue.getStringByID(R.string.waite_someone_pass));
                }else {
                    TextView icon_image = (TextView) holder1.getView(R.id.tv_friend_name);
                    icon_image.setText(friendInfo.getFriend_alias_name()+StringsValue.getStringByID(R.string.waite_someone_pass));
                }
            }
        } else {
            // Other codes fall back from the alias to the user name and then to the is_remark
            // text, so a null name is never shown.
            if (friendInfo.getFriend_alias_name() != null) {
                if(holder1==null){
                    holder.tv_name.setText(friendInfo.getFriend_alias_name());
                }else {
                    TextView icon_image = (TextView) holder1.getView(R.id.tv_friend_name);
                    icon_image.setText(friendInfo.getFriend_alias_name());
                }


            } else {
                if(friendInfo.getUser_name()==null){
                    if(holder1==null){
                        holder.tv_name.setText(StringsValue.getStringByID(R.string.is_remark));
                    }else {
                        TextView icon_image = (TextView) holder1.getView(R.id.tv_friend_name);
                        icon_image.setText(StringsValue.getStringByID(R.string.is_remark));
                    }
                }else{
                    if(holder1==null){
                        holder.tv_name.setText(friendInfo.getUser_name());
                    }else {
                        TextView icon_image = (TextView) holder1.getView(R.id.tv_friend_name);
                        icon_image.setText(friendInfo.getUser_name());
                    }
                }


            }
        }

        //显示手动提示
        if ((friendInfo.getFriend_flag() & 0x3f) == 21 || (friendInfo.getFriend_flag()&0x3f)==11) {
            // The manual hint shows only for masked codes 11 and 21, the same codes that get the
            // switch-to-automatic sheet.
            if(holder1==null){
                holder.tv_manual.setVisibility(View.VISIBLE);
            }else {
                TextView icon_image = (TextView) holder1.getView(R.id.tv_newfriend_manual);
                icon_image.setVisibility(View.VISIBLE);
            }
        } else {
            if(holder1==null){
                holder.tv_manual.setVisibility(View.GONE);
            }else {
                TextView icon_image = (TextView) holder1.getView(R.id.tv_newfriend_manual);
                icon_image.setVisibility(View.GONE);
            }

        }
        //显示手机
        if(holder1==null){
            holder.tv_phone.setText(friendInfo.getUser_tel());
        }else {
            TextView icon_image = (TextView) holder1.getView(R.id.tv_friend_phone);
            icon_image.setText(friendInfo.getUser_tel());
        }

        //显示是否通过
        if(holder1==null){
            // In this fragment the pass and no-pass labels are always hidden and the option icon
            // is always shown.
            holder.tv_pass.setVisibility(View.GONE);
        }else {
            TextView icon_image = (TextView) holder1.getView(R.id.tv_newfriend_pass);
            icon_image.setVisibility(View.GONE);
        }
        if(holder1==null){
            holder.tv_nopass.setVisibility(View.GONE);
        }else {
            TextView icon_image = (TextView) holder1.getView(R.id.tv_newfriend_nopass);
            icon_image.setVisibility(View.GONE);
        }

        //图标显示管理联系人，通过和不通过不显示
        if(holder1==null){
            holder.iv_opt.setVisibility(View.VISIBLE);
        }else {
            ImageView icon_image = (ImageView) holder1.getView(R.id.iv_newfriend_opt);
            icon_image.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 点击处理
     * @param pos
     */
    private void setOnClick(View view, final int pos) {
        // pos is captured as a final value, so each bind of a recycled row installs a new listener
        // carrying its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealOnClick(pos);
            }
        });
    }

    //记录TAG
    private class ViewHolder {
        ImageView iv_type;
        CircleImageView civ_photo;
        TextView tv_name;
        TextView tv_manual;
        TextView tv_phone;
        TextView tv_pass;
        TextView tv_nopass;
        ImageView iv_opt;
    }

    /**
     * 点击处理
     * @param pos
     */
    private void dealOnClick(int pos) {
        // Reads newlist by position, so pos must still be in range when the click arrives.
        tempFriendInfo = newlist.get(pos);
        //根据情况不同执行不同操作
        if (tempFriendInfo.getFriend_id() == SdkInterfaceManager.getHostApplicationItf().get_me().getId()) {
            if (mAlertView3 == null) {
                mAlertView3 = new AlertView(null,  null,
                        StringsValue.getStringByID(R.string.cancel_),
                        new String[]{StringsValue.getStringByID(R.string.update_remark)},
                        null,
                        getOwner(),
                        AlertView.Style.ActionSheet, listener3);
            }
            mAlertView3.show();
        }

        // Unlike the own-entry sheets, these add a stop-sharing item at index 2; codes 11 and 21
        // use listener, and all other codes use listener4.
        if ((tempFriendInfo.getFriend_flag()&0x3f)==21 || (tempFriendInfo.getFriend_flag()&0x3f)==11) {
            if (mAlertView5 == null) {
                mAlertView5 = new AlertView(null,  null,
                        StringsValue.getStringByID(R.string.cancel_),
                        new String[]{StringsValue.getStringByID(R.string.update_remark),StringsValue.getStringByID(R.string.allow_automatic_switched_on),StringsValue.getStringByID(R.string.stop_sharing)},
                        null,
                        getOwner(),
                        AlertView.Style.ActionSheet, listener);
            }
            mAlertView5.show();
        } else {
            if (mAlertView4 == null) {
                mAlertView4 = new AlertView(null, null,
                        StringsValue.getStringByID(R.string.cancel_),
                        new String[]{StringsValue.getStringByID(R.string.update_remark),StringsValue.getStringByID(R.string.cancel_automatically_switched_on),StringsValue.getStringByID(R.string.stop_sharing)},
                        null,
                        getOwner(),
                        AlertView.Style.ActionSheet, listener4);
            }
            mAlertView4.show();
        }
    }

    /**
     * Shared by mAlertView and mAlertView5: index 0 opens the rename screen, index 1 switches a
     * manual code to its automatic counterpart, and index 2 sends notification type 1026 about the
     * entry to the current friend.
     */
    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    Bundle bundle = new Bundle();
                    // The rename screen receives the id, the alias and the current flag through
                    // the bundle.
                    bundle.putLong("friend_id", tempFriendInfo.getFriend_id());
                    bundle.putString("friend_alias_name", tempFriendInfo.getFriend_alias_name());
                    bundle.putInt("friend_flag", tempFriendInfo.getFriend_flag());
                    MasterFragmentController.getInstance().chgFragment(ModSubFriendnameFragment.class.getName(), bundle);
                    break;

                case 1://修改为自动
                    if ((tempFriendInfo.getFriend_flag()&0x3f) == 11) {
                        // Only the low six bits change: flag 0x4B (75) becomes (75 & ~63) | 10 =
                        // 64 | 10 = 74, which keeps the upper bit 64.
                        modContact(tempFriendInfo,(tempFriendInfo.getFriend_flag()&~0x3f) | 10);
                    } else {
                        // Any other masked code here becomes 20, again keeping the upper bits.
                        modContact(tempFriendInfo,(tempFriendInfo.getFriend_flag()&~0x3f) | 20);
                    }
                    break;
                case 2://发送暂停提示
                    long cur=(long)SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("curfriend");
                    MngFriendNotification mfn = new MngFriendNotification();
                    mfn.setFriendInfo(tempFriendInfo);
                    mfn.setNotify_type(1026);
                    // The target is the current friend's id as a decimal string; the progress
                    // indicator is shown after the send.
                    C2CMethod.send(""+cur, mfn);
                    ProcessShow.show("");
                    break;
            }
            // Both sheets are dismissed because either one may have triggered this listener.
            if (mAlertView!=null)
                mAlertView.dismiss();
            if (mAlertView5!=null)
                mAlertView5.dismiss();
        }
    };

    /**
     * The reverse of listener: index 1 moves masked 10 to 11 and any other code to 21, keeping the
     * upper bits.
     */
    OnItemClickListener listener2 = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putLong("friend_id", tempFriendInfo.getFriend_id());
                    bundle.putString("friend_alias_name", tempFriendInfo.getFriend_alias_name());
                    bundle.putInt("friend_flag", tempFriendInfo.getFriend_flag());
                    MasterFragmentController.getInstance().chgFragment(ModSubFriendnameFragment.class.getName(), bundle);
                    break;

                case 1://修改为手动
                    if ((tempFriendInfo.getFriend_flag()&0x3f) == 10) {
                        modContact(tempFriendInfo,(tempFriendInfo.getFriend_flag()&~0x3f) | 11);
                    } else {
                        modContact(tempFriendInfo,(tempFriendInfo.getFriend_flag()&~0x3f) | 21);
                    }
                    break;
                case 2://发送暂停提示
                    long cur=(long)SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("curfriend");
                    MngFriendNotification mfn = new MngFriendNotification();
                    mfn.setFriendInfo(tempFriendInfo);
                    mfn.setNotify_type(1026);
                    C2CMethod.send(""+cur, mfn);
                    ProcessShow.show("");
                    break;
            }
            if (mAlertView2!=null)
                mAlertView2.dismiss();
        }
    };

    /**
     * mAlertView3 holds only the rename item, so only index 0 acts; any other index just dismisses
     * the sheet.
     */
    OnItemClickListener listener3 = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putLong("friend_id", tempFriendInfo.getFriend_id());
                    bundle.putString("friend_alias_name", tempFriendInfo.getFriend_alias_name());
                    bundle.putInt("friend_flag", tempFriendInfo.getFriend_flag());
                    MasterFragmentController.getInstance().chgFragment(ModSubFriendnameFragment.class.getName(), bundle);
                    break;
            }
            if (mAlertView3!=null)
                mAlertView3.dismiss();
        }
    };

    /**
     * Same actions as listener2, but dismisses mAlertView4, the three-item sheet for codes other
     * than 11 and 21.
     */
    OnItemClickListener listener4 = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putLong("friend_id", tempFriendInfo.getFriend_id());
                    bundle.putString("friend_alias_name", tempFriendInfo.getFriend_alias_name());
                    bundle.putInt("friend_flag", tempFriendInfo.getFriend_flag());
                    MasterFragmentController.getInstance().chgFragment(ModSubFriendnameFragment.class.getName(), bundle);
                    break;

                case 1://修改为手动
                    if ((tempFriendInfo.getFriend_flag() &0x3f) == 10) {
                        modContact(tempFriendInfo,(tempFriendInfo.getFriend_flag() &~0x3f) | 11);
                    } else {
                        modContact(tempFriendInfo,(tempFriendInfo.getFriend_flag() &~0x3f) | 21);
                    }
                    break;
                case 2://发送暂停提示
                    long cur=(long)SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("curfriend");
                    MngFriendNotification mfn = new MngFriendNotification();
                    mfn.setFriendInfo(tempFriendInfo);
                    mfn.setNotify_type(1026);
                    C2CMethod.send(""+cur, mfn);
                    ProcessShow.show("");
                    break;
            }
            if (mAlertView4!=null)
                mAlertView4.dismiss();
        }
    };

    /**
     * Writes the new flag onto tempFriendInfo before sending, so the local entry already holds the
     * new code; it then sends notification type 1027 carrying that entry to the current friend.
     */
    private void modContact(FriendInfo friendInfo, int type) {
        Log.d("sub", "type="+type);

        // Same unboxing rule on "curfriend" as in initView: a missing key throws here.
        long cur=(long)SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("curfriend");
        MngFriendNotification mfn = new MngFriendNotification();
        tempFriendInfo.setFriend_flag(type);
        mfn.setFriendInfo(tempFriendInfo);
        mfn.setNotify_type(1027);
        C2CMethod.send(""+cur, mfn);
        ProcessShow.show("");

    }

    /**
     * Re-runs the fill on the UI thread from whatever list is stored under "getfriendlst", so
     * returning to this fragment shows the latest stored list without a new request; a missing
     * list leaves the rows untouched.
     */
    @Override
    public void onShow() {
        super.onShow();
        getOwner().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                List<FriendInfo> friendInfos=(List<FriendInfo>)SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("getfriendlst");

                if (friendInfos==null) {
                    return;
                }

                newlist.clear();
                for (FriendInfo friendInfo : friendInfos) {
                    // Same split as the request callback: the own entry goes to selflst, masked 50
                    // and id -2 are dropped, and codes 10, 11, 20 and 21 are kept.
                    if (friendInfo.getFriend_id()==SdkInterfaceManager.getHostApplicationItf().get_me().getId()) {
                        selflst.clear();
                        selflst.add(friendInfo);
                        mAdapter.setData(selflst);
                        mAdapter.notifyDataSetChanged();
                        continue;
                    }
                    if ((friendInfo.getFriend_flag()&0x3f)==50 || friendInfo.getFriend_id()==-2)
                        continue;

                    if ((friendInfo.getFriend_flag()&0x3f)==20 || (friendInfo.getFriend_flag()&0x3f)==10 || (friendInfo.getFriend_flag()&0x3f)==11 || (friendInfo.getFriend_flag()&0x3f)==21 )
                        newlist.add(friendInfo);
                }
                tv_num.setText(""+newlist.size());
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public String getRealName() {
        return "Invite";
    }
}
