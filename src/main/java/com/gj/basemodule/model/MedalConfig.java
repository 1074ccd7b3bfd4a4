/*
 * Wraps the medal list that AppConfig stores in its medals field.
 */
package com.gj.basemodule.model;

import java.util.List;

/**
 * /app/getMedalsConfig 返回的勋章配置
 */
public class MedalConfig {
    public List<MedalConfigBean> medals;
}
