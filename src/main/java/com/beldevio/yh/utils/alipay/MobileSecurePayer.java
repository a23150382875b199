package com.beldevio.yh.utils.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the app's wrapper over the Alipay client (no Alipay SDK here). The client is never
 * installed, so isAlipayAvailable() is false and the app falls back to the web checkout; pay()
 * answers "not paid" (resultStatus 6001) unless a test has called setPaidForTest(true).
 */
public class MobileSecurePayer {

    private static boolean paidForTest;

    public MobileSecurePayer(Context context) {
    }

    /**
     * Test-only: makes the client present and every payment succeed (resultStatus 9000).
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public boolean isAlipayAvailable() {
        return paidForTest;
    }

    /**
     * Sends the payment result to the handler as message {@code what} with the result string in
     * obj.
     */
    public void pay(String payData, Handler handler, int what) {
        String result = paidForTest ? "resultStatus={9000};memo={};result={" + payData + "}"
                : "resultStatus={6001};memo={用户取消};result={}";
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, result));
        }
    }
}
