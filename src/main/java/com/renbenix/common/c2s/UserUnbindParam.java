/*
 * Holds the two strings, bind code and user tel, used as unbind parameters; both start null.
 */
package com.renbenix.common.c2s;

public class UserUnbindParam {
   String bindCode;
   String userTel;
public String getBindCode() {
	return bindCode;
}
public String getUserTel() {
	return userTel;
}
public void setBindCode(String bindCode) {
	this.bindCode = bindCode;
}
public void setUserTel(String userTel) {
	this.userTel = userTel;
}
}
