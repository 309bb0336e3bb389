/*
 * Keeps the stored one-key-call list and the derived SMS emergency contact list in step with the
 * friend list. setEmergencyContactListByOneKeyContactData is the single write path: it stores the
 * one-key list and rebuilds the SMS list from it. The filter method drops entries whose friend no
 * longer exists, and the getter builds a default list when nothing is stored. Both then save
 * through that write path.
 */
package com.renbenix.obtenix.userrelation;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.sos.emergencycontact.bean.EmergencyContactsInfo;
import com.renbenix.obtenix.sos.emergencycontact.EmergencyContactListManager;
import com.renbenix.obtenix.sos.emergencycontact.bean.EmergentFriendBean;
import com.renbenix.obtenix.context.AppUserContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmergencyContactListHelper {

    /**
     * The one-key list is saved exactly as given, even when it is null. The SMS list is then
     * rebuilt from scratch, so a null input stores an empty SMS list.
     */
    public static void setEmergencyContactListByOneKeyContactData(List<EmergentFriendBean> emergentFriendBeans){
        EmergencyContactListManager.getInstance().setOneKeyContactList(emergentFriendBeans);
        List<EmergencyContactsInfo> list=new ArrayList<>();
        if (emergentFriendBeans!=null){
            for (EmergentFriendBean bean:emergentFriendBeans){
                // Service entries whose friend is a device type are left out of the SMS list only;
                // they stay in the one-key list. For example, beans [normal friend A, service
                // device B] give an SMS list holding just A's name and number.
                if (bean.isService()&& RelationHelper.isFriendTypeXjbDevice(bean.getFriendInfo())){
                    continue;
                }
                EmergencyContactsInfo info=new EmergencyContactsInfo();
                info.setECName(bean.getFriendInfo().getUser_name());
                info.setECNumber(bean.getFriendInfo().getUser_tel());
                list.add(info);
            }
        }
        EmergencyContactListManager.getInstance().setSmsEmergencyContactList(list);
    }

    public static List<FriendInfo> getUIFriendListAvailableToSetEmgergency(){
        List<FriendInfo> uiFriendInfoList= ContactListManager.getInstance().getDoubleWayFriendListClone();
        //将运营商好友也需要加入紧急联系人列表。
        //在本地创建运营商伪好友记录并设置给UIFriendManager。运营商好友在好友列表中不显示，只能在紧急联系人中使用
        if (AppUserContext.isUserBindServiceProvider()){
            // The operator pseudo-record is appended only when the user is bound to a service
            // provider.
            uiFriendInfoList.add(UIFriendManager.createOperatorPseudoUIFriendRecord());
        }
        return uiFriendInfoList;
    }


    public static void filterAndUpdateEmergencyContactListByContactList(){
        List<EmergentFriendBean> emergentFriendBeanList=EmergencyContactListManager.getInstance().getOneKeyContactList();
        if (emergentFriendBeanList==null){
            emergentFriendBeanList=new ArrayList<>();
        }

        int oldSize=emergentFriendBeanList.size();
        Map<Long, FriendInfo> friendMap=ContactListManager.getInstance().getDoubleWayFriendMapClone();

        // Iterating a copy lets entries be removed from the original list inside the loop without
        // a ConcurrentModificationException.
        List<EmergentFriendBean> tmpList=new ArrayList<>(emergentFriendBeanList);
        for (EmergentFriendBean emergentFriendBean:tmpList){
            if (!emergentFriendBean.isService()){//跳过运营商伪好友
                FriendInfo friendInfo=friendMap.get(emergentFriendBean.getFriendId());
                if (friendInfo==null){
                    emergentFriendBeanList.remove(emergentFriendBean);//本地联系人列表好友记录不存在了,从一键呼列表删除
                }else {
                    // Replaces the stored friend details with the current record from the friend
                    // map.
                    emergentFriendBean.setFriendInfo(friendInfo);
                }
            }
        }

        // Saving happens only when something was removed. For example, 3 entries with one deleted
        // friend compare 3 against 2 and trigger a save. Refreshed friend details with no removals
        // are not written back.
        if (oldSize!=emergentFriendBeanList.size()) {
            setEmergencyContactListByOneKeyContactData(emergentFriendBeanList);
        }
    }

    /**
     * 获取设置过的一键呼名单
     * 如果绑定了监护人，则一键呼名单中只有运营商名单
     * 如果没有绑定监护人，如果有管理员子账号，则一键呼名单中只有管理员子账号
     * 如果二者都没有，则为空
     * @return
     */
    public static List<EmergentFriendBean> getOneKeyContactListWithServiceOrAdmin(){
        List<EmergentFriendBean> emergentFriendBeanList=EmergencyContactListManager.getInstance().getOneKeyContactList();

        //如果配置文件记录的紧急联系人列表为空，则尝试从好友列表获取可以作为紧急联系人选项的记录
        //假如是监护模式，应该将运营商作为紧急联系人
        //如果是非监护模式，假如有管理员子账号，则应该将子账号作为紧急联系人，普通好友不添加到紧急联系人列表中
        if (emergentFriendBeanList==null||emergentFriendBeanList.size()==0){
            // A default is built only when nothing is stored or the stored list is empty; a
            // non-empty stored list is returned as is.
            emergentFriendBeanList=new ArrayList<>();
            if (AppUserContext.isUserBindServiceProvider()){
                FriendInfo uiFriendInfo=UIFriendManager.createOperatorPseudoUIFriendRecord();
                if (uiFriendInfo!=null){
                    EmergentFriendBean bean=new EmergentFriendBean();
                    bean.setFriendId(uiFriendInfo.getFriend_id());
                    bean.setFriendInfo(uiFriendInfo);
                    // Marked as a service entry, so the filter method never drops it for lacking a
                    // match in the friend map.
                    bean.setService(true);
                    emergentFriendBeanList.add(bean);
                }
            }else {
                //非监护模式下，优先使用管理员子账号作为紧急联系人
                List<FriendInfo> uiFriendInfoList=ContactListManager.getInstance().getDoubleWayFriendListClone();
                for (FriendInfo uiFriendInfo:uiFriendInfoList){
                    if (RelationHelper.isUserTelAdministrator(uiFriendInfo)){
                        EmergentFriendBean bean=new EmergentFriendBean();
                        bean.setFriendId(uiFriendInfo.getFriend_id());
                        bean.setFriendInfo(uiFriendInfo);
                        bean.setService(false);
                        emergentFriendBeanList.add(bean);
                        // Only the first administrator friend found is added.
                        break;
                    }
                }
            }
            // The default is saved even when it is empty, which also stores an empty SMS list.
            setEmergencyContactListByOneKeyContactData(emergentFriendBeanList);
        }
        return emergentFriendBeanList;
    }
}
