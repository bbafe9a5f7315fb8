/*
 * Paged list response in which isLast and DataCount come with the entries in Data.
 */
package com.beldetra.transport.net.model;

import java.util.List;

public class SortResp extends BaseResp{

  public int DataCount;
  public boolean isLast;
  public List<Sort> Data;
  public static class Sort {

    public int id;
    public String siteName;
    public String content;
    public String addtime;
  }

}
