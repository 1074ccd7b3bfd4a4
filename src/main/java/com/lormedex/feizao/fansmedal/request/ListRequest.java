/*
 * Paged query for a uid; the Integer fields may stay null.
 */
package com.lormedex.feizao.fansmedal.request;

import tv.zenlemex.core.network.request.NetworkRequest;

public class ListRequest extends NetworkRequest {
    public String uid;
    public Integer page;
    public Integer pageSize;
}
