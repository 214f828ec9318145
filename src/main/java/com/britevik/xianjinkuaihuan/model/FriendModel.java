/*
 * Holds one contact record as six fields, each with a plain getter and setter that neither checks
 * input nor touches another field. The class is Java-serializable, so the field names and types
 * make up its serialized form.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 联系人
 */
public class FriendModel implements Serializable {

    private String Head;

    private String ID;

    private String MemberID;

    private String Mobile;

    /**
     * relat is the only numeric field and starts at 0, so an unset value reads the same as an
     * explicit 0.
     */
    private int relat; //关系@ID

    private String TrueName;

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getHead() {
        return Head;
    }

    public String getID() {
        return ID;
    }

    public String getMemberID() {
        return MemberID;
    }

    public int getRelat() {
        return relat;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setHead(String head) {
        Head = head;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public void setRelat(int relat) {
        this.relat = relat;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }
}
