/*
 * Holds one invite entry: a mobile number, a registration date kept as text, and an int status.
 * Unlike its sibling models it is not Serializable, so Java serialization rejects it.
 */
package com.britevik.xianjinkuaihuan.model;

/**
 * 邀请记录
 */

public class InviteModel {

    private  String  Mobile;
    private String  RegDate;
    private  int  Status;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getRegDate() {
        return RegDate;
    }

    public void setRegDate(String regDate) {
        RegDate = regDate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
