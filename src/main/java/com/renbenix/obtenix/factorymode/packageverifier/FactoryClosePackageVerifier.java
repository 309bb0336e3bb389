package com.renbenix.obtenix.factorymode.packageverifier;

import android.content.Context;
import android.provider.Settings;

import com.renbenix.obtenix.log.Logger;

/**
 * 出厂配置：关闭安装包校验（Settings.Global 的 package_verifier_enable 置 0，需要系统签名）。
 */
public class FactoryClosePackageVerifier {
    private static final String PACKAGE_VERIFIER_ENABLE = "package_verifier_enable";

    public boolean closePackageVerifier(Context ctx) {
        try {
            boolean result = Settings.Global.putInt(ctx.getContentResolver(), PACKAGE_VERIFIER_ENABLE, 0);
            Logger.info("closePackageVerifier:" + result);
            return result;
        } catch (Exception e) {
            Logger.error("closePackageVerifier ex:" + e.getMessage());
            return false;
        }
    }
}
