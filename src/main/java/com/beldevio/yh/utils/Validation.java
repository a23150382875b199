/*
 * Checks user-entered names, mobile numbers, ID card numbers and bank card numbers against
 * anchored patterns. Each check returns false for null instead of throwing. Several public methods
 * are plain aliases that only delegate to one real check, so changing a check changes all of its
 * aliases.
 */
package com.beldevio.yh.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验：姓名、手机号、身份证号、银行卡号
 */
public class Validation {

    /**
     * Allows characters in the range U+4E00–U+9FA5, Latin letters, the two dot characters, period
     * and space; the length is counted after trimming, so "  张三  " passes as two characters.
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·•. ]{2,30}$");
    /**
     * Only the leading 1 and the total of 11 digits are checked, so "12345678901" passes.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{12,19}$");

    /**
     * 姓名：2到30个汉字或字母（可含间隔点和空格）
     */
    public static boolean isValidName(String name) {
        return name != null && NAME.matcher(name.trim()).matches();
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * This and the next three methods are aliases that give exactly the result of isMobileNumber.
     */
    public static boolean isMobile(String mobile) {
        return isMobileNumber(mobile);
    }

    public static boolean isValidMobile(String mobile) {
        return isMobileNumber(mobile);
    }

    public static boolean isMobilePhone(String mobile) {
        return isMobileNumber(mobile);
    }

    public static boolean isValidPhone(String mobile) {
        return isMobileNumber(mobile);
    }

    /**
     * 身份证号：15位数字，或18位且末位校验码正确
     */
    public static boolean isIdCardNumber(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        String id = idCard.trim();
        // The 15-digit form is accepted without any check digit.
        if (ID_CARD_15.matcher(id).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(id).matches()) {
            return false;
        }
        // Each of the first 17 digits is multiplied by the weight at the same index in
        // RegexUtils.weights. sum % 11 falls in 0..10 and picks the expected code from checkCodes.
        // The last character is uppercased first, so 'x' and 'X' both match.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * RegexUtils.weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == RegexUtils.checkCodes[sum % 11];
    }

    public static boolean isIdCardValid(String idCard) {
        return isIdCardNumber(idCard);
    }

    public static boolean isValidIdCard(String idCard) {
        return isIdCardNumber(idCard);
    }

    public static boolean isValidIdNo(String idCard) {
        return isIdCardNumber(idCard);
    }

    /**
     * 银行卡号：12到19位数字
     */
    public static boolean isBankCardNumber(String cardNumber) {
        // Spaces anywhere are removed first, so "6222 0000 1111 2222" counts as 16 digits; only
        // the digits and the length (12 to 19) are checked.
        return cardNumber != null && BANK_CARD.matcher(cardNumber.replace(" ", "")).matches();
    }

    public static boolean isValidCardNumber(String cardNumber) {
        return isBankCardNumber(cardNumber);
    }
}
