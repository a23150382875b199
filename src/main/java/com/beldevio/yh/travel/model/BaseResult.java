package com.beldevio.yh.travel.model;

import java.io.Serializable;

/**
 * A reply that carries only the envelope's errcode and errmsg (written from its callers).
 */
public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public boolean isSuccess() {
        return errcode == 0;
    }
}
