/*
 * Chapter node of a book. Nodes form a tree through parentUuid, with lvl giving the depth and
 * showIndex the order among siblings, plus audit fields and two UI booleans. chkDisabled and
 * ifHwCase are primitives, so they start as false and never read null, unlike the boxed showIndex
 * and lvl.
 */
package com.renrenor.api.model;

import java.sql.Timestamp;

public class RsBookChapter  {
    private String guuid;

    /** 关联rs_book
     */
    private String bookUuid;

    /** 父节点uuid
     */
    private String parentUuid;

    /** 书章节名字
     */
    private String bookChapterName;

    /** 显示顺序
     */
    private Integer showIndex;

    /** 章节级别
     */
    private Integer lvl;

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
    
    /**
     * A primitive boolean whose getter is isChkDisabled, the form JavaBeans tools expect for
     * booleans.
     */
    private boolean chkDisabled;
    
    /**
     * The getter is isIfHwCase, so bean-based mappers expose this property under the name
     * ifHwCase.
     */
    private boolean ifHwCase;

    public String getGuuid() {
        return guuid;
    }

    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    public String getBookUuid() {
        return bookUuid;
    }

    public void setBookUuid(String bookUuid) {
        this.bookUuid = bookUuid;
    }

    /**
     * This class holds no child list. Children are found by matching their parentUuid to another
     * chapter's guuid, so the tree is rebuilt from flat records.
     */
    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    public String getBookChapterName() {
        return bookChapterName;
    }

    public void setBookChapterName(String bookChapterName) {
        this.bookChapterName = bookChapterName;
    }

    /**
     * showIndex and lvl are boxed Integers that read null until they are set, so sorting on them
     * needs null handling.
     */
    public Integer getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(Integer showIndex) {
        this.showIndex = showIndex;
    }

    public Integer getLvl() {
        return lvl;
    }

    public void setLvl(Integer lvl) {
        this.lvl = lvl;
    }

    public String getArchiveUser() {
        return archiveUser;
    }

    public void setArchiveUser(String archiveUser) {
        this.archiveUser = archiveUser;
    }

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

	public boolean isChkDisabled() {
		return chkDisabled;
	}

	public void setChkDisabled(boolean chkDisabled) {
		this.chkDisabled = chkDisabled;
	}

	public boolean isIfHwCase() {
		return ifHwCase;
	}

	public void setIfHwCase(boolean ifHwCase) {
		this.ifHwCase = ifHwCase;
	}
	
}
