/*
 * Carries one chat message in memory: type text, content, a local type tag, a time string and an
 * int marking whose message it is. Setters return this, so values can be chained onto a new
 * instance. MESSAGE_OTHER and MESSAGE_ME are the two values meant for the sender marker.
 */
package com.cn.garbemex.eflow.entity;

public class ChatMessageBean {
    /**
     * These two constants are the values for isOtherMessage; 0 is also the int default, so an
     * unset bean counts as MESSAGE_OTHER.
     */
    public static final  int MESSAGE_OTHER = 0x0;
    public static final  int MESSAGE_ME  = 0x1;
    private String messageType;
    private int isOtherMessage;     // 0表示为对方发送的消息，1表示为自己
    private String messageContent;
    private String localMessageType; // 本地自定义消息类型
    private String time;

    /**
     * Leaves every String null and isOtherMessage 0, which equals MESSAGE_OTHER.
     */
    public ChatMessageBean() {

    }

    /**
     * Arguments are taken in field order: type, sender marker, content, local type, time; no value
     * is checked.
     */
    public ChatMessageBean(String messageType, int isOtherMessage, String messageContent, String localMessageType,
                           String time) {
        this.messageType = messageType;
        this.isOtherMessage = isOtherMessage;
        this.messageContent = messageContent;
        this.localMessageType = localMessageType;
        this.time = time;
    }

    /**
     * Writes the same field as setOtherMessage; either one can be used, and the later call wins.
     */
    public ChatMessageBean setIsOtherMessage(int isOtherMessage) {
        this.isOtherMessage = isOtherMessage;
        return this;
    }

    public ChatMessageBean setTime(String time) {
        this.time = time;
        return this;
    }

    public static int getMessageOther() {
        return MESSAGE_OTHER;
    }

    public static int getMessageMe() {
        return MESSAGE_ME;
    }

    public int getIsOtherMessage() {
        return isOtherMessage;
    }

    public String getTime() {
        return time;
    }

    public String getMessageType() {
        return messageType;
    }

    /**
     * Returns the same int as getIsOtherMessage, not a boolean, despite the is prefix.
     */
    public int isOtherMessage() {
        return isOtherMessage;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getLocalMessageType() {
        return localMessageType;
    }

    public ChatMessageBean setMessageType(String messageType) {
        this.messageType = messageType;
        return this;
    }

    /**
     * Returns this so calls chain, for example new
     * ChatMessageBean().setOtherMessage(MESSAGE_ME).setTime(t).
     */
    public ChatMessageBean setOtherMessage(int otherMessage) {
        isOtherMessage = otherMessage;
        return this;
    }

    public ChatMessageBean setMessageContent(String messageContent) {
        this.messageContent = messageContent;
        return this;
    }

    public ChatMessageBean setLocalMessageType(String localMessageType) {
        this.localMessageType = localMessageType;
        return this;
    }

    /**
     * Prints type, sender marker, content and local type, but leaves out time.
     */
    @Override
    public String toString() {
        return "ChatMessageBean{" +
                "messageType='" + messageType + '\'' +
                ", isOtherMessage=" + isOtherMessage +
                ", messageContent='" + messageContent + '\'' +
                ", localMessageType='" + localMessageType + '\'' +
                '}';
    }
}
