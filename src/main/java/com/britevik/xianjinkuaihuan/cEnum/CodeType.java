package com.britevik.xianjinkuaihuan.cEnum;

/**
 * What an SMS code is sent for (the "type" of Tool/SendCode).
 */
public enum CodeType {
    Register(1),
    Reset(2);

    private final int val;

    CodeType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
