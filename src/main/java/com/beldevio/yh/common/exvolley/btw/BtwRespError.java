package com.beldevio.yh.common.exvolley.btw;

/**
 * The server's answer to a request it refused: its errcode and errmsg (errcode other than 0 and
 * 100). T is the result type the request asked for.
 */
public class BtwRespError<T> {
    public int errorCode;
    public String errorMessage;

    public BtwRespError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
