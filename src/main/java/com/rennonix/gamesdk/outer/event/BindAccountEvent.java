/*
 * Event type for a successful account binding. Its parameter class has no fields and marks the
 * event only.
 */
package com.rennonix.gamesdk.outer.event;

/**
 * 通知新账号信息
 */

public class BindAccountEvent {
    /**
     * 绑定切色账号成功
     */
    public static final String TYPE_BIND_QW_ACCOUNT_SUCCESS = "com.rennonix.gamesdk.outer.event.BindAccountEvent.TYPE_BIND_QW_ACCOUNT_SUCCESS";
    public static final class BindAccountEventParams{

    }
}
