/*
 * A serializable holder for one emergency contact: a name, a phone number and a country code, all
 * plain strings set through getters and setters, with a text form that joins the three fields.
 */
package com.renbenix.obtenix.sos.emergencycontact.bean;

import java.io.Serializable;

public class EmergencyContactsInfo implements Serializable {
    private String ECName;
    private String ECNumber;

    private String countryCode;

    public String getECName() {
        return ECName;
    }

    public void setECName(String ECName) {
        this.ECName = ECName;
    }

    public String getECNumber() {
        return ECNumber;
    }

    public void setECNumber(String ECNumber) {
        this.ECNumber = ECNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public EmergencyContactsInfo() {
    }

    /**
     * Sets only the name and number, so the country code stays null unless setCountryCode is
     * called afterwards.
     */
    @Deprecated
    public EmergencyContactsInfo(String name, String ECNumber) {
        this.ECName = name;
        this.ECNumber = ECNumber;
    }

    @Override
    public String toString() {
        // Java string concatenation writes a null field as "null", so name A with number 123 and
        // no country code gives "A,123,null;".
        return ECName + "," + ECNumber + "," + countryCode + ";";
    }
}
