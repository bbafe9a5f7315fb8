/*
 * Request to register a car, with the token inherited from BaseReq.
 */
package com.beldetra.transport.net.model;

public class AddCarReq extends BaseReq{
  public String carNum;
  public String drivingCard;
  public String cardPic;

}
