package com.daldetro.eightword.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * One cell of a month page: its date, month and day, and the lunar day or solar term shown in it.
 */
public class DataCalDay implements Serializable {

	Date date;
	int month;
	int day;
	String lunarDay;
	boolean term;
	boolean selected;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getLunarDay() {
		return lunarDay;
	}

	public void setLunarDay(String lunarDay) {
		this.lunarDay = lunarDay;
	}

	public boolean isTerm() {
		return term;
	}

	public void setTerm(boolean term) {
		this.term = term;
	}

	public boolean isSelected() {
		return selected;
	}

}
