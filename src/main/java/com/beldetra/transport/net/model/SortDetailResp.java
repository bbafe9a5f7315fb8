/*
 * Detail response whose SortDetail implements Serializable itself, since it does not extend
 * BaseResp. Price, num and the coordinates arrive as strings, and isClosed is an int.
 */
package com.beldetra.transport.net.model;

import java.io.Serializable;

public class SortDetailResp extends BaseResp {

  public SortDetail Data;
  public static class SortDetail implements Serializable{
    public int id;
    public int isClosed;
    public String title;
    public String num;
    public String price;
    public String address;
    public String lat;
    public String lng;
    public String phone;
    public String type;
    public String note;
    public String addtime;
    public String content;
  }

}
