/*
 * Abstract fragment base that copies three room arguments into fields during member
 * initialisation, for subclasses to use.
 */
package com.lormedex.feizao.live.fragment;

import com.lormedex.feizao.base.BaseMvpFragment;

/**
 * @describe 多人直播-用户列表
 */

public abstract class BaseSocialLiveUserFragment extends BaseMvpFragment {

    protected String rid;
    String lastRid;
    int socialType;

    @Override
    protected void initMembers() {
        super.initMembers();
        // rid falls back to an empty string when missing; lastRid may stay null and socialType
        // defaults to 0.
        rid = getArguments().getString("EXTRA_RID", "");
        lastRid = getArguments().getString("EXTRA_LAST_RID");
        socialType = getArguments().getInt("EXTRA_SOCIAL_TYPE");
    }
}
