/*
 * Binds RecommendUser items to a selectable avatar tile. Every user starts checked, with the check
 * mark shown and the first border color. Tapping the avatar toggles to an unchecked state, with
 * the mark hidden and the other border color, and back again. The state lives in one set of
 * unchecked users owned by the binder, so it survives when holders are recycled and rebound.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.R;
import com.lormedex.feizao.social.model.RecommendUser;
import com.lormedex.feizao.ui.widget.CornerImageView;
import com.gj.basemodule.image.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class InterestUserViewBinder extends ItemViewBinder<RecommendUser, InterestUserViewBinder.ViewHolder> {
    private Context context;
    private final Resources resources;
    /**
     * The set is identity-based: membership follows the exact RecommendUser object, not equals, so
     * a different object describing the same user starts checked.
     */
    private final Set<RecommendUser> uncheckedUsers =
            Collections.newSetFromMap(new IdentityHashMap<RecommendUser, Boolean>());

    public InterestUserViewBinder(Context context) {
        this.context = context;
        this.resources = this.context.getResources();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_interest_user, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final RecommendUser user) {
        String icon = user.headPic;

        ImageLoader.getInstance().load(context, holder.ivAvatar, icon, R.drawable.bg_male_default, R.drawable.bg_male_default);
        // Checked is the default, and only users in uncheckedUsers show as unchecked; this is how
        // a recycled holder gets the right state for its new user.
        boolean isChecked = !uncheckedUsers.contains(user);
        holder.ivCheck.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        holder.ivAvatar.setBorderColor(isChecked ? resources.getColor(R.color.a_text_color_ff0071) :
                resources.getColor(R.color.a_text_color_999999));

        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked state is kept per user in the binder, not in the view or the RecommendUser.
                boolean checked = !uncheckedUsers.contains(user);
                // A checked user is added to the set and an unchecked one is removed; the views
                // are then updated directly, without a rebind.
                if (checked) {
                    uncheckedUsers.add(user);
                } else {
                    uncheckedUsers.remove(user);
                }
                // checked holds the state before the tap, so the visibility and the color here are
                // the reverse of the mapping used at bind time.
                holder.ivCheck.setVisibility(checked ? View.GONE : View.VISIBLE);
                holder.ivAvatar.setBorderColor(checked ? resources.getColor(R.color.a_text_color_999999) :
                        resources.getColor(R.color.a_text_color_ff0071));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        CornerImageView ivAvatar;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
