/*
 * Notice list response in which each notice carries an id, title, addtime and content.
 */
package com.beldetra.transport.net.model;

import java.util.List;

public class NoticeResp extends BaseResp {

  public List<Notice> Data;
  public static class Notice {

    public int id;
    public String title;
    public String addtime;
    public String content;
  }

}
