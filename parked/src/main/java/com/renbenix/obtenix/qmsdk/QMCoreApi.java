/*
 * Static entry points that keep call, contact and message state in the host application's global
 * map and pass sends on to ConversationMethod and the host network interface. Video registration
 * filters the current user's ICE servers, stores the user and installs the call listener on
 * XjbCallManager. The global map keys are "curfriend", "getFriendHandler" and
 * "ConversationListener". Each key is written by one method and read back by a getter, so a getter
 * returns -1 or null until its writer has run. judgeFunction answers feature checks from saved
 * preferences.
 */
package com.renbenix.obtenix.qmsdk;

import com.renbenix.common.IceServer;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.common.notification.Notification;
import com.renbenix.common.plugincommon.ResultCallback;
import com.renbenix.obtenix.context.AppUserContextHelper;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.rtc.call.XJBVideoCallListener;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.ConversationMethod;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.rtc.call.XjbCallManager;
import com.obtenix.qmsdk.apprtc.CallUtils;
import com.obtenix.qmsdk.entity.MessageBean;
import com.obtenix.qmsdk.listener.Conversation;

import java.util.LinkedList;

/**
 * This class has been deprecated
 */
@Deprecated
public class QMCoreApi {

    /**
     * usercontext里面有替代数据、接口，audio/video call主要用的是usercontext里面的，而传进来的是另外一个，一个是从哪里取呢
     */
    private static void regist(UserInfo initParam, XJBVideoCallListener videoListener){
        Logger.info("regist:"+(initParam!=null?initParam.getId():"null")+";"+new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        // With a null user, the ICE filtering and the context update are skipped, but the listener
        // below is still installed.
        if(initParam !=null) {
            LinkedList<IceServer> turn = initParam.getIceServers();
            LinkedList<IceServer> realIceServers=new LinkedList<IceServer>();
            if(turn!=null) {
                // An empty or null server list leaves the user untouched and does not update the
                // app user context.
                if (turn.size() > 0) {
                    for(IceServer iceServer:turn){
                        // Only servers whose username is null or at most 30 characters are kept. A
                        // 31-character username drops that server.
                        if(iceServer.getUsername()!=null && iceServer.getUsername().length()>30){
                            //ignore it
                        }else {
                            Logger.info("SHOULD NEVER BE HERE, GUESS WRONG");
                            realIceServers.add(iceServer);
                        }
                    }
                    // The filtered list replaces the user's list before the user is stored in the
                    // app user context, so the context sees only the kept servers.
                    initParam.setIceServers(realIceServers);
                    AppUserContextHelper.setAppUserRelationInfo(initParam);
                }
            }
        }
        XjbCallManager.getInstance().setXJBCallBack(videoListener);
    }

    /**
     *  设置当前正在进行的chat的对方的topic
     */
    public static void initCurContacts(String topicId) {
        try {
            // The text after the first "/" must parse as a long. For example, "abc/123" stores
            // 123. A non-numeric part is caught and printed, and nothing is stored. A topic with
            // no "/" has no second part to read.
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("curfriend",Long.valueOf(topicId.split("/")[1]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 此方法提供给界面获取当前所需通讯录
     */
    public static long getCurContacts() {
        // -1 means no current contact has been set. Otherwise the stored Long is unboxed.
        if (SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("curfriend") == null) {
            return -1;
        } else {
            return (long)SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("curfriend");
        }

    }
    /**
     * 获取群组成员
     * @param handler 请求通讯录初始数据回调，会将数据样式当作param返回
     */
    public static void getFriendsByGid(ResultCallback handler){
        // Without a group id nothing is sent, the handler is not stored, and the callback never
        // fires.
        if(CallUtils.getInst().getGroupId()==null || CallUtils.getInst().getGroupId().equals("")){
            return ;
        }
        // The handler is parked here so that getFriendsOKHandler can hand it to whatever processes
        // the reply.
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("getFriendHandler", handler);
        Notification out = new Notification();
        out.setNotify_type(1030);
        String gid = "";
        try {
            // Only the first comma-separated id is used, so "42,77" targets "42".
            gid = CallUtils.getInst().getGroupId().split(",")[0];
        }catch (Exception e){
            e.printStackTrace();
        }
        if(!gid.equals("")) {
            FriendInfo info = CallUtils.getInst().getPeerInfoById(Long.valueOf(gid));
            // A known peer is addressed by its topic. Otherwise the command goes to the raw id
            // string.
            if (info != null) {
                SdkInterfaceManager.getHostNetItf().c2c_cmd_bytopic(info.getTopic_tome(), out);
            } else {
                SdkInterfaceManager.getHostNetItf().c2c_cmd(gid, out);
            }
        }
    }

    /**
     * 供外面调用，获取通讯录请求的回调handler
     * @return 返回handler，如果为null，则不响应
     */
    public static ResultCallback getFriendsOKHandler(){
        Object ret= SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("getFriendHandler");
        if(ret!=null){
            return (ResultCallback) ret;
        }else{
            return null;
        }
    }

    /**
     * 保存会话消息监听
     * @param mHandler 必传
     */
    private static void addConversationListener(Conversation.getMsgListener mHandler){
        // Each call replaces any earlier listener, so only one message listener is kept.
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("ConversationListener",mHandler);
    }
    public static Conversation.getMsgListener getConversationListener(){
        Object ret= SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("ConversationListener");
        if(ret!=null){
            return (Conversation.getMsgListener) ret;
        }else{
            return null;
        }
    }

    /*************************以下为新开放接口************************/
    /**
     * 注册视频通讯，音频通讯的监听.
     * @param videoListener 监听器，此参数不能为空，否则无法实现通讯相关的回调，参考XJBVideoCallListener
     */
    public static void registVideoListener(XJBVideoCallListener videoListener){
        // Registration uses the host's current user from get_me(), so that user's ICE servers are
        // the ones filtered.
        regist(SdkInterfaceManager.getHostApplicationItf().get_me(), videoListener);
    }

    /**
     * 注册消息监听
     * @param mHandler 必传
     */
    public static void registMessageListener(Conversation.getMsgListener mHandler){
        addConversationListener(mHandler);
    }
    /**
     * 将message对象中的内容发送出去
     * @param message 内容. 参考MessageBean
     * @param mCallback 消息发送结果监听器，不可为空，为空无法监听消息发送状态
     */
    public static void sendMessage(MessageBean message, Conversation.sendMsgListener mCallback){
        //判断入参对应的message类型
        switch (message.getMsg_type()){
            // Type 1 sends text, 2 sends voice with its file and duration, and 3 sends a photo. In
            // each case an exception is printed and not rethrown.
            case 1:
                try {
                    ConversationMethod.sendText(message.getUid(),message.getToken(),message.getMsg_content(),mCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    ConversationMethod.sendVoice(message.getUid(),message.getToken(),message.getVoice_file(),message.getVoice_time(),mCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    ConversationMethod.sendPhoto(message.getUid(),message.getToken(),message.getShare_pic(),mCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Any other type sends nothing, and this method does not call the callback.
            default:
                break;
        }
    }
    /**
     * 判断某个功能是否存在
     */
    public static boolean judgeFunction(String func){
        // "serviceapp" is true when its preference is "1". Otherwise the check falls through to
        // the OEM list like any other name.
        if(func.equals("serviceapp")){
            String rt = SdkPreferenceUtil.getInstance().getString("serviceapp", "0");
            if(rt.equals("1")){
                return true;
            }
        }
        String oeminfo = SdkPreferenceUtil.getInstance().getString("OEMInfo", "");
        if(oeminfo == null || oeminfo.isEmpty()){
            return false;
        }
        // OEMInfo is a comma-separated list matched case-insensitively. For example, with "A,b",
        // asking for "B" returns true.
        if(oeminfo.contains(",")){
            String[] list = oeminfo.split(",");
            for(int i=0;i<list.length;i++){
                if(list[i].equalsIgnoreCase(func)){
                    return true;
                }
            }
            return false;
        }else{
            // With no comma, the whole stored string must equal the name, ignoring case.
            if(oeminfo.equalsIgnoreCase(func)){
                return true;
            }
            return false;
        }
    }
}
