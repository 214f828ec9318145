package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 淘宝认证信息。cert_tb sends a list of these as the list's toString(), so each entry prints as JSON.
 */
public class TaoBaoModel implements Serializable {

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
