/*
 * Models the personal delivery-record reply as nested beans: status and message at the top, a data
 * object with a page count and one page of rows, and per row the log, recruitment and company ids,
 * company name, job title, salary and send time, all as strings. Field names keep the reply's
 * snake_case keys, so a name-based parse fills them without annotations; a renamed field stays
 * null.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 个人投递记录（persSendRecord）的返回数据
 */
public class SendRecord {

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
         * Total pages reported by the server; a missing key leaves the int at 0, which looks the
         * same as no pages.
         */
        private int pageCount;
        /**
         * Rows of the current page only; null when the key is absent, so check before iterating.
         */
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
         * 一条投递记录；send_log_time 形如 yyyy-MM-dd HH:mm
         */
        public static class ResultBean {

            private String send_log_id;
            private String recr_id;
            private String comp_id;
            private String comp_name;
            private String recr_job_name;
            /**
             * Salary is text, so ranges or units from the server pass through unparsed.
             */
            private String recr_salary;
            /**
             * Because that pattern is fixed-width with leading zeros, plain string order matches
             * time order.
             */
            private String send_log_time;

            public String getSend_log_id() {
                return send_log_id;
            }

            public void setSend_log_id(String send_log_id) {
                this.send_log_id = send_log_id;
            }

            public String getRecr_id() {
                return recr_id;
            }

            public void setRecr_id(String recr_id) {
                this.recr_id = recr_id;
            }

            public String getComp_id() {
                return comp_id;
            }

            public void setComp_id(String comp_id) {
                this.comp_id = comp_id;
            }

            public String getComp_name() {
                return comp_name;
            }

            public void setComp_name(String comp_name) {
                this.comp_name = comp_name;
            }

            public String getRecr_job_name() {
                return recr_job_name;
            }

            public void setRecr_job_name(String recr_job_name) {
                this.recr_job_name = recr_job_name;
            }

            public String getRecr_salary() {
                return recr_salary;
            }

            public void setRecr_salary(String recr_salary) {
                this.recr_salary = recr_salary;
            }

            public String getSend_log_time() {
                return send_log_time;
            }

            public void setSend_log_time(String send_log_time) {
                this.send_log_time = send_log_time;
            }
        }
    }
}
