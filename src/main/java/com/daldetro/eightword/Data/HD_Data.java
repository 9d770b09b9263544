/*
 * Shared constants and static state: the working folder name, a storage request code, the date
 * formats the picker parses and outputs, a mutable selDay, and the tabDestiny name table.
 */
package com.daldetro.eightword.Data;

import java.text.SimpleDateFormat;

public final class HD_Data {	
	
	public static final String WorkPath = "EightWord";	

	public static final int FUN_STOREAGE_REQUEST = 3;
	
	
	public static SimpleDateFormat sdfYYYYMMDDHHMM = new SimpleDateFormat("yyyy/MM/dd HH:mm");;
	/**
	 * Used by PickerDate to parse its input and to format the confirmed date.
	 */
	public static SimpleDateFormat sdfYYYYMMDD = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * The second input format PickerDate tries when the slash form fails.
	 */
	public static SimpleDateFormat sdfYYYYMMDD_C = new SimpleDateFormat("yyyy年MM月dd日");
	
	
	public static int selDay = 1;
	

	/**
	 * Ten rows of twelve stage names each, read as tabDestiny[row][column].
	 */
	public static String[][] tabDestiny = { { "沐浴", "冠帶", "臨官", "帝旺", "衰",
			"病", "死", "墓", "絕", "胎", "養", "長生" },

	{ "病", "衰", "帝旺", "臨官", "冠帶", "沐浴", "長生", "養", "胎", "絕", "墓", "死" },

	{ "胎", "養", "長生", "沐浴", "冠帶", "臨官", "帝旺", "衰", "病", "死", "墓", "絕" },

	{ "絕", "墓", "死", "病", "衰", "帝旺", "\uf9f6官", "冠帶", "沐浴", "長生", "養", "胎" },

	{ "胎", "養", "長生", "沐浴", "冠帶", "臨官", "帝旺", "衰", "病", "死", "墓", "絕" },

	{ "絕", "墓", "死", "病", "衰", "帝旺", "臨官", "冠帶", "沐浴", "長生", "養", "胎" },

	{ "死", "墓", "絕", "胎", "養", "長生", "沐浴", "冠帶", "臨官", "帝旺", "衰", "病" },

	{ "長生", "養", "胎", "絕", "墓", "死", "病", "衰", "帝旺", "臨官", "冠帶", "沐浴" },

	{ "帝旺", "衰", "病", "死", "墓", "絕", "胎", "養", "長生", "沐浴", "冠帶", "臨官" },

	{ "臨官", "冠帶", "沐浴", "長生", "養", "胎", "絕", "墓", "死", "病", "衰", "帝旺" } };

}
