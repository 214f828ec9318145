/*
 * Pairs an int ID with a Val string through plain accessors; ID reads 0 and Val null until set.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 时间戳
 */
public class TimeStampModel implements Serializable {

    private int ID;
    private String Val;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getVal() {
        return Val;
    }

    public void setVal(String val) {
        Val = val;
    }
}
