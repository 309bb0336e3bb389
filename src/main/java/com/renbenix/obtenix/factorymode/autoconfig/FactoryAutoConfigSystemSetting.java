/*
 * Runs four factory helpers in a fixed order on the same Context. They are named for enabling
 * non-market app installs, disabling background power optimization, closing the package verifier
 * and opening location. Each helper is a fresh instance, and no result is returned or checked.
 */
package com.renbenix.obtenix.factorymode.autoconfig;

import android.content.Context;

import com.renbenix.obtenix.factorymode.location.FactoryOpenLocation;
import com.renbenix.obtenix.factorymode.nonmarketapp.FactoryOpenNonMarketAppInstall;
import com.renbenix.obtenix.factorymode.packageverifier.FactoryClosePackageVerifier;
import com.renbenix.obtenix.factorymode.power.FactoryDisablePowerOptimization;

public class FactoryAutoConfigSystemSetting {

    public void factoryAutoConfigSystemSetting(Context ctx) {

        new FactoryOpenNonMarketAppInstall().enableNonMarketAppInstall(ctx);

        new FactoryDisablePowerOptimization().disableBgPowerOptimization(ctx);

        new FactoryClosePackageVerifier().closePackageVerifier(ctx);

        new FactoryOpenLocation().openLocation(ctx);

    }
}
