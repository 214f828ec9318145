/*
 * Holds one relation choice for a selectable list: an int ID, a name, a PropertyID, a selection
 * flag and a selectedMethod index, each with a plain accessor pair.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 社交关系
 */
public class RelationModel implements Serializable {

    private int ID;
    private String name;
    /**
     * PropertyID and selectedMethod are set to 0 explicitly, which matches the int default.
     */
    private int PropertyID =0;
    /**
     * rechargeSelected is a boxed Boolean that starts as null, so unboxing it before any set
     * throws a NullPointerException.
     */
    private Boolean rechargeSelected;
    private int selectedMethod = 0;
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    /**
     * The parameter is spelled Name but is stored into the lower-case field name.
     */
    public void setName(String Name) {
        this.name = Name;
    }
    public void setPropertyID(int PropertyID) {
        this.PropertyID = PropertyID;
    }
    public int getPropertyID() {
        return PropertyID;
    }
    public void setRechargeSelected(Boolean rechargeSelected) {
        this.rechargeSelected = rechargeSelected;
    }

    public Boolean getRechargeSelected() {
        return rechargeSelected;
    }
    public void setSelectedMethod(int selectedMethod) {
        this.selectedMethod = selectedMethod;
    }

    public int getSelectedMethod() {
        return selectedMethod;
    }
}
