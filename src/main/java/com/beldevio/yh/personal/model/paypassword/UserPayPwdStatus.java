/*
 * Reports is_pay_pwd_set and the pay_pwd_scy_que string. Neither field has @Expose, so a Gson
 * limited to exposed fields skips both.
 */
package com.beldevio.yh.personal.model.paypassword;

import com.google.gson.annotations.SerializedName;

/**
 * UserPayPwdStatus.
 *
 */

public class UserPayPwdStatus {
    /**
     * is_pay_pwd_set : true
     * pay_pwd_scy_que:question
     */

    @SerializedName("is_pay_pwd_set")
    public Boolean isPayPwdSet;

    @SerializedName("pay_pwd_scy_que")
    public String payPwdScyQue = "";
}
