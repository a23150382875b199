package com.beldevio.yh.travel.model;

/**
 * The envelope {errcode, errmsg, result, recommend} read by SimpleRequest and SimpleRequest2
 * (written from its callers).
 */
public class SimpleResult<T> {
    private int errcode;
    private String errmsg;
    private T result;
    private T recommend;

    public boolean isSuccess() {
        return errcode == 0;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getResult() {
        return result;
    }

    public T getRecommend() {
        return recommend;
    }
}
