/*
 * Server result codes that ApiObserver.onError compares with ApiException.getCode().
 */
package com.sytadex.lib.network;

public interface ApiCode {
    //未登录或登录已失效
    int CODE_UN_LOGIN = -100;
    //请求过于频繁，需验证码验证
    int CODE_FREQUENTLY_REQUEST = -300;
}
