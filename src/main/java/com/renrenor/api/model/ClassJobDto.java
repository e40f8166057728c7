/*
 * Adds a training case name and a class name to the inherited HwClassJob fields, so one object
 * carries a job plus its display names.
 */
package com.renrenor.api.model;

public class ClassJobDto extends HwClassJob{
    private String tngCaseName;
    private String className;

    public String getTngCaseName() {
        return tngCaseName;
    }

    public void setTngCaseName(String tngCaseName) {
        this.tngCaseName = tngCaseName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
