package com.cn.garbemex.eflow.entity;

/**
 * 某省下级市字典（getShiDictList）的返回数据，与省字典同形：data 为 dict_value、dict_desc 的列表
 */
public class ShiBean extends ShengBean {
}
