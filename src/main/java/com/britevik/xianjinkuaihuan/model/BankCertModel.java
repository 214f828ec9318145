/*
 * Holds one record as plain fields: Name, Cardno and Mobile strings, four int ids (BankID,
 * ProvinceID, CityID, DisID), and Address, OpenBankName and BankNo strings. Getters and setters
 * copy values straight in and out with no checking or formatting, so Cardno keeps whatever spacing
 * the caller gave it. Being Serializable, all ten fields travel together when the object is put
 * into an Intent or Bundle.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 银行卡认证信息
 */
public class BankCertModel implements Serializable {

    private String Name;
    private String Cardno;
    private String Mobile;
    /**
     * These ids are ints, so an id never set reads as 0 rather than null, and a reader cannot tell
     * an unset id from a real 0.
     */
    private int BankID;
    private int ProvinceID;
    private int CityID;
    private int DisID;
    private String Address;
    private String OpenBankName;
    private String BankNo;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCardno() {
        return Cardno;
    }

    public void setCardno(String cardno) {
        Cardno = cardno;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public int getBankID() {
        return BankID;
    }

    public void setBankID(int bankID) {
        BankID = bankID;
    }

    public int getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(int provinceID) {
        ProvinceID = provinceID;
    }

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int cityID) {
        CityID = cityID;
    }

    public int getDisID() {
        return DisID;
    }

    public void setDisID(int disID) {
        DisID = disID;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getOpenBankName() {
        return OpenBankName;
    }

    public void setOpenBankName(String openBankName) {
        OpenBankName = openBankName;
    }

    public String getBankNo() {
        return BankNo;
    }

    public void setBankNo(String bankNo) {
        BankNo = bankNo;
    }
}
