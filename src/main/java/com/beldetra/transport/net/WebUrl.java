/*
 * Endpoint URLs, each made by appending a path to HOST, so changing HOST moves every endpoint at
 * once. The path casing differs between entries ("/users" and "/Users") and is used exactly as
 * written.
 */
package com.beldetra.transport.net;

public interface WebUrl {

  String HOST = "http://transport.example/api";
  String LOGIN_CODE = HOST + "/users/LoginSendmsg";
  String REG_CODE = HOST + "/users/regdit";
  String CAR_LIST = HOST + "/Users/getCarList";
  String ADD_CAR = HOST + "/Users/regCarInfo";
  String DELETE_CAR = HOST + "/Users/delCarInfo";
  String USER_LOGIN = HOST + "/users/validLogCode";  // 登录
  String USER_REG = HOST + "/users/validRegCode";  // 注册
  String UPDATE_VERSION = HOST + "/users/getVersion";
  String USER_INFO = HOST + "/users/myInfo";
  String BANNER = HOST + "/Sort/getAdvList";
  String CATEGOY = HOST + "/Sort/getSort";
  String NOTICE = HOST + "/Sort/getNotice";
  String NOTICE_DETAIL = HOST + "/Sort/getNoticeInfo";
  String SORT = HOST + "/Sort/getFacinfolist";
  String SORT_DETAIL = HOST + "/Sort/getInfo";
  String ORDER_LIST = HOST + "/users/getOrderList";  // 获取结算记录
}
