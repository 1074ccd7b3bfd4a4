/*
 * Shows a user's card in a live room. onCreate inflates the layout, hides or relabels buttons
 * based on self, pageSource and role, then fetches the user's info and fills the views through
 * bindUserInfo when the reply arrives. The follow button toggles through UserApi and reports the
 * new state to the button listener via showFollowed and onFollowChanged. Every other button
 * dismisses the dialog and hands its view to the item listener. The setters must run before the
 * dialog is first shown, because onCreate reads pageSource, self and avatarView only once.
 */
package cn.lormedex.feizao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gj.basemodule.image.ImageLoader;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.model.http.Person;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiObserver;
import com.sytadex.lib.network.MiniApiObserver;

import tv.zenlemex.core.util.AppUtils;

/**
 * 直播间里点用户头像弹出的个人名片：关注、@TA、私信、主页、举报、管理
 * <p>
 * content: 聊天里点到的那条消息；role: 被点用户的身份（"2" 主播，"3" 管理员，否则 "1"）；
 * 按钮把 View 交给外部的监听：关注按钮的 tag 是关注后的状态，管理按钮的 tag 是被点用户是否已被禁言。
 */
public class PersonalCardDialog extends Dialog implements View.OnClickListener {

    private final String content;
    private final String role;
    private final String userId;
    private final String moderatorId;
    private final boolean showReport;
    /**
     * Read only in onCreate; with null, the manager button and the admin relabel both stay hidden.
     */
    private String pageSource;
    private boolean self;
    private ImageView avatarView;
    private View.OnClickListener onItemClickListener;
    private View.OnClickListener onButtonClickListener;

    private ImageView ivAvatar;
    private TextView tvNickname, tvUserIntro, tvFollowersCount, tvFollowingCount;
    private TextView btnFollow;
    private View ivTlManager;
    /**
     * Current follow state; it is false until bindUserInfo or a follow reply sets it, and it
     * decides whether the follow button calls removeAttention or addAttention.
     */
    private boolean followed;

    public PersonalCardDialog(Context context, String content, String role, String userId, String moderatorId,
                              boolean showReport) {
        super(context, R.style.base_dialog);
        this.content = content;
        this.role = role;
        this.userId = userId;
        this.moderatorId = moderatorId;
        this.showReport = showReport;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setAvatarView(ImageView avatarView) {
        this.avatarView = avatarView;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.onButtonClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_personal_card);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNickname = findViewById(R.id.tv_nickname);
        tvUserIntro = findViewById(R.id.tv_user_intro);
        tvFollowersCount = findViewById(R.id.tv_followers_count);
        tvFollowingCount = findViewById(R.id.tv_following_count);
        btnFollow = findViewById(R.id.btn_follow);
        ivTlManager = findViewById(R.id.iv_tl_mananger);
        View report = findViewById(R.id.iv_report);
        report.setVisibility(showReport && !self ? View.VISIBLE : View.GONE);
        // The manager button shows only for another user, only on page sources 2, 3, 6 or 7, and
        // not when the card's user has role 2. For example, pageSource 3 with role 1 shows it,
        // while pageSource 3 with role 2 hides it.
        boolean canManage = !self && ("2".equals(pageSource) || "3".equals(pageSource) || "6".equals(pageSource)
                || "7".equals(pageSource)) && !"2".equals(role);
        ivTlManager.setVisibility(canManage ? View.VISIBLE : View.GONE);
        if ("2".equals(pageSource) && !self) {
            // 主播的房间：这一格设置、取消管理员
            ((TextView) findViewById(R.id.tv_user_home)).setText("3".equals(role) || "7".equals(role)
                    ? R.string.personal_card_unset_admin : R.string.personal_card_set_admin);
        }
        if (self) {
            btnFollow.setVisibility(View.GONE);
            findViewById(R.id.tv_at_ta).setVisibility(View.GONE);
            findViewById(R.id.tv_private_msg).setVisibility(View.GONE);
        }
        // Reuses the drawable of the tapped avatar, so the card has an image before bindUserInfo
        // loads one from the network.
        if (avatarView != null && avatarView.getDrawable() != null) {
            ivAvatar.setImageDrawable(avatarView.getDrawable());
        }
        // These views all go to onClick, which dismisses the dialog and forwards the view; the
        // follow button is wired separately because it keeps the dialog open.
        for (int id : new int[]{R.id.tv_at_ta, R.id.tv_private_msg, R.id.tv_user_home, R.id.iv_report, R.id.iv_tl_mananger}) {
            findViewById(id).setOnClickListener(this);
        }
        btnFollow.setOnClickListener(v -> {
            if (followed) {
                UserApi.getInstance().removeAttention(userId).subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        onFollowChanged(false);
                    }
                });
            } else {
                UserApi.getInstance().addAttention(userId).subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        onFollowChanged(true);
                    }
                });
            }
        });
        // Fetches this user's data for the moderator's room; bindUserInfo, run from this reply, is
        // the only place that sets the manager button's tag.
        UserApi.getInstance().fetchRoomUserInfo(moderatorId, userId, null).subscribe(new MiniApiObserver<Person>(false) {
            @Override
            public void onNext(Person person) {
                bindUserInfo(person);
            }
        });
    }

    private void bindUserInfo(Person person) {
        ImageLoader.getInstance().loadImage(getContext(), ivAvatar, person.headPic);
        tvNickname.setText(person.nickname);
        tvUserIntro.setText(TextUtils.isEmpty(person.signature) ? "" : person.signature);
        tvFollowersCount.setText(person.fansNum);
        tvFollowingCount.setText(person.attentionNum);
        // The tag is the string "true" or "false" of the ban flag, which the item listener can
        // read when the manager button is tapped.
        ivTlManager.setTag(String.valueOf(Utils.getBooleanFlag(person.isBan)));
        showFollowed(person.isAttention);
    }

    /**
     * showFollowed runs before the listener, so btnFollow's tag already holds the new state when
     * the listener reads it.
     */
    private void onFollowChanged(boolean followed) {
        showFollowed(followed);
        AppUtils.showToastRes(followed ? R.string.person_focus_success : R.string.person_remove_focus_success);
        if (onButtonClickListener != null) {
            onButtonClickListener.onClick(btnFollow);
        }
    }

    private void showFollowed(boolean followed) {
        this.followed = followed;
        btnFollow.setTag(String.valueOf(followed));
        btnFollow.setText(followed ? R.string.personal_card_followed : R.string.personal_card_follow);
    }

    /**
     * dismiss is called first, then the tapped view is forwarded, and the listener tells the
     * buttons apart by id.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onClick(v);
        }
    }
}
