/*
 * Holds an int ID, Name and Mobile strings, and two int ids, PropertyID and ProParamID, through
 * plain accessors. The ints read 0 until set and the strings read null. setID needs this. because
 * its parameter shares the field's name, while the other setters' parameters differ from their
 * fields by case.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 社交联系人
 */
public class SocialModel implements Serializable {

    private int ID;
    private String Name;
    private String Mobile;
    private int PropertyID;
    private int ProParamID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public int getPropertyID() {
        return PropertyID;
    }

    public void setPropertyID(int propertyID) {
        PropertyID = propertyID;
    }

    public int getProParamID() {
        return ProParamID;
    }

    public void setProParamID(int proParamID) {
        ProParamID = proParamID;
    }
}
