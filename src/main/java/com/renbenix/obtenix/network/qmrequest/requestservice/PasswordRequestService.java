/*
 * Posts a reset-password request to the reset endpoint through the legacy app-encrypted POST
 * helper. The phone number is sent under the key phonenum, and the outcome reaches the caller's
 * callback as RegistInfo data.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice;

import com.renbenix.common.c2s.PhoneNum;
import com.renbenix.common.c2s.RegistInfo;
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;

public class PasswordRequestService extends BaseRequestService {
    public void requestResetPassword(PhoneNum phoneNum, XjbAppEncryptedResultDataCallbackImpl<RegistInfo> callback) {
        final String url = "/app/user/resetpwdrequest";
        XjbAppEncryptRequestUtil.doPostWithAppEncryptLegacy(url
                , "phonenum", phoneNum, callback);
    }
}
