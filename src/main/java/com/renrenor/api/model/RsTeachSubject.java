/*
 * Subject entry that pairs a subject name with its subject-and-grade key and a display order.
 */
package com.renrenor.api.model;

public class RsTeachSubject {

    /**
     * 学科名称
     */
    private String teachSubjectName;

    /**
     * 学科和年级合成值，初一上，高三下，高二2nd
     */
    private String teachKemuShort;

    /**
     * 显示顺序
     */
    private Integer showIndex;


    public String getTeachSubjectName() {
        return teachSubjectName;
    }

    public void setTeachSubjectName(String teachSubjectName) {
        this.teachSubjectName = teachSubjectName;
    }

    public String getTeachKemuShort() {
        return teachKemuShort;
    }

    public void setTeachKemuShort(String teachKemuShort) {
        this.teachKemuShort = teachKemuShort;
    }

    /**
     * showIndex is a boxed Integer and is null until it is set, so a sort on it must handle null.
     */
    public Integer getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(Integer showIndex) {
        this.showIndex = showIndex;
    }
}
