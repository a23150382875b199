/*
 * Reads is_pay_pwd_right as an int rather than a boolean. Serializable lets instances pass through
 * Java object serialization.
 */
package com.beldevio.yh.personal.model.paypassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Validate old pwd.
 *
 */

public class ValidateOldPwd implements Serializable {

    @Expose
    @SerializedName("is_pay_pwd_right")
    public int isPayPwdRight;
}
