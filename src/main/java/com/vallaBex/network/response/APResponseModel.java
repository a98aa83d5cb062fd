package com.vallaBex.network.response;

import com.vallaBex.network.APNetModel;

import org.json.JSONObject;

/**
 * 接收回来的数据解析抽象类
 * */
public abstract class APResponseModel extends APNetModel {

    /**
     * 解析返回的JSON数据
     * */
    public abstract void analyzeResponse(JSONObject json) throws Exception;
}
