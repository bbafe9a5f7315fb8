/*
 * Delete request that names the target record by id, alongside the inherited token.
 */
package com.beldetra.transport.net.model;

public class DeleteCarReq extends BaseReq{
  public int id;

}
