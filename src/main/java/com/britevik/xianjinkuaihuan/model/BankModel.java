/*
 * Describes one bank: display name, card-number prefix string, numeric ID and an array of BIN
 * strings. The array accessors store and return the same array reference, so a caller's changes to
 * it show through this object.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

public class BankModel implements Serializable {
    private String Name;	//	银行名字
    private String BankNOQZ;	//	银行卡前缀

    private int ID;	//	银行ID号
    private String[] binArray;


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBankNOQZ() {
        return BankNOQZ;
    }

    public void setBankNOQZ(String bankNOQZ) {
        BankNOQZ = bankNOQZ;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String[] getBinArray() {
        return binArray;
    }

    public void setBinArray(String[] binArray) {
        this.binArray = binArray;
    }
}
