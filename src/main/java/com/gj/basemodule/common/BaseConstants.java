package com.gj.basemodule.common;

/**
 * 基础模块常量，AppConstants 继承它
 */
public class BaseConstants {

    /**
     * 外部存储上的应用目录（日志等放在其下）
     */
    public static final String EXTERNAL_DATA_DIR = "feizao";
}
