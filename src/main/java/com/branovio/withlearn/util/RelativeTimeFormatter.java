/*
 * Turns a past moment into a relative-time string such as a number followed by a localized second,
 * minute, hour, day, month or year label. It measures elapsed whole seconds up to now and picks
 * the unit from fixed thresholds. A time at or after the current moment returns null.
 */
package com.branovio.withlearn.util;

import android.content.Context;

import com.branovio.withlearn.R;

import java.sql.Date;

public class RelativeTimeFormatter {

	private static int limit = 10000;
	public static String format(Context context, Date value){		
		return format(context,  value.getTime());
	}
	
	/**
	 * 밀리초 시각으로부터 현재까지의 상대시간 문자열을 구한다
	 * @param value
	 * @return 미래 시각이면 null
	 */
	public static String format(Context context, long value){		
	
		long ctime = System.currentTimeMillis();		
		// Only strictly past times are formatted; equal or future times skip to the null return.
		if(ctime > value){

			// Integer division truncates each unit, so 10,799 seconds gives min 179 and hour 2.
			long time = (ctime - value)/1000;//초
			long min = time/60;//분
			long hour = min/60;//시
			long day = hour/24;//
			
			// A month counts as 31 days and a year as 365, so 40 days gives month 1.
			long month = day/31;//
			long year = day/365;//

			if( time < 0){
				return context.getResources().getString(R.string.preSecond);
			}else if(time < 60){
				//초 
				return time == 1 ? "1"+context.getResources().getString(R.string.preSecond):time+" "+context.getResources().getString(R.string.preSecond);
			}else if(time < 2*60){ //120초
				//분
				return "1 " + context.getResources().getString(R.string.preMinute);
			}else if(time < 45 * 60 ){ //45m
				//분
				return min + " " + context.getResources().getString(R.string.preMinute);			
			}else if(time < 90 * 60){ //1h,1h30m
				//45분 
				return "1 " + context.getResources().getString(R.string.preHour);						
			}else if(time < 24 * 3600){ //24:00:00
				//90분 
				return hour + " " + context.getResources().getString(R.string.preHour);						
			}else if(time < 2 * 24 * 3600){ //48:00:00
				//하루 전 
				return "1 " + context.getResources().getString(R.string.preDay);
			}else if(time < 31 * 24 * 3600){ //31일 일별
				//2일전 
				return day + " " + context.getResources().getString(R.string.preDay);
			}else if(time < 365 * 24 * 3600){//
				//개월전 
				return month + " " + context.getResources().getString(R.string.preMonth);
			}else{
				//년전 
				return year + " " + context.getResources().getString(R.string.preYear);
			}
		}
		
		return null;
	
	}

}
