package com.beldevio.yh.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class Util
{
    /**
     * debug flag, true means debug model, false means release model
     */
    public static boolean debug = false;

    /**
     * get the external storage dir.<br>
     * <i>see android.os.Environment.getExternalStorageDirectory</i>
     * 
     * @return the external storage dir
     */
    public static File getExternalStorageDir()
    {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * get the external storage dir path.<br>
     * <i>see android.os.Environment.getExternalStorageDirectory</i>
     * 
     * @return the external storage dir path
     */
    public static String getExternalStoragePath()
    {
        return getExternalStorageDir().getAbsolutePath();
    }

    /**
     * returns the current state of the primary shared/external storage media.
     * return MEDIA_MOUNTED or other Environment state.
     */
    public static String getExternalStorageState()
    {
        return Environment.getExternalStorageState();
    }

    /**
     * The primary shared external storage is currently mounted.
     * 
     * @return true shared external storage is currently mounted, false
     *         otherwise
     */
    public static boolean isExternalStorageMounted()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * the list is empty or null
     */
    public static boolean isListEmpty(List<? extends Object> list)
    {
        return list == null || list.isEmpty();
    }

    /**
     * the set is empty or null
     */
    public static boolean isSetEmpty(Set<? extends Object> set)
    {
        return set == null || set.isEmpty();
    }

    /**
     * the map is empty or null
     */
    public static boolean isMapEmpty(Map<? extends Object, ? extends Object> map)
    {
        return map == null || map.isEmpty();
    }

    /**
     * text is null or empty?
     */
    public static boolean isStringEmpty(String text)
    {
        return TextUtils.isEmpty(text);
    }

    /**
     * verify the str is numeric?
     */
    public static boolean isNumeric(String str)
    {
        if (isStringEmpty(str))
        {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * return the screen width
     */
    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * return the screen height
     */
    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * return the screen density
     */
    public static float getScreenDensity(Context context)
    {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * get the specify dp value pixel
     */
    public static int dpToPx(Context context, float dp)
    {
        return (int) (getScreenDensity(context) * dp + 0.5f);
    }

    /**
     * get the string to hex string
     */
    public static String stringToHex(String str)
    {
        if (TextUtils.isEmpty(str))
        {
            str = "null";
        }
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < str.length(); ++i)
        {
            sb.append(Integer.toHexString((int) str.charAt(i)).toUpperCase());
        }
        return sb.toString();
    }

    /**
     * hide soft input. if active.
     * @param focusView for get InputMethodManager for hide
     */
    public static void hideSoftInput(View focusView) {
    	if (focusView != null) {
		    InputMethodManager imm = (InputMethodManager) focusView
			    .getContext().getSystemService(
				    Context.INPUT_METHOD_SERVICE);
		    if (imm.isActive()) {
		    	imm.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), 0);
		    }
    	}
	}
    
    public static void showSoftInput2(View view) {
    	if (view != null) {
    		InputMethodManager imm = (InputMethodManager) view
    			    .getContext().getSystemService(
    				    Context.INPUT_METHOD_SERVICE);
    		imm.showSoftInput(view, 0);
    	}
	}
    
    /***
     * 删除lastModifiedTime时间超过maxAgeMillis毫秒的目录下的文件
     * @param maxAgeMillis : 时间差
     * @return 删除的文件个数
     */
    public static int deleteOldFiles(File folder, long maxAgeMillis) {
    	int deletefileCounts = 0;
    	long currentTime = System.currentTimeMillis();
    	//listFiles may return null value
    	File [] files = folder.listFiles();
    	if (files != null) {
	    	for (File file : files) {
	    		if (currentTime - file.lastModified() > maxAgeMillis) {
	    			file.delete();
	    			deletefileCounts++;
	    		}
	    	}
    	}
    	return deletefileCounts;
    }
}
