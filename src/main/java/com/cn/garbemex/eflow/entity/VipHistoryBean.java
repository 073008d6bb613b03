/*
 * Holds one flat record of vip_* values, every one a String, with setters and getters that only
 * assign and return. Unlike the other entity classes in this package, it has no status or message
 * wrapper and no nested DataBean. Because it converts nothing, vip_money and the date fields stay
 * as the text they were given.
 */
package com.cn.garbemex.eflow.entity;

/**
 * All fields start null until their setters are called.
 */
public class VipHistoryBean {

    private String vip_state;
    private String vip_create_date;
    private String vip_id;
    private String vip_start_date;
    private String vip_money;
    private String vip_type;
    private String vip_end_date;

    public void setVip_state(String vip_state) {
        this.vip_state = vip_state;
    }

    public void setVip_create_date(String vip_create_date) {
        this.vip_create_date = vip_create_date;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public void setVip_start_date(String vip_start_date) {
        this.vip_start_date = vip_start_date;
    }

    /**
     * Stores the text unchanged. Turning it into a number, and dealing with null or non-numeric
     * text, happens outside this class.
     */
    public void setVip_money(String vip_money) {
        this.vip_money = vip_money;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }

    public void setVip_end_date(String vip_end_date) {
        this.vip_end_date = vip_end_date;
    }

    public String getVip_state() {
        return vip_state;
    }

    public String getVip_create_date() {
        return vip_create_date;
    }

    public String getVip_id() {
        return vip_id;
    }

    public String getVip_start_date() {
        return vip_start_date;
    }

    public String getVip_money() {
        return vip_money;
    }

    public String getVip_type() {
        return vip_type;
    }

    public String getVip_end_date() {
        return vip_end_date;
    }
}
