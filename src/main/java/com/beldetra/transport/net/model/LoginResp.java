/*
 * Login response whose single Data object holds token, mobile, status and realName.
 */
package com.beldetra.transport.net.model;

public class LoginResp extends BaseResp {

  public Data Data;
  public static class Data {
    public String token;
    public String mobile;
    public int status;
    public String realName;
  }

}
