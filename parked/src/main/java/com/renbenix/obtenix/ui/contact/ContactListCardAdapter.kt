package com.renbenix.obtenix.ui.contact

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.ChartDataUserLatestTrigger
import com.renbenix.common.bean.FriendInfo
import com.renbenix.plugin.substitute.common.CommonUtils
import com.renbenix.plugin.substitute.entity.NewContactBean
import com.renbenix.plugin.substitute.fragment.master.AddNewFriendFragment
import com.renbenix.plugin.substitute.fragment.master.BindbyDeviceNoFragment
import com.renbenix.plugin.substitute.fragment.master.HistoryFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.BaseFriendFragment
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.kmp.client.phone.pages.contact.BottomMenuLocalRecord
import com.renbenix.obtenix.kmp.client.phone.pages.contact.BottomMenuManager
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.rtc.IOnlineEntity
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.animation.ScaleAnimationHelper
import com.renbenix.obtenix.ui.dialog.confirm.ConfirmDialogHelper
import com.renbenix.obtenix.ui.image.HeadPhotoLoader
import com.renbenix.obtenix.ui.navigation.NavigationOpenHelper
import com.renbenix.obtenix.userrelation.UIFriendManager
import com.renbenix.obtenix.webview.WebviewPhoneHelper

/**
 * 好友卡片模式列表Adapter
 */
