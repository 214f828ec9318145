/*
 * Carries one loan record: applied, approved and agreed amounts, fees, interest, overdue flag and
 * amount, dates, status and type codes, plus isDetail and indexRow, which the comments tie to
 * detail viewing and list row position rather than loan data. Money is float and dates are String,
 * so amounts carry float rounding and dates must be parsed before comparison. Serializable lets a
 * record travel between screens.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

public class BorrowModel implements Serializable {


    /**
     * Amounts here are float, so values such as 0.1 are stored inexactly and sums of several
     * fields can drift in the last cents.
     */
    private float AdoptMoney;	//	批准或者部分批准金额
    private float AdoptBackM;	//	批准金额还款金额
    private int ApplyDay;	//	借款天数
    private float ApplyMoney;	//	申请金额
    private String ApplyTime;	//	申请时间
    private float Applyfee;	//	借款服务费金额
    private float BackM;	//	还款金额
    private String BackTime;	//	还款时间
    private String RepaymentTime;	//	还款日期
    private float CoMoney;	//	协议金额
    private int ID;	//	借款ID
    private String MemberID;	//	会员ID
    /**
     * An int flag rather than a boolean; this class does not interpret its values.
     */
    private int IsYQ   ;	//  是否逾期还款
    private float Interest;	//	利息金额
    private String LoanNo;	//	单号
    /**
     * Unlike the amounts, the rate is kept as a String and must be parsed before any arithmetic.
     */
    private String LoanRate;	//	利率
    private int LoanStatus;//状态
    private String LoanTime;	//	实际借款日期
    private String TrueName;	//	真实名称
    private float Userfee;	//	借款管理费金额
    private int LoanWay;	//	协议类型
    private int LoanType; //产品类型
    private float YQMoney; //   逾期金额
    /**
     * Explicitly false, so a new record starts with isDetail off; indexRow defaults to 0.
     */
    private boolean isDetail = false;   //   是否查看详情
    private int indexRow;   //  当前列表行数

    public float getAdoptBackM() {
        return AdoptBackM;
    }

    public float getAdoptMoney() {
        return AdoptMoney;
    }

    public int getApplyDay() {
        return ApplyDay;
    }

    public float getApplyMoney() {
        return ApplyMoney;
    }

    public String getApplyTime() {
        return ApplyTime;
    }

    public float getApplyfee() {
        return Applyfee;
    }

    public float getBackM() {
        return BackM;
    }

    public String getBackTime() {
        return BackTime;
    }

    public float getCoMoney() {
        return CoMoney;
    }

    public int getID() {
        return ID;
    }

    public float getInterest() {
        return Interest;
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

    public String getLoanTime() {
        return LoanTime;
    }

    /**
     * MemberID is a String here, where AuthenModel and CouponModel store it as int.
     */
    public String getMemberID() {
        return MemberID;
    }

    public String getTrueName() {
        return TrueName;
    }

    public float getUserfee() {
        return Userfee;
    }

    public String getRepaymentTime() {
        return RepaymentTime;
    }

    public void setAdoptBackM(float adoptBackM) {
        AdoptBackM = adoptBackM;
    }

    public void setAdoptMoney(float adoptMoney) {
        AdoptMoney = adoptMoney;
    }

    public void setApplyDay(int applyDay) {
        ApplyDay = applyDay;
    }

    public void setApplyMoney(float applyMoney) {
        ApplyMoney = applyMoney;
    }

    public void setApplyTime(String applyTime) {
        ApplyTime = applyTime;
    }

    public void setApplyfee(float applyfee) {
        Applyfee = applyfee;
    }

    public void setBackM(float backM) {
        BackM = backM;
    }

    public void setBackTime(String backTime) {
        BackTime = backTime;
    }

    public void setCoMoney(float coMoney) {
        CoMoney = coMoney;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setInterest(float interest) {
        Interest = interest;
    }

    public void setLoanNo(String loanNo) {
        LoanNo = loanNo;
    }

    public void setLoanRate(String loanRate) {
        LoanRate = loanRate;
    }

    public void setLoanStatus(int loanStatus) {
        LoanStatus = loanStatus;
    }

    public void setLoanTime(String loanTime) {
        LoanTime = loanTime;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }


    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public void setUserfee(float userfee) {
        Userfee = userfee;
    }

    public void setRepaymentTime(String repaymentTime) {
        RepaymentTime = repaymentTime;
    }

    public int getLoanWay() {
        return LoanWay;
    }

    public void setLoanWay(int loanWay) {
        LoanWay = loanWay;
    }

    public int getLoanType() {
        return LoanType;
    }

    public void setLoanType(int loanType) {
        LoanType = loanType;
    }

    public boolean isDetail() {
        return isDetail;
    }

    /**
     * setDetail and setIsDetail further down write the same field; either can be used.
     */
    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    public int getIndexRow() {
        return indexRow;
    }

    public void setIndexRow(int indexRow) {
        this.indexRow = indexRow;
    }

    public int getIsYQ() {
        return IsYQ;
    }

    public void setIsYQ(int isYQ) {
        IsYQ = isYQ;
    }

    public float getYQMoney() {
        return YQMoney;
    }

    public void setYQMoney(float YQMoney) {
        this.YQMoney = YQMoney;
    }

    public void setIsDetail(boolean isDetail) {
        this.isDetail = isDetail;
    }


    /**
     * Builds a JSON-shaped string of nine fields only, each value wrapped in quotes whatever its
     * type: a BackM of 1500f prints as "BackM":"1500.0" and a null LoanNo as "LoanNo":"null".
     * Amounts other than BackM, fees, ID and isDetail are left out.
     */
    @Override
    public String toString() {
        return "{" +

                "\"indexRow\":\"" + indexRow + "\"" +
                ",\"BackM\":\"" + BackM + "\"" +
                ",\"LoanStatus\":\"" + LoanStatus + "\"" +
                ",\"ApplyTime\":\"" + ApplyTime + "\"" +
                ",\"LoanNo\":\"" + LoanNo + "\"" +
                ",\"LoanTime\":\"" + LoanTime + "\"" +
                ",\"BackTime\":\"" + BackTime + "\"" +
                ",\"LoanType\":\"" + LoanType + "\"" +
                ",\"ApplyDay\":\"" + ApplyDay + "\"" +
                '}';
    }
}
