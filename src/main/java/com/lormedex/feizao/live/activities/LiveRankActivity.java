/*
 * Shows a room's ranking: the gift count passed in the intent and a LiveConRankFagment for the
 * room id. The lifecycle hooks other than initData are left empty.
 */
package com.lormedex.feizao.live.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.live.fragment.LiveConRankFagment;

import tv.zenlemex.core.util.AppUtils;

/**
 * 直播间排行榜：本场收到的礼物数，贡献榜与粉丝榜（LiveConRankFagment）
 */
public class LiveRankActivity extends BaseFragmentActivity {

    private static final String EXTRA_GIFT_COUNT = "EXTRA_GIFT_COUNT";
    private static final String EXTRA_RID = "EXTRA_RID";

    /**
     * The only way the two extras get set. A missing gift count shows as 0.
     */
    public static void start(Context context, int giftCount, String rid) {
        Intent intent = new Intent(context, LiveRankActivity.class);
        intent.putExtra(EXTRA_GIFT_COUNT, giftCount);
        intent.putExtra(EXTRA_RID, rid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_room_rank;
    }

    @Override
    protected void beforeInit() {
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TextView countView = findViewById(R.id.live_rank_gift_count);
        countView.setText(AppUtils.getFormattedString(R.string.live_rank_gift_count,
                getIntent().getIntExtra(EXTRA_GIFT_COUNT, 0)));
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.live_rank_content, LiveConRankFagment.newInstance(getIntent().getStringExtra(EXTRA_RID), 1))
                    .commit();
        }
    }
}
