/*
 * Issues the plugin's client-to-server requests through the host's c2s_cmd and acts on the
 * answers. Each request method builds a bean and sends it under a fixed parameter key with a
 * ResultCallback. The callback shows toasts, closes the progress dialog, sends C2C replies to a
 * peer, or moves back through MasterFragmentController and refreshes the screen named by
 * currentTag. The busy/leisure methods share statusHandlerId, a generation counter, and
 * statusHandler, which runs a repeating two-minute leisure loop; bumping the counter makes queued
 * loop messages stale.
 */
package com.renbenix.plugin.substitute.common;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.RelationInfo;
import com.renbenix.common.c2c.GetFriendNotification;
import com.renbenix.common.c2c.MngFriendNotification;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.entity.OrderInfo;
import com.renbenix.plugin.substitute.fragment.base.DatePickerFragment;
import com.renbenix.plugin.substitute.fragment.base.MyOrderDetailFragment;
import com.renbenix.plugin.substitute.fragment.base.MyOrderFragment;
import com.renbenix.plugin.substitute.fragment.master.WorkOrderFragment;
import com.renbenix.plugin.substitute.fragment.master.WorkOrderInfoFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.api.PlugInC2SApi;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userrelation.ContactListManager;

import java.util.List;

public class C2SMethod {
    /**
     * A queued timer message acts only while its what equals this value, so any increment turns
     * every message already queued into a no-op.
     */
    private static int statusHandlerId = 0;
    /**
     * Created by the first startLeisureStatusTimer call that passes the busy check and reused
     * afterwards; Handler(Callback) binds it to that calling thread's Looper.
     */
    private static Handler statusHandler;

