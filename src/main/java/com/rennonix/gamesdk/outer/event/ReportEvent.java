package com.rennonix.gamesdk.outer.event;

import java.util.Map;

/**
 * The type string below uses the singular "event" segment, like the other SDK event types.
 */
public class ReportEvent {
    /**
     * 上报角色信息
     */
    public static final String TYPE_SUBMIT_ROLE_INFO = "com.rennonix.gamesdk.event.type.submitRoleInfo";

    /**
     * data holds the reported values as strings (serverId, serverName, roleId, roleName, level,
     * vip, power, action, createTime, exInfo); it is null until the sender sets it.
     */
    public static class ReportEventParam {
        /**
         * Every value is a String, so numbers such as level or power must be converted by the
         * sender.
         */
        public Map<String, String> data;
    }
}
