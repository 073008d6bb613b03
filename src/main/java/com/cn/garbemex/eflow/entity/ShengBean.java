/*
 * Describes the shared shape of the dictionary replies: status and message plus a list of entries,
 * each pairing a code with a display name. ShiBean extends it and adds nothing, so province, city
 * and hot-city replies all parse into this one layout.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

/**
 * 省、市及热门城市字典（getShengDictList、getHotCityDictList）的返回数据
 */
public class ShengBean {

    /**
     * A list, not one object; null if the reply has no data key.
     */
    private List<DataBean> data;
    private String message;
    private String status;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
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
     * 一条字典：dict_value 为编号，dict_desc 为名称
     */
    public static class DataBean {

        private String dict_value;
        private String dict_desc;

        public String getDict_value() {
            return dict_value;
        }

        public void setDict_value(String dict_value) {
            this.dict_value = dict_value;
        }

        public String getDict_desc() {
            return dict_desc;
        }

        public void setDict_desc(String dict_desc) {
            this.dict_desc = dict_desc;
        }
    }
}
