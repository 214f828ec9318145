/*
 * Holds one filter option: a name, an int status and a selection flag. isSelected is a Boolean
 * left null until set, so unboxing getSelected() before setSelected throws NullPointerException.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

public class FiltrateModel implements Serializable {

    private Boolean isSelected   ;    //是否被选择
    private String name;
    private int status;//状态

    public String getName() {
        return name;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public int getStatus() {
        return status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
