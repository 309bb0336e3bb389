/*
 * Carries the strings of a password change request: vericode, new and old password, and user type.
 */
package com.renbenix.common.c2s;

public class PwdInfo {

	private String vericode ;
	
	private String newUserPwd ; 
	
	private String oldUserPwd ;
	
	private String userType ; 
	
	/**
	 * Sets nothing, so every field starts null until its setter runs.
	 */
	public PwdInfo(){
	}


	public String getNewUserPwd() {
		return newUserPwd;
	}

	public String getOldUserPwd() {
		return oldUserPwd;
	}

	public String getUserType() {
		return userType;
	}

	public String getVericode() {
		return vericode;
	}

	public void setNewUserPwd(String newUserPwd) {
		this.newUserPwd = newUserPwd;
	}

	public void setOldUserPwd(String oldUserPwd) {
		this.oldUserPwd = oldUserPwd;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setVericode(String vericode) {
		this.vericode = vericode;
	}



}
