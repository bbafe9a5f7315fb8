/*
 * Sort detail request that selects one item by id, alongside the inherited token.
 */
package com.beldetra.transport.net.model;

public class SortDetailReq extends BaseReq{

  public SortDetailReq() {
  }

  public int id;

}
