package tv.zenlemex.core.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer: {"errno": 0, "msg": "...", "data": ...}. errno 0 means success.
 */
public class NetworkResponse<T> {

    @SerializedName("errno")
    public int code;

    @SerializedName("msg")
    public String message;

    @SerializedName("data")
    public T data;
}
