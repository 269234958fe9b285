/*
 * Data for one game role: a type code, the game, a token, the server's id and name, and the role's
 * id and name. Each field has a getter and a setter.
 */
package com.soltetec.mambasdk.model;

/**
 * A game role reported to the server; only TYPE_CREAT roles are sent.
 */
public class RoleInfo {
    /**
     * The only type code defined here.
     */
    public static final int TYPE_CREAT = 1;

    /**
     * Defaults to 0, which is not TYPE_CREAT, until setType is called.
     */
    private int type;
    private String game;
    private String token;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
