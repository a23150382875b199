package com.beldevio.yh.common.model.pay;

import com.beldevio.yh.personal.model.btw.BtwSubmitOrderTransactionInfo;

/**
 * Payment data of a submitted order: the Alipay order string, the web checkout URL, and the cash
 * (fen) and points it is paid with; the same data as a coin recharge order's.
 */
public class SubmitOrderTransactionInfo extends BtwSubmitOrderTransactionInfo {
}
