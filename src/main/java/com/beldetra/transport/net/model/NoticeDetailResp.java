/*
 * Notice detail response whose Data is a single notice with the same fields as NoticeResp.Notice.
 */
package com.beldetra.transport.net.model;

public class NoticeDetailResp extends BaseResp {

  public NoticeDetail Data;
  public static class NoticeDetail {

    public int id;
    public String title;
    public String addtime;
    public String content;
  }

}
