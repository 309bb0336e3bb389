package com.renbenix.plugin.substitute.common;

/**
 * An elder's NFC card as sent to and read from the server ("cardInfo"): the card record id, the
 * person it belongs to, the chip's internal id, the printed card number and the card password.
 */
public class NFCCardInfo {
    private Long id;
    private Long people_id;
    private String nfc_internal_id;
    private String nfc_card_number;
    private String nfc_pass_word;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPeople_id() {
        return people_id;
    }

    public void setPeople_id(Long people_id) {
        this.people_id = people_id;
    }

    public String getNfc_internal_id() {
        return nfc_internal_id;
    }

    public void setNfc_internal_id(String nfc_internal_id) {
        this.nfc_internal_id = nfc_internal_id;
    }

    public String getNfc_card_number() {
        return nfc_card_number;
    }

    public void setNfc_card_number(String nfc_card_number) {
        this.nfc_card_number = nfc_card_number;
    }

    public String getNfc_pass_word() {
        return nfc_pass_word;
    }

    public void setNfc_pass_word(String nfc_pass_word) {
        this.nfc_pass_word = nfc_pass_word;
    }
}
