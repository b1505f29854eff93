/*
 * Named, described record with a start time and a duration, exposing the start as a month-day-year
 * string and the duration as whole days.
 */
package com.zendevo.cloudipc.entity;

import com.zendevo.cloudipc.util.DateUtils;

public class DateRecord {

	private String name;
	private String description;

	private long startTime;
	private long duration;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getDateString() {
		return DateUtils.format("MM-dd-yyyy", startTime);
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Divides duration by 86400, so the duration is read as seconds: 172800 gives 2 and 86399
	 * gives 0, while any negative duration gives -1.
	 */
	public long getDays() {
		if(duration < 0) {
			return -1;
		}
		return duration / 86400;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
