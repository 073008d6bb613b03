/*
 * Plain holder for one row of the send list: item name, sender city and name, receiver city and
 * name, a password and a type, each a string with a getter and setter and no validation.
 */
package com.cn.garbemex.eflow.entity;

/**
 * 寄件列表中的一行
 */
public class SendPackage {

    private String name;
    private String fromCity;
    private String fromName;
    private String toCity;
    private String toName;
    /**
     * Stored as given; nothing in this class masks or checks it.
     */
    private String password;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
