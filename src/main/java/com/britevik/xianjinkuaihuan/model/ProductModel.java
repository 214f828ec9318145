/*
 * Holds one product or order summary in which every field is a String with a plain getter and
 * setter. None of them parses, checks or relates values. Every field has a same-named String field
 * in IOUOrderModel, so values copy across one to one without conversion. The class is
 * Java-serializable, so field names and types form part of its serialized form.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 产品model
 */

public class ProductModel implements Serializable {
  /**
   * All fields start as null. Numeric-looking values such as Money, AnnualRate or Day stay text,
   * so a caller doing arithmetic must parse them and cope with null or malformed input.
   */
  private   String     AddTime;

  private   String     AnnualRate;

  private   String    ApplySum;

  private   String    Day;

  /**
   * ID is text here, while LoanTermModel and HomeInfoModel use int IDs.
   */
  private   String    ID;

  private   String    IsXJ;

  private   String    MemberID ;

  private   String    Money ;

  private   String    OrderNo ;

  private   String    Remark ;

  private   String    RepaymentType ;

  private   String    ServiceMoney ;

  /**
   * Status is text here but an int in LoanTermModel and InviteModel, so comparing statuses across
   * these types needs a conversion.
   */
  private   String    Status ;

  private   String    ThroughputRate ;

  private   String    TimeDes ;

    /**
     * Getters return the stored String unchanged, null included.
     */
    public String getAddTime() {
        return AddTime;
    }

    public String getAnnualRate() {
        return AnnualRate;
    }

    public String getApplySum() {
        return ApplySum;
    }

    public String getDay() {
        return Day;
    }

    public String getID() {
        return ID;
    }

    public String getIsXJ() {
        return IsXJ;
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

    public String getRemark() {
        return Remark;
    }

    public String getRepaymentType() {
        return RepaymentType;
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

    /**
     * Setters store their argument without trimming or validation, so empty text is kept as empty
     * text.
     */
    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public void setAnnualRate(String annualRate) {
        AnnualRate = annualRate;
    }

    public void setApplySum(String applySum) {
        ApplySum = applySum;
    }

    public void setDay(String day) {
        Day = day;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIsXJ(String isXJ) {
        IsXJ = isXJ;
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

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setRepaymentType(String repaymentType) {
        RepaymentType = repaymentType;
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
}
