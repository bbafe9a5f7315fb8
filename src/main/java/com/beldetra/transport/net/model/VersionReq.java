/*
 * Version request with no token field, sending versionCode and versionName.
 */
package com.beldetra.transport.net.model;

public class VersionReq {

  public int versionCode;
  public String versionName;
}
