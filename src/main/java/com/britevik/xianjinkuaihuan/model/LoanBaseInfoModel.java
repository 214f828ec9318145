/*
 * Holds base loan figures as five floats plus an int ID, with plain accessors and a toString that
 * renders all six as a JSON-style object.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 借款基本信息
 */
public class LoanBaseInfoModel implements Serializable {
    private float Applyfee;

    private float Userfee;

    private float LoanRate;

    /**
     * Days is a float, so whole-day values print with a trailing ".0" in toString; for example, 7
     * becomes "7.0".
     */
    private float Days;

    private float Money;

    private int ID;

    public float getApplyfee() {
        return Applyfee;
    }

    public void setApplyfee(float applyfee) {
        Applyfee = applyfee;
    }

    public float getUserfee() {
        return Userfee;
    }

    public void setUserfee(float userfee) {
        Userfee = userfee;
    }

    public float getLoanRate() {
        return LoanRate;
    }

    public void setLoanRate(float loanRate) {
        LoanRate = loanRate;
    }

    public float getDays() {
        return Days;
    }

    public void setDays(float days) {
        Days = days;
    }

    public float getMoney() {
        return Money;
    }

    public void setMoney(float money) {
        Money = money;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Builds the text by concatenation and wraps every value in quotes, so numbers arrive as
     * strings. Floats go through Float.toString: Money 500, Days 7 and ID 3 give
     * "Money":"500.0","Days":"7.0","ID":"3". Nothing is escaped, which is enough here because
     * every value is numeric.
     */
    @Override
    public String toString() {
        return "{" +
                "\"Applyfee\":\"" + Applyfee + "\"," +
                "\"Userfee\":\"" + Userfee + "\"," +
                "\"LoanRate\":\"" + LoanRate + "\"," +
                "\"Days\":\"" + Days + "\"," +
                "\"Money\":\"" + Money + "\"," +
                "\"ID\":\"" + ID + "\"" +
                "}";
    }
}
