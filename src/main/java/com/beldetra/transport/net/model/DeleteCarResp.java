/*
 * Delete-car response holding only the status fields from BaseResp.
 */
package com.beldetra.transport.net.model;

public class DeleteCarResp extends BaseResp{
}
