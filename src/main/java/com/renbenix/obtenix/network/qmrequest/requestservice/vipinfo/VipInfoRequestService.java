package com.renbenix.obtenix.network.qmrequest.requestservice.vipinfo;

import com.renbenix.obtenix.api.bean.VipInfoParam;
import com.renbenix.obtenix.api.bean.VipInfoResultExtend;
import com.renbenix.obtenix.kmp.server.c2s.C2SApi;
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService;

public class VipInfoRequestService extends BaseRequestService {

    /**
     * Asks the server for the VIP state of param's target user (/app/user/getvipinfo), the
     * parameter app-encrypted under "encodeInfo".
     */
    public void requestVipInfoGet(VipInfoParam param, XjbAppEncryptedResultDataCallbackImpl<VipInfoResultExtend> callback) {
        XjbAppEncryptRequestUtil.doPostWithAppEncryptLegacy(C2SApi.GET_VIP_INFO_URL,
                C2SApi.COMMON_ENCODE_URL_PARAMETER, param, callback);
    }
}
