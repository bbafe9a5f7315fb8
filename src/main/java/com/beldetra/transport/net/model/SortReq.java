/*
 * Paged list request for one facId, defaulting to page 1 of 20.
 */
package com.beldetra.transport.net.model;

public class SortReq extends BaseReq{

  public SortReq() {
  }

  public int facId;
  public int pageIndex = 1;
  public int pageSize = 20;

}
