package com.ali.auth.third.core.model;

/**
 * Stand-in for the Baichuan sign-in session (the Taobao user): the fields the app reads.
 */
public class Session {
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
}
