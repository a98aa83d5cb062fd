/*
 * Puts the logged-in uin from APUinManager under login_uin and the caller's payUin under pn as
 * given, even when the two are equal.
 */
package com.vallaBex.network.request;

import com.vallaBex.tool.APUinManager;

import java.util.HashMap;

/**
 * 使用Skey的请求第一步的实现类的实现
 * */
public class APRequestTenpayModelSkey extends APRequestTenpayModel{

    @Override
    public void setParams(HashMap<String, String> params,String payUin) {
        APUinManager uinManager = APUinManager.singleton();
        String pay_uin = uinManager.getUin(this);
        params.put("login_uin", pay_uin);
        params.put("pn", payUin);
    }
}
