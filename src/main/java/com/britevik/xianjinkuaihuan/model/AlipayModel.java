/*
 * Carries four strings (Name, Email, Mobile and TBName) through plain getters and setters with no
 * checks, each null until set. Being Serializable, the whole record can be passed between screens
 * in an Intent or Bundle.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 支付宝认证信息
 */
public class AlipayModel implements Serializable {

    private String Name;
    private String Email;
    private String Mobile;
    private String TBName;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getTBName() {
        return TBName;
    }

    public void setTBName(String tBName) {
        TBName = tBName;
    }
}
