package com.renbenix.plugin.substitute.common;

import com.renbenix.plugin.substitute.entity.LongCareItem;
import com.renbenix.plugin.substitute.entity.LongCarePlan;

import java.util.List;

/**
 * The "payInfo" of /app/user/payorder: which order is paid, how (payWay: 3 wallet with NFC card
 * and password, 5 service code) and, when the price was changed, the new amount and its note
 * (isChanged 1).
 */
public class PayOrderInfo {
    private Long orderID;
    private Integer payWay;
    private String nfcInternalID;
    private String password;
    private String paymentVeriCode;
    private Integer isChanged;
    private Double changedAmount;
    private String changedNote;
    private String order_text;
    private String order_audio_file;
    private String order_images_file;
    private Long staffId;
    private Long people_id;
    private List<LongCareItem> itemList;
    private LongCarePlan longCarePlan;

    public Long getOrderID() {
        return orderID;
    }

    public void setOrderID(Long orderID) {
        this.orderID = orderID;
    }

    public Integer getPayWay() {
        return payWay;
    }

    public void setPayWay(Integer payWay) {
        this.payWay = payWay;
    }

    public String getNfcInternalID() {
        return nfcInternalID;
    }

    public void setNfcInternalID(String nfcInternalID) {
        this.nfcInternalID = nfcInternalID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPaymentVeriCode() {
        return paymentVeriCode;
    }

    public void setPaymentVeriCode(String paymentVeriCode) {
        this.paymentVeriCode = paymentVeriCode;
    }

    public Integer getIsChanged() {
        return isChanged;
    }

    public void setIsChanged(Integer isChanged) {
        this.isChanged = isChanged;
    }

    public Double getChangedAmount() {
        return changedAmount;
    }

    public void setChangedAmount(Double changedAmount) {
        this.changedAmount = changedAmount;
    }

    public String getChangedNote() {
        return changedNote;
    }

    public void setChangedNote(String changedNote) {
        this.changedNote = changedNote;
    }

    public String getOrder_text() {
        return order_text;
    }

    public void setOrder_text(String order_text) {
        this.order_text = order_text;
    }

    public String getOrder_audio_file() {
        return order_audio_file;
    }

    public void setOrder_audio_file(String order_audio_file) {
        this.order_audio_file = order_audio_file;
    }

    public String getOrder_images_file() {
        return order_images_file;
    }

    public void setOrder_images_file(String order_images_file) {
        this.order_images_file = order_images_file;
    }

    public Long getStaffId() {
        return staffId;
    }

    public void setStaffId(Long staffId) {
        this.staffId = staffId;
    }

    public Long getPeople_id() {
        return people_id;
    }

    public void setPeople_id(Long people_id) {
        this.people_id = people_id;
    }

    public List<LongCareItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<LongCareItem> itemList) {
        this.itemList = itemList;
    }

    public LongCarePlan getLongCarePlan() {
        return longCarePlan;
    }

    public void setLongCarePlan(LongCarePlan longCarePlan) {
        this.longCarePlan = longCarePlan;
    }
}
