/*
 * Token-mode recharge-card builder whose setParams adds no fields, so the map passes through
 * unchanged.
 */
package com.vallaBex.network.request;

import java.util.HashMap;

/**
 * 使用Token的请求充值Q币卡数据实现类的实现
 * */
public class APRequestQCardModelToken extends APRequestQCardModel{

    @Override
    public void setParams(HashMap<String, String> params) {
        //Token方式不做处理
    }
}
