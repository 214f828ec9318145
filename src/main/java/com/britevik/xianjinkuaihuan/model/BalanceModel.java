/*
 * One account-ledger entry: time added, resulting balance, amount and an int entry type. Times and
 * amounts are Strings, so any formatting or arithmetic must parse them first; Serializable lets
 * entries travel between screens.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

public class BalanceModel implements Serializable {




    private String AddTime;	//	添加时间
    private String Balance;	//	余额
    private String Money;	//	金额
    private int Type;//账户明细类型

    public String getAddTime() {
        return AddTime;
    }

    public String getBalance() {
        return Balance;
    }

    public String getMoney() {
        return Money;
    }

    public int getType() {
        return Type;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public void setType(int type) {
        Type = type;
    }
}
