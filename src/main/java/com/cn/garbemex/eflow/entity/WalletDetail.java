/*
 * One row of the wallet detail list: what the money was used for, when, the resulting balance and
 * a detail text, all kept as strings.
 */
package com.cn.garbemex.eflow.entity;

/**
 * 钱包明细中的一行
 */
public class WalletDetail {

    private String use;
    private String time;
    /**
     * Text, so it must be parsed before any arithmetic.
     */
    private String balance;
    private String detail;

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
