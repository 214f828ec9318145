/*
 * Holds a Pic and a Url string, each null until set, through plain accessors; Serializable, so it
 * fits in an Intent extra or Bundle.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 首页广告
 */
public class AdContentModel implements Serializable {

    private String Pic;
    private String Url;

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
