/*
 * Assigns five share platforms fixed case numbers 1 to 5, indexed by each platform's ordinal, so a
 * switch can branch on them; every other platform keeps 0.
 */
package com.lormedex.feizao.common.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享平台到 switch 分支序号的映射
 */
public final class SharePlatformSwitchMap {
    /**
     * Sized from the current enum's value count, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA = new int[SHARE_MEDIA.values().length];

    static {
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN.ordinal()] = 1;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()] = 2;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.SINA.ordinal()] = 3;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QQ.ordinal()] = 4;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QZONE.ordinal()] = 5;
    }
}
