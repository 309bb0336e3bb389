/*
 * Reads the installed package's version name and code once and stores them in the shared global
 * map, logging each value. Both version-name keys receive the same name.
 */
package com.renbenix.obtenix.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renbenix.obtenix.config.GlobalMapContainer;
import com.renbenix.obtenix.log.Logger;

public class VersionManager {

	public static void initVersionInfo(final Context applicationContext){
		PackageManager pm = applicationContext.getPackageManager();
		// If the package lookup fails, nothing is stored and the exception is only printed.
		try {
			PackageInfo info = pm.getPackageInfo(applicationContext.getPackageName(), 0);

			GlobalMapContainer.getInstance().getGlobalMap().put("main_verion_str",info.versionName);
			Logger.info("main_verion_str:"+info.versionName);
			GlobalMapContainer.getInstance().getGlobalMap().put("plugin_verion_str", info.versionName);
			Logger.info("plugin_verion_str:"+info.versionName);
			
			
			Logger.info("plugin_verion:"+info.versionCode);
			// versionCode is an int and is boxed to an Integer here, while the two name keys hold
			// Strings.
			GlobalMapContainer.getInstance().getGlobalMap().put("plugin_verion", info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
