package com.cn.garbemex.eflow.entity;

/**
 * 银行（选择银行卡页声明了该类型的字段，未使用）
 */
public class Bank {
}
