/*
 * Two-method contract, clear and done; neither takes arguments nor returns a value.
 */
package com.beldevio.yh.lottery.model;

public interface PlayGame {
	/**
	 * 清零
	 */
	public void clear();
	/**
	 * 完成
	 */
	public void done();

}
