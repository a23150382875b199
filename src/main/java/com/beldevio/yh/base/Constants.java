/*
 * Holds a shared default int array and two mutable static counters.
 */
package com.beldevio.yh.base;

public class Constants {
    public static final int[] defaultValues = {1, 2, 3, 4, 5};
    public static int primaryCounter = 0;
    public static int secondaryCounter = 0;

}
