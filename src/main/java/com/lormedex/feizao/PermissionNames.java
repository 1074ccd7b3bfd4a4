/*
 * Permission name strings kept as constants, each prefixed with the application id
 * example.liveapp.
 */
package com.lormedex.feizao;

/**
 * 记录需要的权限名，方便直接获取权限常量信息，不必每次都去读取resource
 */
public final class PermissionNames {

    public static final class PushPermissions {

        public static final String JPUSH_MESSAGE = "example.liveapp.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "example.liveapp.permission.MIPUSH_RECEIVE";
    }
}
