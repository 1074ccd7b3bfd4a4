package com.lormedex.feizao.common.Exception;

/**
 * Thrown when a live room screen is put together wrongly (a fragment its subclass must create is missing).
 */
public class LiveException extends RuntimeException {
    public LiveException(String message) {
        super(message);
    }
}
