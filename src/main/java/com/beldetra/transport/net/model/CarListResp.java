/*
 * Car list response in which isLast marks the last page. Each Car carries an id, number, card
 * fields and an int status.
 */
package com.beldetra.transport.net.model;

import java.util.List;

public class CarListResp extends BaseResp{
  public boolean isLast;
  public List<Car> Data;
  public static class Car {
    public int id;
    public String carNum;
    public String drivingCard;
    public String cardPic;
    public int status;
  }

}
