/*
 * Reply that carries only errcode and errmsg, with no result body.
 */
package com.beldevio.yh.personal.model.my.thirdparty;

import com.google.gson.annotations.Expose;

/**
 * ThirdPartyUnBound
 *
 */

public class ThirdPartyUnBound {

    @Expose
    public int errcode;

    @Expose
    public String errmsg;


}
