/*
 * Shows the paged gift grid with a full-size prompt laid over its container, built once the views
 * exist. The prompt's hint comes from a formatted string rendered as HTML, and its button passes
 * clicks to onBeFansClick.
 */
package com.lormedex.feizao.live.gift;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedex.feizao.R;

import tv.zenlemex.core.util.AppUtils;

public class LiveFansGiftFragment extends LiveGiftInternalFragment {

    private RelativeLayout giftContainer;
    private View beFansView;

    @Override
    protected void initViews() {
        super.initViews();
        giftContainer = rootView.findViewById(R.id.container);

        showBeFansHint("");
    }

    private void showBeFansHint(String fansGift) {
        // The null check makes the overlay get inflated and added only once, so repeated calls
        // never stack a second prompt.
        if (beFansView == null) {
            beFansView = LayoutInflater.from(getContext()).inflate(R.layout.gift_quick_be_a_fans, null);
            giftContainer.addView(beFansView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // The "<br />" argument becomes a line break once Html.fromHtml parses the formatted
            // text.
            Spanned html = Html.fromHtml(
                    AppUtils.getFormattedString(R.string.live_fans_medal_to_fans_msg, fansGift, "<br />"));
            TextView tvHint = beFansView.findViewById(R.id.tv_hint);

            beFansView.findViewById(R.id.btn_be_a_fans).setOnClickListener(view -> onBeFansClick());

            tvHint.setText(html);
        }
    }

    private void onBeFansClick() {
    }
}
