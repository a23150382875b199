/*
 * Carries a result code, a message and a success flag together, all given at construction.
 */
package com.beldevio.yh.event;

public class LotteryEvent {

    public int code;
    public String message;
    public boolean success;

    public LotteryEvent(int code, String message, boolean success) {
        this.code = code;
        this.message = message;
        this.success = success;
    }
}
