/*
 * Banner list response in which each entry pairs a picture with a title.
 */
package com.beldetra.transport.net.model;

import java.util.List;

public class BannerResp extends BaseResp {

  public List<Banner> Data;
  public static class Banner {
    public String pic;
    public String title;
  }

}
