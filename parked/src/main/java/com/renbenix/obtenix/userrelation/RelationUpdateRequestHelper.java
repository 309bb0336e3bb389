/*
 * Sends updates to a friend relation, either its flag alone or an alias together with a flag, and
 * forces a contact list refresh when the server reply decodes. updateRelationFlag and
 * updateRelationAliasName check their inputs and call updateRelationInfo. That method checks id
 * and flag again, builds a RelationUpdateParam and passes it to updateRelationCommonProcedure for
 * sending.
 */
package com.renbenix.obtenix.userrelation;

import com.renbenix.common.plugincommon.ResultCallback;
import com.renbenix.obtenix.api.bean.RelationUpdateParam;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.AppEncryptedResultCallbackAdapter;
import com.renbenix.obtenix.network.qmrequest.requestservice.userrelation.UserRelationRequestService;
import com.renbenix.obtenix.userrelation.contactrefresh.ContactRefresherFactory;

import org.apache.commons.lang3.StringUtils;

/*
 *
 *
 * 主要是别名的更新与好友标记的更新
 *
 *
 **/
public class RelationUpdateRequestHelper {



    /*
     *
     * 好友标记的设置
     *
     *
     **/
    public void updateRelationFlag(long friendId, int flag, ResultCallback resultCallback) {
        // Both the id and the flag must be positive. On invalid input the call only logs and
        // returns, and the caller's callback is never invoked.
        if (friendId <= 0 || flag <= 0) {
            Logger.error("friend param invalid:"+friendId+","+flag);
            return;
        }
        // The alias is passed as null here, so only the flag is set in the request.
        updateRelationInfo(friendId, null, flag, resultCallback);
    }

    /*
     *
     * 好友别名的设置
     *
     *
     **/
    public void updateRelationAliasName(long friendId, String aliasName, int flag, ResultCallback resultCallback) {
        // Unlike the flag path, a blank alias is rejected too. A positive flag is still required
        // because updateRelationInfo sends both.
        if (friendId <= 0 || flag <= 0 || StringUtils.isBlank(aliasName)) {
            Logger.error("friend param invalid:"+friendId+","+aliasName+","+flag);
            return;
        }
        updateRelationInfo(friendId, aliasName, flag, resultCallback);
    }

    /*
     *
     * 执行好友的更新
     *
     *
     **/
    public void updateRelationInfo(long friendId, String aliasName, int flag, ResultCallback resultCallback) {

        // The id and flag check repeats here because this method is public and can be called
        // directly, for example with a null alias.
        if (friendId <= 0 || flag <= 0) {
            Logger.error("friend param invalid:"+friendId+","+aliasName+","+flag);
            return;
        }
        RelationUpdateParam relationUpdateParam = new RelationUpdateParam();
        relationUpdateParam.setFriend_id(friendId);
        relationUpdateParam.setFlag(flag);
        relationUpdateParam.setFriend_alias_name(aliasName);
        updateRelationCommonProcedure(relationUpdateParam, resultCallback);

    }

    /*
     *
     *
     * 好友的更新，适合多种情形下好友信息的更新
     *
     *
     **/
    public boolean updateRelationCommonProcedure(RelationUpdateParam relationUpdateParam, ResultCallback resultCallback) {
        Logger.info("updateRelationCommonProcedure," + (new CalledByLogMsgHelper()).getUpperLevelCalledByLog());
        RelationUpdateCallback relationUpdateCallback = new RelationUpdateCallback(resultCallback);
        UserRelationRequestService userRelationRequestService = new UserRelationRequestService();
        userRelationRequestService.requestRelationUpdate(relationUpdateParam, relationUpdateCallback);
        // Returns true as soon as the request is handed to UserRelationRequestService; the real
        // result comes through the callback.
        return true;
    }




    private class RelationUpdateCallback extends AppEncryptedResultCallbackAdapter {

        public RelationUpdateCallback(ResultCallback resultCallback) {
            super(resultCallback);
        }

        @Override
        public void onDataDecodeSuccess(String decodeSuccessData) {
            // After the parent handling, the contact list is refreshed by force so the new alias
            // or flag appears.
            super.onDataDecodeSuccess(decodeSuccessData);
            Logger.info("relation update ok");
            //刷新联系人
            ContactRefresherFactory.getInstance().getContactRefresher().refreshContactLikeListForce();
        }
    }
}
