/*
 * Version response whose Data.versionCode is a String, while the request sends an int.
 */
package com.beldetra.transport.net.model;

public class VersionResp extends BaseResp {

  public Data Data;
  public static class Data {
    public int isUpdate;
    public String versionCode;
    public String note;
    public String downUrl;
  }

}
