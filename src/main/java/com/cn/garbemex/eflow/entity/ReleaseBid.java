/*
 * Models a paged list response for bid entries: status and message strings, plus a DataBean with a
 * page count and the list. Each entry holds only zb_id, zb_number and zb_type as strings. No
 * method interprets them, so any mapping of zb_type to a label must be done by the caller.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 企业发布的招标列表（getZhaobiaoListByComp_id）的返回数据
 */
public class ReleaseBid {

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
         * pageCount reads 0 when unset, and result stays null until it is set.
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
         * 一条招标
         */
        public static class ResultBean {

            /**
             * zb_id and zb_number are separate strings, and nothing here ties one to the other.
             */
            private String zb_id;
            private String zb_number;
            /**
             * zb_type is a String code, so compare it with equals, not ==.
             */
            private String zb_type;

            public String getZb_id() {
                return zb_id;
            }

            public void setZb_id(String zb_id) {
                this.zb_id = zb_id;
            }

            public String getZb_number() {
                return zb_number;
            }

            public void setZb_number(String zb_number) {
                this.zb_number = zb_number;
            }

            public String getZb_type() {
                return zb_type;
            }

            public void setZb_type(String zb_type) {
                this.zb_type = zb_type;
            }
        }
    }
}
