/*
 * Models a message-list response and also serves as a local database record. The nested ResultBean
 * is an xUtils table entity, so the same objects can be read from a response and saved locally.
 * Only fields annotated with @Column map to table columns. nickname and unread are kept in memory
 * only, so after a save and reload they come back as null and 0. The outer class and DataBean are
 * plain holders with status, message and a result list.
 */
package com.cn.garbemex.eflow.entity;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 聊天消息列表（queryListByUser、getMsgUserList）的返回数据
 */
public class MessageUser {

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
         * Null until setResult. There is no page count, so this DataBean carries a single list
         * only.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * 一条消息，也是本地缓存的消息表（MessageDAO 按 msg_source、msg_target、msg_type、msg_date 查询）
         */
        @Table(name = "message")
        public static class ResultBean {

            /**
             * 本地自增主键
             */
            @Column(name = "id", isId = true, autoGen = true)
            private int id;
            /**
             * 发送人 user_id
             */
            @Column(name = "msg_source")
            private String msg_source;
            /**
             * 接收人 user_id
             */
            @Column(name = "msg_target")
            private String msg_target;
            /**
             * 消息类型，如 ly
             */
            @Column(name = "msg_type")
            private String msg_type;
            @Column(name = "msg_content")
            private String msg_content;
            /**
             * yyyy-MM-dd HH:mm:ss
             */
            @Column(name = "msg_date")
            private String msg_date;
            /**
             * 对方头像文件 id
             */
            @Column(name = "head_file_id")
            private String head_file_id;
            /**
             * 会话列表：对方昵称
             */
            private String nickname;
            /**
             * 会话列表：未读条数
             */
            private int unread;

            /**
             * id is 0 on any object not yet saved, since an int defaults to 0. With autoGen set,
             * the database chooses the key, not the caller.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMsg_source() {
                return msg_source;
            }

            public void setMsg_source(String msg_source) {
                this.msg_source = msg_source;
            }

            public String getMsg_target() {
                return msg_target;
            }

            public void setMsg_target(String msg_target) {
                this.msg_target = msg_target;
            }

            public String getMsg_type() {
                return msg_type;
            }

            public void setMsg_type(String msg_type) {
                this.msg_type = msg_type;
            }

            public String getMsg_content() {
                return msg_content;
            }

            public void setMsg_content(String msg_content) {
                this.msg_content = msg_content;
            }

            public String getMsg_date() {
                return msg_date;
            }

            /**
             * msg_date is stored as text in the format noted on the field. Every part of that
             * format is zero-padded and fixed-width, so comparing two values as strings orders
             * them by time.
             */
            public void setMsg_date(String msg_date) {
                this.msg_date = msg_date;
            }

            public String getHead_file_id() {
                return head_file_id;
            }

            public void setHead_file_id(String head_file_id) {
                this.head_file_id = head_file_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getUnread() {
                return unread;
            }

            public void setUnread(int unread) {
                this.unread = unread;
            }
        }
    }
}
