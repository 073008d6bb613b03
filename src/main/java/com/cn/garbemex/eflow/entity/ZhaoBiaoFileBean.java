/*
 * Holds a name and two file ids as Strings, set and read through plain accessors with no checks.
 * Each value stays null until its setter runs.
 */
package com.cn.garbemex.eflow.entity;

public class ZhaoBiaoFileBean {

    private String name;
    private String zb_file_id;
    private String zb_file_id_cn;

    public void setZb_file_id(String zb_file_id) {
        this.zb_file_id = zb_file_id;
    }

    public void setZb_file_id_cn(String zb_file_id_cn) {
        this.zb_file_id_cn = zb_file_id_cn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZb_file_id() {
        return zb_file_id;
    }

    public String getZb_file_id_cn() {
        return zb_file_id_cn;
    }

    public String getName() {
        return name;
    }

}
