/*
 * Mutable holder pairing a first-level chapter's uuid with its name for homework arrangement. The
 * constructor sets both values, and each getter and setter reads or replaces one of them
 * independently. No value is checked, so either may be null.
 */
package com.galvovex.stbpad.controller.homeworkarrange;

/**
 * 作业安排 第一级章节
 */
public class FirstLvlChapter {
    private String firstLvlChapterUuid;
    private String firstLvlChapterName;

    public FirstLvlChapter(String firstLvlChapterUuid, String firstLvlChapterName) {
        this.firstLvlChapterUuid = firstLvlChapterUuid;
        this.firstLvlChapterName = firstLvlChapterName;
    }

    public String getFirstLvlChapterUuid() {
        return firstLvlChapterUuid;
    }

    public void setFirstLvlChapterUuid(String firstLvlChapterUuid) {
        this.firstLvlChapterUuid = firstLvlChapterUuid;
    }

    public String getFirstLvlChapterName() {
        return firstLvlChapterName;
    }

    public void setFirstLvlChapterName(String firstLvlChapterName) {
        this.firstLvlChapterName = firstLvlChapterName;
    }
}
