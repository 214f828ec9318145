/*
 * Holds the figures of one repayment detail, almost all as floats, with AdoptBackTime, BankName
 * and BankNo as text and detailType and renewid as ints. Each field has a plain getter and setter,
 * and no method sums, checks or derives anything. Capitalized and lower-case field families sit
 * side by side as separate values, for example AdoptBackM and backm. The class is
 * Java-serializable, so field names and types are part of its serialized form.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 还款详情
 */
public class RepayModel implements Serializable {

    /**
     * Float fields start at 0.0 and hold about seven significant digits, so amounts beyond that
     * precision are rounded when stored.
     */
    private float AdoptApplyfee;

    private float AdoptBackM;

    private String AdoptBackTime;

    private float AdoptInterest;

    private float AdoptMoney;

    private float AdoptUserfee;

    private String BankName;

    /**
     * BankNo is text, so leading zeros survive: "0012" stays "0012", whereas a numeric field would
     * drop them.
     */
    private String BankNo;

    private float CoMoney;

    private float FinePayable;

    /**
     * ObjectType is a float; comparing it with small whole numbers using == works because floats
     * hold such integers exactly.
     */
    private float ObjectType;

    private float ServiceCost;

    private float Time;

    /**
     * backm is a separate field from AdoptBackM, and setting one leaves the other unchanged.
     */
    private float backm;

    private float days;

    /**
     * detailType and renewid are ints defaulting to 0, so 0 also marks an unset value.
     */
    private int detailType;

    /**
     * loanid is a float, so whole IDs above 16,777,216 are not all exact; for example, 16,777,217
     * is stored as 16,777,216.
     */
    private float loanid;

    private float paymoney;

    private int renewid;

    /**
     * The three xq values are independent floats, and no method combines them into a total.
     */
    private float xqApplyfee;

    private float xqInterestfee;

    private float xqUserfee;

    /**
     * Accessors read and write fields directly; the text getters may return null if never set.
     */
    public String getAdoptBackTime() {
        return AdoptBackTime;
    }

    public void setAdoptBackTime(String adoptBackTime) {
        AdoptBackTime = adoptBackTime;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankNo() {
        return BankNo;
    }

    public void setBankNo(String bankNo) {
        BankNo = bankNo;
    }







    public float getAdoptBackM() {
        return AdoptBackM;
    }

    public void setAdoptBackM(float adoptBackM) {
        AdoptBackM = adoptBackM;
    }

    public float getAdoptMoney() {
        return AdoptMoney;
    }

    public void setAdoptMoney(float adoptMoney) {
        AdoptMoney = adoptMoney;
    }

    public float getAdoptApplyfee() {
        return AdoptApplyfee;
    }

    public void setAdoptApplyfee(float adoptApplyfee) {
        AdoptApplyfee = adoptApplyfee;
    }

    public float getAdoptUserfee() {
        return AdoptUserfee;
    }

    public void setAdoptUserfee(float adoptUserfee) {
        AdoptUserfee = adoptUserfee;
    }

    public float getAdoptInterest() {
        return AdoptInterest;
    }

    public void setAdoptInterest(float adoptInterest) {
        AdoptInterest = adoptInterest;
    }

    public float getCoMoney() {
        return CoMoney;
    }

    public void setCoMoney(float coMoney) {
        CoMoney = coMoney;
    }

    public float getObjectType() {
        return ObjectType;
    }

    public void setObjectType(float objectType) {
        ObjectType = objectType;
    }

    public float getLoanid() {
        return loanid;
    }

    public void setLoanid(float loanid) {
        this.loanid = loanid;
    }

    public int getDetailType() {
        return detailType;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public int getRenewid() {
        return renewid;
    }

    public void setRenewid(int renewid) {
        this.renewid = renewid;
    }

    public float getDays() {
        return days;
    }

    public void setDays(float days) {
        this.days = days;
    }

    public float getBackm() {
        return backm;
    }

    public void setBackm(float backm) {
        this.backm = backm;
    }

    public float getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(float paymoney) {
        this.paymoney = paymoney;
    }

    public float getXqApplyfee() {
        return xqApplyfee;
    }

    public void setXqApplyfee(float xqApplyfee) {
        this.xqApplyfee = xqApplyfee;
    }

    public float getXqUserfee() {
        return xqUserfee;
    }

    public void setXqUserfee(float xqUserfee) {
        this.xqUserfee = xqUserfee;
    }

    public float getXqInterestfee() {
        return xqInterestfee;
    }

    public void setXqInterestfee(float xqInterestfee) {
        this.xqInterestfee = xqInterestfee;
    }

    public float getTime() {
        return Time;
    }

    public void setTime(float time) {
        Time = time;
    }

    public float getServiceCost() {
        return ServiceCost;
    }

    public void setServiceCost(float serviceCost) {
        ServiceCost = serviceCost;
    }

    /**
     * FinePayable starts at 0.0, so a detail with no value set reports zero rather than absent.
     */
    public float getFinePayable() {
        return FinePayable;
    }

    public void setFinePayable(float finePayable) {
        FinePayable = finePayable;
    }
}
