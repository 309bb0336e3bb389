/*
 * Holds one person's card details as plain mutable fields, with three nested records for a card,
 * an NFC card and a transaction summary. Each getter and setter reads or writes its field
 * directly, with no checks or conversion, so whatever is set, including negative numbers or null,
 * comes back unchanged.
 */
package com.renbenix.plugin.substitute.common;

public class NFCDetailBean {


    /**
     * Defaults to 0 until set; each nested bean keeps its own separate id.
     */
    private int id;
    private String ppl_name;
    private int ppl_type;
    private int ppl_type_sub;
    private int ppl_gender;
    /**
     * Kept as raw text; no date format is checked or parsed here.
     */
    private String ppl_birth;
    private String ppl_photo;
    /**
     * Held as text, so leading zeros or letters stay exactly as given.
     */
    private String ppl_IDnumber;
    private String ppl_tel;
    private String ppl_community;
    private int service_provider_flag;
    /**
     * Stored independently of ppl_birth; nothing here keeps the two in step.
     */
    private int age;
    private String ppl_address_l3_1;
    /**
     * Stays null until setPpl_card is called, so callers must check before reading its fields; the
     * same holds for the other two nested beans.
     */
    private PplCardBean ppl_card;
    private PplNfccardBean ppl_nfccard;
    private PplTransSummaryBean ppl_trans_summary;
    /**
     * A plain int with no allowed range enforced here.
     */
    private int opt_type;
    /**
     * The top-up amounts at this level are ints, while the amounts in PplTransSummaryBean are
     * strings, so the two cannot be compared without parsing.
     */
    private int cash_top_up_amount;
    private int card_top_up_amount;
    /**
     * Not derived from the top-up fields; nothing here adds them into money, and setMoney stores
     * whatever it is given.
     */
    private int money;
    private int wechat_top_up_amount;
    private int alipay_top_up_amount;

    public int getOpt_type() {
        return opt_type;
    }

