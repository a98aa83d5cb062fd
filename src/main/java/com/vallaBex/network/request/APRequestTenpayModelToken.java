/*
 * Token-mode builder that always sends an empty login_uin. It sends payUin under pn only when
 * payUin differs from the uin stored in APUinManager, and an empty pn otherwise.
 */
package com.vallaBex.network.request;

import com.vallaBex.tool.APUinManager;

import java.util.HashMap;

/**
 * 使用Token请求第一步的实现类的实现
 * */
public class APRequestTenpayModelToken extends APRequestTenpayModel{

    @Override
    public void setParams(HashMap<String, String> params,String payUin) {
        params.put("login_uin", "");
        APUinManager uinManager = APUinManager.singleton();
        // equals is called on payUin, so a null payUin throws NullPointerException.
        if(payUin.equals(uinManager.getUin(this))){
            params.put("pn", "");
        }else {
            params.put("pn", payUin);
        }
    }
}
