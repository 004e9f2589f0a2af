/*
 * Holds only a status code and message. code starts at 0, not 200, and msg starts empty.
 */
package com.telmerel.sixjfkd.loginAndVip.model;

/**
 * 注销账号等接口的通用返回：code 200 成功
 */
public class AdConfigModel {
    private int code;
    private String msg = "";

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
