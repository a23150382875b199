/*
 * Static lookups that turn order status codes, price filter positions and hotel facility codes
 * into display text or flags, with no shared mutable state. The status methods build on one
 * another: the four-argument getStatusText first asks hasStatusText whether the code is a failure
 * or a finished refund and, if so, reuses the one-argument text. Otherwise it sorts the code into
 * a pending, processing, failed, succeeded or refunding group. Facilities take two steps:
 * parseFacilities turns a comma-separated code list into names, and getFacilityIconRes maps each
 * name to an int resource value.
 */
package com.beldevio.yh.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Description : 订单和酒店服务状态码</p>
 */
public class OrderStatusUtil {

	static String[] facilityNames = new String[] { "24小时热水", "ATM",
			"吹风机", "餐厅", "行李寄存", "健身房", "叫醒服务", "免费停车", "免费洗漱用品", "商务中心",
			"无线上网", "洗衣服务", "游泳池" };

	/**
	 * 格式化价格区间
	 * 
	 * @param index
	 * @return
	 */
	public static String indexToPriceRange(int index) {
		// Out-of-range indexes fall through the switch and keep this default, so -1 or 7 both
		// yield "0". Indexes 0 to 6 map to ascending lower bounds; for example, 3 gives "450".
		String priceRange = "0";
		switch (index) {
		case 0:
			priceRange = "0";
			break;
		case 1:
			priceRange = "150";
			break;
		case 2:
			priceRange = "300";
			break;
		case 3:
			priceRange = "450";
			break;
		case 4:
			priceRange = "600";
			break;
		case 5:
			priceRange = "1000";
			break;
		case 6:
			priceRange = "不限";
			break;
		}
		return priceRange;
	}

	/**
	 * 将价格区间转换为索引，未知的区间按不限处理
	 * 
	 * @param price_range
	 * @return
	 */
	public static int priceRangeToIndex(String price_range) {
		// Starts at the unlimited index, so any unrecognised string maps to 6, and a null argument
		// throws NullPointerException at the first equals call. For each index i from 0 to 6,
		// priceRangeToIndex(indexToPriceRange(i)) returns i.
		int index = 6;
		if (price_range.equals("0")) {
			index = 0;
		} else if (price_range.equals("150")) {
			index = 1;
		} else if (price_range.equals("300")) {
			index = 2;
		} else if (price_range.equals("450")) {
			index = 3;
		} else if (price_range.equals("600")) {
			index = 4;
		} else if (price_range.equals("1000")) {
			index = 5;
		} else if (price_range.equals("不限")) {
			index = 6;
		}
		return index;
	}

	/**
	 * 获取订单状态对应的提示文字
	 * 
	 * @param status
	 * @return
	 */
	public static String getStatusText(int status) {
		// Only these five codes have text. Any other code returns an empty string, including the
		// pending and refunding codes that the four-argument overload handles.
		if (status == 499) {
			return "退款完成";
		} else if (status == 1) {
			return "库存不足";
		} else if (status == 2) {
			return "锁库存失败";
		} else if (status == 3) {
			return "锁库存参数无效";
		} else if (status == 10) {
			return "团购无效";
		}
		return "";
	}

	/**
	 * 判断订单状态是否需要提示（499 仅在 subCode 不为 4000 时）
	 * 
	 * @param status
	 * @param subCode
	 * @return
	 */
	public static boolean hasStatusText(int status, int subCode) {
		// && binds tighter than ||, so this reads (499 and subCode not 4000) or 1, 2, 3 or 10.
		// Status 499 with subCode 4000 gives false, 499 with any other subCode gives true, and
		// codes 1, 2, 3 and 10 ignore subCode.
		return status == 499 && subCode != 4000 || status == 1 || status == 2
				|| status == 3 || status == 10;
	}

	/**
	 * 消费记录中订单的状态文字：库存失败和退款完成同 getStatusText(status)，其余按 LotteryUtils
	 * 的分组；待支付的订单按支付方式（payType 1 在线支付，2 到店付，0 需担保）区分。未列出的状态为空串。
	 */
	public static String getStatusText(int status, int reasonCode, int guaranteePrice, int payType) {
		// reasonCode is passed as subCode, so codes 1, 2, 3 and 10, and a 499 without reasonCode
		// 4000, return here and never reach the switch.
		if (hasStatusText(status, reasonCode)) {
			return getStatusText(status);
		}
		switch (status) {
		case 99:
		case 100:
			// Pay type 2 is checked first, so it wins whatever guaranteePrice is. Pay type 0 with
			// a zero guarantee, like pay type 1 or any other value, falls to the plain pending
			// text. Example: status 100, payType 0, guaranteePrice 50 gives 待担保.
			if (payType == 2) {
				return "待确认";
			}
			return payType == 0 && guaranteePrice > 0 ? "待担保" : "待支付";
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
			return "处理中";
		case 201:
			return "交易失败";
		case 299:
			return "交易成功";
		case 101:
		case 102:
		case 103:
		case 104:
		case 399:
		case 499: // 仅 reasonCode 为 4000 时到这里
			return "退款中";
		case 301:
		case 401:
			// Without reasonCode 4000 these codes show no text at all.
			return reasonCode == 4000 ? "已退款" : "";
		}
		return "";
	}

	public static String getStatusMessage(int status) {
		return getStatusText(status);
	}

