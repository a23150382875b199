/*
 * Picks a display string for a numeric status from string resources in a single switch. Many
 * status codes share one resource, and only 301, 401 and 499 also look at subStatus.
 */
package com.beldevio.yh.lottery.utils;

import android.content.Context;

public class LotteryUtils {
	// Maps an order status (and its sub status) to the text shown for it
	public static String getStatusText(Context context, int status, int subStatus) {
		String statusStr;
		switch (status) {
		case 0:
		case 105:
		case 199:
		case 200:
		case 202:
		case 300:
		case 302:
		case 400:
		case 600:
		case 699:
		case 900:
		case 3000:
			statusStr = context.getString(2131624304);
			break;
		case 1:
		case 2:
		case 3:
		case 10:
		case 201:
			statusStr = context.getString(2131624295);
			break;
		case 99:
		case 100:
			statusStr = context.getString(2131624312);
			break;
		case 101:
		case 102:
		case 103:
		case 104:
		case 399:
			statusStr = context.getString(2131624298);
			break;
		case 203:
			statusStr = context.getString(2131624297);
			break;
		case 299:
			statusStr = context.getString(2131624296);
			break;
		case 301:
		case 401:
			// Only subStatus 4000 gets its own text here. Any other value drops into default, so
			// status 401 with subStatus 0 shows the default text.
			if (subStatus == 4000) {
				statusStr = context.getString(2131624291);
				break;
			}
			// otherwise falls through to the default text
		default:
			statusStr = context.getString(2131624107);
			break;
		// Although it is written after default, 499 still matches its own case. subStatus 4000
		// gives the same text as 101, and any other value gives the same text as 1.
		case 499:
			statusStr = subStatus != 4000 ? context.getString(2131624295) : context.getString(2131624298);
			break;
		}
		return statusStr;
	}

}
