/*
 * Login request with no token field, since it does not extend BaseReq. The coordinates are sent as
 * strings.
 */
package com.beldetra.transport.net.model;

public class LoginReq {

  public LoginReq() {
  }

  public String mobile;
  public String code;
  public String imei;
  public String lat;
  public String lng;
}
