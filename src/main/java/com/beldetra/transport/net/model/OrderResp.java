/*
 * One page of orders. OrderFragment keeps load-more on only while isLast is false, and shows its
 * empty view when Data is null. DataCount goes unread there.
 */
package com.beldetra.transport.net.model;

import java.util.List;

public class OrderResp extends BaseResp{

  public int DataCount;
  public boolean isLast;
  public List<Data> Data;
  public static class Data {
    public int id;
    public String title;
    public String addTime;
    public float totleMoney;
    public float weight;
    public float price;
    public int status;
  }

}
