/*
 * Models a query-history response: a status and a message string, plus a DataBean carrying a page
 * total and the list of records. Each record is four strings with no logic. Nothing is parsed or
 * checked here, so callers get back exactly what was set.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 快递查询记录（orderHistory）的返回数据
 */
public class ExpressList {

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
         * This DataBean has only pageTotal and no pageCount, and pageTotal reads 0 if never set.
         */
        private int pageTotal;
        /**
         * Null until set; an absent list and an empty one differ, so test for null before calling
         * size().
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
         * 一条查询记录：log_2 快递公司，log_to 快递单号，log_3 时间
         */
        public static class ResultBean {

            /**
             * All four fields are Strings, so the log_3 time must be parsed before it can be
             * handled as a date. Plain string comparison orders such values correctly only when
             * every one uses the same fixed-width format.
             */
            private String log_1;
            private String log_2;
            private String log_3;
            private String log_to;

            public String getLog_1() {
                return log_1;
            }

            public void setLog_1(String log_1) {
                this.log_1 = log_1;
            }

            public String getLog_2() {
                return log_2;
            }

            public void setLog_2(String log_2) {
                this.log_2 = log_2;
            }

            public String getLog_3() {
                return log_3;
            }

            public void setLog_3(String log_3) {
                this.log_3 = log_3;
            }

            public String getLog_to() {
                return log_to;
            }

            public void setLog_to(String log_to) {
                this.log_to = log_to;
            }
        }
    }
}
