/*
 * Online-user update whose strings start empty rather than null and whose isEmpty flag starts
 * false.
 */
package com.lormedex.feizao.live.model;

//在线用户更新消息
public class OnlineUserBean {
    public String nickname="";
    public String headPic="";
    public String uid="";
    public boolean isEmpty=false;
}
