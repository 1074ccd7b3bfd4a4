/*
 * Shows another user's profile page. initData reads a person id from the fragment arguments, works
 * out whether it is the signed-in user, and passes the id to the presenter. The presenter hands a
 * Person to showPerson. showPerson fills the header through bindPersonInfo, then the gallery, tag,
 * ideal-type, city and distance sections. ButterKnife click handlers open the guard, follower and
 * following pages, a report/block sheet, the follow toggle and chat, and each one goes back to the
 * presenter or to mPersonId. mPresenter arrives through onResult and is used in initData, so
 * onResult has to run first. mPerson is set in showPerson and then read by the share and follow
 * paths.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.ImageBrowserActivity;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.DialogUtils;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.gj.basemodule.utils.LevelIconHelper;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.DateUtil;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.library.util.StringUtils;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.activity.OthersGalleryActivity;
import com.lormedex.feizao.social.contract.PersonContract;
import com.lormedex.feizao.social.itemviewbinder.OthersGalleryPreviewBinder;
import com.lormedex.feizao.social.model.Tag;
import com.lormedex.feizao.social.model.http.Person;
import com.lormedex.feizao.social.presenter.BlacklistPresenter;
import com.lormedex.feizao.ui.ActionSheetDialog;
import com.lormedex.feizao.ui.CommonConfirmDialog;
import com.lormedex.feizao.ui.widget.recyclerview.GridSpacingDecoration;
import com.lormedex.feizao.user.act.FollowersActivity;
import com.lormedex.feizao.user.act.FollowingActivity;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.common.AppConfig;
import com.google.android.flexbox.FlexboxLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

/**
 * Implements the presenter's view contract. The presenter pushes data in through showPerson,
 * showLoading and hideLoading, and checks isEditable before touching views.
 */
public class OthersFragment extends BaseMvpFragment implements PersonContract.PersonView {

