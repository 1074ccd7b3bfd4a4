/*
 * Request that carries one status code; if unset, the int is 0.
 */
package com.lormedex.feizao.fansmedal.request;

import tv.zenlemex.core.network.request.NetworkRequest;

public class StatusRequest extends NetworkRequest {
    /** 1 开启，2 关闭 */
    public int status;
}
