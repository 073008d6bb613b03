/*
 * Models a detail response with the same status, message and data shape as the paged listing, but
 * its data holds only a result list and no page counters. Each ResultBean is a fifteen-field
 * String record for one position. It adds comp_addr and leaves out recr_time and recr_type. As in
 * the listing, data and result stay null unless set, so readers must check both before indexing
 * into the list.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

public class ZhiWeiDetails {

    private DataBean data;
    private String message;
    /**
     * status and message are raw Strings, and nothing here decides what a given status value
     * means.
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
     * Holds no page counters, so the only size information is the size of result itself.
     */
    public static class DataBean {
        /**
         * result is null until setResult runs. getResult returns this same list object, so edits
         * made by a caller show here.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * Shares fourteen field names with ZhiWei's ResultBean but is a separate class. One cannot
         * be cast or assigned to the other, so moving data between them means copying field by
         * field.
         */
        public static class ResultBean {

            private String comp_id;
            private String recr_comp_infor;
            private String recr_job_type;
            private String recr_id;
            private String recr_work_place;
            private String recr_min_ebg;
            private String comp_addr; //公司地址
            private String comp_name;
            private String recr_work_nature;
            private String recr_job_name;
            private String recr_exp;
            private String recr_job_desc;
            private String recr_skill;
            /**
             * Unlike the other fields, recr_welfare is initialised to an empty string, so its
             * getter returns a non-null value for a record that never set it.
             */
            private String recr_welfare="";
            private String recr_salary;

            /**
             * recr_salary is text, so any numeric use needs parsing and a null check first.
             */
            public String getRecr_salary() {
                return recr_salary;
            }

            public void setRecr_salary(String recr_salary) {
                this.recr_salary = recr_salary;
            }

            public String getComp_addr() {
                return comp_addr;
            }

            public void setComp_addr(String comp_addr) {
                this.comp_addr = comp_addr;
            }

            public String getRecr_skill() {
                return recr_skill;
            }

            public void setRecr_skill(String recr_skill) {
                this.recr_skill = recr_skill;
            }

            public String getRecr_welfare() {
                return recr_welfare;
            }

            /**
             * Stores the argument as given, so passing null here replaces the empty-string default
             * with null.
             */
            public void setRecr_welfare(String recr_welfare) {
                this.recr_welfare = recr_welfare;
            }

            public String getComp_id() {
                return comp_id;
            }

            public void setComp_id(String comp_id) {
                this.comp_id = comp_id;
            }

            public String getRecr_comp_infor() {
                return recr_comp_infor;
            }

            public void setRecr_comp_infor(String recr_comp_infor) {
                this.recr_comp_infor = recr_comp_infor;
            }

            public String getRecr_job_type() {
                return recr_job_type;
            }

            public void setRecr_job_type(String recr_job_type) {
                this.recr_job_type = recr_job_type;
            }

            public String getRecr_id() {
                return recr_id;
            }

            public void setRecr_id(String recr_id) {
                this.recr_id = recr_id;
            }

            public String getRecr_work_place() {
                return recr_work_place;
            }

            public void setRecr_work_place(String recr_work_place) {
                this.recr_work_place = recr_work_place;
            }

            public String getRecr_min_ebg() {
                return recr_min_ebg;
            }

            public void setRecr_min_ebg(String recr_min_ebg) {
                this.recr_min_ebg = recr_min_ebg;
            }

            public String getComp_name() {
                return comp_name;
            }

            public void setComp_name(String comp_name) {
                this.comp_name = comp_name;
            }

            public String getRecr_work_nature() {
                return recr_work_nature;
            }

            public void setRecr_work_nature(String recr_work_nature) {
                this.recr_work_nature = recr_work_nature;
            }

            public String getRecr_job_name() {
                return recr_job_name;
            }

            public void setRecr_job_name(String recr_job_name) {
                this.recr_job_name = recr_job_name;
            }

            public String getRecr_exp() {
                return recr_exp;
            }

            public void setRecr_exp(String recr_exp) {
                this.recr_exp = recr_exp;
            }

            public String getRecr_job_desc() {
                return recr_job_desc;
            }

            public void setRecr_job_desc(String recr_job_desc) {
                this.recr_job_desc = recr_job_desc;
            }
        }
    }
}
