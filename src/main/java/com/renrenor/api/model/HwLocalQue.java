/*
 * Row-shaped bean for a question record that can point both to a parent local question and to a
 * parent question. It holds the question form, answer form and subject, paired raw and display
 * texts for the trunk, answer aid, answer and analysis, plus ordering, option count and flags. A
 * second group records who locked, archived, deleted, edited and last checked the row, and when.
 * Nothing here checks or derives one field from another.
 */
package com.renrenor.api.model;

import java.sql.Timestamp;

/**
 * 作业题目分割表
 */
public class HwLocalQue {
    /**
     * guuid is this row's own key and queUuid refers to a separate question, so a lookup by one
     * must not be given the other.
     */
    private String guuid;            // 本地数据流水
    private String queUuid;          // 题目流水
    /**
     * Two separate parent links are kept, one to a local question and one to a question, and
     * changing one does not change the other.
     */
    private String parentLocalQueUuid;  // 父本地题目uuid
    private String parentUuid;       // 父题目uuid
    private String queTypeUuid;      // 题型uuid：魔方题型、公共题型或校本题型
    private String queTypeName;      // 题型名称
    /**
     * queFormIndex, ansFormType and mcq each hold a code listed beside them; only queFormIndex is
     * an Integer, so the other two are compared as text with equals, and ansFormType keeps its
     * leading zero, so "01" is not equal to "1".
     */
    private Integer queFormIndex;    // 题目形式：1-大题+小题，2-一般大题(无小题)，3-客观题
    private String ansFormType;      // 答案形式：01-填空格式，02-书写格式，03-n选1格式
    private String teachKemuShort;   // 所属科目：如初中政治、高中数学
    /**
     * Each text has a raw field and a Show field; setting queTrunk leaves queTrunkShow unchanged,
     * and the same holds for the answer aid, answer and analysis pairs, so writers set both.
     */
    private String queTrunk;         // 题干
    private String queTrunkShow;     // 展示题干
    private String queBranch;        // 题支
    private String queAnsAid;        // 解题思路
    private String queAnsAidShow;    // 展示解题思路
    private String queAns;           // 答案
    private String queAnsShow;       // 展示答案
    private String queAnalysis;      // 答案解析
    private String queAnalysisShow;  // 展示答案解析
    /**
     * requestCount is an Integer wrapper that is null until set, so computing requestCount + 1 on
     * an unset object throws NullPointerException.
     */
    private Integer requestCount;
    /**
     * showIndex orders sub-questions; sorting by it with a natural-order comparator throws on null
     * values, so unset indexes need a null-aware comparator.
     */
    private Integer showIndex;       // 小题展示排序
    /**
     * optNum is stored apart from queBranch, so a four-option question holds 4 only if the writer
     * sets it; nothing here counts the options.
     */
    private Integer optNum;          // 选项数量
    private String mcq;              // 是否多选题：0-单选，1-多选,2-其他
    private String loginUuid;        // 所属账号流水
    /**
     * These flags are String codes compared with equals; existSubqueFlg is stored rather than
     * counted from child rows, so it keeps whatever was last set.
     */
    private String existSubqueFlg;   // 是否存在小题标志：0、否，1、是
    private String customQueFlg;     // 是否拓展题标志：0、否，1、是
    private String deleteFlg;        // 是否已删除标记：0、未删除，1、已删除


    /**
     * Each audit pair is a user and a Timestamp set separately, so setting a user leaves its time
     * unchanged; the Timestamp getters return the stored mutable instance, not a copy.
     */
    private String lockUser;
    private Timestamp lockTime;
    private String archiveUser;
    private Timestamp archiveTime;
    private String deleteUser;
    private Timestamp deleteTime;
    /**
     * Nothing here expires an edit hold; code that decides whether editingTime is stale must
     * compare it with the current time itself.
     */
    private String editingUser;      // 编辑该题的user
    private Timestamp editingTime;   // 编辑锁定的时间
    private String checkUser;        // 最后一次检查该题目的user
    private Timestamp checkTime;     // 最后一次检查该题目的时间

    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    public String getGuuid() {
        return guuid;
    }

    public String getQueUuid() {
        return queUuid;
    }

    public void setQueUuid(String queUuid) {
        this.queUuid = queUuid;
    }

    public String getParentLocalQueUuid() {
        return parentLocalQueUuid;
    }

