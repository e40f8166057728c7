/*
 * Student grade view that extends TjStudentGrade. It adds a time, a score, the last scoring rate,
 * counts per grade band and of unfinished jobs, the student name and a scan time.
 */
package com.renrenor.api.model;

import java.sql.Timestamp;

public class StudentGradeDto extends TjStudentGrade {
	private Timestamp bzTime;
	private Float scoreAssem;
	/**
	 * lastScoringRate is text, while scoreAssem next to it is a Float.
	 */
	private String lastScoringRate;
	/**
	 * The four band counts and unfinishedJobTotal are boxed Integers that stay null until they are
	 * set, so summing them needs null checks.
	 */
	private Integer excellentTotal;
	private Integer goodTotal;
	private Integer fairTotal;
	private Integer poorTotal;
	private Integer unfinishedJobTotal;
	/**
	 * getStuName and setStuName override the parent's methods and read and write this class's own
	 * field. Through those methods the name lives here, apart from anything the parent stores.
	 */
	private String stuName;
	private Timestamp scanTime;

	public Timestamp getBzTime() {
		return bzTime;
	}

	public void setBzTime(Timestamp bzTime) {
		this.bzTime = bzTime;
	}

	public Float getScoreAssem() {
		return scoreAssem;
	}

	public void setScoreAssem(Float scoreAssem) {
		this.scoreAssem = scoreAssem;
	}

	public String getLastScoringRate() {
		return lastScoringRate;
	}

	public void setLastScoringRate(String lastScoringRate) {
		this.lastScoringRate = lastScoringRate;
	}

	public Integer getExcellentTotal() {
		return excellentTotal;
	}

	public void setExcellentTotal(Integer excellentTotal) {
		this.excellentTotal = excellentTotal;
	}

	public Integer getGoodTotal() {
		return goodTotal;
	}

	public void setGoodTotal(Integer goodTotal) {
		this.goodTotal = goodTotal;
	}

	public Integer getFairTotal() {
		return fairTotal;
	}

	public void setFairTotal(Integer fairTotal) {
		this.fairTotal = fairTotal;
	}

	public Integer getPoorTotal() {
		return poorTotal;
	}

	public void setPoorTotal(Integer poorTotal) {
		this.poorTotal = poorTotal;
	}

	public Integer getUnfinishedJobTotal() {
		return unfinishedJobTotal;
	}

	public void setUnfinishedJobTotal(Integer unfinishedJobTotal) {
		this.unfinishedJobTotal = unfinishedJobTotal;
	}

	@Override
	public String getStuName() {
		return stuName;
	}

	@Override
	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public Timestamp getScanTime() {
		return scanTime;
	}

	public void setScanTime(Timestamp scanTime) {
		this.scanTime = scanTime;
	}

}
