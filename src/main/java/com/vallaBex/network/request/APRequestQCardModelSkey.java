/*
 * Adds the current uin, taken from the APUinManager singleton, under reuin for recharge-card
 * requests in session-key login mode.
 */
package com.vallaBex.network.request;

import com.vallaBex.tool.APUinManager;

import java.util.HashMap;

/**
 * 使用Skey的请求充值Q币卡数据实现类的实现
 * */
public class APRequestQCardModelSkey extends APRequestQCardModel{

    @Override
    public void setParams(HashMap<String, String> params) {
        APUinManager uinManager = APUinManager.singleton();
        String reUin = uinManager.getUin(this);
        params.put("reuin", reUin);
    }


}
