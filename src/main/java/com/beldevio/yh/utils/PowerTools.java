/*
 * Builds display strings for two-colour-ball lottery picks: six distinct red numbers from 1 to 33
 * and blue numbers from 1 to 16. Both methods sort the numbers in ascending order and zero-pad
 * values below 10 to two digits. Numbers are separated by two spaces, with a single comma between
 * the red part and the blue part.
 */
package com.beldevio.yh.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * <p>Description : 处理双色球彩票号码</p>
 */
public class PowerTools {

	/**
	 * 生成双色球彩票号码
	 * 
	 * @return String
	 */
	public static String generateLotteryNumbers() {
		StringBuilder sbRed = new StringBuilder("");// 红号
		StringBuilder sbBlue = new StringBuilder();// 蓝号
		List<Integer> listR = new ArrayList<Integer>();
		// 循环产生6个1-33范围内的红数并加入红号集合
		for (int i = 0; i < 6; i++) {
			// Redraws until the value is not already in listR, so the six red numbers are always
			// distinct.
			int rand = new Random().nextInt(33) + 1;
			while (listR.contains(rand)) {
				rand = new Random().nextInt(33) + 1;
			}
			listR.add(rand);
		}
		// 小号在前大号在后排序
		Collections.sort(listR);
		for (int i = 0; i < listR.size(); i++) {
			StringBuilder sbTemp = new StringBuilder();// 单条数据
			if (listR.get(i) < 10) {
				sbTemp.append(0);
			}
			sbRed.append(sbTemp.append(listR.get(i)).toString());
			sbRed.append(",");
		}
		// Every red number is followed by a comma, so after this replacement the red part ends in
		// two spaces before the comma added next. Example: reds 3, 7, 12, 18, 25, 33 with blue 5
		// give "03  07  12  18  25  33  ,05".
		String tempString = sbRed.toString().replace(",", "  ");
		// 拼接所有数据，蓝号范围1-16
		StringBuilder result = new StringBuilder(tempString).append(",");
		// The blue number is drawn independently of the reds, so it can equal one of them.
		int blue = new Random().nextInt(16) + 1;
		// 补零操作
		if (blue < 10) {
			sbBlue.append(0);
		}
		return result.append(sbBlue.append(blue).toString()).toString();
	}

	/**
	 * 组合数字 2,3 -> 02 03
	 * 
	 * @param numberR
	 * @param numberB
	 * @return
	 */
	public static String formatNumberPair(List<Integer> numberR, List<Integer> numberB) {
		StringBuilder sbRed = new StringBuilder("");
		StringBuilder sbBlue = new StringBuilder("");
		// Sorts the caller's lists in place, so their order has changed after the call. Both lists
		// must hold non-null Integers.
		Collections.sort(numberR);
		Collections.sort(numberB);
		for (int i = 0; i < numberR.size(); i++) {
			StringBuilder sbTemp = new StringBuilder();// 单条数据
			if (numberR.get(i) < 10) {
				sbTemp.append(0);
			}
			sbRed.append(sbTemp.append(numberR.get(i)).toString());
			sbRed.append(",");
		}
		String tempString = sbRed.toString().replace(",", "  ");
		StringBuilder result = new StringBuilder(tempString).append(",");
		for (int i = 0; i < numberB.size(); i++) {
			StringBuilder sbTemp = new StringBuilder();// 单条数据
			if (numberB.get(i) < 10) {
				sbTemp.append(0);
			}
			sbBlue.append(sbTemp.append(numberB.get(i)).toString());
			sbBlue.append(",");
		}
		// Unlike generateLotteryNumbers, the blue part keeps its trailing separator too: reds [3,
		// 2] and blues [5] give "02  03  ,05  ".
		StringBuilder blueround = new StringBuilder(sbBlue.toString().replace(
				",", "  "));
		result = result.append(blueround);
		return result.toString();
	}
}
