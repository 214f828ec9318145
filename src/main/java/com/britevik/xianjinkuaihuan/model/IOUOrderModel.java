/*
 * Carries one order record in which every field has a getter that returns the stored value and a
 * setter that stores its argument unchanged. Most values are text; Applyfee, Interest and Userfee
 * are floats and LoanStatus and LoanType are ints. No method converts between these forms or ties
 * one field to another. No serialVersionUID is declared, so adding, removing or retyping a field
 * changes the computed version, and instances serialized before the change no longer read back.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 借条订单
 */
public class IOUOrderModel implements Serializable {

    /**
     * Text fields start as null and keep whatever text was set, whether it looks numeric or not. A
     * caller doing arithmetic on them must parse the text itself and handle null or malformed
     * values.
     */
    private String AddTime;

    private String AdoptBackM;

    /**
     * Kept as text, so a value such as "12.5" keeps its exact digits and is never rounded here.
     */
    private String AnnualRate;

    private String ApplyDay;

    private String ApplyMoney;

    private String ApplySum;

    private String ApplyTime;

    /**
     * A primitive float, so an order that never had it set reads 0.0 rather than null, unlike the
     * text fields.
     */
    private float Applyfee;

    private String BackM;

    private String BackTime;

    /**
     * CoMoney is text here, while RepayModel keeps a field of the same name as a float, so moving
     * a value between them needs an explicit parse.
     */
    private String CoMoney;

    private String CouponID;

    private String Day;

    private String HeadImg;

    /**
     * ID is a String here but an int in HomeInfoModel and LoanTermModel, so IDs from these types
     * cannot be compared directly.
     */
    private String ID;

    /**
     * A float keeps about seven significant digits: 12345.67 reads back unchanged, but 1234567.89
     * is stored as 1234567.875 and prints as 1234567.9.
     */
    private float Interest;

    private String IsXJ;

    private String LoanNo;

    private String LoanRate;

    /**
     * LoanStatus and LoanType default to 0, which is also what an order reports if they were never
     * set. Any meaning of particular codes lies outside this class.
     */
    private int LoanStatus;

    private int LoanType;

    private String MemberID;

    private String Money;

    private String OrderNo;

    private String OverdueDay;

    private String OverdueP;

    private String Remark;

    private String RepaymentType;

    private String RongDay;

    private String RongP;

    private String ServiceMoney;

    private String Status;

    private String ThroughputRate;

    private String TimeDes;

    private String TradeNo;

    private String TrueName;

    private float Userfee;

    /**
     * Getters return the stored value itself; for the String fields this sharing is harmless
     * because String is immutable.
     */
    public String getAddTime() {
        return AddTime;
    }

    public String getAdoptBackM() {
        return AdoptBackM;
    }

    public String getAnnualRate() {
        return AnnualRate;
    }

    public String getApplyDay() {
        return ApplyDay;
    }

    public String getApplyMoney() {
        return ApplyMoney;
    }

    public String getApplySum() {
        return ApplySum;
    }

    public String getApplyTime() {
        return ApplyTime;
    }

    public float getApplyfee() {
        return Applyfee;
    }

    public String getBackM() {
        return BackM;
    }

    public String getBackTime() {
        return BackTime;
    }

    public String getCoMoney() {
        return CoMoney;
    }

    public String getCouponID() {
        return CouponID;
    }

    public String getDay() {
        return Day;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public String getID() {
        return ID;
    }

    public float getInterest() {
        return Interest;
    }

    public String getIsXJ() {
        return IsXJ;
    }

    public String getLoanNo() {
        return LoanNo;
    }

    public String getLoanRate() {
        return LoanRate;
    }

    public int getLoanStatus() {
        return LoanStatus;
    }

    public int getLoanType() {
        return LoanType;
    }

    public String getMemberID() {
        return MemberID;
    }

    public String getMoney() {
        return Money;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getOverdueDay() {
        return OverdueDay;
    }

    public String getOverdueP() {
        return OverdueP;
    }

    public String getRemark() {
        return Remark;
    }

    public String getRepaymentType() {
        return RepaymentType;
    }

    public String getRongDay() {
        return RongDay;
    }

    public String getRongP() {
        return RongP;
    }

    public String getServiceMoney() {
        return ServiceMoney;
    }

    public String getStatus() {
        return Status;
    }

    public String getThroughputRate() {
        return ThroughputRate;
    }

    public String getTimeDes() {
        return TimeDes;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public String getTrueName() {
        return TrueName;
    }

    public float getUserfee() {
        return Userfee;
    }

    /**
     * Setters store the argument as given, including null and empty text, with no trimming or
     * validation.
     */
    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public void setAdoptBackM(String adoptBackM) {
        AdoptBackM = adoptBackM;
    }

    public void setAnnualRate(String annualRate) {
        AnnualRate = annualRate;
    }

    public void setApplyDay(String applyDay) {
        ApplyDay = applyDay;
    }

    public void setApplyMoney(String applyMoney) {
        ApplyMoney = applyMoney;
    }

    public void setApplySum(String applySum) {
        ApplySum = applySum;
    }

    public void setApplyTime(String applyTime) {
        ApplyTime = applyTime;
    }

    /**
     * Accepts any float, negative values and NaN included; no range is enforced.
     */
    public void setApplyfee(float applyfee) {
        Applyfee = applyfee;
    }

    public void setBackM(String backM) {
        BackM = backM;
    }

    public void setBackTime(String backTime) {
        BackTime = backTime;
    }

    public void setCoMoney(String coMoney) {
        CoMoney = coMoney;
    }

    public void setCouponID(String couponID) {
        CouponID = couponID;
    }

    public void setDay(String day) {
        Day = day;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setInterest(float interest) {
        Interest = interest;
    }

    public void setIsXJ(String isXJ) {
        IsXJ = isXJ;
    }

    public void setLoanNo(String loanNo) {
        LoanNo = loanNo;
    }

    public void setLoanRate(String loanRate) {
        LoanRate = loanRate;
    }

    /**
     * Any int is accepted; it is not checked against a set of known codes.
     */
    public void setLoanStatus(int loanStatus) {
        LoanStatus = loanStatus;
    }

    public void setLoanType(int loanType) {
        LoanType = loanType;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public void setOverdueDay(String overdueDay) {
        OverdueDay = overdueDay;
    }

    public void setOverdueP(String overdueP) {
        OverdueP = overdueP;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setRepaymentType(String repaymentType) {
        RepaymentType = repaymentType;
    }

    public void setRongDay(String rongDay) {
        RongDay = rongDay;
    }

    public void setRongP(String rongP) {
        RongP = rongP;
    }

    public void setServiceMoney(String serviceMoney) {
        ServiceMoney = serviceMoney;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setThroughputRate(String throughputRate) {
        ThroughputRate = throughputRate;
    }

    public void setTimeDes(String timeDes) {
        TimeDes = timeDes;
    }

    public void setTradeNo(String tradeNo) {
        TradeNo = tradeNo;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public void setUserfee(float userfee) {
        Userfee = userfee;
    }
}
