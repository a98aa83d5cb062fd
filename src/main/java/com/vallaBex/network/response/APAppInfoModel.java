package com.vallaBex.network.response;

import org.json.JSONObject;

/**
 * 解析获取App信息数据的抽象类
 * */
public abstract class APAppInfoModel extends APResponseModel{

    /**
     * 解析获取App信息的抽象方法，接口返回统一规范格式，但是不同AccessToken类型需要不同的实现
     * */
    @Override
    public abstract void analyzeResponse(JSONObject json) throws Exception;

}
