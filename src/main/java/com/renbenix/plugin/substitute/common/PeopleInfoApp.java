package com.renbenix.plugin.substitute.common;

import java.io.Serializable;

/**
 * A person (elder, patient or merchant) as the server's people records give it: read from JSON
 * by the health, booking and contact screens.
 */
public class PeopleInfoApp implements Serializable {
    private long id;
    private String ppl_name;
    private String ppl_IDnumber;
    /** 1 male, 2 female. */
    private int ppl_gender;
    private int age;
    private String ppl_birth;
    /** 0 free, 1 busy. */
    private int ppl_busy_status;
    private String ppl_community;
    private String ppl_address_l3_1;
    private String ppl_address_l4;
    private String ppl_photo;
    private String ppl_tel;
    /** The merchant (service provider) this person belongs to. */
    private PeopleInfoApp ppl_merchant_info;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPpl_name() {
        return ppl_name;
    }

    public void setPpl_name(String ppl_name) {
        this.ppl_name = ppl_name;
    }

    public String getPpl_IDnumber() {
        return ppl_IDnumber;
    }

    public void setPpl_IDnumber(String ppl_IDnumber) {
        this.ppl_IDnumber = ppl_IDnumber;
    }

    public int getPpl_gender() {
        return ppl_gender;
    }

    public void setPpl_gender(int ppl_gender) {
        this.ppl_gender = ppl_gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPpl_birth() {
        return ppl_birth;
    }

    public void setPpl_birth(String ppl_birth) {
        this.ppl_birth = ppl_birth;
    }

    public int getPpl_busy_status() {
        return ppl_busy_status;
    }

    public void setPpl_busy_status(int ppl_busy_status) {
        this.ppl_busy_status = ppl_busy_status;
    }

    public String getPpl_community() {
        return ppl_community;
    }

    public void setPpl_community(String ppl_community) {
        this.ppl_community = ppl_community;
    }

    public String getPpl_address_l3_1() {
        return ppl_address_l3_1;
    }

    public void setPpl_address_l3_1(String ppl_address_l3_1) {
        this.ppl_address_l3_1 = ppl_address_l3_1;
    }

    public String getPpl_address_l4() {
        return ppl_address_l4;
    }

    public void setPpl_address_l4(String ppl_address_l4) {
        this.ppl_address_l4 = ppl_address_l4;
    }

    public String getPpl_photo() {
        return ppl_photo;
    }

    public void setPpl_photo(String ppl_photo) {
        this.ppl_photo = ppl_photo;
    }

    public String getPpl_tel() {
        return ppl_tel;
    }

    public void setPpl_tel(String ppl_tel) {
        this.ppl_tel = ppl_tel;
    }

    public PeopleInfoApp getPpl_merchant_info() {
        return ppl_merchant_info;
    }

    public void setPpl_merchant_info(PeopleInfoApp ppl_merchant_info) {
        this.ppl_merchant_info = ppl_merchant_info;
    }
}