    private final static String TAG = "OthersFragment";
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.tv_followers_count)
    TextView mTvFollowersCount;
    @BindView(R.id.tv_following_count)
    TextView mTvFollowingCount;
    @BindView(R.id.tv_guard_count)
    TextView mTvGuardCount;
    @BindView(R.id.tv_user_id)
    TextView mTvUserId;
    @BindView(R.id.tv_user_medals)
    TextView mTvUserMedals;
    @BindView(R.id.tv_v_user)
    TextView mTvVUser;
    @BindView(R.id.tv_bio)
    TextView mTvBio;
    @BindView(R.id.group_personality_tags)
    RelativeLayout mGroupPersonalityTags;
    @BindView(R.id.group_interest_tags)
    RelativeLayout mGroupInterestTags;
    @BindView(R.id.group_ideal_type)
    RelativeLayout mGroupIdealType;
    @BindView(R.id.group_location)
    RelativeLayout mGroupLocation;
    @BindView(R.id.group_distance)
    RelativeLayout mGroupDistance;
    @BindView(R.id.tv_ideal_type)
    TextView mTvIdealType;
    @BindView(com.xiaolajiaozb.tv.R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.fl_personality_tags)
    FlexboxLayout mFlPersonalityTags;
    @BindView(R.id.fl_interest_tags)
    FlexboxLayout mFlInterestTags;
    @BindView(R.id.group_follow)
    RelativeLayout mGroupFollow;
    @BindView(R.id.group_chat)
    RelativeLayout mGroupChat;
    @BindView(R.id.group_bottom)
    LinearLayout mGroupBottom;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.group_right)
    RelativeLayout mGroupRight;
    @BindView(R.id.group_gallery)
    LinearLayout mGroupGallery;
    @BindView(R.id.recyclerView_gallery)
    RecyclerView mRecyclerViewGallery;

    /**
     * Built lazily on the first setupGallery call and reused afterwards; it stays null until a
     * profile with at least one photo is shown.
     */
    private MultiTypeAdapter mAdapter;
    /**
     * Kept as a field so that each setupGallery call can swap in a click listener that captures
     * the list it was given.
     */
    private OthersGalleryPreviewBinder mGalleryBinder;
    /**
     * Assigned only in onResult; every click handler and initData dereference it.
     */
    private PersonContract.PersonPresenter mPresenter;
    /**
     * Taken from the "person_id" argument; it stays null when the fragment has no arguments
     * bundle.
     */
    private String mPersonId;
    private Person mPerson;
    /**
     * True when the person id equals the signed-in user's id. bindPersonInfo then hides the
     * follow, chat and right-side controls, and the flag is also forwarded to the follower and
     * following pages.
     */
    private boolean mIsSelf;
    /**
     * Loaded from mPerson.isAttention on each bind. click2Follow sends its negation, and the
     * follow callback overwrites it.
     */
    private boolean mIsFollowing;


    /**
     * Callers are expected to put the profile id under "person_id" in the bundle, because
     * loadArguments reads that key.
     */
    public static OthersFragment newInstance(Bundle arguments) {
        OthersFragment fragment = new OthersFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_others;
    }

    @Override
    protected void initData() {
        // Must run before saveNickname so that mPersonId is filled in; otherwise the presenter
        // would receive null.
        loadArguments();
        mPresenter.saveNickname(mPersonId);
    }

    /**
     * With a null bundle nothing is set, so mPersonId stays null and mIsSelf stays false. equals
     * is called on the signed-in id, so that id has to be non-null when arguments are present.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPersonId = bundle.getString("person_id");
            mIsSelf = ((UserInfoConfig.getInstance()).id).equals(mPersonId);
        }
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Reads mPerson, so it only works after showPerson has stored it. Follower and following
     * counts fall back to "0" when empty. The guard count has no fallback, so an empty value
     * leaves that view's previous text in place.
     */
    private void bindPersonInfo() {
        String nickname = mPerson.nickname;
        String headPic = mPerson.headPic;
        String verifyInfo = mPerson.verifyInfo;
        String birthday = mPerson.birthday;
        String bio = mPerson.signature;
        String followersCount = mPerson.fansNum;
        String plevel = mPerson.level;
        if (TextUtils.isEmpty(followersCount)) {
            followersCount = "0";
        }
        String followingCount = mPerson.attentionNum;
        if (TextUtils.isEmpty(followingCount)) {
            followingCount = "0";
        }
        String level = mPerson.moderatorLevel;
        List<String> medals = mPerson.medals;
        String guardCount = mPerson.guardNum;

        String fansMedal = mPerson.fansMedal;

        // The follow state is refreshed from the server data every time the profile is bound.
        mIsFollowing = mPerson.isAttention;
        String vip = mPerson.vip;
        mScrollView.setVisibility(View.VISIBLE);
        // 性别
        int gender = 1;
        // parseInt also throws for a null sex, so any missing or non-numeric value keeps the
        // default of 1.
        try {
            gender = Integer.parseInt(mPerson.sex);
        } catch (NumberFormatException e) {
        }

        if (!TextUtils.isEmpty(headPic) && headPic.indexOf("://") == -1) {
            headPic = "" + headPic;
        }

        mTvNickname.setText(nickname);
        mTvUserId.setText(AppUtils.getFormattedString(R.string.user_id, mPerson.uid));
        // Only gender 1 picks the male icon, background and placeholder avatar; every other
        // number, for example 0 or 2, picks the female set.
        int genderResource = (gender == 1) ? R.drawable.icon_boy_social : R.drawable.icon_girl_social;
        int bgResource = (gender == 1) ? R.drawable.bg_user_male : R.drawable.bg_user_female;
        int headImg = (gender == 1) ? R.drawable.bg_me_head_mam : R.drawable.bg_me_head_woman;
        ImageLoader.getInstance().loadImage(FeizaoApp.appContext, mIvAvatar, headPic, headImg, headImg);
        Drawable drawable = getResources().getDrawable(genderResource);
        Drawable bgDrawable = getResources().getDrawable(bgResource);
        // setCompoundDrawables draws with the drawable's own bounds, so without this call the
        // gender icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvGender.setCompoundDrawables(drawable, null, null, null);
        mTvGender.setBackgroundDrawable(bgDrawable);
        // Expects a "year-month-day" string. For example, "1995-07-20" gives age = current year
        // minus 1995, ignoring month and day, and the zodiac label comes from month 7 and day 20.
        // Any shape other than three parts hides the constellation tag.
        String[] birthdayInfo = (birthday == null) ? null : birthday.split("-");
        if (birthdayInfo != null && birthdayInfo.length == 3) {
            int age = DateUtil.getCurrentYear() - Integer.valueOf(birthdayInfo[0]);
            // A birth year later than the current year gives a negative age, so the gender text is
            // left as it was.
            if (age >= 0) {
                mTvGender.setText(String.valueOf(age));
            }
            int name = DateUtil.getZodiacNameRes(Integer.valueOf(birthdayInfo[1]), Integer.valueOf(birthdayInfo[2]));
            Drawable bgConstella = getResources().getDrawable(R.drawable.bg_user_constellation);
            mTvConstellation.setBackgroundDrawable(bgConstella);
            mTvConstellation.setText(name);
            mTvConstellation.setVisibility(View.VISIBLE);
        } else {
            mTvConstellation.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(verifyInfo)) {
            mTvVUser.setVisibility(View.VISIBLE);
            mTvVUser.setText(getString(R.string.common_verify_info, verifyInfo));
        } else {
            mTvVUser.setVisibility(View.GONE);
        }
        // A blank signature is replaced with the empty-bio placeholder text, so the bio view still
        // gets a line.
        if (StringUtils.isBlank(bio)) {
            bio = getString(R.string.empty_bio);
        }
        if (!TextUtils.isEmpty(bio)) {
            mTvBio.setText(bio);
        }

        if (!TextUtils.isEmpty(followersCount)) {
            mTvFollowersCount.setText("" + followersCount);
        }
        if (!TextUtils.isEmpty(followingCount)) {
            mTvFollowingCount.setText("" + followingCount);
        }
        if (!TextUtils.isEmpty(guardCount)) {
            mTvGuardCount.setText("" + guardCount);
        }

        // The follow button's selected state and label both mirror mIsFollowing, so a selector
        // background and the text switch together.
        if (mIsSelf) {
            // 页面不显示底部的按钮
            mGroupRight.setVisibility(View.GONE);
            mGroupBottom.setVisibility(View.GONE);
        } else {
            // 页面显示按钮
            mGroupRight.setVisibility(View.VISIBLE);
            mGroupBottom.setVisibility(View.VISIBLE);
            mTvFollow.setSelected(mIsFollowing);
            mTvFollow.setText(mIsFollowing ? R.string.focused : R.string.focus);
        }

        // 等级
        int dot10 = Utils.dpToPx(13.66f);

        int dot11 = (int) (getResources().getDimension(R.dimen.icon_level_width));
        // Collects up to four image spans in a fixed order: anchor level, user level, fans medal,
        // vip. Each one is preceded by a space, and empty fields are skipped, so a person with
        // none of them ends up with empty medal text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(level)) {
            // 主播
            SpannableString ss = Utils.getImageToSpannableString(mTvUserMedals, LevelIconHelper.resolveLevelIconUri("user_anchor_", level), dot11);
            builder.append(" ").append(ss);
        }
        if (!TextUtils.isEmpty(plevel)) {
            SpannableString nss = Utils.getImageToSpannableString(mTvUserMedals, LevelIconHelper.resolveLevelIconUri("userlevel_", plevel), dot11);
            builder.append(" ").append(nss);
        }

        if (!TextUtils.isEmpty(fansMedal)) {
            int mediaWidth = Utils.dpToPx(66.67f);
            int mediaHeight = Utils.dpToPx(22f);
            // The fans medal image comes from the configured base URL joined with the medal value.
            // It uses its own 66.67 by 22 dp size instead of the level icon width.
            SpannableString fss = Utils.getImageToSpannableString(mTvUserMedals, AppConfig.getInstance().usermodel_base + fansMedal, mediaWidth, mediaHeight);
            builder.append(" ").append(fss);
        }

        if (!TextUtils.isEmpty(vip)) {
            // The vip value is passed straight through as the image source, with no prefix.
            SpannableString nss = Utils.getImageToSpannableString(mTvUserMedals, vip, dot11);
            builder.append(" ").append(nss);
        }
        mTvUserMedals.setText(builder);

        // Runs after the header is bound and passes the person id with a null second argument to
        // the presenter's uploadPhoto.
        mPresenter.uploadPhoto(mPersonId, null);
    }

    @OnClick({R.id.group_guard, R.id.tv_guard_count})
    public void go2GuardUI() {
        // The person id is appended directly to the guard page URL, with no separator added here.
        String url = UrlConfig.getUrl(UrlConfig.GUARD_PAGE) + mPersonId;
        UrlActivity.actionStart(activity, url);
    }

    @OnClick({R.id.group_followers, R.id.tv_followers_count})
    public void go2FollowersUI() {
        // Forwards the person id, the self flag and the shared size limit; the following page
        // below receives the same three values.
        FollowersActivity.actionStart(activity, mPersonId, mIsSelf, BaseFragmentActivity.sizeLimit);
    }

    @OnClick({R.id.group_following, R.id.tv_following_count})
    public void go2FollowingUI() {
        FollowingActivity.actionStart(activity, mPersonId, mIsSelf, BaseFragmentActivity.sizeLimit);
    }

    @OnClick(R.id.iv_back)
    public void click2Back() {
        activity.finish();
    }

    @OnClick(R.id.iv_show_more)
    public void click2ShowMoreUI() {
        // Builds a two-item sheet. The second item's label comes from mPresenter.isLoggedIn():
        // un_block when it returns true, block when it returns false.
        new ActionSheetDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.report), ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        reportUser();
                    }
                }).addSheetItem(getString(mPresenter.isLoggedIn() ? R.string.un_block : R.string.block), ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                toggleBlock();
            }
        }).show();
    }

    /**
     * The title, button and new value all come from mPresenter.isLoggedIn(). Confirming sends its
     * negation, so true becomes a setPrivacy call with false. The Umeng event fires every time,
     * while the StatLogger event fires only when the flag is false.
     */
    private void toggleBlock() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "blockInpersonalPage");
        if (!mPresenter.isLoggedIn())
            StatLogger.getInstance().logPlainEvent("blockInpersonalPage");
        int title = mPresenter.isLoggedIn() ? R.string.person_close_black_title : R.string.person_black_title;
        int msg = mPresenter.isLoggedIn() ? R.string.person_sure : R.string.person_sure_black;
        new CommonConfirmDialog.ConfirmDialogBuilder(activity).setMessage(title).setPositiveButton(msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.setPrivacy(mPersonId, !mPresenter.isLoggedIn());
            }
        }).setNegativeButton(R.string.cancel, null).create().show();
    }

    private void reportUser() {
        // 举报
        NavigationUtils.gotoReport(activity, AppConstants.DEFAULT_FLAG_FOUR, mPersonId, 0);
    }

    @OnClick(R.id.group_follow)
    public void click2Follow() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "followInpersonalPage");
        // Sends the desired state, the opposite of the current one. The callback receives the
        // resulting state and updates the field, the button, the cached mPerson and the activity
        // result from it.
        mPresenter.uploadPhotoResult(!mIsFollowing, mPersonId, new BlacklistPresenter.BlockCallback() {
            @Override
            public void onBlockChanged(boolean hasBlack) {
                // follow or un follow locally
                mIsFollowing = hasBlack;
                if (hasBlack) {
                    StatLogger.getInstance().logPlainEvent("followInpersonalPageSuccessful");
                    mIsFollowing = true;
                    Intent intent = new Intent();
                    intent.putExtra("person_id", mPersonId);
                    intent.putExtra("person_focus_state", mIsFollowing);
                    // The activity result carries the id and the new follow state so the caller
                    // can update its own list. Each toggle overwrites the previous result, so the
                    // last toggle wins.
                    activity.setResult(Activity.RESULT_OK, intent);
                    // Keeping the cached Person in step means a later bindPersonInfo with this
                    // object shows the same follow state.
                    mPerson.isAttention = true;
                    mTvFollow.setSelected(true);
                    mTvFollow.setText(R.string.focused);
                    AppUtils.showToastRes(R.string.person_focus_success);
                    // Only a successful follow goes on to check whether notifications are enabled.
                    DialogUtils.checkNotificationEnabled(activity);
                } else {
                    StatLogger.getInstance().logPlainEvent("clickCancelFollowBroadcasterInpersonalPage");
                    mIsFollowing = false;
                    Intent intent = new Intent();
                    intent.putExtra("person_id", mPersonId);
                    intent.putExtra("person_focus_state", mIsFollowing);
                    activity.setResult(Activity.RESULT_OK, intent);
                    mPerson.isAttention = false;
                    mTvFollow.setSelected(false);
                    mTvFollow.setText(R.string.focus);
                    AppUtils.showToastRes(R.string.person_remove_focus_success);
                }
            }
        });
    }


    @OnClick(R.id.group_chat)
    public void click2Chat() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "privateMessageInpersonalPage");
        // The chat click only calls the presenter's loadPerson with the person id; any navigation
        // happens in the presenter's later calls back into this view.
        mPresenter.loadPerson(mPersonId);
    }

    private void shareProfile() {
        // Reads the nickname and avatar from mPerson, so it needs showPerson to have run first.
        NavigationUtils.shareProfile(activity, mPersonId, mPerson.nickname, mPerson.headPic);
    }

    @Override
    public void onResult(PersonContract.PersonPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public android.arch.lifecycle.LifecycleOwner getLifecycleOwner() {
        // The fragment itself is the lifecycle owner the presenter observes.
        return this;
    }

    @Override
    public boolean isEditable() {
        // Returns false once the fragment is detached, which lets the presenter skip view updates
        // after the page has gone.
        return isAdded();
    }

    @Override
    public void showPerson(Person person) {
        mPerson = person;
        bindPersonInfo();
        // 详情
        try {
            boolean isEmpty = true;
            List<AlbumBean> gallery = mPerson.gallery;
            // A null or empty gallery hides the whole photo group and skips setupGallery.
            if (gallery == null || gallery.size() == 0) {
                mGroupGallery.setVisibility(View.GONE);
            } else {
                mGroupGallery.setVisibility(View.VISIBLE);
                setupGallery(gallery);
                isEmpty = false;
            }
            List<Tag> tagList = mPerson.character;
            List<Tag> tagList2 = mPerson.interest;
            String partner = mPerson.partner;
            if (tagList != null && tagList.size() > 0) {
                isEmpty = false;
                mGroupPersonalityTags.setVisibility(View.VISIBLE);
                // Passes the same list that was checked as tagList.
                setPersonalityTags(mPerson.character);
            } else {
                mGroupPersonalityTags.setVisibility(View.GONE);
            }
            if (tagList2 != null && tagList2.size() > 0) {
                isEmpty = false;
                mGroupInterestTags.setVisibility(View.VISIBLE);
                setInterestTags(mPerson.interest);
            } else {
                mGroupInterestTags.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(partner)) {
                mGroupIdealType.setVisibility(View.GONE);
            } else {
                mGroupIdealType.setVisibility(View.VISIBLE);
                isEmpty = false;
                mTvIdealType.setText(partner);
            }
            String city = mPerson.city;
            if (TextUtils.isEmpty(city)) {
                mGroupLocation.setVisibility(View.GONE);
            } else {
                mGroupLocation.setVisibility(View.VISIBLE);
                isEmpty = false;
                mTvLocation.setText(city);
            }
            String distance = mPerson.distance;
            if (TextUtils.isEmpty(distance)) {
                mGroupDistance.setVisibility(View.GONE);
            } else {
                mGroupDistance.setVisibility(View.VISIBLE);
                isEmpty = false;
                mTvDistance.setText(distance);
            }

            if (isEmpty) {
                mTvEmpty.setVisibility(View.VISIBLE);
            } else {
                mTvEmpty.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showLoading() {
        // When the avatar URL is non-empty this starts profile sharing; otherwise it does nothing.
        if (!TextUtils.isEmpty(mPerson.headPic)) shareProfile();
    }

    @Override
    public void hideLoading() {
        // Opens the private message web page.
        UrlActivity.actionStart(activity, UrlConfig.getUrl(UrlConfig.PRIVATE_MESSAGE_PAGE));
    }

    /**
     * The first call builds a 4-column grid. The spacing is the screen width minus four 80 dp
     * cells and two 15 dp side margins, multiplied by 0.33. For example, on a 1080 px screen where
     * 80 dp is 240 px and 15 dp is 45 px, this gives (1080 - 960 - 90) * 0.33 = 9.9, which
     * truncates to 9 px.
     */
    private void setupGallery(final List<AlbumBean> gallery) {
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter();
            mGalleryBinder = new OthersGalleryPreviewBinder(activity);
            mAdapter.register(AlbumBean.class, mGalleryBinder);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
            int mSize = (int) ((Utils.getScreenWH(FeizaoApp.appContext)[0] - (Utils.dpToPx(80f) * 4 + Utils.dpToPx(15f) * 2)) * 0.33f);
            mRecyclerViewGallery.addItemDecoration(new GridSpacingDecoration(4, mSize, false));
            mRecyclerViewGallery.setLayoutManager(layoutManager);
            mRecyclerViewGallery.setAdapter(mAdapter);
        }
        // Replaced on every call so the click handler always refers to the latest gallery list.
        mGalleryBinder.setListener(new OthersGalleryPreviewBinder.OnPreviewClickListener() {
            @Override
            public void onPreviewClick(int position) {
                // More than three photos opens the full gallery page instead of the image browser.
                // The cast requires the presenter's list to be an ArrayList.
                if (gallery.size() > 3) {
                    OthersGalleryActivity.start(activity, mTvNickname.getText().toString(), (ArrayList<AlbumBean>) gallery);
                } else {
                    StatLogger.getInstance().logPlainEvent("clickImgOfPhotoAlbumInPersonalPage");
                    Intent intent = new Intent(activity, ImageBrowserActivity.class);
                    ArrayList<String> urls = new ArrayList<>();
                    // Photos with empty URLs are dropped from the browser list, so each one before
                    // the tapped position shifts the start index down by one. For example, URLs a,
                    // empty, c tapped at position 2 give the list [a, c] and a start position of
                    // 1.
                    int showPosition = position;
                    int index = 0;
                    if (gallery != null) {
                        for (AlbumBean bean : gallery) {
                            String url = bean.getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                if (url.indexOf("://") == -1) {
                                    url = "file://" + url;
                                }
                                urls.add(url);
                            } else if (index < position) {
                                showPosition--;
                            }
                            index++;
                        }
                    }
                    intent.putExtra("image_url", urls);
                    intent.putExtra("init_show_position", showPosition);
                    intent.putExtra(ImageBrowserActivity.EXTRA_DELETE_ENABLED, false);
                    startActivityForResult(intent, 102);
                }
            }
        });
        // At most four tiles are shown. With four or more photos, the fourth item gets an extra
        // count of size minus 3; for example, 7 photos show items 0 to 3 and the fourth tile
        // carries 4. The count is written onto the bean inside the presenter's list.
        int size = gallery.size();
        if (size >= 4) {
            AlbumBean last = gallery.get(3);
            size = size - 3;
            last.setExtraCount(size);
            mAdapter.setItems(gallery.subList(0, 4));
        } else {
            mAdapter.setItems(gallery);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setPersonalityTags(List<Tag> names) {
        // Existing chips are removed first so that rebinding does not duplicate tags. Each chip is
        // 30 dp high, as wide as its text, with 5 dp margins on every side.
        mFlPersonalityTags.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            TextView tagsTv = createPersonalityTag(names.get(i).name, i);
            int hight = Utils.dpToPx(30);//30dp
            int margin = Utils.dpToPx(5);//5dp
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, hight);
            params.setMargins(margin, margin, margin, margin);
            mFlPersonalityTags.addView(tagsTv, params);
        }

    }

    public void setInterestTags(List<Tag> names) {
        // Uses the same clearing and chip sizing as the personality tags, but every interest chip
        // comes from one layout with no per-position background.
        mFlInterestTags.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            TextView tagsTv = createInterestTag(names.get(i).name);
            int hight = Utils.dpToPx(30);
            int margin = Utils.dpToPx(5);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, hight);
            params.setMargins(margin, margin, margin, margin);
            mFlInterestTags.addView(tagsTv, params);
        }

    }

    private TextView createPersonalityTag(String name, int position) {
        // Inflated with no parent, so the root's layout parameters are not applied; the Flexbox
        // parameters passed to addView set the size instead.
        TextView tagsTv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_personality_tag, null);
        Drawable drawable;
        // Position 1 uses bg_tag_1 and position 2 uses bg_tag_2. Every other position, including 0
        // and anything from 3 up, uses bg_tag_3.
        switch (position) {
            case 1:
                drawable = getResources().getDrawable(R.drawable.bg_tag_1);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.bg_tag_2);
                break;
            default:
                drawable = getResources().getDrawable(R.drawable.bg_tag_3);
                break;
        }
        tagsTv.setBackgroundDrawable(drawable);
        tagsTv.setText(name);
        return tagsTv;
    }

    private TextView createInterestTag(String name) {
        TextView tagsTv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_recommend_tag, null);
        tagsTv.setText(name);
        return tagsTv;
    }

}
