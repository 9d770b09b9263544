/*
 * Serializable holder that pairs a month number with its list of DataCalDay entries.
 */
package com.daldetro.eightword.Data;

import java.io.Serializable;
import java.util.List;

public class DataCal implements Serializable{
	
	int month;
	List<DataCalDay> calDayList;
	
	public List<DataCalDay> getCalDayList() {
		return calDayList;
	}
	public void setCalDayList(List<DataCalDay> calDayList) {
		this.calDayList = calDayList;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	
	
}
