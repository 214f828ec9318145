/*
 * Holds a Content and an AddTime string, both null until set, with plain accessors; AddTime stays
 * text, so nothing here parses or orders it.
 */
package com.britevik.xianjinkuaihuan.model;

import java.io.Serializable;

/**
 * 系统消息
 */
public class MessageModel implements Serializable {

    private String Content;
    private String AddTime;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }
}
