/*
 * Carries one mark option with a count, a student-id string and the matching Student list, as a
 * plain bean whose fields start null until set; ClassAnsMarkOptVo holds a list of these.
 */
package com.renrenor.api.model;

import java.util.List;

public class AnsMarkOptDto {

    /**
     * These fields have no access modifier, so any class in this package can read or write them
     * directly, bypassing the accessors.
     */
    String markOptUuid;
    String markOptNname;
    String size;
    String stuUuidSet;
    List<Student> stuList;

    public List<Student> getStuList() {
        return stuList;
    }

    public void setStuList(List<Student> stuList) {
        this.stuList = stuList;
    }

    public String getMarkOptUuid() {
        return markOptUuid;
    }

    public void setMarkOptUuid(String markOptUuid) {
        this.markOptUuid = markOptUuid;
    }

    public String getMarkOptNname() {
        return markOptNname;
    }

    public void setMarkOptNname(String markOptNname) {
        this.markOptNname = markOptNname;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getStuUuidSet() {
        return stuUuidSet;
    }

    public void setStuUuidSet(String stuUuidSet) {
        this.stuUuidSet = stuUuidSet;
    }
}
