/*
 * Request with a single field, the uid to query.
 */
package com.lormedex.feizao.fansmedal.request;

import tv.zenlemex.core.network.request.NetworkRequest;

public class StyleRequest extends NetworkRequest {
    public String uid;
}