    public void setOpt_type(int opt_type) {
        this.opt_type = opt_type;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this bean.
     */
    public PplCardBean getPpl_card() {
        return ppl_card;
    }

    /**
     * Accepts null, which clears the card.
     */
    public void setPpl_card(PplCardBean ppl_card) {
        this.ppl_card = ppl_card;
    }

    public PplNfccardBean getPpl_nfccard() {
        return ppl_nfccard;
    }

    public void setPpl_nfccard(PplNfccardBean ppl_nfccard) {
        this.ppl_nfccard = ppl_nfccard;
    }

    /**
     * Returns the stored summary object itself, or null if none was set.
     */
    public PplTransSummaryBean getPpl_trans_summary() {
        return ppl_trans_summary;
    }

    public void setPpl_trans_summary(PplTransSummaryBean ppl_trans_summary) {
        this.ppl_trans_summary = ppl_trans_summary;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getCash_top_up_amount() {
        return cash_top_up_amount;
    }

    public void setCash_top_up_amount(int cash_top_up_amount) {
        this.cash_top_up_amount = cash_top_up_amount;
    }

    public int getCard_top_up_amount() {
        return card_top_up_amount;
    }

    public void setCard_top_up_amount(int card_top_up_amount) {
        this.card_top_up_amount = card_top_up_amount;
    }

    public int getWechat_top_up_amount() {
        return wechat_top_up_amount;
    }

    public void setWechat_top_up_amount(int wechat_top_up_amount) {
        this.wechat_top_up_amount = wechat_top_up_amount;
    }

    public int getAlipay_top_up_amount() {
        return alipay_top_up_amount;
    }

    public void setAlipay_top_up_amount(int alipay_top_up_amount) {
        this.alipay_top_up_amount = alipay_top_up_amount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPpl_name() {
        return ppl_name;
    }

    public void setPpl_name(String ppl_name) {
        this.ppl_name = ppl_name;
    }

    public int getPpl_type() {
        return ppl_type;
    }

    public void setPpl_type(int ppl_type) {
        this.ppl_type = ppl_type;
    }

    public int getPpl_type_sub() {
        return ppl_type_sub;
    }

    public void setPpl_type_sub(int ppl_type_sub) {
        this.ppl_type_sub = ppl_type_sub;
    }

    public int getPpl_gender() {
        return ppl_gender;
    }

    public void setPpl_gender(int ppl_gender) {
        this.ppl_gender = ppl_gender;
    }

    public String getPpl_birth() {
        return ppl_birth;
    }

    public void setPpl_birth(String ppl_birth) {
        this.ppl_birth = ppl_birth;
    }

    public String getPpl_photo() {
        return ppl_photo;
    }

    public void setPpl_photo(String ppl_photo) {
        this.ppl_photo = ppl_photo;
    }

    public String getPpl_IDnumber() {
        return ppl_IDnumber;
    }

    public void setPpl_IDnumber(String ppl_IDnumber) {
        this.ppl_IDnumber = ppl_IDnumber;
    }

    public String getPpl_tel() {
        return ppl_tel;
    }

    public void setPpl_tel(String ppl_tel) {
        this.ppl_tel = ppl_tel;
    }

    public String getPpl_community() {
        return ppl_community;
    }

    public void setPpl_community(String ppl_community) {
        this.ppl_community = ppl_community;
    }

    public int getService_provider_flag() {
        return service_provider_flag;
    }

    public void setService_provider_flag(int service_provider_flag) {
        this.service_provider_flag = service_provider_flag;
    }

    /**
     * Returns the stored value even when ppl_birth says otherwise, and 0 when age was never set.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPpl_address_l3_1() {
        return ppl_address_l3_1;
    }

    public void setPpl_address_l3_1(String ppl_address_l3_1) {
        this.ppl_address_l3_1 = ppl_address_l3_1;
    }

    /**
     * Static nested, so it can be created without an outer bean and also shared by several beans.
     */
    public static class PplCardBean {

        private int id;
        /**
         * Held as text, so any leading zeros in the number are kept.
         */
        private String card_number;
        private int card_status;
        /**
         * Raw text; nothing here parses or orders it as a time.
         */
        private String card_register_time;
        /**
         * The name and operator_id are set separately, and nothing here checks that they belong
         * together.
         */
        private String operator_name;
        private int operator_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCard_number() {
            return card_number;
        }

        public void setCard_number(String card_number) {
            this.card_number = card_number;
        }

        /**
         * Returns the raw status code; its values are not checked here.
         */
        public int getCard_status() {
            return card_status;
        }

        public void setCard_status(int card_status) {
            this.card_status = card_status;
        }

        public String getCard_register_time() {
            return card_register_time;
        }

        public void setCard_register_time(String card_register_time) {
            this.card_register_time = card_register_time;
        }

        public String getOperator_name() {
            return operator_name;
        }

        public void setOperator_name(String operator_name) {
            this.operator_name = operator_name;
        }

        public int getOperator_id() {
            return operator_id;
        }

        public void setOperator_id(int operator_id) {
            this.operator_id = operator_id;
        }
    }

    /**
     * Same shape as PplCardBean, with an extra internal id and option field for the NFC card.
     */
    public static class PplNfccardBean {

        private int id;
        private String nfc_card_number;
        /**
         * Separate from nfc_card_number; both are strings set on their own, so one can be null
         * while the other is set.
         */
        private String nfc_internal_id;
        private int nfc_card_status;
        /**
         * Raw text, not parsed as a time.
         */
        private String nfc_bind_time;
        /**
         * An int with no range checked here.
         */
        private int nfc_option;
        private String operator_name;
        private int operator_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNfc_card_number() {
            return nfc_card_number;
        }

        public void setNfc_card_number(String nfc_card_number) {
            this.nfc_card_number = nfc_card_number;
        }

        public String getNfc_internal_id() {
            return nfc_internal_id;
        }

        public void setNfc_internal_id(String nfc_internal_id) {
            this.nfc_internal_id = nfc_internal_id;
        }

        public int getNfc_card_status() {
            return nfc_card_status;
        }

        public void setNfc_card_status(int nfc_card_status) {
            this.nfc_card_status = nfc_card_status;
        }

        public String getNfc_bind_time() {
            return nfc_bind_time;
        }

        public void setNfc_bind_time(String nfc_bind_time) {
            this.nfc_bind_time = nfc_bind_time;
        }

        public int getNfc_option() {
            return nfc_option;
        }

        public void setNfc_option(int nfc_option) {
            this.nfc_option = nfc_option;
        }

        public String getOperator_name() {
            return operator_name;
        }

        public void setOperator_name(String operator_name) {
            this.operator_name = operator_name;
        }

        public int getOperator_id() {
            return operator_id;
        }

        public void setOperator_id(int operator_id) {
            this.operator_id = operator_id;
        }
    }

    /**
     * Static nested record of totals. Its amount fields are strings, so callers must parse them
     * before doing arithmetic, and parsing a null or malformed value fails there rather than here.
     */
    public static class PplTransSummaryBean {

        private int id;
        /**
         * Nothing here ties this to the outer bean's id.
         */
        private int people_id;
        private String balance;
        /**
         * Defaults to 0 until set; it is not kept in step with the amount fields.
         */
        private int topup_times;
        private String topup_total_amount;
        private String bonus_total_amount;
        /**
         * Stored as given; it is not computed from topup_total_amount or from any spending.
         */
        private String topup_residue_amount;
        private String bonus_residue_amount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPeople_id() {
            return people_id;
        }

        public void setPeople_id(int people_id) {
            this.people_id = people_id;
        }

        /**
         * Returns the text unchanged, or null if never set.
         */
        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getTopup_times() {
            return topup_times;
        }

        public void setTopup_times(int topup_times) {
            this.topup_times = topup_times;
        }

        public String getTopup_total_amount() {
            return topup_total_amount;
        }

        public void setTopup_total_amount(String topup_total_amount) {
            this.topup_total_amount = topup_total_amount;
        }

        public String getBonus_total_amount() {
            return bonus_total_amount;
        }

        public void setBonus_total_amount(String bonus_total_amount) {
            this.bonus_total_amount = bonus_total_amount;
        }

        public String getTopup_residue_amount() {
            return topup_residue_amount;
        }

        public void setTopup_residue_amount(String topup_residue_amount) {
            this.topup_residue_amount = topup_residue_amount;
        }

        public String getBonus_residue_amount() {
            return bonus_residue_amount;
        }

        public void setBonus_residue_amount(String bonus_residue_amount) {
            this.bonus_residue_amount = bonus_residue_amount;
        }
    }
}
