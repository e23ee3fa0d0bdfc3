package com.galnovel.views.extend;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * With the pattern "@", a time of the last day reads 刚刚, N分钟前 or N小时前 and an older one
 * follows fullFormat; any other pattern is used as it is.
 */
@SuppressWarnings("serial")
public class PrettyDateFormat extends SimpleDateFormat {

	private boolean relative;

	public PrettyDateFormat(String format, String fullFormat) {
		super("@".equals(format) ? fullFormat : format);
		relative = "@".equals(format);
	}

	@Override
	public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (!relative || minutes >= 24 * 60) {
			return super.format(date, toAppendTo, pos);
		} else if (minutes < 1) {
			return toAppendTo.append("刚刚");
		} else if (minutes < 60) {
			return toAppendTo.append(minutes).append("分钟前");
		}
		return toAppendTo.append(minutes / 60).append("小时前");
	}
}
