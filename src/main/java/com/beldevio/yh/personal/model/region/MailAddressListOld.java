/*
 * Wraps a data list of MailAddressOld, read under the raw field name.
 */
package com.beldevio.yh.personal.model.region;

import java.util.List;

/**
 * MailAddressListOld.
 *
 */

public class MailAddressListOld{

    public List<MailAddressOld> data;
}
