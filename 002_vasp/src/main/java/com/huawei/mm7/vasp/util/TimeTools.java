/*
 * Time helpers: parsing a ten-digit MMddHHmmss stamp into a Calendar in the current year, testing
 * whether a moment falls inside a window of seconds, and formatting the current time in a zone
 * derived from the default one.
 */
package com.huawei.mm7.vasp.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeTools
{
  /**
   * Any length other than 10, a null, or non-digit text gives null. 0315143005 becomes March 15,
   * 14:30:05; milliseconds keep their current value, and because Calendar is lenient by default,
   * month 13 rolls into the next year.
   */
  public static Calendar parseMM1(String source) {
        if( source == null )
            return null;

    	int length = source.length();
    	if( length != 10 )
    		return null;       

    	try {
    	    String month = source.substring( 0, 2 );
    	    String date = source.substring( 2, 4 );
    	    String hour = source.substring( 4, 6 );
    	    String minute = source.substring( 6, 8 );
    	    String second = source.substring( 8, 10 );

    	    Calendar ret = Calendar.getInstance();
    	    ret.set( ret.get( Calendar.YEAR ), Integer.parseInt( month ) - 1, Integer.parseInt( date ), 
    	    			 Integer.parseInt( hour ), Integer.parseInt( minute ), Integer.parseInt( second ) );
    		return ret;
    	}catch( Exception ex ) {
    		return null;
    	}
    }

  /**
   * True when anotherdate <= date <= anotherdate + value seconds. Once the first test passes,
   * anotherdate is changed in place by the addition, so pass a copy to keep it. For anotherdate
   * 10:00:00, value 100 and date 10:01:00, the result is true.
   */
  public static boolean isValueTime(Calendar date, Calendar anotherdate, int value)
  {
        if ((date == null) || (anotherdate == null)) return false;
        if (anotherdate.after(date)) return false;

        anotherdate.add(Calendar.SECOND, value);
        if (anotherdate.before(date)) return false;

        return true;
  }
  
  public static String getCurrentTime(){
	  String format="yyyy-MM-dd HH:mm:ss";
	  SimpleDateFormat formatter=null;
	  String text = "";

	  Date date = new Date();
	  formatter = new SimpleDateFormat(format);
	  // The zone comes from getTimeZone, not the plain default, so outside Windows a GMT offset
	  // zone is formatted with its sign flipped.
	  formatter.setTimeZone(getTimeZone());
	  text = formatter.format(date);
	  
	  return text;
  }
  
  public static TimeZone getTimeZone()
  {
	TimeZone defaultTZ = TimeZone.getDefault();
	
  	String osName = System.getProperty("os.name");
  	if ((osName != null) && (osName.toLowerCase().indexOf("windows") >= 0)) {
  	    return defaultTZ;
  	}
  	
  	String TZID = defaultTZ.getID();
	  if (TZID == null) {
	   return defaultTZ;
	  }

	  // Only IDs containing GMT+ or GMT- change: GMT+08:00 becomes GMT-08:00, and the reverse.
	  // Named zones keep the default.
	  if (TZID.indexOf("GMT+") >= 0) {
	   TZID = TZID.replace('+', '-');
	   return TimeZone.getTimeZone(TZID);
	  }
	  else if (TZID.indexOf("GMT-") >= 0) {
	   TZID = TZID.replace('-', '+');
	   return TimeZone.getTimeZone(TZID);
	  }

	  return defaultTZ;	  
 }

  
  /**
   * date1 is one second after date, so before() prints false, and isValueTime returns false
   * because anotherdate is later than date.
   */
  public static void main(String[] args){
	Calendar date = Calendar.getInstance();
	Calendar date1 = (Calendar)date.clone();
	date1.add(Calendar.SECOND,1);	
	System.out.println("-"+date1.before(date));
	System.out.println("-- "+TimeTools.isValueTime(date,date1,100));
  }
}
