/*
 * Holds one member's verification progress as int status codes, one per verification step (social,
 * card, address, bank, mobile, real name and others), plus the member ID. Every accessor is a
 * plain get or set with no validation, so any int is accepted and the meaning of each code is left
 * to the code that reads it. Unlike most other models in this package it is not Serializable, so
 * it cannot travel in an Intent extra as a Serializable.
 */
package com.britevik.xianjinkuaihuan.model;

public class AuthenModel {

    /**
     * Defaults to 0 until set, as does every int field here, so an unset status and a status of 0
     * look the same.
     */
    private int SocialStatus;
    private int CardStatus;
    private int AddressStatus;
    private int	TaoBaoStatus;
    private int BankStatus;
    private int AliPayStatus;// 支付宝状态
    private int SesameLetterStatus;
    private int LearnNetStatus;// 学信网
    private int MemberInfoStatus;//	本人信息页面认证状态
    private int MobileStatus;//	手机认证状态
    private int TrueNameStatus;//	实名认证状态
    /**
     * Stored as int here, while BorrowModel keeps its MemberID as a String.
     */
    private int MemberID;//	会员ID
    public int getSocialStatus() {
        return SocialStatus;
    }

    public void setSocialStatus(int socialStatus) {
        SocialStatus = socialStatus;
    }

    public int getCardStatus() {
        return CardStatus;
    }

    public void setCardStatus(int cardStatus) {
        CardStatus = cardStatus;
    }

    public int getAddressStatus() {
        return AddressStatus;
    }

    public void setAddressStatus(int addressStatus) {
        AddressStatus = addressStatus;
    }

    public int getTaoBaoStatus() {
        return TaoBaoStatus;
    }

    public void setTaoBaoStatus(int taoBaoStatus) {
        TaoBaoStatus = taoBaoStatus;
    }

    public int getBankStatus() {
        return BankStatus;
    }

    public void setBankStatus(int bankStatus) {
        BankStatus = bankStatus;
    }

    public int getAliPayStatus() {
        return AliPayStatus;
    }

    public void setAliPayStatus(int aliPayStatus) {
        AliPayStatus = aliPayStatus;
    }

    public int getSesameLetterStatus() {
        return SesameLetterStatus;
    }

    public void setSesameLetterStatus(int sesameLetterStatus) {
        SesameLetterStatus = sesameLetterStatus;
    }

    public int getLearnNetStatus() {
        return LearnNetStatus;
    }

    public void setLearnNetStatus(int learnNetStatus) {
        LearnNetStatus = learnNetStatus;
    }

    public int getMemberInfoStatus() {
        return MemberInfoStatus;
    }

    public void setMemberInfoStatus(int memberInfoStatus) {
        MemberInfoStatus = memberInfoStatus;
    }

    public int getMobileStatus() {
        return MobileStatus;
    }

    public void setMobileStatus(int mobileStatus) {
        MobileStatus = mobileStatus;
    }

    public int getTrueNameStatus() {
        return TrueNameStatus;
    }

    public void setTrueNameStatus(int trueNameStatus) {
        TrueNameStatus = trueNameStatus;
    }

    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int memberID) {
        MemberID = memberID;
    }




}
