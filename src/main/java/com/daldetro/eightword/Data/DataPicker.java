package com.daldetro.eightword.Data;

import android.content.Context;

import com.daldetro.eightword.Object.LunarCalendar;
import com.daldetro.eightword.R;

/**
 * The entries of the pickers' wheels.
 */
public class DataPicker {

	/**
	 * Entry i is hour i ("0時" to "23時"); the last entry stands for an unknown birth hour.
	 */
	public static String[] getBirthTime(Context context) {
		String[] list = new String[25];
		for (int i = 0; i < 24; i++) {
			list[i] = i + context.getString(R.string.txt_time);
		}
		list[24] = context.getString(R.string.txt_good_time);
		return list;
	}

	public static String[] getWMonth() {
		String[] list = new String[12];
		for (int i = 0; i < list.length; i++) {
			list[i] = (i + 1) + "月";
		}
		return list;
	}

	public static String[] getCMonth() {
		return new String[] { "正月", "二月", "三月", "四月", "五月", "六月", "七月",
				"八月", "九月", "十月", "冬月", "臘月" };
	}

	public static String[] getWDays() {
		String[] list = new String[31];
		for (int i = 0; i < list.length; i++) {
			list[i] = (i + 1) + "日";
		}
		return list;
	}

	public static String[] getCDays() {
		String[] list = new String[30];
		for (int i = 0; i < list.length; i++) {
			list[i] = LunarCalendar.getChinaDayString(i + 1);
		}
		return list;
	}
}
