/*
 * TypedRequest with a String result type whose token field is marked for the "Token" header.
 */
package com.lormedex.feizao.common.api.request;

import tv.zenlemex.core.network.annotation.Header;
import tv.zenlemex.core.network.request.TypedRequest;

public class TokenRequest extends TypedRequest<String> {

    /**
     * token值
     */
    @Header(value = "Token")
    public String token;

}
