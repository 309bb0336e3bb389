/*
 * Response body carrying the single raw serial string returned for an assignment.
 */
package com.renbenix.obtenix.api.bean;

public class FactorySerialNewAssignResult {
    String rawSerial;

    public String getRawSerial() {
        return rawSerial;
    }

    public void setRawSerial(String rawSerial) {
        this.rawSerial = rawSerial;
    }
}
