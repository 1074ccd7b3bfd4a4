package com.lormedex.feizao.model;

/**
 * A socket message: the command it answers, its error number ("0" on success) and message.
 */
public class Result {

    public String cmd;

    public String errno;

    public String msg;
}
