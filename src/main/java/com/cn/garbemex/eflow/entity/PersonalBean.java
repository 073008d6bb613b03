/*
 * Carries a status and a message string plus one DataBean of pers_* fields, each with a getter and
 * setter that only assign or return. The DataBean splits its fields between String identifiers and
 * text, and primitive int counters and flags. Unset ints read as 0, while unset strings read as
 * null. Nothing here keeps the counters non-negative or the int flags within any range.
 */
package com.cn.garbemex.eflow.entity;

/**
 * data, message and status start null. getData returns the stored DataBean itself.
 */
public class PersonalBean {

    private DataBean data;
    private String message;
    private String status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested and independent of any PersonalBean instance. It must be qualified as
     * PersonalBean.DataBean beside the other classes' DataBean types.
     */
    public static class DataBean {

        private String pers_addr;
        private String pers_area;
        /**
         * pers_auth_id, pers_award_wallet_id, pers_cash_wallet_id and pers_vip_id are plain String
         * values. No setter links them to pers_is_auth or pers_is_vip, so setting pers_is_vip to 1
         * leaves pers_vip_id as it was.
         */
        private String pers_auth_id;
        private String pers_award_wallet_id;
        private String pers_cash_wallet_id;
        private String pers_cour_id;
        private String pers_eval_desc;
        private String pers_ext;
        /**
         * Held as int here but as String in CourierDetails.DataBean. Copying between the two needs
         * Integer.parseInt one way and String.valueOf the other. parseInt throws
         * NumberFormatException for non-numeric text, while CourierDetails' default "0" parses to
         * 0, which matches the int default.
         */
        private int pers_favour_count;
        /**
         * Stored as String with no restriction on its value.
         */
        private String pers_flag;
        private int pers_give_count;
        private String pers_head_file_id;
        private String pers_id;
        /**
         * pers_is_auth and pers_is_vip are int rather than boolean, so their setters accept any
         * int. Values such as 2 or -1 are stored unchanged, and callers decide how to read them.
         */
        private int pers_is_auth;
        private int pers_is_vip;
        /**
         * pers_msg_count, pers_phone_count, pers_give_count and pers_thank_count are plain int
         * counters with no bounds check. Each setter stores any int, including negatives.
         */
        private int pers_msg_count;
        private String pers_nickname;
        private String pers_phone;
        private int pers_phone_count;
        private int pers_thank_count;
        private int pers_tread_count;
        private String pers_vip_id;
        /**
         * An int held independently of the String pers_eval_desc. Changing one never updates the
         * other.
         */
        private int pers_eval_level;

        public String getPers_flag() {
            return pers_flag;
        }

        public void setPers_flag(String pers_flag) {
            this.pers_flag = pers_flag;
        }

        public String getPers_award_wallet_id() {
            return pers_award_wallet_id;
        }

        public void setPers_award_wallet_id(String pers_award_wallet_id) {
            this.pers_award_wallet_id = pers_award_wallet_id;
        }

        public String getPers_auth_id() {
            return pers_auth_id;
        }

        public void setPers_auth_id(String pers_auth_id) {
            this.pers_auth_id = pers_auth_id;
        }

        public int getPers_thank_count() {
            return pers_thank_count;
        }

        public void setPers_thank_count(int pers_thank_count) {
            this.pers_thank_count = pers_thank_count;
        }

        public String getPers_area() {
            return pers_area;
        }

        public void setPers_area(String pers_area) {
            this.pers_area = pers_area;
        }

        public String getPers_cour_id() {
            return pers_cour_id;
        }

        public void setPers_cour_id(String pers_cour_id) {
            this.pers_cour_id = pers_cour_id;
        }

        public String getPers_eval_desc() {
            return pers_eval_desc;
        }

        public void setPers_eval_desc(String pers_eval_desc) {
            this.pers_eval_desc = pers_eval_desc;
        }

        public String getPers_addr() {
            return pers_addr;
        }

        public void setPers_addr(String pers_addr) {
            this.pers_addr = pers_addr;
        }

        public String getPers_head_file_id() {
            return pers_head_file_id;
        }

        public void setPers_head_file_id(String pers_head_file_id) {
            this.pers_head_file_id = pers_head_file_id;
        }

        public int getPers_msg_count() {
            return pers_msg_count;
        }

        public void setPers_msg_count(int pers_msg_count) {
            this.pers_msg_count = pers_msg_count;
        }

        public String getPers_id() {
            return pers_id;
        }

        public void setPers_id(String pers_id) {
            this.pers_id = pers_id;
        }

        public String getPers_nickname() {
            return pers_nickname;
        }

        public void setPers_nickname(String pers_nickname) {
            this.pers_nickname = pers_nickname;
        }

        public int getPers_phone_count() {
            return pers_phone_count;
        }

        public void setPers_phone_count(int pers_phone_count) {
            this.pers_phone_count = pers_phone_count;
        }

        public String getPers_phone() {
            return pers_phone;
        }

        public void setPers_phone(String pers_phone) {
            this.pers_phone = pers_phone;
        }

        public int getPers_give_count() {
            return pers_give_count;
        }

        public void setPers_give_count(int pers_give_count) {
            this.pers_give_count = pers_give_count;
        }

        public int getPers_eval_level() {
            return pers_eval_level;
        }

        public void setPers_eval_level(int pers_eval_level) {
            this.pers_eval_level = pers_eval_level;
        }

        public String getPers_vip_id() {
            return pers_vip_id;
        }

        public void setPers_vip_id(String pers_vip_id) {
            this.pers_vip_id = pers_vip_id;
        }

        public int getPers_is_vip() {
            return pers_is_vip;
        }

        public void setPers_is_vip(int pers_is_vip) {
            this.pers_is_vip = pers_is_vip;
        }

        public int getPers_favour_count() {
            return pers_favour_count;
        }

        public void setPers_favour_count(int pers_favour_count) {
            this.pers_favour_count = pers_favour_count;
        }

        public int getPers_tread_count() {
            return pers_tread_count;
        }

        public void setPers_tread_count(int pers_tread_count) {
            this.pers_tread_count = pers_tread_count;
        }

        public String getPers_ext() {
            return pers_ext;
        }

        public void setPers_ext(String pers_ext) {
            this.pers_ext = pers_ext;
        }

        public String getPers_cash_wallet_id() {
            return pers_cash_wallet_id;
        }

        public void setPers_cash_wallet_id(String pers_cash_wallet_id) {
            this.pers_cash_wallet_id = pers_cash_wallet_id;
        }

        public int getPers_is_auth() {
            return pers_is_auth;
        }

        public void setPers_is_auth(int pers_is_auth) {
            this.pers_is_auth = pers_is_auth;
        }
    }
}
