package com.branovio.withlearn.rest.alarm;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the alarm list: the entries under "alarm_list".
 */
public class WOAlarmList extends WOResponse {
	@SerializedName("alarm_list")
	private List<WOAlarm> alarmList;

	public List<WOAlarm> getAlarmList() {
		return alarmList;
	}
}
