/*
 * A status code and message with a User payload in obj. Unlike msg, obj has no default and stays
 * null until it is set or parsed.
 */
package com.telmerel.sixjfkd.loginAndVip.model;

/**
 * 登录、会员接口的返回：code 200 成功，obj 为用户
 */
public class ApiModel {
    private int code;
    private String msg = "";
    private User obj;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public User getObj() { return obj; }
    public void setObj(User obj) { this.obj = obj; }
}
