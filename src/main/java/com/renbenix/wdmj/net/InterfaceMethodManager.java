package com.renbenix.wdmj.net;

import com.renbenix.common.bean.IUserInfoCompatible;
import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.wdmj.entity.TCMAnswerBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康平台（wdmj）的接口：评测、档案、体征、监测计划、健康建议、预约挂号和实名认证。
 * 请求发到应用服务器的 /wdmj/ 下，带上当前登录用户的 id，结果交给 NetCallBack。
 */
public class InterfaceMethodManager {

    private static String url(String api) {
        return ServerAddressStorage.getInstance().getPublicExternalAccessServerUrl() + "/wdmj/" + api;
    }

    /** 当前用户的参数 */
    private static Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        IUserInfoCompatible me = SdkInterfaceManager.getHostApplicationItf().get_me();
        params.put("userId", me == null ? "0" : String.valueOf(me.getId()));
        return params;
    }

    private static void get(String api, NetCallBack callBack) {
        NetWork.doGet(url(api), userParams(), callBack);
    }

    private static void get(String api, Map<String, String> params, NetCallBack callBack) {
        params.putAll(userParams());
        NetWork.doGet(url(api), params, callBack);
    }

    private static void post(String api, Map<String, Object> body, NetCallBack callBack) {
        body.putAll(userParams());
        NetWork.doPost(url(api), body, callBack);
    }

    private static Map<String, String> range(String starttime, String endtime) {
        Map<String, String> params = new HashMap<>();
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        return params;
    }

    // ---- 生活方式、中医体质评测

    /** 提交生活方式问卷（各项为所选答案 1–5），返回评估报告 */
    public static void lifewayCreate(int smztSmsj, int smztRssk, int smztSmzl, int ysxgYsph, int ysxgSszl,
                                     int ysxgYccs, int shxwXy, int shxwBdxy, int shxwYjl, int xlztQxzt,
                                     int xlztRjjw, int xlztShmz, int ydxgYdqd, int ydxgYdpd, int ydxgYdsj,
                                     NetCallBack callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("smztSmsj", smztSmsj);
        body.put("smztRssk", smztRssk);
        body.put("smztSmzl", smztSmzl);
        body.put("ysxgYsph", ysxgYsph);
        body.put("ysxgSszl", ysxgSszl);
        body.put("ysxgYccs", ysxgYccs);
        body.put("shxwXy", shxwXy);
        body.put("shxwBdxy", shxwBdxy);
        body.put("shxwYjl", shxwYjl);
        body.put("xlztQxzt", xlztQxzt);
        body.put("xlztRjjw", xlztRjjw);
        body.put("xlztShmz", xlztShmz);
        body.put("ydxgYdqd", ydxgYdqd);
        body.put("ydxgYdpd", ydxgYdpd);
        body.put("ydxgYdsj", ydxgYdsj);
        post("lifeway/create", body, callBack);
    }

    /** 历次生活方式评估 */
    public static void getLifeWayList(NetCallBack callBack) {
        get("lifeway/list", callBack);
    }

    /** 提交中医体质问卷（每类体质的各题答案），返回各体质的结果 */
    public static void TCMSystemCreate(List<TCMAnswerBean> answers, NetCallBack callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("answers", answers);
        post("tcm/create", body, callBack);
    }

    /** 历次中医体质评估 */
    public static void getTCMSystemList(NetCallBack callBack) {
        get("tcm/list", callBack);
    }

    // ---- 保健档案（页面形式，数据在 fullway meta 里）

    public static void getInspectionReportList(NetCallBack callBack) {
        get("record/inspection/list", callBack);
    }

    public static void getInspectionReportDetail(String wdid, NetCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("wdid", wdid);
        get("record/inspection/detail", params, callBack);
    }

    public static void getMedicalRecordList(NetCallBack callBack) {
        get("record/medical/list", callBack);
    }

    public static void getMedicalRecordDetail(String wdid, NetCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("wdid", wdid);
        get("record/medical/detail", params, callBack);
    }

    public static void getHealthDrugList(NetCallBack callBack) {
        get("record/drug/list", callBack);
    }

    // ---- 体征（时间为 yyyyMMddTHHmmss）

    public static void getBloodpressure(String starttime, String endtime, NetCallBack callBack) {
        get("sign/bloodpressure", range(starttime, endtime), callBack);
    }

    public static void getBloodglucose(String starttime, String endtime, NetCallBack callBack) {
        get("sign/bloodglucose", range(starttime, endtime), callBack);
    }

    public static void getBloodoxygen(String starttime, String endtime, NetCallBack callBack) {
        get("sign/bloodoxygen", range(starttime, endtime), callBack);
    }

    public static void getBodymassindex(String starttime, String endtime, NetCallBack callBack) {
        get("sign/bodymassindex", range(starttime, endtime), callBack);
    }

    /** 医生制定的监测计划 */
    public static void getMonitorPlan(NetCallBack callBack) {
        get("monitor/plan", callBack);
    }

    // ---- 健康建议与医生干预

    public static void getHealthSugest(NetCallBack callBack) {
        get("monitor/suggest", callBack);
    }

    public static void getHealthIntervention(NetCallBack callBack) {
        get("monitor/intervention", callBack);
    }

    // ---- 预约挂号

    public static void getSubscribeHospitalList(NetCallBack callBack) {
        get("subscribe/hospital", callBack);
    }

    public static void getsubscribeDepartmentList(String hospitalCode, NetCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("hospitalCode", hospitalCode);
        get("subscribe/department", params, callBack);
    }

    /** 视频问诊的科室 */
    public static void getVideoDepartMentList(NetCallBack callBack) {
        get("video/department", callBack);
    }

    public static void getSubscribeDoctorList(String departmentCode, NetCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("departmentCode", departmentCode);
        get("subscribe/doctor", params, callBack);
    }

    /** 医生在 startTime 到 endTime（yyyy-MM-dd）之间的排班 */
    public static void getScheduleList(String doctorCode, String startTime, String endTime, NetCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("doctorCode", doctorCode);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        get("subscribe/schedule", params, callBack);
    }

    /** 预约一个排班，返回订单号 orderCode */
    public static void makeAnAppointment(String hospitalCode, String departmentCode, String doctorCode,
                                         int scheduleId, String serviceDate, NetCallBack callBack) {
        Map<String, Object> body = new HashMap<>();
        body.put("hospitalCode", hospitalCode);
        body.put("departmentCode", departmentCode);
        body.put("doctorCode", doctorCode);
        body.put("scheduleId", scheduleId);
        body.put("serviceDate", serviceDate);
        post("subscribe/appoint", body, callBack);
    }

    /** 我的预约记录 */
    public static void getAppointmentList(NetCallBack callBack) {
        get("subscribe/records", callBack);
    }

    // ---- 实名认证

    /** 上传姓名、身份证号和身份证正面照片 */
    public static void certificate(String realname, String idcard, File file, NetCallBack callBack) {
        Map<String, String> params = userParams();
        params.put("realname", realname);
        params.put("idcard", idcard);
        NetWork.doPost(url("certificate"), params, file, callBack);
    }
}
