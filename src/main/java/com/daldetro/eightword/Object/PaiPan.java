/*
 * Turns a Calendar into four stem–branch pairs (year, month, day, hour) built from the Gan and Zhi
 * arrays, and offers lookups over the same symbols: luck-period sequences, year and month
 * sequences, void branches, elements, colours, hidden stems and ten-god names. setCal fills the
 * shared state yearCyl, monthGanZhi, monthGanZhiIdx, dayCyl and hourCyl, and the constructor calls
 * it, so the getSiZhu getters and isLuckyYear can read that state right away. The year changes at
 * the LiChun time from SolarTerm, and the month is chosen by where the date falls among twelve
 * solar-term dates. getTenGod and getTenGodShortName read string resources through the stored
 * Context.
 */
package com.daldetro.eightword.Object;

import android.content.Context;
import android.util.Log;

import com.daldetro.eightword.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PaiPan
{
	/**
	 * Number of entries getDaYunString produces; the backward loop stays in range only while this
	 * is at most 10, because positions fall to -(count-1) and the +10 must lift them back to zero
	 * or above.
	 */
	private  int DAYUN_COUNT = 8;
	/**
	 * Symbols in cycle order; every index in this class is taken modulo 10 or 12 against these
	 * arrays, so reordering them changes every pillar.
	 */
	final String[] Gan = {"甲", "乙", "丙", "丁", "戊","己", "庚", "辛", "壬", "癸"};
	final String[] Zhi = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉","戌", "亥"};

	private int yearCyl;
	private String monthGanZhi = null;
	/**
	 * Set by getMonthGanZhiString to the month slot of the current date; -1 until setCal has run.
	 */
	private int monthGanZhiIdx = -1;
	private int dayCyl;
	private int hourCyl;
	Context context;
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	static SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH");
	static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	static SimpleDateFormat secondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Each row has four comma-separated fields: a stem compared with cyLiuNian, a branch run
	 * searched for riZhu, a branch run searched for the year branch, and the result literal;
	 * isLuckyYear stops at the first matching row, so row order decides overlaps.
	 */
	private String[] LuckyYearArray = {
			"甲,亥子丑寅卯辰,亥子丑寅卯辰,false",
			"甲,亥子丑寅卯辰,巳午未申酉戌,true",
			"甲,巳午未申酉戌,亥子丑寅卯辰,true",
			"甲,巳午未申酉戌,巳午未申酉戌,false",
			"乙,亥子丑寅卯辰,亥子丑寅卯辰,false",
			"乙,亥子丑寅卯辰,巳午未申酉戌,true",
			"乙,巳午未申酉戌,亥子丑寅卯辰,true",
			"乙,巳午未申酉戌,巳午未申酉戌,false",
			"丙,寅卯辰巳午未,寅卯辰巳午未,false",
			"丙,寅卯辰巳午未,申酉戌亥子丑,true",
			"丙,寅卯辰巳午未,申酉戌亥子丑,true",
			"丙,申酉戌亥子丑,寅卯辰巳午未,true",
			"丙,申酉戌亥子丑,申酉戌亥子丑,false",
			"丁,寅卯辰巳午未,寅卯辰巳午未,false",
			"丁,寅卯辰巳午未,申酉戌亥子丑,true",
			"丁,申酉戌亥子丑,寅卯辰巳午未,true",
			"丁,申酉戌亥子丑,申酉戌亥子丑,false",
			"戊,巳午未,巳午未,false",
			"戊,巳午未,申酉戌亥子丑寅卯辰,true",
			"戊,申酉戌亥子丑寅卯辰,巳午未,true",
			"戊,申酉戌亥子丑寅卯辰,申酉戌亥子丑,false",
			"己,巳午未,巳午未,false",
			"己,巳午未,申酉戌亥子丑寅卯辰,true",
			"己,申酉戌亥子丑寅卯辰,巳午未,true",
			"己,申酉戌亥子丑寅卯辰,申酉戌亥子丑寅卯辰,false",
			"庚,申酉戌,申酉戌,false",
			"庚,申酉戌,亥子丑寅卯辰巳午未,true",
			"庚,亥子丑寅卯辰巳午未,申酉戌,true",
			"庚,亥子丑寅卯辰巳午未,亥子丑寅卯辰巳午未,false",
			"辛,申酉戌,申酉戌,false",
			"辛,申酉戌,亥子丑寅卯辰巳午未,true",
			"辛,亥子丑寅卯辰巳午未,申酉戌,true",
			"辛,亥子丑寅卯辰巳午未,亥子丑寅卯辰巳午未,false",
			"壬,申酉戌亥子丑,申酉戌亥子丑,false",
			"壬,申酉戌亥子丑,寅卯辰巳午未,true",
			"壬,寅卯辰巳午未,申酉戌亥子丑,true",
			"壬,寅卯辰巳午未,寅卯辰巳午未,false",
			"癸,申酉戌亥子丑,申酉戌亥子丑,false",
			"癸,申酉戌亥子丑,寅卯辰巳午未,true",
			"癸,寅卯辰巳午未,申酉戌亥子丑,true",
			"癸,寅卯辰巳午未,寅卯辰巳午未,false"
	};


	public PaiPan(Context context, Calendar Cal)
	{
		this.context = context;
		setCal(Cal);
	}

	public void setCal(Calendar Cal)
	{
		Date baseTiem = null;
		try
		{
			// SimpleDateFormat is lenient by default, so the single-digit month parses; this
			// midnight in the default time zone is the origin for both the day and hour counts.
			baseTiem = dateFormat.parse("1900-1-31");
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		// 1984 gives 120, and cyclicalm(120) is Gan[0]+Zhi[0], 甲子; years before 1864 give negative
		// counts.
		yearCyl = getCheckedYear(Cal) - 1864;

		monthGanZhi = getMonthGanZhiString(Cal, getCheckedYear(Cal));

		// Whole days since the origin plus 40; on 1900-01-31 itself this is 40, giving Gan[0] and
		// Zhi[4], 甲辰.
		dayCyl = (int) ((Cal.getTime().getTime() - baseTiem.getTime()) / (24 * 60 * 60 * 1000)) + 40;

		// Counts two-hour blocks after adding 55 minutes, so block edges fall at 1:05, 3:05 and so
		// on after the origin; e.g. 1h05 gives (65+55)/120 = 1, 乙丑.
		hourCyl = (int) ((Cal.getTime().getTime() - baseTiem.getTime() + 55 * 60 * 1000) / (2 * 60 * 60 * 1000));
	}

	public int getMonthGanZhiIdx(){
		return monthGanZhiIdx;
	};

	public String getSiZhuYear()
	{
		return cyclicalm(yearCyl);
	}

	public String getSiZhuMonth()
	{
		return monthGanZhi;
	}

	public String getSiZhuDay()
	{
		return cyclicalm(dayCyl);
	}

	public String getSiZhuHour()
	{
		return cyclicalm(hourCyl);
	}

	public String getSiZhuString()
	{
		Log.v("morgan","yearCyl="+yearCyl);
		Log.v("morgan","dayCyl="+dayCyl);
		Log.v("morgan","hourCyl="+hourCyl);

		return cyclicalm(yearCyl) + monthGanZhi + cyclicalm(dayCyl) + cyclicalm(hourCyl);
	}


	/**
	 * Takes the count modulo 10 and 12 separately, so the pair repeats every 60 counts; num must
	 * be non-negative, since Java's % keeps the sign.
	 */
	private final String cyclicalm(int num)
	{
		return (Gan[num % 10] + Zhi[(num % 12)]);
	}

	public String getKWString(String str)
	{
		// Equals (zhiPos - ganPos - 2) % 12; for 甲子 this is -2, lifted to 10, giving 戌亥. In a
		// valid pair stem and branch indices share parity, so XunKong is even and XunKong+1 never
		// passes 11.
		int XunKong = (10 - getGanPosition(String.valueOf(str.charAt(0))) - (12 - getZhiPosition(String.valueOf(str.charAt(1))))) % 12;

		if (XunKong < 0)
			XunKong += 12;

		return Zhi[XunKong] + Zhi[XunKong + 1];

	}


	public int getPaiDaYunDir(int sex,String yearGan){
		int yearGanPositon=getGanPosition(yearGan);
		int yearPosiElement = yearGanPositon%2;

		// Even stem indices are 甲, 丙, 戊, 庚, 壬; the result is 1 for even with sex 1 or odd with sex
		// 0, -1 for the other two pairings, and 1 for any other sex value.
		if ((0 == yearPosiElement && 1 == sex)|| (1 == yearPosiElement && 0 == sex) )
			return 1;
		else
		    if ((1 == yearPosiElement && 1 == sex)|| (0 == yearPosiElement && 0 == sex))
			   return -1;
		 else
			return 1;

	}

	public String[] getDaYunString(int PaiDaYunDir,String yearGan,String monthGanZhi){

		String[] DaYunArray=new String[DAYUN_COUNT];

		// The PaiDaYunDir argument is passed on as the sex argument, and only the first character
		// of yearGan is read.
		int DaYunDir=getPaiDaYunDir(PaiDaYunDir,String.valueOf(yearGan.charAt(0)));

		int DaYunGanPosition=getGanPosition(String.valueOf(monthGanZhi.charAt(0)));

		int DaYunZhiPosition=getZhiPosition(String.valueOf(monthGanZhi.charAt(1)));

		if (1==DaYunDir)
			for (int i=0;i<DAYUN_COUNT;i++){

				// Forward steps start one past the month pillar: 丙寅 yields 丁卯, 戊辰 and so on.
				DaYunArray[i]=Gan[(DaYunGanPosition+1)%10].toString()+Zhi[(DaYunZhiPosition+1)%12].toString();

				DaYunGanPosition+=1;

				DaYunZhiPosition+=1;
			}
		//逆排
		else
			for (int i=0;i<DAYUN_COUNT;i++){

				// The +10 and +12 keep the index non-negative as positions go negative: 丙寅 yields
				// 乙丑, 甲子, then (0-1+10)%10 = 9 and (0-1+12)%12 = 11 give 癸亥.
				DaYunArray[i]=Gan[(DaYunGanPosition-1+10)%10].toString()+Zhi[(DaYunZhiPosition-1+12)%12].toString();

				DaYunGanPosition-=1;

				DaYunZhiPosition-=1;
		}
		return DaYunArray;
	}

	public int  getGanPosition(String sym){

		// An unknown symbol returns 0, the same as 甲 here or 子 in getZhiPosition, so a miss looks
		// like the first symbol.
		int Idx=0;

		for (int i=0;i<10;i++){
			if (Gan[i].toString().equals(sym)){
				Idx=i;
				break;
			}
		}

		return Idx;
	}


	public int getZhiPosition(String sym){

		int Idx=0;

		for (int i=0;i<12;i++){
			if (Zhi[i].toString().equals(sym)){
				Idx=i;
				break;
			}
		}

		return Idx;
	}

	public String getMonthGanZhiString(Calendar cal, int year)
	{
		String JiaZhiStr = "丙戊庚壬甲";

		// Month stems repeat every five years, so the year's offset modulo 5 picks the first stem;
		// for 1984, 120 % 5 = 0 selects 丙, and the months run 丙寅, 丁卯 through 丁丑.
		int FirstMonthGanPosition = getGanPosition(String.valueOf(JiaZhiStr.charAt((year - 1864) % 5)));

		int FirstMonthZhiPosition = getZhiPosition("寅");

		String[] wholeYearJieQis = getWholeYearJieQis(year);

		String[] MonthGanZhiArray = new String[12];

		for (int i = 0; i < 12; i++)
		{

			MonthGanZhiArray[i] = Gan[(FirstMonthGanPosition++) % 10] + Zhi[(FirstMonthZhiPosition++) % 12];

			Log.v("morgan",i+"="+MonthGanZhiArray[i]);
		}

		// Slot 0 (the 寅 month) is the span after wholeYearJieQis[0]; a time not later than that
		// first date gives -1, which is out of range for the lookup below.
		monthGanZhiIdx=getPostionOfTheYear(cal, wholeYearJieQis);

		Log.v("morgan","monthGanZhiIdx="+monthGanZhiIdx);

		return MonthGanZhiArray[getPostionOfTheYear(cal, wholeYearJieQis)];
	}

	public String[] getWholeYearJieQis(int thisYear)
	{
		// Builds twelve boundaries from entries 2 to 11 of this year's dates followed by entries 0
		// and 1 of next year's, each of which must parse with secondFormat.
		SolarTerm solarTerm = new SolarTerm();

		String[] thisYearLunarJieQisDateArray = solarTerm.getLunarJieQisDateOfTheYear(thisYear);

		String[] nextYearLunarJieQisDateArray = solarTerm.getLunarJieQisDateOfTheYear(thisYear + 1);

		String[] wholeYearJieQis = new String[12];

		//当年从第3个起的10个节气日期
		for (int i = 2; i < 12; i++)
		{
			wholeYearJieQis[i - 2] = thisYearLunarJieQisDateArray[i];
		}
		//补上下一年的前两个节气日期
		wholeYearJieQis[10] = nextYearLunarJieQisDateArray[0];
		wholeYearJieQis[11] = nextYearLunarJieQisDateArray[1];

		return wholeYearJieQis;

	}

	//得到某年的立春日期和时间
	public Calendar getLiChunCalendar(int year)
	{
		SolarTerm solarTerm = new SolarTerm();
		Calendar result = Calendar.getInstance();
		try
		{
			// If parsing fails, result keeps the current time from Calendar.getInstance().
			result.setTime(minuteFormat.parse(solarTerm.getLiChunString(year)));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	//日期到节气数组的对应
	public int getPostionOfTheYear(Calendar cal, String[] dateArray)
	{
		// Returns the index of the last date strictly before cal: the first date at or after cal
		// gives i-1, so a time equal to a date counts toward the earlier slot; if every date is
		// earlier the result is length-1. The scan assumes ascending dates.
		int n = -1;
		Calendar thisCal = Calendar.getInstance();
		long thisTime = cal.getTimeInMillis();

		for (int i = 0; i < dateArray.length; i++)
		{
			String tmpJieQiDate = dateArray[i];
			try
			{
				// On a parse failure thisCal keeps its previous time, at first the current time,
				// and that is what gets compared.
				thisCal.setTime(secondFormat.parse(tmpJieQiDate));
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}

			if (thisCal.getTimeInMillis() >= thisTime)
			{
				n = i - 1;
				break;
			}
			else
			{
				n = dateArray.length - 1;
			}
		}
		return n;
	}

	//取得排盘日期的年份，公元年或者干支年
	public final int getCheckedYear(Calendar Cal)
	{
		int nowYear = Cal.get(Calendar.YEAR);
		Calendar liChunCal = getLiChunCalendar(nowYear);

		// Strict comparison: an instant equal to LiChun, or earlier, belongs to the previous year.
		if (Cal.getTimeInMillis() > liChunCal.getTimeInMillis())
			nowYear = liChunCal.get(Calendar.YEAR);
		else
			nowYear = liChunCal.get(Calendar.YEAR) - 1;

		return nowYear;
	}


	//流年
	public final String[] getLiuNianStrings(int nowYear)
	{
		// Ten consecutive year pillars from the same 1864 origin as setCal; 1984 gives 甲子, 乙丑
		// through 癸酉.
		int currentCyl = nowYear - 1864;
		int n;

		String[] LiuNianArray = new String[10];

		for (int i = 0; i < 10; i++)
		{
			n = currentCyl;

			LiuNianArray[i] = Gan[n % 10] + Zhi[(n % 12)];

			currentCyl++;
		}
		return LiuNianArray;
	}

	public final String getLiuNianStr(int cy)
	{
		int currentCyl = cy - 1864;
		return Gan[currentCyl % 10] + '\n' + Zhi[(currentCyl % 12)];
	}

	//由流年推算月柱，推算出来的顺序从正月开始
	public final String[] getLiuYueStrings(String liuNian)
	{
		String[] LiuYueArray = new String[12];

		String JiaZhiStr = "丙戊庚壬甲";

		// getGanPosition compares whole strings, so liuNian matches only when it is a single stem;
		// 乙 gives 1 % 5 = 1, 戊, so the months start at 戊寅, and anything else starts at 丙寅.
		int FirstMonthGanPosition = getGanPosition(String.valueOf(JiaZhiStr.charAt(getGanPosition(liuNian) % 5)));

		int FirstMonthZhiPosition = getZhiPosition("寅");

		for (int i = 0; i < 12; i++)
		{
			LiuYueArray[i] = Gan[(FirstMonthGanPosition++) % 10] + '\n' + Zhi[(FirstMonthZhiPosition++) % 12];
		}

		return LiuYueArray;
	}

	//推算十神
	public final String getTenGod(String Gan, String Zhi, boolean isSimple)
	{

		String ShortName = "";

		// Inside this method Gan and Zhi are the String parameters, which hide the symbol arrays.
		int Element_Gan = getWuhangIdx(getWuhang(Zhi));

		int Element_Zhi = getWuhangIdx(getWuhang(Gan));

		// biValue only recognizes stems, so any other symbol gives 0 and the method returns an
		// empty string.
		int BiValue = biValue(Zhi) * biValue(Gan);

		// (Element_Gan*4 + Element_Zhi) % 5 equals (Element_Zhi - Element_Gan) mod 5; Zhi 甲 with
		// Gan 丙 gives (0+1)%5 = 1, so TemStr is 2 and resource 3, while Zhi 甲 with Gan 乙 gives -1
		// and resource 2.
		int TemStr = BiValue * (1 + (Element_Gan * 4 + Element_Zhi) % 5);

		if (TemStr == 1)
		{
			if (isSimple)
				ShortName = context.getString(R.string.txt_10gods_v_1);
			else
				ShortName = context.getString(R.string.txt_10gods_1);
		}
		else if (TemStr == -1)
		{
			if (isSimple)
				ShortName = context.getString(R.string.txt_10gods_v_2);
			else
				ShortName = context.getString(R.string.txt_10gods_2);
		}
		else if (TemStr == 2)
		{
			if (isSimple)
				ShortName = context.getString(R.string.txt_10gods_v_3);
			else
				ShortName = context.getString(R.string.txt_10gods_3);
		}
		else if (TemStr == -2)
		{
			if (isSimple)
				ShortName = context.getString(R.string.txt_10gods_v_4);
			else
				ShortName = context.getString(R.string.txt_10gods_4);
		}
		else if (TemStr == 3)
		{
			if (isSimple)
				ShortName = context.getString(R.string.txt_10gods_v_5);
			else
				ShortName = context.getString(R.string.txt_10gods_5);
		}
		else if (TemStr == -3)
		{
			if (isSimple)
				ShortName = context.getString(R.string.txt_10gods_v_6);
			else
				ShortName = context.getString(R.string.txt_10gods_6);
		}
		else if (TemStr == 4)
		{
			if (isSimple)
				ShortName = context.getString(R.string.txt_10gods_v_7);
			else
				ShortName = context.getString(R.string.txt_10gods_7);
		}
		else if (TemStr == -4)
		{
			if (isSimple)
				ShortName = context.getString(R.string.txt_10gods_v_8);
			else
			ShortName = context.getString(R.string.txt_10gods_8);
		}
		else if (TemStr == 5)
		{
			if (isSimple)
				ShortName = context.getString(R.string.txt_10gods_v_9);
			else
			ShortName = context.getString(R.string.txt_10gods_9);
		}
		else if (TemStr == -5)
		{
			if (isSimple)
				ShortName = context.getString(R.string.txt_10gods_v_10);
			else
			ShortName = context.getString(R.string.txt_10gods_10);
		}

		return ShortName;
	}

	//推算是阴干还是阳干
	public int  biValue(String Gan){

		switch (Gan){

			case "甲" :
				return 1;
			case "丙" :
				return 1;
			case "戊" :
				return 1;
			case "庚" :
				return 1;
			case "壬" :
				return 1;
			case "乙" :
				return -1;
			case "丁" :
				return -1;
			case "己" :
				return -1;
			case "辛" :
				return -1;
			case "癸" :
				return -1;
			default:
				return 0;
		}
	}

	//十神符号判断
	public  String getTenGodShortName(String FullName){

		String ShortName="";

		// Newlines are stripped so names shown with line breaks still match; an unmatched name
		// returns an empty string.
		FullName = FullName.replace("\n", "");

		if ((FullName.equals(context.getString(R.string.txt_10gods_1))))
			ShortName = context.getString(R.string.txt_10god_1);
		else if ((FullName.equals(context.getString(R.string.txt_10gods_2))))
			ShortName = context.getString(R.string.txt_10god_2);
		else if ((FullName.equals(context.getString(R.string.txt_10gods_3))))
			ShortName = context.getString(R.string.txt_10god_3);
		else if ((FullName.equals(context.getString(R.string.txt_10gods_4))))
			ShortName = context.getString(R.string.txt_10god_4);
		else if ((FullName.equals(context.getString(R.string.txt_10gods_5))))
			ShortName = context.getString(R.string.txt_10god_5);
		else if ((FullName.equals(context.getString(R.string.txt_10gods_6))))
			ShortName = context.getString(R.string.txt_10god_6);
		else if ((FullName.equals(context.getString(R.string.txt_10gods_7))))
			ShortName = context.getString(R.string.txt_10god_7);
		else if ((FullName.equals(context.getString(R.string.txt_10gods_8))))
			ShortName = context.getString(R.string.txt_10god_8);
		else if ((FullName.equals(context.getString(R.string.txt_10gods_9))))
			ShortName = context.getString(R.string.txt_10god_9);
		else if ((FullName.equals(context.getString(R.string.txt_10gods_10))))
			ShortName = context.getString(R.string.txt_10god_10);

		return ShortName;
	}



	//取得干或者支的五行
	public String getWuhang(String GanZhi)
	{
		String WuHang = "";

		switch (GanZhi)
		{
			case "甲":
			case "乙":
			case "寅":
			case "卯":
				WuHang = "木";
				break;
			case "丙":
			case "丁":
			case "巳":
			case "午":
				WuHang = "火";
				break;
			case "戊":
			case "己":
			case "辰":
			case "戌":
			case "丑":
			case "未":
				WuHang = "土";
				break;
			case "庚":
			case "辛":
			case "申":
			case "酉":
				// getWuhangIdx and getWuhangColor compare against this exact string, so all three
				// must change together.
				WuHang = "\uF90A";
				break;
			case "壬":
			case "癸":
			case "亥":
			case "子":
				WuHang = "水";
				break;
			default:
		}
		return WuHang;
	}

	public int getWuhangIdx(String Wuhang)
	{
		// getTenGod's modulo-5 arithmetic uses these indices in this order; an empty or unknown
		// string falls back to 0, like 木.
		if (Wuhang.equals("木"))
			return 0;
		else if (Wuhang.equals("火"))
			return 1;
		else if (Wuhang.equals("土"))
			return 2;
		else if (Wuhang.equals("\uF90A"))
			return 3;
		else if (Wuhang.equals("水"))
			return 4;
		else
			return 0;
	}

	public int getWuhangColor(String Wuhang)
	{
		// Opaque ARGB colours; unknown names get black.
		if (Wuhang.equals("木"))
			return 0xFF008401;
		else if (Wuhang.equals("火"))
			return 0xFFFF0000;
		else if (Wuhang.equals("土"))
			return 0xFF996633;
		else if (Wuhang.equals("\uF90A"))
			return 0xFFF79839;
		else if (Wuhang.equals("水"))
			return 0xFF0000FF;
		else
			return 0xFF000000;
	}

	//取得干支的藏干
	public String[] getCangGanArray(String dizhi)
	{
		// A new array per call; a stem or any unknown symbol yields an empty array.
		String[] cangGanArray;
		switch (dizhi)
		{
			case "子":
				cangGanArray = new String[]{"癸"};
				break;
			case "丑":
				cangGanArray = new String[]{"己", "癸", "辛"};
				break;
			case "寅":
				cangGanArray = new String[]{"甲", "丙", "戊"};
				break;
			case "卯":
				cangGanArray = new String[]{"乙"};
				break;
			case "辰":
				cangGanArray = new String[]{"戊", "乙", "癸"};
				break;
			case "巳":
				cangGanArray = new String[]{"丙", "戊", "庚"};
				break;
			case "午":
				cangGanArray = new String[]{"丁", "己"};
				break;
			case "未":
				cangGanArray = new String[]{"己", "乙", "丁"};
				break;
			case "申":
				cangGanArray = new String[]{"庚", "壬", "戊"};
				break;
			case "酉":
				cangGanArray = new String[]{"辛"};
				break;
			case "戌":
				cangGanArray = new String[]{"戊", "辛", "丁"};
				break;
			case "亥":
				cangGanArray = new String[]{"壬", "甲"};
				break;
			default:
				cangGanArray = new String[]{};
				break;
		}
		return cangGanArray;
	}

public boolean  isLuckyYear(String cyLiuNian,String riZhu){

		boolean getResult=false;

		// Character 1 of the four-pillar string is the year pillar's branch, because cyclicalm
		// emits two characters first; this call also writes the log lines.
		String yueZhi=getSiZhuString().substring(1,2);

	   for (String item:LuckyYearArray){
	   	 String[] temArray=item.split(",");
	   	 // Fields 1 and 2 are tested with contains, so riZhu matches any contiguous run of listed
	   	 // branches; with no matching row the result stays false.
	   	 if (temArray[0].equals(cyLiuNian) &&  temArray[1].contains(riZhu)  && temArray[2].contains(yueZhi)  ){
			 getResult = temArray[3].equals("true");
			 break;
		 }
	   }

		return getResult;
}

}
