/*
 * Holds one message row as three plain strings, name, content and time, with no checks; each field
 * stays null until its setter runs, and time is kept as text rather than a parsed date.
 */
package com.cn.garbemex.eflow.entity;

/**
 * 留言列表中的一条留言
 */
public class Complain {

    private String name;
    private String content;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
