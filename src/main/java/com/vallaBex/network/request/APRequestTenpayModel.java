/*
 * Base for builders that add the login uin and payee fields to a caller's map.
 */
package com.vallaBex.network.request;

import java.util.HashMap;

/**
 * 请求第一步数据的实现类，设置请求的参数
 * */
public abstract class APRequestTenpayModel {

    public abstract void setParams(HashMap<String, String> params, String payUin);
}
