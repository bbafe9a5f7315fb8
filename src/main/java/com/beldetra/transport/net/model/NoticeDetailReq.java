/*
 * Notice detail request that selects one notice by id, alongside the inherited token.
 */
package com.beldetra.transport.net.model;

public class NoticeDetailReq extends BaseReq{
  public int id;
}
