/*
 * Sends a request to change a friend relation, meaning its flag and optionally an alias name, and
 * forces a contact-list refresh once the encrypted response decodes successfully. The three public
 * entry points check that friendId and flag are positive, and for the alias path that the alias is
 * not blank. Invalid input is logged as an error and no request is sent. Valid calls build a
 * RelationUpdateParam and pass through updateRelationCommonProcedure, which wraps the caller's
 * callback so the refresh runs after the adapter's own success handling.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.userrelation;

import com.renbenix.obtenix.api.bean.RelationUpdateParam;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.AppEncryptedResultCallbackAdapter;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.network.qmrequest.requestservice.userrelation.UserRelationRequestService;
import com.renbenix.obtenix.userrelation.contactrefresh.ContactRefresherFactory;

import org.apache.commons.lang3.StringUtils;

public class RelationUpdateRequestHelper {


    public void updateRelationFlag(long friendId, int flag, final ResultCallback resultCallback) {
        if (friendId > 0 && flag > 0) {
            // The alias is left null here, so the caller's only input is the flag.
            updateRelationInfo(friendId, null, flag, resultCallback);
        } else {
            Logger.error("friend param invalid:" + friendId + "," + flag);
        }
    }

    public void updateRelationAliasName(long friendId, String aliasName, int flag, final ResultCallback resultCallback) {
        // StringUtils.isBlank rejects null, empty and whitespace-only aliases, so an alias of "  "
        // logs an error and sends nothing.
        if (friendId > 0 && flag > 0 && !StringUtils.isBlank(aliasName)) {
            updateRelationInfo(friendId, aliasName, flag, resultCallback);
        } else {
            Logger.error("friend param invalid:" + friendId + "," + aliasName + "," + flag);
        }
    }

    /**
     * The same checks are repeated because this method is public and can be called directly.
     * Unlike the alias path, a null alias is accepted here.
     */
    public void updateRelationInfo(long friendId, String aliasName, int flag, final ResultCallback resultCallback) {
        if (friendId > 0 && flag > 0) {
            RelationUpdateParam relationUpdateParam = new RelationUpdateParam();
            relationUpdateParam.setFriend_id(friendId);
            relationUpdateParam.setFlag(flag);
            relationUpdateParam.setFriend_alias_name(aliasName);

            updateRelationCommonProcedure(relationUpdateParam, resultCallback);
        } else {
            Logger.error("friend param invalid:" + friendId + "," + aliasName + "," + flag);
        }
    }

    /**
     * Always returns true. The request's outcome reaches the caller only through resultCallback,
     * and only after the request service responds.
     */
    public boolean updateRelationCommonProcedure(RelationUpdateParam relationUpdateParam, final ResultCallback resultCallback) {
        // Logs which caller triggered the update, since several public paths converge here.
        Logger.info("updateRelationCommonProcedure," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        final RelationUpdateCallback relationUpdateCallback = new RelationUpdateCallback(resultCallback);
        UserRelationRequestService userRelationRequestService = new UserRelationRequestService();
        userRelationRequestService.requestRelationUpdate(relationUpdateParam, relationUpdateCallback);
        return true;
    }

    /**
     * Wraps the caller's callback so that a successful decode also refreshes the contact list.
     */
    private class RelationUpdateCallback extends AppEncryptedResultCallbackAdapter {
        public RelationUpdateCallback(ResultCallback resultCallback) {
            super(resultCallback);
        }

        @Override
        public void onDataDecodeSuccess(String data) {
            // The adapter's success handling runs first; the forced refresh follows, so it happens
            // only on a decoded success.
            super.onDataDecodeSuccess(data);
            Logger.info("relation update ok");

            ContactRefresherFactory.getInstance().getContactRefresher().refreshContactLikeListForce();
        }
    }


}
