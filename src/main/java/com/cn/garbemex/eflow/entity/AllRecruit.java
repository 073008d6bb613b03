/*
 * Mirrors the full recruitment list response. Status and message sit at the top, and data holds a
 * result list with one ResultBean per job posting. Each posting carries string fields named after
 * the response keys, including separate ids for the posting and its company plus the company name.
 * Except for space, none of the fields has a default, so a field missing from the response stays
 * null.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 全部招聘列表的返回数据
 */
public class AllRecruit {

    /**
     * Stays null when the response has no data object, so check it before calling getResult.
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

    /**
     * Matches the data key of the response. It holds only the result list, with no page count,
     * unlike the collection responses.
     */
    public static class DataBean {

        /**
         * Null when the response omits result, which callers must tell apart from an empty list.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * 一条招聘信息；space 为距离（公里），为空时不显示
         */
        public static class ResultBean {

            /**
             * The posting's own id. It differs from comp_id, which names the company that
             * published the posting.
             */
            private String recr_id;
            private String comp_id;
            private String recr_job_name;
            private String recr_salary;
            private String recr_work_place;
            private String recr_exp;
            private String recr_min_ebg;
            private String comp_name;
            /**
             * Starts as an empty string rather than null. A response without space therefore still
             * leaves a non-null value, which the list shows as no distance.
             */
            private String space = "";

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

            public String getRecr_work_place() {
                return recr_work_place;
            }

            public void setRecr_work_place(String recr_work_place) {
                this.recr_work_place = recr_work_place;
            }

            public String getRecr_exp() {
                return recr_exp;
            }

            public void setRecr_exp(String recr_exp) {
                this.recr_exp = recr_exp;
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

            public String getSpace() {
                return space;
            }

            public void setSpace(String space) {
                this.space = space;
            }
        }
    }
}
