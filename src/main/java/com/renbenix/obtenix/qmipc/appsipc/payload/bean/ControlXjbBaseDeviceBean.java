/*
 * Carries one control request: a controlType string, a controlData string and four integer
 * degrees, plus the answer message type and action inherited from AnswerInfoBean; no setter here
 * checks controlType against the constants.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean;

public class ControlXjbBaseDeviceBean extends AnswerInfoBean {
    /**
     * Each constant's value is its name without the CONTROL_TYPE_ prefix, so
     * CONTROL_TYPE_DEVICE_ROTATE holds DEVICE_ROTATE.
     */
    public static final String CONTROL_TYPE_DEVICE_RUST_ERASER = "DEVICE_RUST_ERASER";
    public static final String CONTROL_TYPE_DEVICE_ROTATE = "DEVICE_ROTATE";
    public static final String CONTROL_TYPE_DEVICE_RAW_CMD = "DEVICE_RAW_CMD";
    public static final String CONTROL_TYPE_DEVICE_POWER_OFF = "DEVICE_POWER_OFF";
    public static final String CONTROL_TYPE_DEVICE_VERTICAL_RECOVER = "DEVICE_VERTICAL_RECOVER";

    String controlType;
    String controlData;
    /**
     * The degree fields default to 0 when they are never set, so an unset direction cannot be told
     * apart from an explicit zero.
     */
    int degreeLeft;
    int degreeRight;
    int degreeUp;
    int degreeDown;

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getControlData() {
        return controlData;
    }

    public void setControlData(String controlData) {
        this.controlData = controlData;
    }

    public int getDegreeLeft() {
        return degreeLeft;
    }

    public void setDegreeLeft(int degreeLeft) {
        this.degreeLeft = degreeLeft;
    }

    public int getDegreeRight() {
        return degreeRight;
    }

    public void setDegreeRight(int degreeRight) {
        this.degreeRight = degreeRight;
    }

    public int getDegreeUp() {
        return degreeUp;
    }

    public void setDegreeUp(int degreeUp) {
        this.degreeUp = degreeUp;
    }

    public int getDegreeDown() {
        return degreeDown;
    }

    public void setDegreeDown(int degreeDown) {
        this.degreeDown = degreeDown;
    }
}
