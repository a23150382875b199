package com.beldevio.yh.base;

/**
 * 在基类{@link ApiRelease}的基础上使用子类做了一层包装
 *
 */
@SuppressWarnings("unused")
public class API extends ApiRelease {
	
	/**
     * 简写形式的String.format方法
     *
     * @param format 格式字符串
     * @param args   变长参数
     */
    public static String format(String format, Object... args) {
        // Uses the default locale, so number and date output follows the device settings.
        return String.format(format, args);
    }
}
