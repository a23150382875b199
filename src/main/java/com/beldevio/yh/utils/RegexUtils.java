/*
 * Input checks: length and equality tests, whole-string regex matching, a character blacklist, and
 * an ID number checker for 15 or 18 characters. isIdCard checks in stages (digits and weighted
 * sum, region prefix, birth date ranges, then the check character) and returns false at the first
 * stage that fails.
 */
package com.beldevio.yh.utils;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册登录的一些工具类
 */
public class RegexUtils {

    /**
     * Only the keys are read, through containsKey on the first two digits of an ID number; the
     * values are never used.
     */
    static final Map<Integer, String> provinceCodes = new HashMap<Integer, String>();

    static {
        provinceCodes.put(11, "");
        provinceCodes.put(12, "");
        provinceCodes.put(13, "");
        provinceCodes.put(14, "");
        provinceCodes.put(15, "");
        provinceCodes.put(21, "");
        provinceCodes.put(22, "");
        provinceCodes.put(23, "");
        provinceCodes.put(31, "");
        provinceCodes.put(32, "");
        provinceCodes.put(33, "");
        provinceCodes.put(34, "");
        provinceCodes.put(35, "");
        provinceCodes.put(36, "");
        provinceCodes.put(37, "");
        provinceCodes.put(41, "");
        provinceCodes.put(42, "");
        provinceCodes.put(43, "");
        provinceCodes.put(44, "");
        provinceCodes.put(45, "");
        provinceCodes.put(46, "");
        provinceCodes.put(50, "");
        provinceCodes.put(51, "");
        provinceCodes.put(52, "");
        provinceCodes.put(53, "");
        provinceCodes.put(54, "");
        provinceCodes.put(61, "");
        provinceCodes.put(62, "");
        provinceCodes.put(63, "");
        provinceCodes.put(64, "");
        provinceCodes.put(65, "");
        provinceCodes.put(71, "");
        provinceCodes.put(81, "");
        provinceCodes.put(82, "");
        provinceCodes.put(91, "");
    }

    /**
     * Indexed by the weighted sum mod 11; the entries are character codes, so they compare
     * directly against the last char.
     */
    final static int[] checkCodes = new int[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Seventeen weights, one per leading digit, so the sum covers the first 17 characters of an
     * 18-character number.
     */
    final static int[] weights = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    public static boolean matchesEmpty(final String value) {
        return matchesRegex("", value);
    }

    public static boolean matchesEmptyPattern(final String value) {
        return matchesRegex("", value);
    }

    public static boolean isIdCard(String input) {
        boolean ok = false;
        if (input != null) {
            if (input.length() != 15 && input.length() != 18) {
                return ok;
            }
            // Uppercasing lets a lowercase x count as a final X.
            char[] IdCardChar = input.toUpperCase().toCharArray();
            int i = 0;
            int IdCardS = 0;
            for (i = 0; i < IdCardChar.length; i++) {
                if (IdCardChar[i] == 'X' && i == IdCardChar.length - 1) {
                    //最后一个X校验码不计算
                    continue;
                }
                if (IdCardChar[i] < '0' || IdCardChar[i] > '9') {
                    return ok;
                }
                //排除最后的校验码，因为它不参与计算求和
                if (i < IdCardChar.length - 1) {
                    int cardNumber = IdCardChar[i] - '0';
                    IdCardS += cardNumber * weights[i];
                }
            }
            // The loop has already confirmed that these two characters are digits, so valueOf does
            // not throw here.
            if (!provinceCodes.containsKey(Integer.valueOf(input.substring(0, 2)))) {
                return ok;
            }
            //出生年月日校验
            int cardYear = 0;
            if (input.length() == 15) {
                // A 15-character number carries a two-digit year at positions 6-7, read as 19xx,
                // so "85" becomes 1985.
                String cardYearStr = "19" + input.substring(6, 8);
                cardYear = Integer.parseInt(cardYearStr);

            } else {
                cardYear = Integer.parseInt(input.substring(6, 10));
            }
            // Accepts years from 1900 through the current year on the device clock.
            if (cardYear < 1900 || cardYear > Calendar.getInstance().get(Calendar.YEAR)) {
                return ok;
            }
            int cardMonth;
            if (input.length() == 15) {
                // In a 15-character number the month sits at 8-9 instead of 10-11, and the day
                // follows with the same offset.
                cardMonth = Integer.parseInt(input.substring(8, 10));
            } else {
                cardMonth = Integer.parseInt(input.substring(10, 12));
            }
            if (cardMonth < 1 || cardMonth > 12) {
                return ok;
            }
            int cardDay;
            if (input.length() == 15) {
                cardDay = Integer.parseInt(input.substring(10, 12));
            } else {
                cardDay = Integer.parseInt(input.substring(12, 14));
            }
            if (cardDay < 1 || cardDay > 31) {
                return ok;
            }
            ok = isValidDate(cardYear, cardMonth, cardDay);
            if (!ok) {
                return ok;
            }
            //15位身份证已经返回true
            if (input.length() == 15) {
                return true;
            }
            // Reset so that an 18-character number passes only if its last character matches the
            // computed check code.
            ok = false;

            // Example: a weighted sum of 189 gives 189 % 11 = 2, so checkCodes[2] requires a final
            // 'X'; a sum of 187 gives index 0 and requires '1'.
            if (IdCardChar[IdCardChar.length - 1] == checkCodes[IdCardS % 11]) {
                ok = true;
            }
        }
        return ok;
    }

    static boolean isValidDate(int year, int month, int day) {
        //TODO 对具体日期规则的校验
        return true;
    }

    /**
     * Null or empty returns false even when min is 0; both bounds are inclusive.
     */
    public static boolean isLengthInRange(String value, int min, int max) {
        return !TextUtils.isEmpty(value) && value.length() >= min && value.length() <= max;
    }

    /**
     * Two null or empty strings count as not equal.
     */
    public static boolean isEqual(String value1, String value2) {
        return !TextUtils.isEmpty(value1) && !TextUtils.isEmpty(value2) && value1.equals(value2);
    }

    /**
     * The pattern is compiled on every call with the DOTALL and case-insensitive flags, and
     * matches() requires the whole value to match, not a substring.
     */
    public static boolean matchesRegex(String pattern, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        Pattern p = Pattern.compile(pattern, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(value);
        return matcher.matches();
    }

    private static int[] excludedChars = new int[]{};

    /**
     * Compares each char code against every entry of excludedChars; a null value throws at
     * toCharArray.
     */
    public static boolean hasNoExcludedChars(String value) {
        for (int c : value.toCharArray()) {
            for (int x : excludedChars) {
                if (c == x) {
                    return false;
                }
            }
        }
        return true;
    }

}
