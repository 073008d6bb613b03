/*
 * Mirrors the courier collection list response. Status and message sit at the top, and data holds
 * pageTotal plus a result list. Each entry pairs the collection record's own id with the collected
 * courier's id and carries the courier's name and address. It has the same shape as the company
 * collection response except for those last two fields.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 快递员收藏列表（queryAllColl，coll_type=cour）的返回数据
 */
public class CollectionBean {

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
         * A primitive int, so it reads 0 rather than null when the response omits it.
         */
        private int pageTotal;
        /**
         * Null when the response omits result, which is distinct from an empty page.
         */
        private List<ResultBean> result;

        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * 一条收藏；coll_content_id 为快递员的 cour_id
         */
        public static class ResultBean {

            /**
             * Identifies the collection record itself, not the courier. The courier's id is in
             * coll_content_id.
             */
            private String coll_id;
            private String coll_content_id;
            /**
             * Copied from the courier's details and kept only as sent in the response.
             */
            private String cour_name;
            private String cour_addr;

            public String getColl_id() {
                return coll_id;
            }

            public void setColl_id(String coll_id) {
                this.coll_id = coll_id;
            }

            public String getColl_content_id() {
                return coll_content_id;
            }

            public void setColl_content_id(String coll_content_id) {
                this.coll_content_id = coll_content_id;
            }

            public String getCour_name() {
                return cour_name;
            }

            public void setCour_name(String cour_name) {
                this.cour_name = cour_name;
            }

            public String getCour_addr() {
                return cour_addr;
            }

            public void setCour_addr(String cour_addr) {
                this.cour_addr = cour_addr;
            }
        }
    }
}
