/*
 * Request bean carrying one VIP code string to be activated.
 */
package com.renbenix.obtenix.api.bean;

public class VcodeActivateParam {
    String vipcode;

    public String getVipcode() {
        return vipcode;
    }

    public void setVipcode(String vipcode) {
        this.vipcode = vipcode;
    }
}
