package com.lormedex.feizao.live.model.http;

/**
 * The answer of /socialRoom/getSig; nothing reads its fields.
 */
public class TencentUserSign {
}
