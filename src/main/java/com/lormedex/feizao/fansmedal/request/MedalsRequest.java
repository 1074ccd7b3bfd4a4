/*
 * Medal change request that links a user uid with an anchorId.
 */
package com.lormedex.feizao.fansmedal.request;

import tv.zenlemex.core.network.request.NetworkRequest;

public class MedalsRequest extends NetworkRequest {
    public String uid;
    public String anchorId;
    /** 1 佩戴，2 取消佩戴 */
    public int type;
}
