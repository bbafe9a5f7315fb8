/*
 * Notice list request that sends only the inherited token.
 */
package com.beldetra.transport.net.model;

public class NoticeReq extends BaseReq{

  public NoticeReq() {
  }
}
