/*
 * Response to CodeReq holding only the status fields from BaseResp.
 */
package com.beldetra.transport.net.model;

public class CodeResp extends BaseResp{

  public CodeResp() {
  }
}
