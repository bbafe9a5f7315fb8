/*
 * Category request that sends only the inherited token.
 */
package com.beldetra.transport.net.model;

public class CategoryReq extends BaseReq{

  public CategoryReq() {
  }
}
