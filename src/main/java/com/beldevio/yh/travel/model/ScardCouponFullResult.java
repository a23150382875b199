package com.beldevio.yh.travel.model;

import java.io.Serializable;

/**
 * Stored-value card replies. Only its nested card type is referenced (by ScardDetailResult's
 * "scard_info"), and nothing reads a member of it, so it declares none.
 */
public class ScardCouponFullResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class SCard implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
