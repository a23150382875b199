package com.beldevio.yh.lottery.model;

/**
 * One picked two-colour-ball bet: the red and blue numbers as space-separated two-digit text and
 * the number of bets they make.
 */
public class Ticket {
	private String redNum;
	private String blueNum;
	private long num;

	public void setRedNum(String redNum) {
		this.redNum = redNum;
	}

	public void setBlueNum(String blueNum) {
		this.blueNum = blueNum;
	}

	public void setNum(long num) {
		this.num = num;
	}
}
