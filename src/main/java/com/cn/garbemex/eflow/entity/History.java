/*
 * Holds one display row as eight strings and carries no logic, so each getter returns exactly the
 * text its setter stored. Every field is a String, including those that hold amounts, so no
 * rounding or formatting happens here. A value such as 12.5 must already be text before it is
 * stored.
 */
package com.cn.garbemex.eflow.entity;

/**
 * 认证记录列表中的一行（由 RenzhengHistory 组装，金额已转为文字）
 */
public class History {

    private String start;
    private String end;
    private String sum;
    private String sale;
    private String pay;
    private String thank;
    private String applyTime;
    /**
     * status is free text here, not a code; it holds whatever label was set.
     */
    private String status;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getThank() {
        return thank;
    }

    public void setThank(String thank) {
        this.thank = thank;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
