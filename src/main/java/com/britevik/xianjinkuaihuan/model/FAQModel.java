/*
 * Holds Title, Contents and AddTime strings, each null until set; CommunityFragment lists these
 * and hands Contents and Title to WebActivity_ when a row is tapped.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 常见问题 / 社区文章
 */
public class FAQModel implements Serializable {

    private String Title;
    private String Contents;
    private String AddTime;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContents() {
        return Contents;
    }

    public void setContents(String contents) {
        Contents = contents;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }
}
