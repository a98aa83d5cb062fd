/*
 * Base for builders that add recharge-card request fields to a caller's map.
 */
package com.vallaBex.network.request;

import java.util.HashMap;

/**
 * 请求充值Q币卡数据实现类的抽象类
 * */
public abstract class APRequestQCardModel {

    public abstract void setParams(HashMap<String, String> params);
}
