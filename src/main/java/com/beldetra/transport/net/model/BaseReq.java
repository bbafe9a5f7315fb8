/*
 * Base for the requests that carry a token, which subclasses inherit.
 */
package com.beldetra.transport.net.model;

public class BaseReq {

  public BaseReq() {
  }

  public String token;

}
