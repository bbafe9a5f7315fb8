/*
 * Category response in which each Category has an id, a sortId, a title and a picture.
 */
package com.beldetra.transport.net.model;

import java.util.List;

public class CategoryResp extends BaseResp {

  public List<Category> Data;
  public static class Category {
    public String pic;
    public int id;
    public String title;
    public int sortId;
  }

}
