/*
 * Adds a null check in front of the inherited updateTo copy, so a null destination does nothing.
 */
package com.renbenix.obtenix.config;

public class AppConfigBean extends BaseAppConfigBean {
	
	public AppConfigBean(){
		
	}
	
	/**
	 * 复制
	 * @param config dst
	 */
	public void updateTo(AppConfigBean config) {
		if(config == null){
			return;
		}
		super.updateTo(config);
	}
	
	
}
