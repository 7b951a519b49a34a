/*
 * Static helpers that turn a Date into fixed digit strings in several patterns, parse two of those
 * patterns back, and pad or cut a string to a set width. Each formatter is built inside its own
 * call, so no SimpleDateFormat instance is shared between callers, and the 14-digit yyyyMMddHHmmss
 * form is the base that the length-limited format cuts down.
 */
package cn.teltetix.gzOffice.config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static Date parse(String date) throws ParseException{
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.parse(date);
	}
	
	
	public static Date parseShortDate(String date) throws ParseException{
		SimpleDateFormat shortformat = new SimpleDateFormat("yyyyMMdd");
		return shortformat.parse(date);
	}
	
	public static String format(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(date);
	}
	
	public static String formatToSocket(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		return format.format(date);
	}
	
	public static String formatToMs(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return format.format(date);
	}
	
	/**
	 * Keeps the first length characters of the 14-digit form, so length 8 gives yyyyMMdd and 12
	 * stops at the minutes; 14 or more returns the whole string.
	 */
	public static String format(Date date, int length) {
		if(length>=14)
			return format(date);
		else{
			return format(date).substring(0,length);
		}
	}
	
	
	public static String standFormat(Date date) {
		SimpleDateFormat stand = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return stand.format(date);
	}
	
	
	public static int getMonth()
	{
		// Calendar.MONTH counts from 0, so January comes back as 1 here.
		return Calendar.getInstance().get(Calendar.MONTH)+1;
	}
	/**
	 * 根据日期对象返回日期字符串，格式为：yyyyMMddHHmmss
	 * @param date 日期对象
	 * @return 日期字符串
	 */
	public static String getDate(Date date)
	{
		if (date == null)
			return null;
		// Builds the same yyyyMMddHHmmss text by hand, zero-padding month, day, hour, minute and
		// second below 10; the year is appended unpadded.
		StringBuffer sb = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int i = calendar.get(Calendar.YEAR);
		sb.append(i);
		i = calendar.get(Calendar.MONTH) + 1;
		if (i <= 9)
			sb.append('0');
		sb.append(i);
		i = calendar.get(Calendar.DAY_OF_MONTH);
		if (i <= 9)
			sb.append('0');
		sb.append(i);
		i = calendar.get(Calendar.HOUR_OF_DAY);
		if (i <= 9)
			sb.append('0');
		sb.append(i);
		i = calendar.get(Calendar.MINUTE);
		if (i <= 9)
			sb.append('0');
		sb.append(i);
		i = calendar.get(Calendar.SECOND);
		if (i <= 9)
			sb.append('0');
		sb.append(i);
		return sb.toString();
	}
	
	/**
	 * Left-aligns source in a field of num characters: null gives num spaces, ("ab", 5) gives "ab
	 * " and ("abcdef", 3) gives "abc".
	 */
	public static String parseString(String source,int num)
	{
		StringBuilder oneStringBuilder = new StringBuilder();
		if (source == null)
		{
			for (int i = num; i > 0; i--)
			{
				oneStringBuilder.append(" ");
			}
			return oneStringBuilder.toString();
		}
		int size = source.length();
		if (size >= num)
		{
			return source.substring(0, num);
		}

		int len = num - size;
		oneStringBuilder.append(source);
		for (int i = len; i > 0; i--)
		{
			oneStringBuilder.append(" ");
		}
		return oneStringBuilder.toString();
	}
	
	/**
	 * Same fixed width as parseString but fills with "0" after the text, so ("12", 4) gives
	 * "1200", not "0012"; null gives num zeros.
	 */
	public static String parseInt(String source,int num)
	{
		StringBuilder oneStringBuilder = new StringBuilder();
		if (source == null)
		{
			for (int i = num; i > 0; i--)
			{
				oneStringBuilder.append("0");
			}
			return oneStringBuilder.toString();
		}
		int size = source.length();
		if (size >= num)
		{
			return source.substring(0, num);
		}

		int len = num - size;
		oneStringBuilder.append(source);
		for (int i = len; i > 0; i--)
		{
			oneStringBuilder.append("0");
		}
		return oneStringBuilder.toString();
	}
	
}
