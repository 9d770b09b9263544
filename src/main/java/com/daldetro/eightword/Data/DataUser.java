package com.daldetro.eightword.Data;

import java.io.Serializable;

/**
 * One person: kept in LocalSet as JSON, passed between screens in Bundles and written out by
 * export. birthDay has the HD_Data.sdfYYYYMMDDHHMM form; goodTime marks an unknown birth hour.
 */
public class DataUser implements Serializable {

	String uId;
	String name;
	String note;
	String sex;
	String birthDay;
	boolean goodTime;
	String createDate;

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public boolean isGoodTime() {
		return goodTime;
	}

	public void setGoodTime(boolean goodTime) {
		this.goodTime = goodTime;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
