/*
 * Binds NearbyUser items to a row in a nearby-users list. The row shows the nickname, distance,
 * age with a gender icon and background, an optional bio, a live badge and the avatar. The gender,
 * the bio text and the adapter position each pick drawables. Tapping the avatar logs a click event
 * numbered by position. Then, unless the tap was a fast double click, it opens the user's profile,
 * or, when isPlaying is "1", a live room; Utils.isSocialLive on the room id chooses between the
 * two room screens.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.social.model.NearbyUser;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

public class HomeNearbyBinder extends ItemViewBinder<NearbyUser, HomeNearbyBinder.ViewHolder> {
    private Context context;
    private final Resources resources;

    public HomeNearbyBinder(Context context) {
        this.context = context;
        this.resources = this.context.getResources();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_nearby, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final NearbyUser user) {
        String name = user.nickname;
        String distance = user.distance;
        String bio = user.signature;
        int gender;
        // sex is parsed as a number; any failure, including a null value, falls back to 1, which
        // takes the male branch below. Any other number, such as 0 or 2, takes the female branch.
        try {
            gender = Integer.parseInt(user.sex);
        } catch (Exception e) {
            gender = 1;
        }
        String icon = user.headPic;

        if (TextUtils.isEmpty(bio)) {
            // INVISIBLE rather than GONE keeps the space the bio takes in the layout.
            holder.tvBio.setVisibility(View.INVISIBLE);
        } else {
            holder.tvBio.setVisibility(View.VISIBLE);
            holder.tvBio.setText(bio);
        }

        // The live badge is only updated when tabOrder is not 2; otherwise its visibility stays as
        // the layout or a previous bind of this holder left it.
        if (2 != AppConfig.getInstance().tabOrder) {
            holder.ivLive.setVisibility("1".equals(user.isPlaying) ? View.VISIBLE : View.GONE);
        }
        // tvUserInfo shows the age and also carries the gender icon and the gender background set
        // below.
        holder.tvUserInfo.setText(user.age);
        holder.tvNickname.setText(name);
        holder.tvDistance.setText(distance);

        final int iconRes;
        final int bgRes;
        final int defaultRes;

        if (gender == 1) {
            iconRes = R.drawable.icon_boy_social;
            bgRes = R.drawable.bg_social_nearby_male;
            defaultRes = R.drawable.bg_head_man_small;
        } else {
            iconRes = R.drawable.icon_girl_social;
            bgRes = R.drawable.bg_social_nearby_female;
            defaultRes = R.drawable.bg_head_woman_small;
        }

        Drawable sexDrawable = context.getResources().getDrawable(iconRes);
        Drawable bgDrawable = context.getResources().getDrawable(bgRes);
        // setCompoundDrawables uses the bounds already on the drawable, so they are set to its
        // minimum size first; without them the icon would have empty bounds.
        sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(), sexDrawable.getMinimumHeight());
        holder.tvUserInfo.setBackgroundDrawable(bgDrawable);
        holder.tvUserInfo.setCompoundDrawables(sexDrawable, null, null, null);
        // The gender-specific default head image is passed for both fallback image arguments.
        ImageLoader.getInstance().load(context, holder.ivAvatar, icon, defaultRes, defaultRes);

        // Position modulo 3 picks one of three bio backgrounds: positions 0, 3 and 6 get the
        // first, 1, 4 and 7 the second, and 2, 5 and 8 the third. NO_POSITION is -1, and -1 % 3 is
        // -1 in Java, so it falls to the default branch.
        switch (holder.getAdapterPosition() % 3) {
            case 0:
                holder.tvBio.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_main_signature_one));
                break;
            case 1:
                holder.tvBio.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_main_signature_two));
                break;
            default:
                holder.tvBio.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_main_signature_three));
                break;
        }

        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name carries the 1-based position at click time; for example, position
                // 0 logs ClickHome_NearbyTab_Room1.
                String property = "ClickHome_NearbyTab_Room" + (holder.getAdapterPosition() + 1);
                StatLogger.getInstance().logEvent(property);

                // The event is logged before this check, so fast double clicks are still counted
                // but do not navigate.
                if (!Utils.isFastDoubleClick()) {
                    if (!"1".equals(user.isPlaying)) {
                        NavigationUtils.openUserProfile(context, user.uid, 0);
                    } else {
                        if (Utils.isSocialLive(user.rid)) {
                            NavigationUtils.openSocialLiveRoom(context, "" + user.rid);
                        } else {
                            // The regular live room receives the room id and the play URL through
                            // a string map, and the entry is logged as a separate event.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("rid", user.rid);
                            params.put("videoPlayUrl", user.videoPlayUrl);
                            NavigationUtils.goToLiveRoom(context, params);
                            StatLogger.getInstance().logEvent("EnterBroadcastRoomOfNearbyTab");
                        }
                    }
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_bio)
        TextView tvBio;
        @BindView(R.id.tv_user_info)
        TextView tvUserInfo;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        @BindView(R.id.iv_live)
        ImageView ivLive;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
