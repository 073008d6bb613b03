/*
 * Models a paged response. Status and message are Strings, and a data block carries two page
 * counters and a list of result entries. Each entry is a sixteen-field String record describing
 * one position. The types nest as ZhiWei, then DataBean, then ResultBean. Nothing sets defaults,
 * so a reader walking from data down to an entry must check data and result for null at each step.
 * Every member is a plain accessor with no validation or copying.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

public class ZhiWei {

    private DataBean data;
    private String message;
    /**
     * status and message are kept as raw Strings, and nothing here decides what a given status
     * value means.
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
     * DataBean is a static nested class, so it can be created and filled without a ZhiWei
     * instance.
     */
    public static class DataBean {

        /**
         * pageCount and pageTotal are primitive ints. If never set they read 0 rather than null,
         * so a missing counter cannot be told apart from a real zero.
         */
        private int pageCount;
        private int pageTotal;
        /**
         * result stays null until setResult runs. A missing list therefore shows as null, while an
         * empty page shows as an empty list.
         */
        private List<ResultBean> result;

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        /**
         * Returns the stored list itself, not a copy, so any change a caller makes to it also
         * shows in this bean.
         */
        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * All sixteen fields are Strings that default to null. Compared with the ZhiWeiDetails
         * record, this one has recr_time and recr_type and lacks comp_addr.
         */
        public static class ResultBean {

            private String comp_id;
            private String recr_comp_infor;
            private String recr_job_type;
            private String recr_id;
            private String recr_work_place;
            private String recr_min_ebg;
            private String comp_name;
            private String recr_work_nature;
            private String recr_time;
            private String recr_job_name;
            private String recr_exp;
            private String recr_job_desc;
            private String recr_type;//岗位类型
            private String recr_skill;//岗位技能要求
            private String recr_welfare;//岗位福利待遇
            /**
             * recr_salary is stored as text, so any numeric use needs parsing first and must
             * handle null.
             */
            private String recr_salary;

            public String getRecr_salary() {
                return recr_salary;
            }

            public void setRecr_salary(String recr_salary) {
                this.recr_salary = recr_salary;
            }



            /**
             * recr_type and recr_job_type are separate fields, and setting one leaves the other
             * unchanged.
             */
            public String getRecr_type() {
                return recr_type;
            }

            public void setRecr_type(String recr_type) {
                this.recr_type = recr_type;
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

            public String getRecr_time() {
                return recr_time;
            }

            public void setRecr_time(String recr_time) {
                this.recr_time = recr_time;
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
