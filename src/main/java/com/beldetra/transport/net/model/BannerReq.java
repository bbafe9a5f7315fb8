/*
 * Banner list request that sends only the inherited token.
 */
package com.beldetra.transport.net.model;

public class BannerReq extends BaseReq{

  public BannerReq() {
  }
}