    public void setParentLocalQueUuid(String parentLocalQueUuid) {
        this.parentLocalQueUuid = parentLocalQueUuid;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    public String getQueTypeUuid() {
        return queTypeUuid;
    }

    public void setQueTypeUuid(String queTypeUuid) {
        this.queTypeUuid = queTypeUuid;
    }

    public String getQueTypeName() {
        return queTypeName;
    }

    public void setQueTypeName(String queTypeName) {
        this.queTypeName = queTypeName;
    }

    public Integer getQueFormIndex() {
        return queFormIndex;
    }

    public void setQueFormIndex(Integer queFormIndex) {
        this.queFormIndex = queFormIndex;
    }

    public String getAnsFormType() {
        return ansFormType;
    }

    public void setAnsFormType(String ansFormType) {
        this.ansFormType = ansFormType;
    }

    public String getTeachKemuShort() {
        return teachKemuShort;
    }

    public void setTeachKemuShort(String teachKemuShort) {
        this.teachKemuShort = teachKemuShort;
    }

    public String getQueTrunk() {
        return queTrunk;
    }

    public void setQueTrunk(String queTrunk) {
        this.queTrunk = queTrunk;
    }

    public String getQueTrunkShow() {
        return queTrunkShow;
    }

    public void setQueTrunkShow(String queTrunkShow) {
        this.queTrunkShow = queTrunkShow;
    }

    public String getQueBranch() {
        return queBranch;
    }

    public void setQueBranch(String queBranch) {
        this.queBranch = queBranch;
    }

    public String getQueAnsAid() {
        return queAnsAid;
    }

    public void setQueAnsAid(String queAnsAid) {
        this.queAnsAid = queAnsAid;
    }

    public String getQueAnsAidShow() {
        return queAnsAidShow;
    }

    public void setQueAnsAidShow(String queAnsAidShow) {
        this.queAnsAidShow = queAnsAidShow;
    }

    public String getQueAns() {
        return queAns;
    }

    public void setQueAns(String queAns) {
        this.queAns = queAns;
    }

    public String getQueAnsShow() {
        return queAnsShow;
    }

    public void setQueAnsShow(String queAnsShow) {
        this.queAnsShow = queAnsShow;
    }

    public String getQueAnalysis() {
        return queAnalysis;
    }

    public void setQueAnalysis(String queAnalysis) {
        this.queAnalysis = queAnalysis;
    }

    public String getQueAnalysisShow() {
        return queAnalysisShow;
    }

    public void setQueAnalysisShow(String queAnalysisShow) {
        this.queAnalysisShow = queAnalysisShow;
    }

    public Integer getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(Integer requestCount) {
        this.requestCount = requestCount;
    }

    public Integer getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(Integer showIndex) {
        this.showIndex = showIndex;
    }

    public Integer getOptNum() {
        return optNum;
    }

    public void setOptNum(Integer optNum) {
        this.optNum = optNum;
    }

    public String getMcq() {
        return mcq;
    }

    public void setMcq(String mcq) {
        this.mcq = mcq;
    }

    public String getLoginUuid() {
        return loginUuid;
    }

    public void setLoginUuid(String loginUuid) {
        this.loginUuid = loginUuid;
    }

    public String getExistSubqueFlg() {
        return existSubqueFlg;
    }

    public void setExistSubqueFlg(String existSubqueFlg) {
        this.existSubqueFlg = existSubqueFlg;
    }

    public String getCustomQueFlg() {
        return customQueFlg;
    }

    public void setCustomQueFlg(String customQueFlg) {
        this.customQueFlg = customQueFlg;
    }

    public String getLockUser() {
        return lockUser;
    }

    public void setLockUser(String lockUser) {
        this.lockUser = lockUser;
    }

    public Timestamp getLockTime() {
        return lockTime;
    }

    public void setLockTime(Timestamp lockTime) {
        this.lockTime = lockTime;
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

    public String getEditingUser() {
        return editingUser;
    }

    public void setEditingUser(String editingUser) {
        this.editingUser = editingUser;
    }

    public Timestamp getEditingTime() {
        return editingTime;
    }

    public void setEditingTime(Timestamp editingTime) {
        this.editingTime = editingTime;
    }

    public String getCheckUser() {
        return checkUser;
    }

    public void setCheckUser(String checkUser) {
        this.checkUser = checkUser;
    }

    public Timestamp getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(Timestamp checkTime) {
        this.checkTime = checkTime;
    }

    /**
     * deleteFlg records deletion as text, while deleteUser and deleteTime record who deleted the
     * row and when; setting the flag leaves those two unchanged.
     */
    public String getDeleteFlg() {
        return deleteFlg;
    }

    public void setDeleteFlg(String deleteFlg) {
        this.deleteFlg = deleteFlg;
    }
}
