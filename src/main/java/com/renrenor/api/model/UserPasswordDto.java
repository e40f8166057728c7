/*
 * Plain holder with getters and setters and no checks: fields never set stay null, and nothing
 * here compares the new password with the current one.
 */
package com.renrenor.api.model;

/**
 * Password change request body: the user, the current password and the new one.
 */
public class UserPasswordDto {
    private String userUuid;
    private String password;
    private String newPassword;

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
