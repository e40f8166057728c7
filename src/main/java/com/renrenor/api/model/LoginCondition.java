/*
 * Plain holder of the three login values with getters and setters and no checks or defaults, so
 * any field that is never set stays null.
 */
package com.renrenor.api.model;

/**
 * Login request body; serialised to JSON as {loginId, password, roleTypeUuid}.
 */
public class LoginCondition {
    private String loginId;
    private String password;
    private String roleTypeUuid;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRoleTypeUuid() {
        return roleTypeUuid;
    }

    public void setRoleTypeUuid(String roleTypeUuid) {
        this.roleTypeUuid = roleTypeUuid;
    }
}
