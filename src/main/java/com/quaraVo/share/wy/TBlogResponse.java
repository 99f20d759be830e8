/*
 * Parses date strings with one cached SimpleDateFormat per pattern, shared across threads.
 */
package com.quaraVo.share.wy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class TBlogResponse {
	private static Map<String,SimpleDateFormat> formatMap= new ConcurrentHashMap<String,SimpleDateFormat>();
	
	/**
	 * Null, "" and the text "null" give null. Otherwise the English-locale, GMT formatter for the
	 * pattern is created on first use and locked while parsing, since SimpleDateFormat holds
	 * mutable state. A parse failure becomes a TBlogException quoting the input.
	 */
	protected static Date parseDate(String str, String format) throws TBlogException {
	    Date date;
	    if (str == null || "".equals(str) || "null".equals(str)) {
	        date = null;
	    } else {
	        SimpleDateFormat sdf = formatMap.get(format);
	        if(sdf==null){
	            sdf = new SimpleDateFormat(format, Locale.ENGLISH);
	            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
	            formatMap.put(format, sdf);
	        }
	        try {
	            synchronized (sdf) {
	                date = sdf.parse(str);
	            }
	        } catch (ParseException e) {
	            throw new TBlogException("Unexpected format(" + str + ") returned from t.163.com");
	        }
	    }
	    return date;
	}
	
}
