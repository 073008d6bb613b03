/*
 * Models a paged order-list response: status and message strings, and a DataBean holding a page
 * count and a list of orders. Each order is ten strings covering ids, a state code, an order_pwd
 * value, a company name, and the send and tar cities and names. No method interprets any value, so
 * the meaning of order_state must be mapped by callers.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 订单列表（sendOrder、receiveOrder 等）的返回数据
 */
public class PayOrders {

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
         * pageCount reads 0 when unset and result stays null until set, so a caller should test
         * both before paging or iterating.
         */
        private int pageCount;
        private List<ResultBean> result;

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * 一个订单；order_state：1 未收款，2 已收款，3 退款中，其他 已退款
         */
        public static class ResultBean {

            private String order_id;
            private String order_comp_id;
            private String order_cour_id;
            /**
             * The state is a String, so compare it with equals against text such as "2". Comparing
             * it with an int literal does not compile, and == compares identity, so two separate
             * "2" objects would not match.
             */
            private String order_state;
            /**
             * Held as plain text like every other field; this class neither checks nor changes it.
             */
            private String order_pwd;
            private String cour_comp_name;
            /**
             * The send and tar pairs are set independently, so a city can be present while its
             * matching name is null.
             */
            private String sendcity;
            private String sendname;
            private String tarcity;
            private String tarname;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getOrder_comp_id() {
                return order_comp_id;
            }

            public void setOrder_comp_id(String order_comp_id) {
                this.order_comp_id = order_comp_id;
            }

            public String getOrder_cour_id() {
                return order_cour_id;
            }

            public void setOrder_cour_id(String order_cour_id) {
                this.order_cour_id = order_cour_id;
            }

            public String getOrder_state() {
                return order_state;
            }

            public void setOrder_state(String order_state) {
                this.order_state = order_state;
            }

            public String getOrder_pwd() {
                return order_pwd;
            }

            public void setOrder_pwd(String order_pwd) {
                this.order_pwd = order_pwd;
            }

            public String getCour_comp_name() {
                return cour_comp_name;
            }

            public void setCour_comp_name(String cour_comp_name) {
                this.cour_comp_name = cour_comp_name;
            }

            public String getSendcity() {
                return sendcity;
            }

            public void setSendcity(String sendcity) {
                this.sendcity = sendcity;
            }

            public String getSendname() {
                return sendname;
            }

            public void setSendname(String sendname) {
                this.sendname = sendname;
            }

            public String getTarcity() {
                return tarcity;
            }

            public void setTarcity(String tarcity) {
                this.tarcity = tarcity;
            }

            public String getTarname() {
                return tarname;
            }

            public void setTarname(String tarname) {
                this.tarname = tarname;
            }
        }
    }
}
