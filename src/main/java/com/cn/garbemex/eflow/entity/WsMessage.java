/*
 * Holds one message record as fourteen private fields, each with a plain getter and setter and no
 * other logic. Six fields are String and eight are Object. A reader of an Object field must check
 * its runtime type before casting it. Every field is null until its setter runs.
 */
package com.cn.garbemex.eflow.entity;

public class WsMessage {

    private String msg_content;
    /**
     * msg_state is typed Object, so a number, a string or a boolean can all be stored here.
     * Compare values with care: Integer 1 and String "1" are not equal.
     */
    private Object msg_state;
    private String msg_source;
    /**
     * msg_handle_date is Object while msg_date is String, so the two dates need not share a type
     * or a format.
     */
    private Object msg_handle_date;
    private String msg_date;
    private String msg_target;
    private String msg_title;
    private Object msg_target_xg_token;
    private String msg_type;
    private Object msg_handle_user_id;
    private Object msg_id;
    private Object msg_handle_msg;
    private Object msg_source_xg_token;
    private Object msg_ext;
    /**
     * Each accessor only reads or writes its field. There is no validation, conversion or copying,
     * so null and any Object pass straight through.
     */
    public Object getMsg_state() {return msg_state;}
    public void setMsg_state(Object msg_state) {this.msg_state = msg_state;}
    public String getMsg_source() {return msg_source;}
    public void setMsg_source(String msg_source) {this.msg_source = msg_source;}
    public String getMsg_target() {return msg_target;}
    public void setMsg_target(String msg_target) {this.msg_target = msg_target;}
    public String getMsg_title() {return msg_title;}
    public void setMsg_title(String msg_title) {this.msg_title = msg_title;}
    public Object getMsg_target_xg_token() {return msg_target_xg_token;}
    public void setMsg_target_xg_token(Object msg_target_xg_token) {this.msg_target_xg_token = msg_target_xg_token;}
    public Object getMsg_handle_date() {return msg_handle_date;}
    public void setMsg_handle_date(Object msg_handle_date) {this.msg_handle_date = msg_handle_date;}
    public Object getMsg_handle_user_id() {return msg_handle_user_id;}
    public void setMsg_handle_user_id(Object msg_handle_user_id) {this.msg_handle_user_id = msg_handle_user_id;}
    public String getMsg_date() {return msg_date;}
    public void setMsg_date(String msg_date) {this.msg_date = msg_date;}
    public String getMsg_content() {return msg_content;}
    public void setMsg_content(String msg_content) {this.msg_content = msg_content;}
    public Object getMsg_handle_msg() {return msg_handle_msg;}
    public void setMsg_handle_msg(Object msg_handle_msg) {this.msg_handle_msg = msg_handle_msg;}
    public Object getMsg_source_xg_token() {return msg_source_xg_token;}
    public void setMsg_source_xg_token(Object msg_source_xg_token) {this.msg_source_xg_token = msg_source_xg_token;}
    public String getMsg_type() {return msg_type;}
    public void setMsg_type(String msg_type) {this.msg_type = msg_type;}
    public Object getMsg_id() {return msg_id;}
    public void setMsg_id(Object msg_id) {this.msg_id = msg_id;}
    public Object getMsg_ext() {return msg_ext;}
    public void setMsg_ext(Object msg_ext) {this.msg_ext = msg_ext;}

}
