/*
 * Gathers a teacher's profile for one school and term: identity and sex, school, subject code and
 * name, the subjects and classes taught, the adminFlg and subjectDelFlg markers, and the two file
 * server addresses. The nested lists and map are stored by reference, so those passed to the
 * setters stay shared with the caller. No field is validated or defaulted, so each getter returns
 * null until its setter has been called.
 */
package com.renrenor.api.model;

import java.util.List;
import java.util.Map;

public class TeacherUserDto {

    private String teacherUuid;
    private String teacherSex;
    private String schUuid;
    private String schName;
    private String firstWord;
    private String teachKemuShort;
    private String teachKemuName;
    private String schYearTermUuid;
    /**
     * Subjects and classes are held as separate lists, and nothing here ties an entry in one to an
     * entry in the other or to teachClassDtoMap.
     */
    private List<RsTeachSubject> teachSubjectList;
    private List<Classes> classesList;
    /**
     * Keyed by String to lists of TeachClassDto; the key's meaning is not fixed in this class, and
     * a key that is absent yields null from Map.get rather than an empty list.
     */
    private Map<String, List<TeachClassDto>> teachClassDtoMap;
    private String adminFlg;
    private String subjectDelFlg;
    private String localFileServerIp;         //局域网文件服务器ip
    private String outerFileServerIp;         //外网文件服务器ip

    public String getTeachKemuName() {
        return teachKemuName;
    }

    public void setTeachKemuName(String teachKemuName) {
        this.teachKemuName = teachKemuName;
    }

    public String getTeacherUuid() {
        return teacherUuid;
    }

    public void setTeacherUuid(String teacherUuid) {
        this.teacherUuid = teacherUuid;
    }

    /**
     * Reads teacherName, which is declared further down the class; Java lets a method use a field
     * declared after it.
     */
    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherSex() {
        return teacherSex;
    }

    public void setTeacherSex(String teacherSex) {
        this.teacherSex = teacherSex;
    }

    /**
     * Declared apart from the other fields but an ordinary instance field all the same, null until
     * setTeacherName is called.
     */
    private String teacherName;

    public String getSchUuid() {
        return schUuid;
    }

    public void setSchUuid(String schUuid) {
        this.schUuid = schUuid;
    }

    public String getSchName() {
        return schName;
    }

    public void setSchName(String schName) {
        this.schName = schName;
    }

    public String getFirstWord() {
        return firstWord;
    }

    public void setFirstWord(String firstWord) {
        this.firstWord = firstWord;
    }

    public String getTeachKemuShort() {
        return teachKemuShort;
    }

    public void setTeachKemuShort(String teachKemuShort) {
        this.teachKemuShort = teachKemuShort;
    }

    public String getAdminFlg() {
        return adminFlg;
    }

    public void setAdminFlg(String adminFlg) {
        this.adminFlg = adminFlg;
    }

    public String getSubjectDelFlg() {
        return subjectDelFlg;
    }

    public void setSubjectDelFlg(String subjectDelFlg) {
        this.subjectDelFlg = subjectDelFlg;
    }

    public String getSchYearTermUuid() {
        return schYearTermUuid;
    }

    public void setSchYearTermUuid(String schYearTermUuid) {
        this.schYearTermUuid = schYearTermUuid;
    }

    public String getLocalFileServerIp() {
        return localFileServerIp;
    }

    public void setLocalFileServerIp(String localFileServerIp) {
        this.localFileServerIp = localFileServerIp;
    }

    public String getOuterFileServerIp() {
        return outerFileServerIp;
    }

    public void setOuterFileServerIp(String outerFileServerIp) {
        this.outerFileServerIp = outerFileServerIp;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object's contents
     * too.
     */
    public List<RsTeachSubject> getTeachSubjectList() {
        return teachSubjectList;
    }

    public void setTeachSubjectList(List<RsTeachSubject> teachSubjectList) {
        this.teachSubjectList = teachSubjectList;
    }

    public Map<String, List<TeachClassDto>> getTeachClassDtoMap() {
        return teachClassDtoMap;
    }

    public void setTeachClassDtoMap(Map<String, List<TeachClassDto>> teachClassDtoMap) {
        this.teachClassDtoMap = teachClassDtoMap;
    }

    public List<Classes> getClassesList() {
        return classesList;
    }

    public void setClassesList(List<Classes> classesList) {
        this.classesList = classesList;
    }
}
