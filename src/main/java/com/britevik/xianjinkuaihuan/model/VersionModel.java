/*
 * Holds VerSionNO, Contents and Addr strings and an int IsUpdate, with plain accessors and no
 * checks. IsUpdate reads 0 until set and is not limited to 0 or 1. VerSionNO stays text, so
 * ordering versions is left to a comparer such as BanbenVersion.compareVersion.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionModel implements Serializable {

    private String VerSionNO;
    private String Contents;
    private int IsUpdate;
    private String Addr;

    public String getVerSionNO() {
        return VerSionNO;
    }

    public void setVerSionNO(String verSionNO) {
        VerSionNO = verSionNO;
    }

    public String getContents() {
        return Contents;
    }

    public void setContents(String contents) {
        Contents = contents;
    }

    public int getIsUpdate() {
        return IsUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        IsUpdate = isUpdate;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }
}
