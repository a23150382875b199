/*
 * Gson model carrying only an integer order status, which is 0 when the key is absent.
 */
package com.beldevio.yh.personal.model.btw;

import com.google.gson.annotations.Expose;

public class BtwOrderDetailResult
{

  @Expose
  public int status;
}
