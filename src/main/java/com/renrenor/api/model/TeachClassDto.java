package com.renrenor.api.model;

/**
 * A class the teacher teaches, as listed per subject in TeacherUserDto.teachClassDtoMap.
 */
public class TeachClassDto {
    private String classUuid;
    private String className;

    public String getClassUuid() {
        return classUuid;
    }

    public void setClassUuid(String classUuid) {
        this.classUuid = classUuid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
