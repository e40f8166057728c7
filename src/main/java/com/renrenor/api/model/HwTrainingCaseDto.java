/*
 * Carries a training case, inherited from HwTrainingCase, together with extra data for display and
 * assignment: a question count, book and chapter names, the first-level chapter, a class job, the
 * target class uuids and the case's question list. It is a plain holder with no logic. Every
 * setter stores the reference it is given, so a list passed in stays shared with the caller.
 */
package com.renrenor.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable itself, and none of its own fields are transient. Serializing an
 * instance therefore also writes the nested class job and every element of the question list.
 */
public class HwTrainingCaseDto extends HwTrainingCase implements Serializable{

	/** 这里总结给那个班级布置的作业的题目总数  */
    private Integer queCount;



    /** 书名  */
    private String bookName;

    /** 章节名  */
    private String chapterName;

    /**
     * Holds a single class job by reference, next to classUuidList, which can name several
     * classes. Nothing in this class ties the two together.
     */
    private HwClassJob hwClassJob;

    /**
     * The first-level chapter's uuid and name are set separately from chapterName, and this class
     * does not keep them in step.
     */
    private String firstLvlChapterUuid;

    private String firstLvlChapterName;

    /** 班级uuid列表 */
    private List<String> classUuidList;

    /** 对应的练习题目列表 */
    private List<TngCaseQueDto> listTngCaseQueDto;

    private String tngCaseLvlName;

    /**
     * queCount is a boxed Integer and reads null until it is set. Unboxing it into an int before a
     * setter call throws NullPointerException.
     */
    public Integer getQueCount() {
        return queCount;
    }

    public void setQueCount(Integer queCount) {
        this.queCount = queCount;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public HwClassJob getHwClassJob() {
        return hwClassJob;
    }

    public void setHwClassJob(HwClassJob hwClassJob) {
        this.hwClassJob = hwClassJob;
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

    public List<String> getClassUuidList() {
        return classUuidList;
    }

    public void setClassUuidList(List<String> classUuidList) {
        this.classUuidList = classUuidList;
    }

    public List<TngCaseQueDto> getListTngCaseQueDto() {
        return listTngCaseQueDto;
    }

    public void setListTngCaseQueDto(List<TngCaseQueDto> listTngCaseQueDto) {
        this.listTngCaseQueDto = listTngCaseQueDto;
    }

}
