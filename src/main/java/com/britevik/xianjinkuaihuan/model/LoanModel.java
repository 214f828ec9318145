/*
 * Collects the values of one loan application in flat fields: floats for amounts and times, ints
 * for flags, product and the param slots, and Strings for free text and a few identifiers. Each
 * field has a plain getter and setter, and none of them computes or checks anything. The class is
 * Java-serializable with no declared serialVersionUID, so changing the set of fields breaks
 * reading instances written before the change.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 用户申请的类
 */

public class LoanModel implements Serializable {

    /**
     * Fields have no access modifier, so any class in this package can read or assign them
     * directly and bypass the setters.
     */
    float time;
    float days;
    float money;
    /**
     * productid is an int and starts at 0 until set, so a zero here cannot be told apart from an
     * unset value.
     */
    int productid;
    float applyfee;
    float userfee;
    float servicemoney;
    float interest;
    float backm;
    float comoney;
    /**
     * retype, isxj, ispublic and isbx are ints rather than booleans, so any int can be stored in
     * them; each starts at 0.
     */
    int retype;
    /**
     * loanuse and remark start as null and are stored exactly as given, empty text included.
     */
    String loanuse;
    String remark;
    int isxj;
    int ispublic;
    /**
     * couponid is a float, and whole numbers above 16,777,216 are not all representable in a
     * float; for example, 16,777,217 is stored as 16,777,216.
     */
    float couponid;
    int isbx;
    /**
     * yearrate is stored as text, unlike the float amounts above it, so any formatting or parsing
     * is up to the caller.
     */
    String yearrate;
    /**
     * param6 and param10 to param14 are plain ints with no meaning attached in this class; each
     * defaults to 0.
     */
    int param6;
    int param10;
    int param11;
    int param12;
    int param13;
    int param14;
   /**
    * cjid is text that starts as null and, like every field here, is reachable both directly and
    * through its accessors.
    */
   String cjid;

    public String getCjid() {
        return cjid;
    }

    public void setCjid(String cjid) {
        this.cjid = cjid;
    }

    public int getParam6() {
        return param6;
    }

    public void setParam6(int param6) {
        this.param6 = param6;
    }

    public int getParam10() {
        return param10;
    }

    public void setParam10(int param10) {
        this.param10 = param10;
    }

    public int getParam11() {
        return param11;
    }

    public void setParam11(int param11) {
        this.param11 = param11;
    }

    public int getParam12() {
        return param12;
    }

    public void setParam12(int param12) {
        this.param12 = param12;
    }

    public int getParam13() {
        return param13;
    }

    public void setParam13(int param13) {
        this.param13 = param13;
    }

    public int getParam14() {
        return param14;
    }

    public void setParam14(int param14) {
        this.param14 = param14;
    }

    public int getIsbx() {
        return isbx;
    }

    public void setIsbx(int isbx) {
        this.isbx = isbx;
    }

    public float getApplyfee() {
        return applyfee;
    }

    public float getBackm() {
        return backm;
    }

    public float getComoney() {
        return comoney;
    }

    public float getCouponid() {
        return couponid;
    }

    public float getDays() {
        return days;
    }

    public float getInterest() {
        return interest;
    }

    public int getIspublic() {
        return ispublic;
    }

    public int getIsxj() {
        return isxj;
    }

    public String getLoanuse() {
        return loanuse;
    }

    public float getMoney() {
        return money;
    }

    public int getProductid() {
        return productid;
    }

    public String getRemark() {
        return remark;
    }

    public int getRetype() {
        return retype;
    }

    public float getServicemoney() {
        return servicemoney;
    }

    public float getTime() {
        return time;
    }

    public float getUserfee() {
        return userfee;
    }

    public String getYearrate() {
        return yearrate;
    }

    public void setApplyfee(float applyfee) {
        this.applyfee = applyfee;
    }

    public void setBackm(float backm) {
        this.backm = backm;
    }

    public void setComoney(float comoney) {
        this.comoney = comoney;
    }

    public void setCouponid(float couponid) {
        this.couponid = couponid;
    }

    public void setDays(float days) {
        this.days = days;
    }

    public void setInterest(float interest) {
        this.interest = interest;
    }

    public void setIspublic(int ispublic) {
        this.ispublic = ispublic;
    }

    public void setIsxj(int isxj) {
        this.isxj = isxj;
    }

    public void setLoanuse(String loanuse) {
        this.loanuse = loanuse;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRetype(int retype) {
        this.retype = retype;
    }

    public void setServicemoney(float servicemoney) {
        this.servicemoney = servicemoney;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setUserfee(float userfee) {
        this.userfee = userfee;
    }

    public void setYearrate(String yearrate) {
        this.yearrate = yearrate;
    }


}
