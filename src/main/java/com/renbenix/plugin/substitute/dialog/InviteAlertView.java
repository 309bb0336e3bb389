/*
 * Builds a panel inside a host LinearLayout that lists friends who can be invited into the ongoing
 * multi-party call and lets the user pick some. The constructor inflates the view, and getFriends
 * later fills the list from the network or from local contacts. Ticked friends are kept in flist
 * through checkbox listeners, and the call button's label follows flist's size. Pressing the call
 * button hands flist to MultiPartyCallManager. Invites are then sent one by one on a background
 * thread, each waiting until the previous send has finished.
 */
package com.renbenix.plugin.substitute.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2c.GetFriendNotification;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.fragment.base.CallFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.QMCoreApi;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.push.helper.PushHelper;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.MultiPartyCallManager;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.phone.rtc.CallPushChannelManager;
import com.renbenix.obtenix.phone.rtc.videocall.OnlineForCallHelper;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.image.HeadPhotoLoader;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.renbenix.obtenix.userrelation.FriendFlagHelper;

import java.util.ArrayList;
import java.util.List;

public class InviteAlertView extends LinearLayout {
    private Context context;
    /**
     * Static, so constructing another instance replaces the container every instance shows and
     * hides. The two AttributeSet constructors set neither this nor any other field and do not
     * call initView.
     */
    private static LinearLayout layout;
    private CommonAdapter<FriendInfo> mAdapter;
    private ListView my_list;
    private TextView tv_back;
    private TextView tv_hj;
    private LinearLayout sel_layout;
    /**
     * Eligible candidates built by processFriendList; callers clear it before refilling, and
     * updateUI passes a filtered copy of it to the adapter.
     */
    private List<FriendInfo> newlst = new ArrayList<>();
    /**
     * Checkboxes bound since the last time row 0 was bound; the back button unticks through this
     * list.
     */
    private List<CheckBox> cklist = new ArrayList<>();
    /**
     * Friends currently ticked. contains() and remove() rely on FriendInfo equality to match rows
     * to entries.
     */
    private List<FriendInfo> flist = new ArrayList<>();
    private CallFragment callFragment;

    public InviteAlertView(Context context, LinearLayout xml, CallFragment callFragment) {
        super(context);
        this.context = context;
        layout = xml;
        this.callFragment = callFragment;
        initView();
    }

