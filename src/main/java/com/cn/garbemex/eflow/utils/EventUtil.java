/*
 * Lazily created singleton that holds one listener of each interface. Whoever sets a listener
 * replaces the one set before. The fields are public, so callers read and invoke them directly and
 * must handle them being null when nothing has been registered.
 */
package com.cn.garbemex.eflow.utils;

/**
 * 聊天页面通知消息列表：更新最后一条消息、清除未读数
 */
public class EventUtil {
    private static EventUtil instance;

    public MessageLastInfoEvent lastInfoEvent;
    public MessageUnreadNumClearEvent unreadNumClearEvent;

    private EventUtil() {
    }

    public static EventUtil getInstance() {
        if (instance == null) {
            instance = new EventUtil();
        }
        return instance;
    }

    /**
     * Only one listener of each kind is held, so registering from a second screen replaces the
     * first.
     */
    public void setMessageLastInfoEvent(MessageLastInfoEvent lastInfoEvent) {
        this.lastInfoEvent = lastInfoEvent;
    }

    public void setMessageUnreadNumClearEvent(MessageUnreadNumClearEvent unreadNumClearEvent) {
        this.unreadNumClearEvent = unreadNumClearEvent;
    }

    /**
     * 更新列表第 position 条的最后消息和时间
     */
    public interface MessageLastInfoEvent {
        /**
         * position is the index of the row in the message list that receives msg and date.
         */
        void updateLastInfo(int position, String msg, String date);
    }

    /**
     * 清除列表第 position 条的未读数
     */
    public interface MessageUnreadNumClearEvent {
        void clear(int position);
    }
}
