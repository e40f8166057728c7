/*
 * Holds one link between a teacher and a class within a school and a school year term, together
 * with the subject short code the teacher teaches there. Every field is a String with a plain
 * getter and setter and no checks, so any field may be null until it is set.
 */
package com.renrenor.api.model;

// 教师 vs 班级
public class TeachClass {

    private String guuid;           // uuid
    private String schUuid;         // 学校UUID
    private String classUuid;       // 班级UUID
    private String teacherUuid;     // 教师UUID
    private String teachKemuShort;  // 教师Kemu Short
    private String schYearTermUuid; // 学年学期UUID
    /**
     * signFlg has no comment or logic here; it is kept as a String and passed through its
     * accessors unchanged.
     */
    private String signFlg;

    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    public String getGuuid() {
        return guuid;
    }

    public String getSchUuid() {
        return schUuid;
    }

    public void setSchUuid(String schUuid) {
        this.schUuid = schUuid;
    }

    public String getClassUuid() {
        return classUuid;
    }

    public void setClassUuid(String classUuid) {
        this.classUuid = classUuid;
    }

    public String getTeacherUuid() {
        return teacherUuid;
    }

    public void setTeacherUuid(String teacherUuid) {
        this.teacherUuid = teacherUuid;
    }

    public String getTeachKemuShort() {
        return teachKemuShort;
    }

    public void setTeachKemuShort(String teachKemuShort) {
        this.teachKemuShort = teachKemuShort;
    }

    public String getSchYearTermUuid() {
        return schYearTermUuid;
    }

    public void setSchYearTermUuid(String schYearTermUuid) {
        this.schYearTermUuid = schYearTermUuid;
    }

    public String getSignFlg() {
        return signFlg;
    }

    public void setSignFlg(String signFlg) {
        this.signFlg = signFlg;
    }
}
