/*
 * Plain holder for effect names, picture and url; both status flags start false.
 */
package com.lormedex.feizao.live.model;

public class LiveBeautyEffect {

    public String name;
    public String ename;
    public String pic;
    public String url;
    public boolean isFail = false;
    public boolean isLoading = false;
}
