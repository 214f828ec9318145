package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 明细列表的一行：名称和内容。color is a colour resource id; 0 means the adapter's default colour.
 */
public class RepaymentDetailModel implements Serializable {

    private String name;
    private String detail;
    private int color;

    public RepaymentDetailModel(String name, String detail) {
        this.name = name;
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public int getColor() {
        return color;
    }
}
