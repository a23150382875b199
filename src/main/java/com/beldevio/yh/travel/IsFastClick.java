/*
 * Reports a click within 800 ms of the last accepted click as fast, with one shared timer for
 * every caller.
 */
package com.beldevio.yh.travel;

public class IsFastClick {

	private static long lastClickTime;
	
	public static boolean isFastClick(){
		long time = System.currentTimeMillis();
		if((time - lastClickTime)<800){
			return true;
		} else{
			lastClickTime = time;
		}
		return false;
		
	}
}
