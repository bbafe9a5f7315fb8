/*
 * Status fields shared by the response types. Serializable passes on to every subclass.
 */
package com.beldetra.transport.net.model;

import java.io.Serializable;

public class BaseResp implements Serializable{
  public int Code;
  public String Message;
  public boolean IsSuccess;
}
