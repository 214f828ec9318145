/*
 * One coupon record: ID, type, expiry and deletion flags, state, owner ID, face value,
 * minimum-spend threshold, code, three time strings, plus user name and description. Money and
 * Fullmoney are floats, so a threshold check compares floats and is open to rounding; times are
 * Strings and must be parsed before comparing. TrueName and Des are declared after their
 * accessors, which Java allows.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

public class CouponModel implements Serializable {

    private int ID;	//	优惠券ID号
    private int Type;	//	类型
    /**
     * IsOver and IsDel are int flags, not booleans, so any int can be stored and the meaning of
     * each value is left to the reader.
     */
    private int IsOver;	//	是否过期
    private int State;//状态
    private int MemberID;	//	会员ID
    private int IsDel;	//	是否删除
    private float Money;	//	金额
    /**
     * With Money 10 and Fullmoney 100, the comments read as 10 off an order of at least 100; this
     * class applies no such rule itself.
     */
    private float Fullmoney;	//	满多少金额可用
    private String Code;	//	券码
    private String UseTime;	//	使用时间
    private String EndTime;	//	过期时间
    private String AddTime;	//	添加时间

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    private String TrueName;	//	使用人

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    private String Des;	//	说明备注


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getIsOver() {
        return IsOver;
    }

    public void setIsOver(int isOver) {
        IsOver = isOver;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int memberID) {
        MemberID = memberID;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int isDel) {
        IsDel = isDel;
    }

    public float getMoney() {
        return Money;
    }

    public void setMoney(float money) {
        Money = money;
    }

    public float getFullmoney() {
        return Fullmoney;
    }

    public void setFullmoney(float fullmoney) {
        Fullmoney = fullmoney;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getUseTime() {
        return UseTime;
    }

    public void setUseTime(String useTime) {
        UseTime = useTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

}
