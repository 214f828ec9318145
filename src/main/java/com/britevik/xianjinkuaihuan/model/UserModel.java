/*
 * Holds one member record of twenty-three fields in a flat layout, each with a getter and setter
 * that store and return the value unchanged. Nothing is checked or converted, so an unset String
 * reads null and an unset int reads 0. Being Serializable, the whole record can be kept in a
 * Bundle or passed in an Intent.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 会员信息
 */
public class UserModel implements Serializable {

    private int UID;
    private String Mobile;
    private String TrueName;
    private String HeadImg;
    /**
     * Balance, CBalance and JBalance are Strings, not numbers, so a caller doing sums must parse
     * them, and each keeps whatever text format it was set with.
     */
    private String Balance;
    private String CBalance;
    private String JBalance;
    /**
     * IsCJ and IsTG are plain ints; nothing here limits them to 0 and 1, and an unset one reads 0.
     */
    private int IsCJ;
    private int IsTG;
    private int EducationID;
    private int Marriage;
    /**
     * JTProvinceID, JTCityID, JTDisID and JTAddress form one set of three int ids plus an address
     * string, mirrored by the GZ set below.
     */
    private int JTProvinceID;
    private int JTCityID;
    private int JTDisID;
    private String JTAddress;
    /**
     * Jjtime is kept as a String; nothing in this class parses it.
     */
    private String Jjtime;
    private int OccupationID;
    private String CompanyName;
    /**
     * The GZ fields repeat the JT layout but are independent of it, so setting one set never
     * changes the other.
     */
    private int GZProvinceID;
    private int GZCityID;
    private int GZDisID;
    private String GZAddress;
    private String CompanyMobile;

    public int getUID() {
        return UID;
    }

    public void setUID(int UID) {
        // setUID needs this. because the parameter shares the field's name; the other setters take
        // lower-camel parameters and assign the capitalised field directly.
        this.UID = UID;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getCBalance() {
        return CBalance;
    }

    public void setCBalance(String cBalance) {
        CBalance = cBalance;
    }

    public String getJBalance() {
        return JBalance;
    }

    public void setJBalance(String jBalance) {
        JBalance = jBalance;
    }

    public int getIsCJ() {
        return IsCJ;
    }

    public void setIsCJ(int isCJ) {
        IsCJ = isCJ;
    }

    public int getIsTG() {
        return IsTG;
    }

    public void setIsTG(int isTG) {
        IsTG = isTG;
    }

    public int getEducationID() {
        return EducationID;
    }

    public void setEducationID(int educationID) {
        EducationID = educationID;
    }

    public int getMarriage() {
        return Marriage;
    }

    public void setMarriage(int marriage) {
        Marriage = marriage;
    }

    public int getJTProvinceID() {
        return JTProvinceID;
    }

    public void setJTProvinceID(int jTProvinceID) {
        JTProvinceID = jTProvinceID;
    }

    public int getJTCityID() {
        return JTCityID;
    }

    public void setJTCityID(int jTCityID) {
        JTCityID = jTCityID;
    }

    public int getJTDisID() {
        return JTDisID;
    }

    public void setJTDisID(int jTDisID) {
        JTDisID = jTDisID;
    }

    public String getJTAddress() {
        return JTAddress;
    }

    public void setJTAddress(String jTAddress) {
        JTAddress = jTAddress;
    }

    public String getJjtime() {
        return Jjtime;
    }

    public void setJjtime(String jjtime) {
        Jjtime = jjtime;
    }

    public int getOccupationID() {
        return OccupationID;
    }

    public void setOccupationID(int occupationID) {
        OccupationID = occupationID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public int getGZProvinceID() {
        return GZProvinceID;
    }

    public void setGZProvinceID(int gZProvinceID) {
        GZProvinceID = gZProvinceID;
    }

    public int getGZCityID() {
        return GZCityID;
    }

    public void setGZCityID(int gZCityID) {
        GZCityID = gZCityID;
    }

    public int getGZDisID() {
        return GZDisID;
    }

    public void setGZDisID(int gZDisID) {
        GZDisID = gZDisID;
    }

    public String getGZAddress() {
        return GZAddress;
    }

    public void setGZAddress(String gZAddress) {
        GZAddress = gZAddress;
    }

    public String getCompanyMobile() {
        return CompanyMobile;
    }

    public void setCompanyMobile(String companyMobile) {
        CompanyMobile = companyMobile;
    }
}
