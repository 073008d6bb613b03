/*
 * Mirrors the bank card list response. Status and message come first, then data holds a result
 * list with one ResultBean per card. Only ResultBean is Serializable, so a single card can go into
 * an Intent extra but the outer wrappers cannot. All fields are plain strings named after the
 * response keys.
 */
package com.cn.garbemex.eflow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 银行卡列表（getCardListByUserId）的返回数据
 */
public class BankCard {

    /**
     * Stays null when the response has no data object.
     */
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

    public static class DataBean {

        /**
         * Null when the response omits result. Callers must handle that as well as an empty list.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * 一张银行卡，经 Intent 以 Serializable 传递
         */
        public static class ResultBean implements Serializable {

            /**
             * No serialVersionUID is declared, so Java computes one from the class shape. Adding
             * or removing a field changes it and breaks reading any previously serialized card.
             */
            private String card_id;
            private String card_bc_name;
            private String card_bc_type;
            private String card_bc_addr;
            /**
             * Kept as a string, so leading zeros and long digit runs are preserved exactly as
             * sent.
             */
            private String card_bc_no;

            public String getCard_id() {
                return card_id;
            }

            public void setCard_id(String card_id) {
                this.card_id = card_id;
            }

            public String getCard_bc_name() {
                return card_bc_name;
            }

            public void setCard_bc_name(String card_bc_name) {
                this.card_bc_name = card_bc_name;
            }

            public String getCard_bc_type() {
                return card_bc_type;
            }

            public void setCard_bc_type(String card_bc_type) {
                this.card_bc_type = card_bc_type;
            }

            public String getCard_bc_addr() {
                return card_bc_addr;
            }

            public void setCard_bc_addr(String card_bc_addr) {
                this.card_bc_addr = card_bc_addr;
            }

            public String getCard_bc_no() {
                return card_bc_no;
            }

            public void setCard_bc_no(String card_bc_no) {
                this.card_bc_no = card_bc_no;
            }
        }
    }
}
