/*
 * Paged order request that defaults to page 1 of 20. OrderFragment overwrites both values on every
 * call.
 */
package com.beldetra.transport.net.model;

public class OrderReq extends BaseReq{

  public OrderReq() {
  }

  public int pageIndex = 1;
  public int pageSize = 20;

}
