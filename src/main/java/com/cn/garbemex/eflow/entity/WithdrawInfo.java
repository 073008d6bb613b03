/*
 * Maps the withdrawable-amount reply, which nests the figure two levels down: data holds result,
 * and result holds the balance as a double. Reading the balance therefore needs both objects to be
 * non-null.
 */
package com.cn.garbemex.eflow.entity;

/**
 * 可提现信息（getWithdrawInfo）的返回数据
 */
public class WithdrawInfo {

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
         * Null if the reply's data object lacks a result key.
         */
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * balance 为可提现余额（元）
         */
        public static class ResultBean {

            /**
             * A missing key leaves 0.0, which reads the same as a true zero balance.
             */
            private double balance;

            public double getBalance() {
                return balance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
            }
        }
    }
}
