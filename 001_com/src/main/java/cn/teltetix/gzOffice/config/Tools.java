/*
 * Static business helpers that build a day-bound MD5 signature string, find the length of the
 * current month, format a display date and print a classpath command line from a directory
 * listing. The MD5, month and date helpers catch failures and return a fallback value instead of
 * throwing.
 */
package cn.teltetix.gzOffice.config;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.log4j.Logger;

/**
 * 业务工具
 * 
 */
public class Tools {

	private static final Logger log = Logger.getLogger(Tools.class);
	private static final long PHONECARD_USER_DELAY_SYNC_TIME = 24 * 3600 * 1000;
	private CompositeConfiguration config = AppConfig.getConfig();

	
	// MD5 of (str + today's yyyyMMdd + key), hashed a second time, as upper-case hex
	public static String getMD5String(String str,String key) {
		try{
			Calendar oneCalendar = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			// The suffix is today's yyyyMMdd in the default time zone, so the same str and key
			// give a different result each day.
			String suffix = df.format(oneCalendar.getTime());
			str += suffix+key;
			byte[] res = str.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5".toUpperCase());
			byte[] result = md.digest(res);
			// digest() has reset md, so feeding it the first digest and digesting again yields the
			// MD5 of the 16-byte hash.
			for (int i = 0; i < result.length; i++)
				md.update(result[i]);
			byte[] hash = md.digest();
			StringBuffer d = new StringBuffer("");
			for (int i = 0; i < hash.length; i++)
			{
				// Masking with 0xff makes the byte unsigned, and values under 16 get a leading 0,
				// so each byte is two hex digits and the result has 32 characters.
				int v = hash[i] & 0xff;
				if (v < 16)
				{
					d.append("0");
				}
				d.append(Integer.toString(v, 16).toUpperCase() + "");
			}
			return d.toString();
		}	catch(Exception e)
		{
			return "";
		}
	}
	/*
	 * 取得自然月的最大天数
	 */
	public static int getCurrentMonthDays(){
		// 28 is returned only if reading the calendar throws.
		int value = 28;
		try{
			Calendar cal = Calendar.getInstance();
			value = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		catch(Exception ex){
			System.out.println("getNextMonthDays Error:" + ex);
		}
		
		return value;
	}
	
	/*
	 * 取得指定日期的格式转换
	 */
	public static String getDateStr(Date date){
		String dateStr = "";
		try{
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dateStr = df.format(date);
		}
		catch(Exception ex){
			System.out.println("getDateStr Error:" + ex);
		}
		
		return dateStr;
	}
	
	public static void getFileNames(String path){
		File file = new File(path);
		String[] files = file.list();
		StringBuffer libline = new StringBuffer();
		// list() gives null when the path is not a readable directory, and then nothing is
		// printed.
		if(files != null){
			libline.append("set ClassPath=.:./config/:./lib/");
			for(int i=0;i<files.length;i++){
				String filename = files[i];
				// Each name is followed by ":./lib/", so x.jar and y.jar give "set
				// ClassPath=.:./config/:./lib/x.jar:./lib/y.jar:./lib/".
				libline.append(filename+":./lib/");
			}
			System.out.println("libline:"+libline);
		}
	}
	
	
	
	public static void main(String[] args){
		String path = "D:\\workspace-zoom\\project-java\\zteMm7Demo\\lib\\";
		getFileNames(path);
	}
}
