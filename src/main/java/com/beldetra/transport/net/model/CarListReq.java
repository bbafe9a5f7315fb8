/*
 * Car list request that sends only the inherited token.
 */
package com.beldetra.transport.net.model;

public class CarListReq extends BaseReq{

  public CarListReq() {
  }
}
