/*
 * A login user whose string fields start empty rather than null, while isVip and memberLevel start
 * at 0. Because Gson builds it through the no-argument constructor, a field missing from the JSON
 * keeps these defaults. A null in the JSON or a setter call can still make a string null.
 */
package com.telmerel.sixjfkd.loginAndVip.model;

/**
 * 登录用户（Gson 解析）
 */
public class User {
    private String id = "";
    private String username = "";
    private String nickName = "";
    private String password = "";
    private String loginType = "";
    private String mobilePhoneNumber = "";
    private String vipDay = "";
    private String vipType = "";
    private String orderNo = "";
    private int isVip;
    private int memberLevel;
    /**
     * vipTimes is public and has no getter or setter, so code reads and writes the field directly.
     */
    public String vipTimes = "";

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getLoginType() { return loginType; }
    public void setLoginType(String loginType) { this.loginType = loginType; }
    public String getMobilePhoneNumber() { return mobilePhoneNumber; }
    public void setMobilePhoneNumber(String mobilePhoneNumber) { this.mobilePhoneNumber = mobilePhoneNumber; }
    public String getVipDay() { return vipDay; }
    public void setVipDay(String vipDay) { this.vipDay = vipDay; }
    public String getVipType() { return vipType; }
    public void setVipType(String vipType) { this.vipType = vipType; }
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    /**
     * isVip is an int rather than a boolean, so its getter is getIsVip.
     */
    public int getIsVip() { return isVip; }
    public void setIsVip(int isVip) { this.isVip = isVip; }
    public int getMemberLevel() { return memberLevel; }
    public void setMemberLevel(int memberLevel) { this.memberLevel = memberLevel; }
}
