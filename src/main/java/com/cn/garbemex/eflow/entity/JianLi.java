/*
 * Models a paged response of received applications: top-level status and message strings, and a
 * DataBean with a page count and a list of entries. Each entry pairs identifiers (send_log_id,
 * pers_id) with display strings such as name, city, job name and salary. Nothing here parses or
 * validates; values are carried as given, with null for any unset reference field and 0 for an
 * unset pageCount.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 收到的简历列表（compSendRecord）的返回数据
 */
public class JianLi {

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
         * Only pageCount is present, with no total. It defaults to 0, so a page loop bounded by it
         * does not run when the field was never set.
         */
        private int pageCount;
        /**
         * Stays null until setResult, so callers must tell null apart from an empty list.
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
         * 一份投递的简历
         */
        public static class ResultBean {

            /**
             * The ids are Strings, so equality must use equals; two separate String objects
             * holding the same digits are not ==.
             */
            private String send_log_id;
            private String pers_id;
            private String resu_user_name;
            private String resu_city;
            private String resu_max_ebg;
            private String recr_job_name;
            /**
             * resu_salary is text, not a number, so a range or a unit label passes through
             * unchanged. Sorting by it is lexical: "10000" sorts before "8000" because '1' comes
             * before '8'.
             */
            private String resu_salary;

            public String getSend_log_id() {
                return send_log_id;
            }

            public void setSend_log_id(String send_log_id) {
                this.send_log_id = send_log_id;
            }

            public String getPers_id() {
                return pers_id;
            }

            public void setPers_id(String pers_id) {
                this.pers_id = pers_id;
            }

            public String getResu_user_name() {
                return resu_user_name;
            }

            public void setResu_user_name(String resu_user_name) {
                this.resu_user_name = resu_user_name;
            }

            public String getResu_city() {
                return resu_city;
            }

            public void setResu_city(String resu_city) {
                this.resu_city = resu_city;
            }

            public String getResu_max_ebg() {
                return resu_max_ebg;
            }

            public void setResu_max_ebg(String resu_max_ebg) {
                this.resu_max_ebg = resu_max_ebg;
            }

            public String getRecr_job_name() {
                return recr_job_name;
            }

            public void setRecr_job_name(String recr_job_name) {
                this.recr_job_name = recr_job_name;
            }

            public String getResu_salary() {
                return resu_salary;
            }

            public void setResu_salary(String resu_salary) {
                this.resu_salary = resu_salary;
            }
        }
    }
}
