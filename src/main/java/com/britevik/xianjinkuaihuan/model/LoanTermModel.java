/*
 * Describes one loan-term entry through int fields (ID, Num, Money, SuccessSum, UseYHQ, Status)
 * and text fields (background URLs, Desc, CertIDS). Field declarations are interleaved with their
 * accessors. toString emits a JSON-style object holding only ID, Num and Money.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 借款期限model
 */
public class LoanTermModel implements Serializable {

    private int SuccessSum;

    private int ID;

    private int Num;

    public int getSuccessSum() {
        return SuccessSum;
    }

    public void setSuccessSum(int successSum) {
        SuccessSum = successSum;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public int getMoney() {
        return Money;
    }

    public void setMoney(int money) {
        Money = money;
    }

    /**
     * Declared after the methods that use it, which Java permits; other fields in this class are
     * likewise placed next to their accessors rather than at the top.
     */
    private int Money;

    /**
     * Concatenates only ID, Num and Money, each quoted; because they are ints there is no decimal
     * part, so ID 2, Num 7 and Money 500 give {"ID":"2","Num":"7","Money":"500"}. The remaining
     * fields do not appear in this text.
     */
    @Override
    public String toString() {
        return "{" +
                "\"ID\":\"" + ID + "\"," +
                "\"Num\":\"" + Num + "\"," +
                "\"Money\":\"" + Money + "\"" +
                "}";
    }

    public int getUseYHQ() {
        return UseYHQ;
    }

    public void setUseYHQ(int useYHQ) {
        UseYHQ = useYHQ;
    }

    /**
     * UseYHQ and Status are ints that start at 0, so an unset value reads as 0.
     */
    private int UseYHQ;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    private int Status;

    public String getImgBgUrl() {
        return ImgBgUrl;
    }

    public void setImgBgUrl(String imgBgUrl) {
        ImgBgUrl = imgBgUrl;
    }

    private  String ImgBgUrl;

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    private  String Desc;


    public String getCertIDS() {
        return CertIDS;
    }

    public void setCertIDS(String certIDS) {
        CertIDS = certIDS;
    }

    /**
     * CertIDS is held as a single String; nothing here splits or validates it.
     */
    private  String CertIDS;


    public String getImgBgUrlJS() {
        return ImgBgUrlJS;
    }

    public void setImgBgUrlJS(String imgBgUrlJS) {
        ImgBgUrlJS = imgBgUrlJS;
    }
    private String ImgBgUrlJS;
}
