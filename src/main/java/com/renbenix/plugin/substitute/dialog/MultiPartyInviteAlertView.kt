/*
 * Builds a friend-picker panel for inviting more people into a call and inflates it into a
 * container LinearLayout. That container is held in a companion field, so every instance shares
 * it. getFriends fills newlst either from a server reply or from the local contact list;
 * processFriendList keeps only eligible friends, and updateUI passes a filtered list to the
 * adapter. Ticking checkboxes keeps flist, the current selection, in step with the invite button's
 * label. The invite button takes a copy of flist, tells the CallFragment the panel has closed, and
 * invites each chosen peer on a background thread, by a direct call or by a push message.
 */
package com.renbenix.plugin.substitute.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.c2c.GetFriendNotification
import com.renbenix.plugin.substitute.component.ProcessShow
import com.renbenix.plugin.substitute.fragment.base.CallFragment
import com.renbenix.plugin.substitute.view.CircleImageView
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.cellphone.databinding.InvitationDialogBinding
import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.QMCoreApi
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.push.helper.PushHelper
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.MultiPartyCallManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.common.api.bean.IUserInfo
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.phone.rtc.CallPushChannelManager
import com.renbenix.obtenix.phone.rtc.videocall.OnlineForCallHelper
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder
import com.renbenix.obtenix.ui.image.HeadPhotoLoader
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.userrelation.ContactListManager

class MultiPartyInviteAlertView : LinearLayout {

    /**
     * Stays null until initView runs and again after cleanup; reading binding in either state
     * throws.
     */
    private var _binding: InvitationDialogBinding? = null
    private val binding: InvitationDialogBinding
        get() = _binding!!

    private var my_list: ListView? = null
    private var mAdapter: CommonAdapter<FriendInfo>? = null
    /**
     * Holds the friends that processFriendList keeps; the adapter is built over this list, but
     * updateUI replaces the adapter data with a filtered result.
     */
    private val newlst = mutableListOf<FriendInfo>()
    private var tv_back: TextView? = null
    private var tv_hj: TextView? = null
    private var sel_layout: LinearLayout? = null
    private val cklist = mutableListOf<CheckBox>()
    /**
     * Holds the selected friends; only the checked-change listener adds to or removes from it,
     * apart from the back button clearing it. Its size sets the invite label and is checked
     * against the invitee limit.
     */
    private val flist = mutableListOf<FriendInfo>()
    private lateinit var context: Context

    private lateinit var callFragment: CallFragment

