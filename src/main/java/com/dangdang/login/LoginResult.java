/*
 * Plain data holder with public fields and no logic; the Weibo sign-in path fills nickName,
 * headImg, token, openId and gender and leaves the others at their defaults.
 */
package com.dangdang.login;

/**
 * 登陆结果: 账号请求和第三方登陆组件填写, 应用读取后保存为当前用户.
 */
public class LoginResult {
    /** 登陆凭证 */
    public String token;
    /** 用户的公开 id */
    public String userPubId;
    public String nickName;
    /** 头像地址 */
    public String custImg;
    public String thirdPartId;
    public String email;
    public String phone;
    /** 第三方平台的用户 id */
    public String openId;
    public String city;
    /** 第三方平台的头像地址 */
    public String headImg;
    public int gender;
    public long registerDate;
    public boolean vipType;
}
