/*
 * Gson model that holds only the is_award flag, read into isAward.
 */
package com.beldevio.yh.lottery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LotteryIsAward {

	@Expose
	@SerializedName("is_award")
	public boolean isAward;
}
