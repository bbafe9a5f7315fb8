/*
 * Request carrying only a mobile number. It does not extend BaseReq, so it has no token field.
 */
package com.beldetra.transport.net.model;

public class CodeReq {

  public CodeReq() {
  }

  public String mobile;
}
