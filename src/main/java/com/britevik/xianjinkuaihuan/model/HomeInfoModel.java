/*
 * Stores an icon string, an int ID and a name through unchecked accessors. Because it is
 * serializable, renaming or retyping a field changes its serialized form.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 连接的模型
 */
public class HomeInfoModel implements Serializable {
    private String ICON;

    private int ID;

    private String Name;

    public String getICON() {
        return ICON;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public void setICON(String ICON) {
        this.ICON = ICON;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }
}