class ContactListCardAdapter(mDatas: List<NewContactBean>) :
    RecyclerView.Adapter<ContactListRecyclerHolder>() {

    protected var mDatas: List<NewContactBean> = mDatas
    private val latestTriggerFormatter = LatestTriggerFormatter()

    private var  clickCallbackBuilder: ClickCallbackBuilder ?=null

    fun setClickCallbackBuilder(clickCallbackBuilder: ClickCallbackBuilder?) {
        this.clickCallbackBuilder = clickCallbackBuilder
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int):  ContactListRecyclerHolder {
        val view =
            LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false)
        return ContactListRecyclerHolder(view)
    }

    override fun onBindViewHolder(contactListRecyclerHolder:ContactListRecyclerHolder, position: Int) {
        bindData(contactListRecyclerHolder, getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        return getItemLayoutId(getItem(position).type)
    }

    override fun getItemCount(): Int { // 获取数据的数量
        return this.mDatas.size;
    }

    /**
     * 绑定数据
     */
    fun bindData(holder: ContactListRecyclerHolder, item: NewContactBean) {
        val llAddFriend=holder.getView<View>(R.id.ll_add_friend) // ----文字 添加朋友
        val ivContact = holder.getView<ImageView>(R.id.iv_contact) // 好友头像
        val ivClose = holder.getView<ImageView>(R.id.iv_close)
        val ivOnlineStatus = holder.getView<TextView>(R.id.iv_online_status)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvLatestTrigger = holder.getView<TextView>(R.id.tv_latest_trigger)
        val ivCall = holder.getView<View>(R.id.iv_call)
        val tvUnreadNum = holder.getView<TextView>(R.id.tv_unread_num)
        val rlSendTextContainer = holder.getView<View>(R.id.rl_send_text_container)
        val rlSendPhotoContainer = holder.getView<View>(R.id.rl_send_photo_container)
        val rlSafetyRecordContainer = holder.getView<View>(R.id.rl_safety_record_container)
        val rlMoreOperationContainer = holder.getView<View>(R.id.rl_more_operation_container)

        //根据outbean里的type来判断展示哪种类型
        val type: Int = item.type
        val friendInfo = item.friendInfo
        when (type) {
            ListItemRowType.ITEM_NEW_FRIEND -> {
                // -3 为"添加新朋友"的未读消息
                val unReadMsgBean = UnreadMsgManager.getInstance().getUnReadMsgBean(
                    -3L
                )
                if (unReadMsgBean != null && unReadMsgBean.num != 0) {
                    ivContact.setImageResource(R.drawable.newfriend_icon)
                    tvName.setText(StringsValue.getStringByID(R.string.new_device_invite))
                    ivCall.setVisibility(View.GONE);
                    //点击转到添加好友页
                    holder.itemView.setOnTouchListener { v, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            MasterFragmentController.getInstance()
                                .chgFragment(AddNewFriendFragment::class.java.getName())
                        }
                        true
                    }
                }
            }
            ListItemRowType.ITEM_ORGANIZATION_CONTACT -> {
                //机构客服作为好友
                if (friendInfo!!.friend_id == -2L) {
                    ivContact.setImageResource(R.drawable.jgkf)
                    val servicename = SdkInterfaceManager.getHostApplicationItf()
                        .globalMap.get("servicename")
                    if (servicename != null) {
                        tvName.setText(servicename as String?)
                    } else {
                        tvName.setText("机构客服")
                    }
                    ivCall.setOnClickListener { CommonUtils.callKefu() }
                    // A recycled card may still hold another friend's unread mark and listeners.
                    tvUnreadNum.visibility = View.GONE
                    rlSendPhotoContainer.setOnClickListener(null)
                    rlSendTextContainer.setOnClickListener(null)
                    rlSafetyRecordContainer.setOnClickListener(null)
                    rlMoreOperationContainer.setOnClickListener(null)
                }else{
                    HeadPhotoLoader.loadAlwaysOnlineWithDefaultMachineSquare(
                        ivContact,
                        friendInfo!!
                    )
                    updateOnlineStatusImageDisplay(ivOnlineStatus, friendInfo!!)
                    tvName.setText("体验机")
                    //更新最新触发行为的展示
                    tvLatestTrigger.setText(formatLatestTriggerText(friendInfo.latestTrigger))
                    //更新拨打电话、发送图片、发送文字的点击回调
                    if(clickCallbackBuilder!=null){
                        ivCall.setOnClickListener(clickCallbackBuilder!!.build(item,1))
                        rlSendPhotoContainer.setOnClickListener(clickCallbackBuilder!!.build(item,2))
                        rlSendTextContainer.setOnClickListener(clickCallbackBuilder!!.build(item,3))
                    }
                    rlSafetyRecordContainer.setOnClickListener{ v: View? ->
                        Logger.info("safety record");
                        if (friendInfo!=null && friendInfo.getFriend_id()>0) {
                            NavigationOpenHelper().openSafetyRecordPage(friendInfo.getFriend_id())
                        }
                    }
                    rlMoreOperationContainer.setOnClickListener { v: View? ->
                        Logger.info("more operation");
                        if (friendInfo!=null && friendInfo.getFriend_id()>0) {
                            SdkInterfaceManager
                                .getHostApplicationItf()
                                .globalMap.put("curfriend", friendInfo.getFriend_id());
                            var bundle = BaseFriendFragment.buildBundle(friendInfo.getFriend_id())
                            MasterFragmentController.chgFragment(
                                HistoryFragment::class.java,
                                bundle
                            );
                        }
                    }
                }
            }
            ListItemRowType.ITEM_FRIEND_CONTACT -> {
                HeadPhotoLoader.loadAlwaysOnlineWithDefaultMachineSquare(
                    ivContact,
                    friendInfo
                )
                updateOnlineStatusImageDisplay(ivOnlineStatus, friendInfo)
                tvName.setText(
                    UIFriendManager.getInstance().getFriendDisplayName(
                        friendInfo
                    )
                )
                //更新最新触发行为的展示
                tvLatestTrigger.setText(formatLatestTriggerText(friendInfo!!.latestTrigger))
                //更新拨打电话、发送图片、发送文字的点击回调
                if(clickCallbackBuilder!=null){
                    ivCall.setOnClickListener(clickCallbackBuilder!!.build(item,1))
                    rlSendPhotoContainer.setOnClickListener(clickCallbackBuilder!!.build(item,2))
                    rlSendTextContainer.setOnClickListener(clickCallbackBuilder!!.build(item,3))
                }
                rlSafetyRecordContainer.setOnClickListener { v: View? ->
                    Logger.info("safety record");
                    if (friendInfo!=null && friendInfo.getFriend_id()>0) {
                        NavigationOpenHelper().openSafetyRecordPage(friendInfo.getFriend_id())
                    }
                }
                rlMoreOperationContainer.setOnClickListener { v: View? ->
                    Logger.info("more operation");
                    if (friendInfo!=null && friendInfo.getFriend_id()>0) {
                        SdkInterfaceManager
                            .getHostApplicationItf()
                            .globalMap.put("curfriend", friendInfo.getFriend_id());
                        var bundle = BaseFriendFragment.buildBundle(friendInfo.getFriend_id())
                        MasterFragmentController.chgFragment(
                            HistoryFragment::class.java,
                            bundle
                        );
                    }
                }
                updateUnreadMsgDisplay(tvUnreadNum, friendInfo)
            }
            ListItemRowType.ITEM_TITLE -> {
                val tvTitle = holder.getView<TextView>(R.id.tv_title)
                tvTitle.setText(item.titleName)
            }
            ListItemRowType.ITEM_BOTTOM_LINK -> {
                val botttomMenuItf: BottomMenuLocalRecord? = item.getBottomMenu()
                if(botttomMenuItf != null) {
                    var url = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(botttomMenuItf.redirectUrl);
                    if (!botttomMenuItf.picUrl.isNullOrBlank()) {
                        val picUrlWithAppParams = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(botttomMenuItf.picUrl)
                        if (botttomMenuItf.picType.equals("gif")) {
                            Glide.with(ivContact).asGif().load(picUrlWithAppParams).into(ivContact)
                        } else {
                            Glide.with(ivContact).load(picUrlWithAppParams).into(ivContact);
                        }
                    } else {
                        val picLocalResId = botttomMenuItf.picLocalResId
                        if (picLocalResId != null) {
                            if (botttomMenuItf.picType.equals("gif")) {
                                Glide.with(ivContact).asGif().load(picLocalResId).into(ivContact)
                            } else {
                                Glide.with(ivContact).load(picLocalResId).into(ivContact)
                            }
                        }
                    }
                    ivClose.setVisibility(if(botttomMenuItf.isCloseable && botttomMenuItf.id > 0) View.VISIBLE else View.GONE)
                    //加入触屏动画
                    ScaleAnimationHelper.setTouchToScaleAnimationListener(ivContact) { v ->
                        WebviewPhoneHelper().openUrlWithWebviewPhone(url, botttomMenuItf.redirectTitle)
                    }
                    //点击关闭按钮，确认后不再显示该菜单
                    ScaleAnimationHelper.setTouchToScaleAnimationListener(ivClose) { v ->
                        val owner = MasterFragmentController.owner
                        if(owner != null) {
                            ConfirmDialogHelper().buildConfirmDialog("关闭页面",
                                "关闭本页面，以后不再显示",
                                StringsValue.getStringByID(R.string.confirm), StringsValue.getStringByID(R.string.cancel), { BottomMenuManager.saveCloseMenuId(botttomMenuItf.id);AppCommonEventObserver.trigger(AppCommonEventType.BOTTOM_MENU_ITEM_REMOVED)}, { }).show(owner.getSupportFragmentManager(), "closeBottomMenu")
                        }
                    }
                }
            }
            ListItemRowType.ITEM_BOTTOM_TIP_LINE -> {
            }
            ListItemRowType.ITEM_NO_FRIEND_TO_ADD -> ScaleAnimationHelper.setTouchToScaleAnimationListener(
                llAddFriend
            ) { v ->
                MasterFragmentController.chgFragment(BindbyDeviceNoFragment::class.java)
            }
            else -> Logger.error("unknown type:$type")
        }
    }

    /**
     * 更新未读消息数的显示
     */
    private fun updateUnreadMsgDisplay(
        tvUnreadNum: TextView,
        friendInfo: FriendInfo?
    ) {
        try {
            val unReadMsgBean = UnreadMsgManager.getInstance()
                .getUnReadMsgBean(friendInfo!!.friend_id)
            if (unReadMsgBean != null && unReadMsgBean.num != 0) {
                tvUnreadNum.visibility = View.VISIBLE
            } else {
                tvUnreadNum.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("ex:" + e.message)
        }
    }
    /**
     * 返回每一项item对应的layout id
     *
     * @param itemType 类型
     * @return layout的id
     */
    protected fun getItemLayoutId(itemType: Int): Int {
        when (itemType) {
            ListItemRowType.ITEM_NEW_FRIEND -> return R.layout.item_list_new_contact
            ListItemRowType.ITEM_TITLE -> return R.layout.item_list_contact_title
            ListItemRowType.ITEM_BOTTOM_LINK -> return R.layout.item_list_contact_link
            ListItemRowType.ITEM_BOTTOM_TIP_LINE -> return R.layout.item_list_bottom_tip_line
            ListItemRowType.ITEM_ORGANIZATION_CONTACT, ListItemRowType.ITEM_FRIEND_CONTACT -> return R.layout.item_list_contact_card
            ListItemRowType.ITEM_NO_FRIEND_TO_ADD -> return R.layout.item_list_no_friend_to_add
            else -> {
                Logger.error("unknown type:$itemType")
                return R.layout.item_list_contact_card
            }
        }
    }
    private fun getItem(position: Int): NewContactBean {
        return mDatas[position]
    }




    /**
     * 格式化最新触发行为，用于在界面展示
     */
    private fun formatLatestTriggerText(latestTrigger: ChartDataUserLatestTrigger?): String {
        if (latestTrigger == null) {
            return ""
        }
        var latestTriggerString = ""
        //要触发时间大于0时间才显示
        if (latestTrigger.getTriggerTime() > 0) {
            latestTriggerString = latestTriggerFormatter.createTriggerPromptByTriggerType(
                latestTrigger.getType(),
                latestTrigger.getTriggerTime(),
                latestTrigger.getName()
            )
        }
        return latestTriggerString
    }
    /**
     * 更新好友的在线状态到界面
     */
    private fun updateOnlineStatusImageDisplay(
        ivOnlineStatus: TextView,
        item: IOnlineEntity
    ) {
        //如果状态未定义
        if (OnlineStatusManager.getInstance().isEntityOnlineStateUndefined(item)) {
            ivOnlineStatus.setText(R.string.online_status_icon_undefined_text)
            return
        }
        //是否在线
        val isOnline = OnlineStatusManager.getInstance().isEntityOnline(item)
        //根据在线和离线，分别展示不同的文字到界面
        val stringId = if (isOnline) R.string.online_status_icon_online_text else R.string.online_status_icon_offline_text

        //更改TextView的颜色，在线是绿色，离线是灰色
        val textColor = Color.parseColor(if (isOnline) "#67C23A" else "#909399")
        ivOnlineStatus.setText(stringId)
        ivOnlineStatus.setTextColor(textColor)
    }
    /**
     * 设置新的数据
     *
     * @param data
     */
    fun setData(data: List<NewContactBean>) {
        mDatas = data
    }

}
