package com.beldevio.yh.utils;

import android.content.Context;

import com.beldevio.yh.R;
import com.beldevio.yh.lottery.utils.LotteryUtils;

/**
 * 电影相关的显示文字
 */
public class MovieUtils {

    /**
     * Labels of showType 0 to 3, as MovieSelectSeatActivity shows them.
     */
    private static final int[] SHOW_TYPE_NAMES = {R.string.show_type_normal, R.string.show_type_2d, R.string.show_type_3d,
            R.string.show_type_imax};

    /**
     * @return the label of the show type (0 to 3), or "" for any other value
     */
    public static String getShowTypeName(Context context, int showType) {
        if (showType < 0 || showType >= SHOW_TYPE_NAMES.length) {
            return "";
        }
        return context.getString(SHOW_TYPE_NAMES[showType]);
    }

    /**
     * 电影票和彩票一样是出票类订单，状态码和文字相同。
     */
    public static String getStatusText(Context context, int status, int reasonCode) {
        return LotteryUtils.getStatusText(context, status, reasonCode);
    }
}
