/*
 * Extends User with the role identifier, the access token and a nested TeacherUserDto, so one
 * object carries account, token and teacher profile data together; teacherUserDto stays null
 * unless it is set.
 */
package com.renrenor.api.model;

public class UserDto extends User {

    private String  roleTypeUuid;            //用户所属角色
    private String  accessToken;             // 认证token
    private TeacherUserDto teacherUserDto;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRoleTypeUuid() {
        return roleTypeUuid;
    }

    public void setRoleTypeUuid(String roleTypeUuid) {
        this.roleTypeUuid = roleTypeUuid;
    }

    public TeacherUserDto getTeacherUserDto() {
        return teacherUserDto;
    }

    public void setTeacherUserDto(TeacherUserDto teacherUserDto) {
        this.teacherUserDto = teacherUserDto;
    }
}
