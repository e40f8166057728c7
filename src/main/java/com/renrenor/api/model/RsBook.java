/*
 * Book record holding a subject-and-grade key, a version uuid and version name, the title, author,
 * publisher text and year, plus archive and delete audit fields. Deletion state is kept in fields
 * (flag, user, time) on the record itself. Loading a book therefore says nothing about deletion
 * until deleteFlg is checked, and the flag's values are not defined here.
 */
package com.renrenor.api.model;

import java.sql.Timestamp;

public class RsBook {
    /**
     * The book's own id. RsBookChapter.bookUuid holds this value to tie chapters to a book.
     */
    private String guuid;

    /** 学科和年级合成值，初一上，高三下，高二2nd 
     */
    private String teachKemuShort;

    /** 版本uuid，关联teach_subject_book_version 
     */
    private String bookVersionUuid;

    /** 版本名称 
     */
    private String bookVersionName;

    /** 书名 
     */
    private String bookName;

    /** 作者 
     */
    private String bookAuthor;

    /** 出版社名称，例如人教出版社 
     */
    private String bookDesc;

    /**
     * The year is kept as a String, so it compares as text and its format is not checked.
     */
    private String bookYear;

    /** 存档用户
     */
    private String archiveUser;

    /** 存档时间
     */
    private Timestamp archiveTime;

    /** 删除用户
     */
    private String deleteUser;

    /** 删除时间
     */
    private Timestamp deleteTime;

    /** 删除标志
     */
    private String deleteFlg;

    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    public String getGuuid() {
        return guuid;
    }

    public String getTeachKemuShort() {
        return teachKemuShort;
    }

    public void setTeachKemuShort(String teachKemuShort) {
        this.teachKemuShort = teachKemuShort;
    }

    public String getBookVersionUuid() {
        return bookVersionUuid;
    }

    public void setBookVersionUuid(String bookVersionUuid) {
        this.bookVersionUuid = bookVersionUuid;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    /**
     * Per its field comment, bookDesc holds the publisher name, not a general description.
     */
    public String getBookDesc() {
        return bookDesc;
    }

    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
    }

    public String getBookYear() {
        return bookYear;
    }

    public void setBookYear(String bookYear) {
        this.bookYear = bookYear;
    }

    public String getArchiveUser() {
        return archiveUser;
    }

    public void setArchiveUser(String archiveUser) {
        this.archiveUser = archiveUser;
    }

    /**
     * The Timestamp fields are null until they are set. The archive pair and the delete pair are
     * independent of each other.
     */
    public Timestamp getArchiveTime() {
        return archiveTime;
    }

    public void setArchiveTime(Timestamp archiveTime) {
        this.archiveTime = archiveTime;
    }

    public String getDeleteUser() {
        return deleteUser;
    }

    public void setDeleteUser(String deleteUser) {
        this.deleteUser = deleteUser;
    }

    public Timestamp getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(Timestamp deleteTime) {
        this.deleteTime = deleteTime;
    }

    public String getDeleteFlg() {
        return deleteFlg;
    }

    public void setDeleteFlg(String deleteFlg) {
        this.deleteFlg = deleteFlg;
    }

    /**
     * The version name is paired with bookVersionUuid, but each is set separately, so the name is
     * not looked up from the uuid.
     */
    public String getBookVersionName() {
        return bookVersionName;
    }

    public void setBookVersionName(String bookVersionName) {
        this.bookVersionName = bookVersionName;
    }
}