    /**
     * Adds the friend carried by an incoming MngFriendNotification on the server, then replies to
     * the notification's sender by C2C. Success sends a GetFriendNotification of type 1028 holding
     * the friend list; failure sends a bare Notification of type 1029.
     */
    public static void requestAddFriend(MngFriendNotification notification){
        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.start_remote_shared));
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void processMessage(String s) {
                // The answer is the added friend as JSON; it enters ContactListManager before
                // getFriendWithOutOrg builds the reply list.
                FriendInfo friendInfo = JsonUtils.jsonToBean(s, FriendInfo.class);
                ContactListManager.getInstance().addFriend(friendInfo);
                GetFriendNotification friendNotification = new GetFriendNotification();
                List<FriendInfo> list =  CommonUtils.getFriendWithOutOrg();
                friendNotification.setFriendInfoList(list);
                friendNotification.setNotify_type(1028);
                C2CMethod.send(notification.getSenderUid(), friendNotification);
                AppCommonEventObserver.getInstance().trigger(AppCommonEventType.CONTACT_INFO_MODIFIED);
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.shared_success));
                ProcessShow.close();
            }

            @Override
            public void onError(int i) {
                // The error code follows the failure text in parentheses, e.g. code 5 ends the
                // toast with "(5)".
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.shared_error)+"("+i+")");
                Notification errorNotification = new Notification();
                errorNotification.setNotify_type(1029);
                C2CMethod.send(notification.getSenderUid(), errorNotification);
            }
        };
        Logger.info(StringsValue.getStringByID(R.string.shared_linkman));
        // Only the alias and id of the notified friend go into the request.
        RelationInfo relationInfo = new RelationInfo();
        relationInfo.setFriend_alias_name(notification.getFriendInfo().getFriend_alias_name());
        relationInfo.setFriend_id(notification.getFriendInfo().getFriend_id());
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/relation/addfriend", "relationinfo", relationInfo, resultCallback);
    }

    /** Uploads the phone's location (from AppLocationManager) for the signed-in user; the answer is not read. */
    public static void uploadLocation(Double latitude, Double longitude) {
        // A null coordinate is stored as null, since HashMap accepts null values.
        java.util.Map<String, Object> location = new java.util.HashMap<>();
        location.put("latitude", latitude);
        location.put("longitude", longitude);
        SdkInterfaceManager.getHostNetItf().c2s_cmd(PlugInC2SApi.UPLOAD_LOCATION_URL, PlugInC2SApi.UPLOAD_LOCATION_URL_PARAMETER, location, null);
    }

    /**
     * Sends orderID to requestUrl, so the action is chosen only by the URL; time is added as
     * service plan time when it is non-empty.
     */
    public static void operateOrder(String orderID, String requestUrl, final String time) {
        //工单操作
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void processMessage(String s) {
                L.e("工单 s=" + s);
                // From order details it goes back and, if the list is then current, reloads it
                // with showOrder(3); on the list it reloads with showOrder(3) directly.
                if (MasterFragmentController.getInstance().currentTag != null && MasterFragmentController.getInstance().currentTag
                        .equals(WorkOrderInfoFragment.class.getName())) {
                    MasterFragmentController.getInstance().chgFragmentBack();
                    if (MasterFragmentController.getInstance().currentTag.equals(WorkOrderFragment.class.getName())) {
                        WorkOrderFragment workOrderFragment = (WorkOrderFragment) MasterFragmentController.getInstance().getFragmentByTag(WorkOrderFragment.class.getName());
                        workOrderFragment.showOrder(3);
                    }
                } else if (MasterFragmentController.getInstance().currentTag != null && MasterFragmentController.getInstance().currentTag
                        .equals(WorkOrderFragment.class.getName())) {
                    WorkOrderFragment workOrderFragment = (WorkOrderFragment) MasterFragmentController.getInstance().getFragmentByTag(WorkOrderFragment.class.getName());
                    workOrderFragment.showOrder(3);
                } else if (MasterFragmentController.getInstance().currentTag != null && MasterFragmentController.getInstance().currentTag.equals(DatePickerFragment.class.getName())) {
                    MasterFragmentController.getInstance().chgFragmentBack();
                    if (MasterFragmentController.getInstance().currentTag != null && MasterFragmentController.getInstance().currentTag.equals(WorkOrderFragment.class.getName())) {
                        WorkOrderFragment workOrderFragment = (WorkOrderFragment) MasterFragmentController.getInstance().getFragmentByTag(WorkOrderFragment.class.getName());
                        workOrderFragment.showOrder(1);
                    } else if (MasterFragmentController.getInstance().currentTag != null && MasterFragmentController.getInstance().currentTag
                            .equals(WorkOrderInfoFragment.class.getName())) {
                        WorkOrderInfoFragment workOrderInfoFragment = (WorkOrderInfoFragment) MasterFragmentController.getInstance().getFragmentByTag(WorkOrderInfoFragment.class.getName());
                        workOrderInfoFragment.setCompleteBtnVisiable(time);
                    }
                }
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.operate_order_success));
            }

            @Override
            public void onError(int i) {
                L.e("操作工单失败 i=" + i);
                Logger.error("operate work order error code =" + i);
                // Codes 16 and 17 append a specific reason string to the failure text; any other
                // code shows the failure text alone.
                if (i == 16) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.operate_order_failed) + "," + StringsValue.getStringByID(R.string.not_sufficient_funds));
                } else if (i == 17) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.operate_order_failed) + "," + StringsValue.getStringByID(R.string.word_order_status_changed));
                } else {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.operate_order_failed));
                }
            }
        };
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrder_id(orderID);
        // TextUtils.isEmpty treats null and "" alike, so either leaves service_plan_time unset.
        if (!TextUtils.isEmpty(time)) {
            orderInfo.setService_plan_time(time);
        }

        L.e("orderID=" + orderID + ";time=" + time);
        SdkInterfaceManager.getHostNetItf().c2s_cmd(requestUrl, "orderInfo", orderInfo, resultCallback);
    }

    /**
     * Sends a rating behind a progress dialog that both callbacks close.
     */
    public static void evaluateOrder(String orderId, int evaluation) {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void processMessage(String s) {
                L.e("评价成功");
                ProcessShow.close();
                // On success MyOrderFragment reloads through initData, either directly or after
                // going back from MyOrderDetailFragment; no success toast is shown.
                if (MasterFragmentController.getInstance().currentTag != null && MasterFragmentController.getInstance().currentTag.equals(MyOrderFragment.class.getName())) {
                    MyOrderFragment myOrderFragment = (MyOrderFragment) MasterFragmentController.getInstance().getFragmentByTag(MyOrderFragment.class.getName());
                    myOrderFragment.initData();
                } else if (MasterFragmentController.getInstance().currentTag != null && MasterFragmentController.getInstance()
                        .currentTag.equals(MyOrderDetailFragment.class.getName())) {
                    MasterFragmentController.getInstance().chgFragmentBack();
                    if (MasterFragmentController.getInstance().currentTag != null && MasterFragmentController.getInstance().currentTag.equals(MyOrderFragment.class.getName())) {
                        MyOrderFragment myOrderFragment = (MyOrderFragment) MasterFragmentController.getInstance().getFragmentByTag(MyOrderFragment.class.getName());
                        myOrderFragment.initData();
                    }
                }
            }

            @Override
            public void onError(int i) {
                L.e("评价失败 i=" + i);
                ProcessShow.close();
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.pingjia) +
                        StringsValue.getStringByID(R.string.fail_));
            }
        };
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrder_id(orderId);
        // The int rating is sent as text, e.g. 4 becomes "4".
        orderInfo.setService_evaluation(evaluation + "");
        L.e(orderId);
        ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip));
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/evaluateOrder", "orderInfo", orderInfo, resultCallback);
    }

    /**
     * Nothing is sent unless CommonUtils.judgeFunction("busy") is true, and in that case
     * resultCallback is never called.
     */
    public static void getMXStatus(ResultCallback resultCallback) {
        if (CommonUtils.judgeFunction("busy")) {
            // An exception thrown while issuing the request is caught and not passed on to the
            // caller.
            try {
                SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/getStatus", null, null, resultCallback);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends ppl_busy_status 1; unlike setBusyStatus it leaves statusHandlerId alone, so a running
     * leisure loop keeps going.
     */
    public static void setLeisureStatus(ResultCallback resultCallback) {
        Log.d("sub", "setLeisureStatus");
        if (CommonUtils.judgeFunction("busy")) {
            PeopleInfoApp peopleInfoApp = new PeopleInfoApp();
            peopleInfoApp.setPpl_busy_status(1);
            SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/updateStatus", "statusParam", peopleInfoApp, resultCallback);
        }

    }

    public static void setBusyStatus(ResultCallback resultCallback) {
        Log.d("sub", "setBusyStatus");
        if (CommonUtils.judgeFunction("busy")) {
            // setBusyStatus sends ppl_busy_status 0. Bumping the generation makes any queued
            // leisure message stale, which stops the loop so it cannot switch the user back to
            // leisure.
            statusHandlerId++;
            PeopleInfoApp peopleInfoApp = new PeopleInfoApp();
            peopleInfoApp.setPpl_busy_status(0);
            SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/updateStatus", "statusParam", peopleInfoApp, resultCallback);
        }
    }

    /**
     * Starts or restarts the loop that puts a user of category 4 back into leisure: one immediate
     * run, then one every two minutes until statusHandlerId is bumped elsewhere.
     */
    public static void startLeisureStatusTimer(final ResultCallback resultCallback) {
        if (CommonUtils.judgeFunction("busy")) {
            // Bumping first keeps a single loop. For example, with id 1 and a message for 1
            // pending, a second call sets id 2 and queues a message for 2, and the old message is
            // ignored when it arrives.
            statusHandlerId++;
            if (statusHandler == null) {
                statusHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // A stale message falls through to return false with no action and no
                        // reschedule, which ends its loop.
                        if (msg.what == statusHandlerId) {
                            // arg1 1 marks a timed repeat. The server status is read first, and
                            // leisure is set only when it is not 0, the value setBusyStatus sends.
                            if (msg.arg1 == 1) {
                                if (SdkInterfaceManager.getHostApplicationItf().get_me() != null && SdkInterfaceManager.getHostApplicationItf()
                                        .get_me().getUser_category() == 4) {
                                    C2SMethod.getMXStatus(new ResultCallback() {
                                        @Override
                                        public void processMessage(String s) {
                                            PeopleInfoApp peopleInfoApp = JsonUtils.jsonToBean(s, PeopleInfoApp.class);
                                            Log.d("sub", "peopleInfoApp.getPpl_busy_status()=" + peopleInfoApp.getPpl_busy_status());
                                            if (peopleInfoApp.getPpl_busy_status() == 0) {
                                                //忙碌不处理
                                            } else {
                                                C2SMethod.setLeisureStatus(resultCallback);
                                            }
                                        }

                                        // A failed status read just skips this round; the next
                                        // message is queued below regardless.
                                        @Override
                                        public void onError(int i) {

                                        }
                                    });
                                }
                            } else {
                                // arg1 0 is the first run and sets leisure without asking the
                                // server.
                                if (SdkInterfaceManager.getHostApplicationItf().get_me() != null && SdkInterfaceManager
                                        .getHostApplicationItf().get_me().getUser_category() == 4) {
                                    C2SMethod.setLeisureStatus(resultCallback);
                                }

                            }
                            // The next message carries a fresh generation, e.g. handling id 1
                            // queues id 2 with arg1 1.
                            statusHandlerId++;
                            Message message = new Message();
                            message.what = statusHandlerId;
                            message.arg1 = 1;
                            // 2 * 60 * 1000 is 120000 ms. The message is queued whether or not the
                            // user is of category 4, so the loop keeps ticking for any user.
                            statusHandler.sendMessageDelayed(message, 2 * 60 * 1000);
                        }
                        return false;
                    }
                });
            }
            // Delay 0 with arg1 0 makes the first run set leisure at once.
            Message message = new Message();
            message.what = statusHandlerId;
            message.arg1 = 0;
            statusHandler.sendMessageDelayed(message, 0);
        }
    }
}