    /**
     * Of the three constructors, only this one assigns context, the shared layout and
     * callFragment, and calls initView, which needs all three.
     */
    constructor(
            context: Context,
            lay: LinearLayout?,
            callFragment: CallFragment
    ) : super(context) {

        this.context = context
        layout = lay
        this.callFragment = callFragment
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    fun initView() {
        // The shared container must already be set. Its old children are removed so that only this
        // panel's root, added at the end of initView, is shown in it.
        layout!!.removeAllViews()
        _binding = InvitationDialogBinding.inflate(LayoutInflater.from(context), null, false)
        my_list = binding.myList
        tv_back = binding.tvBack
        tv_hj = binding.tvHj
        sel_layout = binding.selLayout

        mAdapter = object : CommonAdapter<FriendInfo>(context, newlst, R.layout.friend_list_item) {

            override fun convert(holder: ViewHolder, item: FriendInfo) {
                // cklist restarts whenever row 0 is bound, so it only holds checkboxes bound since
                // then. The back button unchecks those and then clears the whole selection.
                if (holder.position == 0) {
                    cklist.clear()
                    holder.getView<View>(R.id.line_fg).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.line_fg).visibility = View.VISIBLE
                }
                val icon: CircleImageView = holder.getView(R.id.civ_newfriend_photo)
                val name: TextView = holder.getView(R.id.tv_friend_name)
                val order: TextView = holder.getView(R.id.tv_newfriend_manual)
                val tel: TextView = holder.getView(R.id.tv_friend_phone)
                HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircle(icon, item)
                if (item.friend_alias_name != null) {
                    name.text = item.friend_alias_name
                } else if (item.user_name == null) {
                    name.text = StringsValue.getStringByID(R.string.is_remark)
                } else {
                    name.text = item.user_name
                }
                if ((item.friend_flag and 0x3f) == 21 || (item.friend_flag and 0x3f) == 11) {
                    order.visibility = View.VISIBLE
                } else {
                    order.visibility = View.GONE
                }
                val type_icon: ImageView = holder.getView(R.id.iv_newfriend_type)
                if (item.user_type == 2) {
                    type_icon.setImageDrawable(context.resources.getDrawable(R.drawable.pic_home))
                } else {
                    type_icon.setImageDrawable(context.resources.getDrawable(R.drawable.pic_phone))
                }
                tel.text = item.user_tel
                val ck: CheckBox = holder.getView(R.id.btn_ck)
                cklist.add(ck)
                // The listener is removed before the checked state is restored from flist.
                // Otherwise, rebinding a reused row would fire the previous item's listener and
                // change flist.
                ck.setOnCheckedChangeListener(null)
                ck.isChecked = flist.contains(item)

                // Tapping the row only toggles the box; the change listener attached next is what
                // updates flist.
                holder.convertView.setOnClickListener(MyOnClickListener(ck, item))
                ck.setOnCheckedChangeListener(MyOnCkeckChangeListener(item))
            }
        }

        my_list?.adapter = mAdapter

        tv_back?.setOnClickListener {
            // Each uncheck fires the change listener, which removes that friend from flist.
            // clear() then drops any selection whose box is not in cklist.
            for (i in cklist.indices) {
                cklist[i].isChecked = false
            }
            flist.clear()
            changeHJTxt()
            mAdapter?.notifyDataSetChanged()

            callFragment.onInvitePanelClosed(
                shouldResumeControls = true
            )
        }
        tv_hj?.setOnClickListener {
            // count includes the local user. For example, one peer in the peer list gives count 2,
            // which marks this as the first invite.
            val count = CallPeerListManager.getPeerListCount() + 1
            if (flist.size != 0) {
                if (count == 2) {
                    callFragment.isFirstInvite = true
                }
                // A copy is taken so the background loop walks a fixed list even if flist changes
                // while it runs.
                val selectedPeers = flist.toList()
                Logger.info(
                    "count=${count},callFragment.isFirstInvite=${callFragment.isFirstInvite}"
                )
                sel_layout?.visibility = View.GONE
                callFragment.onInvitePanelClosed(
                    hasInviteAction = true,
                    selectedPeers = selectedPeers,
                    shouldResumeControls = true
                )

                // Invite the selected peers one after another, waiting while a call is still being sent
                Thread {
                    Logger.info("saving setSelectedToCallPartyList")
                    MultiPartyCallManager.getInstance().selectedToCallPartyList = selectedPeers

                    var i: Int = 0
                    val ts = StringsValue.getStringByID(R.string.inviting_multiparty_tip)
                    ToastManager.showUiToast(ts)
                    // Peers are invited in list order. The loop stops early if the wait reports a
                    // hang-up or an interrupt, or if a direct call fails while the multi-party
                    // limit has been reached.
                    while (i < selectedPeers.size) {
                        if (!waitUntilReadyToInviteNextPeer()) {
                            Logger.info("stop multiparty invite loop before index:$i")
                            break
                        }

                        val info = selectedPeers[i]
                        Logger.info(
                            "invite peer i:$i uid:${info.friend_id} version:${info.client_version}"
                        )
                        // Peers without offline push support are called directly. A failed call
                        // only ends the loop when the count limit has been reached; otherwise the
                        // next peer is tried.
                        if (PushHelper.isOfflinePushSupported(info).not()) {
                            val invited = callFragment.startThridCall(info)
                            if (invited.not()) {
                                if (MultiPartyCallManager.isMultiPartyCountLimitReached()) {
                                    break
                                }
                            }
                            MultiPartyCallManager.getInstance().clearSelectedToCallCurrentInfo()
                        } else {
                            // markPushInviteSent decides whether a push invite may go out for this
                            // peer. Only when it returns true are the push message and
                            // iosCallBusyBy20S sent.
                            val canSendPushInvite =
                                MultiPartyCallManager.getInstance().markPushInviteSent(info)
                            if (canSendPushInvite) {
                                CallPushChannelManager.sendPushInviteMsg(info)
                                callFragment.iosCallBusyBy20S()
                            }
                        }

                        i++
                    }
                }.start()
            } else {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.invite_judge))
            }
        }
        layout!!.addView(binding.root)
    }

    /**
     * Polls CallSessionManager.isSending every NEXT_INVITE_WAIT_SLEEP_MS (100 ms). It returns true
     * once nothing is sending and the call has not hung up, and false on a hang-up or an
     * interrupt. For example, if sending ends after about 300 ms, three sleeps pass before it
     * returns true.
     */
    private fun waitUntilReadyToInviteNextPeer(): Boolean {
        while (CallSessionManager.isSending) {
            if (CallSessionManager.isHungUp) {
                return false
            }
            try {
                Thread.sleep(NEXT_INVITE_WAIT_SLEEP_MS)
            } catch (_: InterruptedException) {
                // Restores the interrupt flag, which catching InterruptedException cleared, so the
                // thread still reads as interrupted after the loop stops.
                Thread.currentThread().interrupt()
                Logger.info("multiparty invite wait interrupted")
                return false
            }
        }
        return CallSessionManager.isHungUp.not()
    }

    private fun changeHJTxt() {
        // For example, three selected friends give the call text followed by "(3)" at full
        // opacity; with none selected, the plain text shows at 0.4 alpha.
        if (flist.size > 0) {
            tv_hj!!.text = "${StringsValue.getStringByID(R.string.invite_text_call)}(${flist.size})"
            tv_hj!!.alpha = 1f
        } else {
            tv_hj!!.text = StringsValue.getStringByID(R.string.invite_text_call)
            tv_hj!!.alpha = 0.4f
        }
    }

    private inner class MyOnCkeckChangeListener(private val info: FriendInfo) :
            CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                flist.add(info)
            } else {
                flist.remove(info)
            }
            changeHJTxt()
        }
    }

    fun show() {
        // show and dismiss change the shared container's visibility, not this view's own.
        layout!!.visibility = View.VISIBLE
    }

    fun dismiss() {
        layout!!.visibility = View.GONE
    }

    fun cleanup() {
        // The shared container is released only while this instance's root is still its child.
        // When a later initView has emptied it and filled it again, the container stays for that
        // instance.
        if (_binding?.root?.parent === layout) {
            layout = null
        }
        _binding = null
    }

    private inner class MyOnClickListener(private val ck: CheckBox, private val info: FriendInfo) :
            OnClickListener {
        override fun onClick(v: View) {
            if (!ck.isChecked) {
                // Ticking is allowed only if canSelectAdditionalInvitee accepts the current flist
                // size; if not, a toast shows and the box stays unticked.
                if (!MultiPartyCallManager.getInstance()
                        .canSelectAdditionalInvitee(flist.size)
                ) {
                    ToastManager.showApplicationToast(
                        StringsValue.getStringByID(R.string.invite_max_num)
                    )
                    return
                }
                ck.isChecked = true
            } else {
                ck.isChecked = false
            }
        }
    }

    companion object {
        /**
         * Shared by every instance; each initView empties it and fills it with that instance's
         * panel.
         */
        private var layout: LinearLayout? = null
        private const val NEXT_INVITE_WAIT_SLEEP_MS = 100L
    }

    fun getFriends() {
        val curfriend = QMCoreApi.getCurContacts()
        Logger.info("curfriend:$curfriend")

        val userMe: IUserInfo? = AppUserContext.getUserMe()
        // userMe must be non-null. When the current contacts id differs from the user's own id,
        // friends are fetched by group id while a progress indicator shows; otherwise the local
        // friend list is used straight away.
        if (curfriend != userMe!!.id) {
            QMCoreApi.getFriendsByGid(object : ResultCallback() {

                override fun processMessage(result: String?) {
                    Logger.debug(
                        "multi invite friends response chars=${result?.length ?: 0}"
                    )
                    // The indicator closes on both success and error; on error, newlst and the
                    // adapter stay as they were.
                    ProcessShow.close()
                    newlst.clear()
                    val noti = JsonUtils.jsonToBean(
                        result,
                        GetFriendNotification::class.java
                    ) as GetFriendNotification
                    // The parsed reply must contain a non-null friendInfoList.
                    val flst = noti.friendInfoList!!
                    Logger.info("multi invite, getFriends:" + flst.size)

                    processFriendList(flst)
                    updateUI()
                }

                override fun onError(error: Int) {
                    ProcessShow.close()
                }
            })
            ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip))
        } else {
            newlst.clear()
            val flst = ContactListManager.getInstance().friendListClone
            processFriendList(flst)
            updateUI()
        }
    }

    private fun updateUI() {
        // The adapter shows the manager's filtered result rather than newlst itself.
        val filterRes = MultiPartyCallManager.getInstance().filterMultiPartyCandidate(newlst)
        mAdapter!!.setData(filterRes)
        mAdapter!!.notifyDataSetChanged()
    }

    private fun processFriendList(flst: List<FriendInfo>) {
        // A friend is kept only if the friendship runs both ways, they are online for calls, and
        // their id is neither the local user's id nor -2.
        for (i in 0..<flst.size) {
            val info = flst[i]
            if (FriendFlagHelper.isDoubleWayFriend(info.friend_flag)) {
                if (OnlineForCallHelper.isFriendOnlineForCall(info)) {
                    if (info.friend_id != SdkInterfaceManager.getHostApplicationItf()
                            .get_me().id && info.friend_id != -2L
                    ) {
                        // A non-zero findId means the friend is already in the peer list.
                        val findId = if (CallPeerListManager.getPeerInfoById(info.friend_id) != null) {
                            info.friend_id
                        } else {
                            0L
                        }

                        val curCnt = CallPeerListManager.getPeerListCount()
                        val peerInfo = CallPeerListManager.getFirstMainPeerInfo()
                        // When the call has peers, the first main peer is also excluded, so
                        // peerInfo must be non-null whenever the count is above zero. For example,
                        // a friend already in the peer list gets findId equal to their id and is
                        // skipped, while with no peers any friend not in the list is added.
                        if (curCnt > 0) {
                            if (findId == 0L && peerInfo!!.friend_id != info.friend_id) {
                                newlst.add(info)
                            }
                        } else {
                            if (findId == 0L) {
                                newlst.add(info)
                            }
                        }
                    }
                }
            }
        }
    }
}
