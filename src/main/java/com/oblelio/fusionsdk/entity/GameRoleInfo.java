/*
 * Describes the game's current role for role reports and payments as plain getters and setters
 * with no checks. String fields start as "" and numbers at 0, so unset fields are sent as empty
 * values rather than null. ExampleGameActivity builds one per call with only the server, role and
 * level set, using dataType 1, 2 or 3 to tell the three report kinds apart.
 */
package com.oblelio.fusionsdk.entity;

/**
 * Role data the game fills in for role reports and payments.
 */
public class GameRoleInfo {

    /** 1 = role created, 2 = level changed, 3 = role logged in. */
    private int dataType;
    /**
     * Not set by the example game, so it stays "".
     */
    private String gameName = "";
    private String serverID = "";
    private String serverName = "";
    private String roleID = "";
    private String roleName = "";
    private int roleLevel;
    private int vipLevel;
    private String roleCategory = "";
    private String familyName = "";
    /**
     * A long, so coin totals beyond the int range fit.
     */
    private long coinNum;
    /** Role creation time in unix seconds. */
    private long createRoleTime;

    public int getDataType() {
        return dataType;
    }

    /**
     * The value is not checked, so values outside 1 to 3 are stored as given.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * Stored as given; the example reports level 1 on create and 20 afterwards.
     */
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRoleCategory() {
        return roleCategory;
    }

    public void setRoleCategory(String roleCategory) {
        this.roleCategory = roleCategory;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public long getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(long coinNum) {
        this.coinNum = coinNum;
    }

    public long getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
    }
}
