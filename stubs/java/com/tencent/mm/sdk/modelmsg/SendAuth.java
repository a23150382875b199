/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: WeChat is reported
 * as not installed and no request reaches it.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    private SendAuth() {
    }

    /** A sign-in request: the scope asked for, and a state that WeChat hands back unchanged. */
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        public Req() {
        }
    }
}
