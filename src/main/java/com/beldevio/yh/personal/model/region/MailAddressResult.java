/*
 * Holds the MailAddress entries found under the JSON key list.
 */
package com.beldevio.yh.personal.model.region;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Mail address result.
 *
 */

public class MailAddressResult implements Serializable {

    @Expose
    public List<MailAddress> list;
}
