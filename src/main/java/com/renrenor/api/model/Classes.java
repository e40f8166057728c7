/*
 * Plain bean for one class record, keyed by guuid and tied to a school by schUuid, with an adviser
 * uuid, type, flags and a sort position; every field starts null until set.
 */
package com.renrenor.api.model;

/**
 * 班级
 */
public class Classes {
    private String guuid;
    private String className;
    private String schUuid;
    /**
     * grade and sortIndex are Integer wrappers and can be null; unboxing them into int, for
     * example when sorting classes by sortIndex, throws NullPointerException if they are unset.
     */
    private Integer grade;
    private String artsFlg;
    private String classAdviserUuid;
    private String classType;
    private Integer sortIndex;
    /**
     * delFlg is a String flag rather than a boolean, and its values are not defined in this class,
     * so callers compare it with equals against the codes they use.
     */
    private String delFlg;

    public String getGuuid() {
        return guuid;
    }

    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchUuid() {
        return schUuid;
    }

    public void setSchUuid(String schUuid) {
        this.schUuid = schUuid;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getArtsFlg() {
        return artsFlg;
    }

    public void setArtsFlg(String artsFlg) {
        this.artsFlg = artsFlg;
    }

    public String getClassAdviserUuid() {
        return classAdviserUuid;
    }

    public void setClassAdviserUuid(String classAdviserUuid) {
        this.classAdviserUuid = classAdviserUuid;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getDelFlg() {
        return delFlg;
    }

    public void setDelFlg(String delFlg) {
        this.delFlg = delFlg;
    }
}
