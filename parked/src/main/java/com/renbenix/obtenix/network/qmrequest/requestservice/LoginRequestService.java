/*
 * Sends login and logout as app-encrypted POSTs through XjbAppEncryptRequestUtil, each reporting
 * to its own typed result callback.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice;

import com.renbenix.common.c2s.LoginInfo;
import com.renbenix.common.c2s.LoginResult;
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;

public class LoginRequestService extends BaseRequestService {

    public LoginRequestService() {
    }

    /**
     * The login info is posted under the parameter key "logininfo".
     */
    public void requestAppLogin(LoginInfo loginInfo, XjbAppEncryptedResultDataCallbackImpl<LoginResult> callback) {
        XjbAppEncryptRequestUtil.doPostWithAppEncrypt("/app/login", "logininfo", loginInfo, callback);
    }

    public void requestAppLogout(XjbAppEncryptedResultDataCallbackImpl<Object> callback) {
        // Logout carries no parameter, so both the key and the value are null.
        XjbAppEncryptRequestUtil.doPostWithAppEncrypt("/app/logout", null, null, callback);
    }
}
