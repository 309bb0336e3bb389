package com.renbenix.obtenix.factorymode.power;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import com.renbenix.obtenix.log.Logger;

/**
 * 出厂配置：让本应用不受后台电量优化限制；已在白名单时不再询问。
 */
public class FactoryDisablePowerOptimization {

    public boolean disableBgPowerOptimization(Context ctx) {
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isIgnoringBatteryOptimizations(ctx.getPackageName())) {
            Logger.info("already ignoring battery optimizations");
            return true;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + ctx.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("disableBgPowerOptimization ex:" + e.getMessage());
            return false;
        }
    }
}
