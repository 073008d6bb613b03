package com.cn.garbemex.eflow.entity;

/**
 * 消息（消息列表适配器声明了该类型的字段，未使用）
 */
public class Message {
}
