/*
 * Maps the reply of the tracking-number recognition call onto nested beans: a top-level status and
 * message, and a data object holding a success flag, the recognised number and a list of candidate
 * shippers, each a code with a display name. There is no logic, only accessors. The field names
 * are the binding to the reply's JSON keys, so renaming one leaves it unset under a name-based
 * parse such as Gson's.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 快递单号识别（numberRecognition）的返回数据
 */
public class SearchResultList {

    private DataBean data;
    private String message;
    /**
     * Text, not a number; elsewhere in this code a status is compared with "1" as a string.
     */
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
     * success 为 true 时单号有效，logisticCode 为识别出的单号，shippers 为可能的快递公司
     */
    public static class DataBean {

        private boolean success;
        private String logisticCode;
        /**
         * Null when the reply has no shippers key, so check before iterating.
         */
        private List<ShippersBean> shippers;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getLogisticCode() {
            return logisticCode;
        }

        public void setLogisticCode(String logisticCode) {
            this.logisticCode = logisticCode;
        }

        public List<ShippersBean> getShippers() {
            return shippers;
        }

        public void setShippers(List<ShippersBean> shippers) {
            this.shippers = shippers;
        }

        public static class ShippersBean {

            private String shipperCode;
            private String shipperName;

            public String getShipperCode() {
                return shipperCode;
            }

            public void setShipperCode(String shipperCode) {
                this.shipperCode = shipperCode;
            }

            public String getShipperName() {
                return shipperName;
            }

            public void setShipperName(String shipperName) {
                this.shipperName = shipperName;
            }
        }
    }
}
