/*
 * Describes one certification material item: two image URLs, an ID, a name, a code and four int
 * flags for certified, passed, shown and submitted. It is not Serializable, and every flag
 * defaults to 0 until set.
 */
package com.britevik.xianjinkuaihuan.model;

public class CertificationModel {


    private String ImgUrl;	//	填写页面的背景图
    private String ImgUrl1;
    private int ID;	//	证明材料ID
    /**
     * IsCert, IsYZ, IsShow and IsTiJiao are separate ints rather than one state code, so any
     * combination of them can be stored.
     */
    private int IsCert;	//	认证状态
    private int IsYZ;	//	是否通过
    private int IsShow;	//	是否显示
    private int IsTiJiao;//是否提交
    private String Name;	//	证明材料名称
    private String Code; // 材料编码

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getImgUrl1() {
        return ImgUrl1;
    }

    public void setImgUrl1(String imgUrl1) {
        ImgUrl1 = imgUrl1;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getIsCert() {
        return IsCert;
    }

    public void setIsCert(int isCert) {
        IsCert = isCert;
    }

    public int getIsYZ() {
        return IsYZ;
    }

    public void setIsYZ(int isYZ) {
        IsYZ = isYZ;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }

    public int getIsTiJiao() {
        return IsTiJiao;
    }

    public void setIsTiJiao(int isTiJiao) {
        IsTiJiao = isTiJiao;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
