/*
 * Builds an AssetManager that reads resources from the APK file at a given path, by creating a new
 * instance and reflectively calling its hidden addAssetPath method.
 */
package com.renbenix.obtenix.util;

import android.content.Context;
import android.content.res.AssetManager;

public class BundlerResourceLoader {

	public static AssetManager createAssetManager(Context context, String apkPath){
		// Stays null if construction throws. If only addAssetPath throws, the manager is returned
		// without the APK's assets.
		AssetManager assetManager = null;
		try{
			assetManager = AssetManager.class.newInstance();

			try{
				AssetManager.class.getDeclaredMethod("addAssetPath", new Class[]{
					String.class
				}).invoke(assetManager, new Object[]{
					apkPath
				});
			}catch (Throwable e){
				System.out.println("debug:createAssetManager :" + e.getMessage());
				e.printStackTrace();
			}
		}catch (Throwable e){
			System.out.println("debug:createAssetManager :" + e.getMessage());
			e.printStackTrace();	
		}	
		return assetManager;
	}
}
