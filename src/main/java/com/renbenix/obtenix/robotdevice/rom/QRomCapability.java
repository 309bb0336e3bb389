/*
 * Answers whether the running ROM offers given features. The single shared instance parses
 * Build.DISPLAY once, when it is created, and keeps the resulting QRomDisplayVersion. Each check
 * returns the parsed flag, which counts as false when parsing returned null. All checks but the
 * camera mirror one also return true for particular device models from AppInfoContext, whatever
 * the ROM reports.
 */
package com.renbenix.obtenix.robotdevice.rom;

import android.os.Build;

import com.renbenix.obtenix.context.AppInfoContext;
import com.renbenix.obtenix.context.infotype.DeviceModel;
import com.renbenix.obtenix.log.Logger;

//Qrom所具有的功能特性
public class QRomCapability {
    private static final QRomCapability ourInstance = new QRomCapability();

    public static QRomCapability getInstance(){
        return ourInstance;
    }

    private QRomDisplayVersion qRomDisplayVersion;

    private QRomCapability(){
        init(Build.DISPLAY);
    }

    /**
     * Public so the version can be parsed again from another string; this replaces the previous
     * result, which becomes null if the string is invalid.
     */
    public void init(String displayVersion){
        Logger.info("init:"+displayVersion);
        qRomDisplayVersion=new QRomDisplayVersionParser().parseDisplayVersion(displayVersion);
    }

    public boolean isRomSupportRoot(){
        return (qRomDisplayVersion!=null&&qRomDisplayVersion.isFunctionRoot())|| DeviceModel.Q3_43.equals(AppInfoContext.getInstance().getDeviceModel()) ;//Q3-43不看Rom root的支持状态
    }
    @Deprecated
    public boolean isRomSupportSystemSign(){
        return (qRomDisplayVersion!=null&&qRomDisplayVersion.isFunctionSystemSign())|| DeviceModel.Q3_53.equals(AppInfoContext.getInstance().getDeviceModel());
    }
    public boolean isRomSupportSystemBack(){
        return (qRomDisplayVersion!=null&&qRomDisplayVersion.isFunctionSystemBack())|| DeviceModel.Q3_53.equals(AppInfoContext.getInstance().getDeviceModel());
    }
    @Deprecated
    public boolean isRomSupportSimCard(){
        DeviceModel deviceModel=AppInfoContext.getInstance().getDeviceModel();
        // Matches by prefix of getValue() rather than by exact constant, and a null model counts
        // as no match.
        return (qRomDisplayVersion!=null&&qRomDisplayVersion.isFunctionSimCard())
                ||(deviceModel!=null&&(
                deviceModel.getValue().startsWith("Q3_53")
                        ||deviceModel.getValue().startsWith("QRA53")
        )) ;
    }

    public boolean isRomSupportWebrtcNeedPreviewFps() {
        DeviceModel deviceModel = AppInfoContext.getInstance().getDeviceModel();
        // Calling equals on the constants keeps a null model harmless; both Q3_53 and Q3_53_2006
        // are listed separately because this check compares exactly.
        return (qRomDisplayVersion!=null && qRomDisplayVersion.isFunctionWebrtcNeedPreviewFps())
                || DeviceModel.Q3_53.equals(deviceModel)
                || DeviceModel.Q3_53_2006.equals(deviceModel);
    }

    public boolean isRomSupportCameraMirror() {
        return (qRomDisplayVersion!=null&&qRomDisplayVersion.isFunctionCameraMirror());
    }

}
