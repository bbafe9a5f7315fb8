/*
 * User info response whose single Data object holds contact fields and totals such as allMoney.
 */
package com.beldetra.transport.net.model;

public class InfoResp extends BaseResp{

  public Data Data;
  public static class Data {
    public String mobile;
    public String phone;
    public float allMoney;
    public int orderCount;
    public int carNum;
  }

}