    public InviteAlertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InviteAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(){
        // Clears the host first, so it holds only this panel's view once initView has run.
        layout.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.invitation_dialog, null);
        my_list=(ListView) V.f(view,R.id.my_list);
        tv_back=(TextView)V.f(view,R.id.tv_back);
        tv_hj=(TextView)V.f(view,R.id.tv_hj);
        sel_layout=(LinearLayout) V.f(view,R.id.sel_layout);
        mAdapter = new CommonAdapter<FriendInfo>(context,newlst, R.layout.friend_list_item) {
            @Override
            public void convert(final ViewHolder helper, final FriendInfo item) {

                // Binding row 0 marks a fresh pass over the visible rows, so cklist is reset
                // there. Row 0 also hides its divider.
                if (helper.getPosition()==0){
                    cklist.clear();
                    helper.getView(R.id.line_fg).setVisibility(GONE);
                }else{
                    helper.getView(R.id.line_fg).setVisibility(VISIBLE);
                }
                CircleImageView civ_newfriend_photo = helper.getView(R.id.civ_newfriend_photo);
                TextView tv_newfriend_name = helper.getView(R.id.tv_friend_name);
                TextView tv_newfriend_manual = helper.getView(R.id.tv_newfriend_manual);
                TextView tv_monophone_number = helper.getView(R.id.tv_friend_phone);
                HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircle(civ_newfriend_photo, item);
                if (item.getFriend_alias_name() != null) {
                    tv_newfriend_name.setText(item.getFriend_alias_name());
                } else {
                    if (item.getUser_name() == null) {
                        tv_newfriend_name.setText(StringsValue.getStringByID(R.string.is_remark));
                    } else {
                        tv_newfriend_name.setText(item.getUser_name());
                    }
                }
                // Only the low six bits of the friend flag are compared. For example, a flag of 85
                // masks to 85 & 63 = 21, so the manual label is shown.
                if ((item.getFriend_flag() & 0x3F) == 21 || (item.getFriend_flag() & 0x3F) == 11) {
                    tv_newfriend_manual.setVisibility(VISIBLE);
                } else {
                    tv_newfriend_manual.setVisibility(GONE);
                }
                ImageView iv_newfriend_type = helper.getView(R.id.iv_newfriend_type);
                if (item.getUser_type() == 2) {
                    iv_newfriend_type.setImageDrawable(MasterFragmentController.getInstance().getOwner().getResources().getDrawable(R.drawable.pic_home));
                } else {
                    iv_newfriend_type.setImageDrawable(MasterFragmentController.getInstance().getOwner().getResources().getDrawable(R.drawable.pic_phone));
                }
                tv_monophone_number.setText(item.getUser_tel());
                CheckBox btn_ck = (CheckBox) helper.getView(R.id.btn_ck);
                // The old listener is detached before the tick is restored. Otherwise a recycled
                // row's listener would fire and add or remove a friend from a different row.
                btn_ck.setOnCheckedChangeListener(null);
                btn_ck.setChecked(flist.contains(item));
                cklist.add(btn_ck);
                // Row taps go through MyOnClickListener, which enforces the participant limit
                // before ticking; the checkbox listener then updates flist.
                helper.getConvertView().setOnClickListener(new MyOnClickListener(btn_ck, item));
                btn_ck.setOnCheckedChangeListener(new MyOnCkeckChangeListener(item));
            }
        };
        my_list.setAdapter(mAdapter);
        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each untick fires MyOnCkeckChangeListener, which removes that friend from flist;
                // friends ticked in rows outside cklist are cleared with the rest of the selection.
                for (CheckBox i : cklist) {
                    i.setChecked(false);
                }
                flist.clear();
                // The label drops back to the plain, dimmed text because the selection is now
                // empty.
                changeHJTxt();
                mAdapter.notifyDataSetChanged();
                dismiss();
            }
        });
        tv_hj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the user as well as the peers, so a value of 2 means exactly one peer is
                // in the call, and this invite is marked as the first.
                int currentMultiMember = CallPeerListManager.INSTANCE.getPeerListCount() + 1;

                if (flist == null || flist.size() == 0) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.invite_judge));
                }else {
                    if (currentMultiMember == 2) {
                        callFragment.isFirstInvite = true;
                    }
                    Logger.info("count="+currentMultiMember+",callFragment.isFirstInvite="+callFragment.isFirstInvite);
                    sel_layout.setVisibility(GONE);
                    dismiss();
                    // Sending runs off the UI thread because the loop below spins on
                    // CallSessionManager until each previous send completes.
                    Thread mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.info("saving setSelectedToCallPartyList");
                            MultiPartyCallManager.getInstance().setSelectedToCallPartyList(flist);
                            ToastManager.showUiToast(StringsValue.getStringByID(R.string.inviting_multiparty_tip));
                            MultiPartyCallManager.getInstance().markInviteMultiPartyEntryHidden(flist, MultiPartyCallManager.getInstance().getMultiPartyCount(), System.currentTimeMillis());
                            for (int i = 0; i < flist.size(); i++) {
                                // wait until the previous invite has been sent
                                while(CallSessionManager.INSTANCE.isSending()){}
                                FriendInfo friendInfo = flist.get(i);
                                MultiPartyCallManager.getInstance().setSelectedToCallCurrentInfo(friendInfo);
                                Logger.info("invite peer i:" + i + " uid:" + friendInfo.getFriend_id() + " version:" + friendInfo.getClient_version());
                                // Peers without offline-push support are called directly, and the
                                // current-invite info is cleared right after that call starts.
                                if(!PushHelper.isOfflinePushSupported(friendInfo)){
                                    callFragment.startThridCall(friendInfo);
                                    MultiPartyCallManager.getInstance().clearSelectedToCallCurrentInfo();
                                }else{
                                    // peer supports offline push: invite through the push channel
                                    CallPushChannelManager.INSTANCE.sendPushInviteMsg(friendInfo);
                                    callFragment.iosCallBusyBy20S();
                                }
                            }
                        }
                    });
                    mThread.start();
                }
            }
        });
        layout.addView(view);
    }

    /**
     * With three friends ticked, the button reads the invite text plus "(3)" at full opacity. With
     * none it shows the bare text at 0.4 alpha. Only the look changes; the click handler still
     * rejects an empty selection with a toast.
     */
    private void changeHJTxt() {
        if (flist.size() > 0) {
            tv_hj.setText(StringsValue.getStringByID(R.string.invite_text_call) + "(" + flist.size() + ")");
            tv_hj.setAlpha(1);
        } else {
            tv_hj.setText(StringsValue.getStringByID(R.string.invite_text_call));
            tv_hj.setAlpha((float) 0.4);
        }
    }

    /**
     * show and dismiss only toggle visibility of the shared host layout; the panel's state and
     * flist are kept.
     */
    public void show(){
        layout.setVisibility(VISIBLE);
    }
    public void dismiss(){
        layout.setVisibility(GONE);
    }
    public void getFriends(){
        // When the current contacts id is not the user's own id, friends are fetched
        // asynchronously by group behind a progress indicator, and both callbacks close it.
        // Otherwise a clone of the local friend list is used right away.
        if(QMCoreApi.getCurContacts() != SdkInterfaceManager.getHostApplicationItf().get_me().getId()){
            QMCoreApi.getFriendsByGid(new ResultCallback() {
                @Override
                public void processMessage(String msg) {
                    Log.d("sub","getFriends=="+msg);
                    ProcessShow.close();
                    newlst.clear();
                    // The reply JSON is parsed into a GetFriendNotification, whose friend list is
                    // then screened into newlst.
                    GetFriendNotification notification =  JsonUtils.jsonToBean(msg, GetFriendNotification.class);
                    processFriendList(notification.getFriendInfoList());
                    updateUI();
                }
                @Override
                public void onError(int errorCode) {
                    ProcessShow.close();
                }
            });
            ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip));
        }else {
            newlst.clear();
            processFriendList(ContactListManager.getInstance().getFriendListClone());
            updateUI();
        }
    }
    private void updateUI(){
        // MultiPartyCallManager narrows newlst further before display; the adapter shows only that
        // filtered list.
        List<FriendInfo> filteredList = MultiPartyCallManager.getInstance().filterMultiPartyCandidate(newlst);
        mAdapter.setData(filteredList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to newlst and never clears it, so callers must clear it first. A friend qualifies
     * only if they are a two-way friend, are online for calls, are not the current user, and their
     * id is not -2.
     */
    private void processFriendList(List<FriendInfo> friendInfoList) {
        int size = friendInfoList.size();
        for (int i = 0; i < size; i++) {
            FriendInfo item = friendInfoList.get(i);
            if (FriendFlagHelper.isDoubleWayFriend(item.getFriend_flag()) &&
                    OnlineForCallHelper.isFriendOnlineForCall(item) &&
                    item.getFriend_id() != SdkInterfaceManager.getHostApplicationItf().get_me().getId() &&
                    item.getFriend_id() != -2L) {
                // friendId becomes 0 when the friend is not already a peer in the call, so only
                // friends who are not yet peers pass the checks below.
                long friendId = (CallPeerListManager.INSTANCE.getPeerInfoById(item.getFriend_id()) == null ? 0 : item.getFriend_id());
                int count = CallPeerListManager.INSTANCE.getPeerListCount();
                FriendInfo mainCaller = CallPeerListManager.INSTANCE.getFirstMainPeerInfo();
                // While a call has peers, the first main peer is also excluded; this relies on
                // getFirstMainPeerInfo returning a peer whenever the count is above zero.
                if (count > 0) {
                    if (friendId == 0 && (mainCaller.getFriend_id() != item.getFriend_id())) {
                        newlst.add(item);
                    }
                } else {
                    if (friendId == 0) {
                        newlst.add(item);
                    }
                }
            }
        }
    }
    /**
     * Keeps flist in step with one row's checkbox and refreshes the call button label after each
     * change.
     */
    private class MyOnCkeckChangeListener implements CompoundButton.OnCheckedChangeListener {
        private FriendInfo info;

        public MyOnCkeckChangeListener(FriendInfo info) {
            this.info = info;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                flist.add(info);
            } else {
                flist.remove(info);
            }
            changeHJTxt();
        }
    }
    private class MyOnClickListener implements View.OnClickListener {
        private CheckBox ck;
        private FriendInfo info;

        public MyOnClickListener(CheckBox ck, FriendInfo info) {
            this.info = info;
            this.ck = ck;
        }

        @Override
        public void onClick(View v) {
            if (!ck.isChecked()) {
                // A tick is allowed only while the selection plus the current multi-party count
                // stays below the limit. For example, with a limit of 4 and a count of 2, the
                // first pick gives 0 + 2 < 4 and is allowed, and the third pick gives 2 + 2 = 4
                // and shows the max-number toast instead.
                if (flist.size() + MultiPartyCallManager.getInstance().getMultiPartyCount() < MultiPartyCallManager.getInstance().getMultiPartyCountLimit()) {
                    ck.setChecked(true);
                } else {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.invite_max_num));
                }
            } else {
                ck.setChecked(false);
            }
        }
    }
}