	public static boolean isFailureStatus(int status, int subCode) {
		return hasStatusText(status, subCode);
	}

	/**
	 * 订单是否离开行程列表：行程只含待支付和已完成的订单
	 */
	public static boolean shouldRemoveFromTravel(int status) {
		// The order stays in the travel list only for status 99, 100 or 299. For example, 299
		// gives false and 200 gives true.
		return !isPendingCode(status) && !isCompletedCode(status);
	}

	/**
	 * 判断订单状态是否在已知的状态集合中
	 * 
	 * @param status
	 * @return
	 */
	public static Boolean isKnownStatus(int status) {
		// Autoboxes the primitive check into a Boolean, so the value is never null.
		return isKnownStatusCode(status);
	}

	/**
	 * 已知的订单状态码
	 * 
	 * @param status
	 * @return
	 */
	public static boolean isKnownStatusCode(int status) {
		// Sixteen codes count as known. The pending codes 99 and 100 and the outcome codes 201 and
		// 299 used by getStatusText are not in the set.
		switch (status) {
		case 200:
		case 0:
		case 900:
		case 499:// 退款完成
		case 300:
		case 301:
		case 302:
		case 10: // 团购无效
		case 3000:
		case 2:// 锁库存失败
		case 1:// 库存不足
		case 400:
		case 401:
		case 399:
		case 202:
		case 3: // 锁库存参数无效
			return true;
		}
		return false;
	}

	/**
	 * 是否订单提交中的状态
	 * 
	 * @param orderState
	 * @return
	 */
	public static boolean isPendingCode(int orderState) {
		return orderState == 100 || orderState == 99;
	}

	/**
	 * 是否已经完成的状态，包含几种不同的
	 * 
	 * @param orderState
	 * @return
	 */
	public static boolean isCompletedCode(int orderState) {
		return orderState == 100 || orderState == 299;
	}

	/**
	 * 获取酒店的设施列表
	 * 
	 * @param equips
	 * @return
	 */
	public static List<String> parseFacilities(String equips) {
		List<String> result = new ArrayList<String>();
		// split drops trailing empty strings but keeps inner ones, so "1,,9" yields three entries
		// and an empty input yields one empty entry. Empty entries stay 0 in arr, and any
		// non-numeric entry throws NumberFormatException; a null equips throws
		// NullPointerException.
		String[] strArray = equips.split(",");
		int[] arr = new int[strArray.length];
		for (int j = 0; j < arr.length; j++) {
			if (!TextUtils.isEmpty(strArray[j])) {
				arr[j] = Integer.parseInt(strArray[j]);
			}
		}
		// Sorting makes the output follow ascending code order rather than input order. A repeated
		// code adds its name twice, and unmatched codes add nothing, including the 0 from empty
		// entries. Example: "14,1,,9" sorts to 0, 1, 9, 14 and gives WIFI, 游泳池, 餐厅.
		Arrays.sort(arr);
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == 1) {
				result.add("WIFI");
			}
			if (arr[i] == 3) {
				result.add("免费宽带");
			}
			if (arr[i] == 5) {
				result.add("免费停车场");
			}
			if (arr[i] == 9) {
				result.add("游泳池");
			}
			if (arr[i] == 7) {
				result.add("接机服务");
			}
			if (arr[i] == 224) {
				result.add("24小时热水");
			}
			if (arr[i] == 13) {
				result.add("会议室");
			}
			if (arr[i] == 209) {
				result.add("ATM");
			}
			if (arr[i] == 80) {
				result.add("免费洗漱用品");
			}
			if (arr[i] == 112) {
				result.add("吹风机");
			}
			if (arr[i] == 11) {
				result.add("健身房");
			}
			if (arr[i] == 12) {
				result.add("商务中心");
			}
			if (arr[i] == 17) {
				result.add("行李寄存");
			}
			if (arr[i] == 14) {
				result.add("餐厅");
			}
		}
		return result;
	}

	/**
	 * 根据酒店的服务名称获取合适的图标
	 * 
	 * @param name
	 * @return
	 */
	public static int getFacilityIconRes(String name) {
		// Matching is exact, and a name with no match keeps 0. Every name parseFacilities can
		// produce has a non-zero entry here. A null name throws NullPointerException.
		int res = 0;
		if (name.equals("WIFI")) {
			res = 2130837818;
		} else if (name.equals("免费宽带")) {
			res = 2130837823;
		} else if (name.equals("接机服务")) {
			res = 2130837822;
		} else if (name.equals("游泳池")) {
			res = 2130837820;
		} else if (name.equals("商务中心")) {
			res = 2130837817;
		} else if (name.equals("会议室")) {
			res = 2130837821;
		} else if (name.equals("24小时热水")) {
			res = 2130837816;
		} else if (name.equals("ATM")) {
			res = 2130837824;
		} else if (name.equals("吹风机")) {
			res = 2130837825;
		} else if (name.equals("餐厅")) {
			res = 2130837826;
		} else if (name.equals("行李寄存")) {
			res = 2130837827;
		} else if (name.equals("健身房")) {
			res = 2130837828;
		} else if (name.equals("叫醒服务")) {
			res = 2130837829;
		} else if (name.equals("免费停车场")) {
			res = 2130837830;
		} else if (name.equals("免费洗漱用品")) {
			res = 2130837831;
		} else if (name.equals("洗衣服务")) {
			res = 2130837819;
		}
		return res;
	}
}
