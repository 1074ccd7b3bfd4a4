/*
 * Shows the signed-in user's own profile page: a header filled from the `UserInfoConfig`
 * singleton, a pull-to-refresh layout, and a `ViewPager` holding a settings page and a photo page.
 * `initViews` builds a `SocialInfoPresenter`, which hands the presenter back through `onResult`,
 * and then starts the first photo load. The `PhotoView` callbacks `refresh`, `showLoading`,
 * `showPhotos` and `hideLoading` update this screen and forward data to the two child pages. Click
 * handlers open the edit, guard, follower, following, settings and bind-phone screens, and
 * `onActivityResult` maps their request codes back to a header redraw, a photo reload or hiding
 * the bind-phone banner. EventBus registration runs from `onCreate` to `onDestroy`, so a
 * bind-success event can close the banner while the live button posts `LiveEvent`.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.PhoneBindActivity;
import com.lormedex.feizao.activities.SettingsActivity;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.gj.basemodule.utils.LevelIconHelper;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.DateUtil;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.activity.EditUserInfoActivity;
import com.lormedex.feizao.social.contract.PhotoContract;
import com.lormedex.feizao.social.itemviewbinder.UserFragmentPagerAdapter;
import com.lormedex.feizao.social.presenter.SocialInfoPresenter;
import com.lormedex.feizao.user.act.FollowersActivity;
import com.lormedex.feizao.user.act.FollowingActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.sobot.chat.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.util.AppUtils;

/**
 * 用户新版空间
 */
public class UserFragment5 extends BaseMvpFragment implements PhotoContract.PhotoView {

    /**
     * 0xf1 (241) comes back from the edit screen and makes `onActivityResult` redraw the header
     * through `showLoading`; 0x100 (256) is shared by the follower and following screens, and
     * either one returning reloads photos.
     */
    private static final int REQUEST_CODE_EDIT_USER_INFO = 0xf1;
    private static final int REQUEST_CODE_EDIT_PROFILE_PLACEHOLDER = 0x100;

    //头像
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    //守护数量
    @BindView(R.id.tv_guard_count)
    TextView mTvGuardCount;
    //粉丝数量
    @BindView(R.id.tv_followers_count)
    TextView mTvFollowersCount;
    //关注数量
    @BindView(R.id.tv_following_count)
    TextView mTvFollowingCount;
    //v用户
    @BindView(R.id.tv_v_user)
    TextView mTvVUser;
    //性别，年龄整合
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;

    //用户Id
    @BindView(R.id.tv_user_id)
    TextView mTvUserId;
    //用户昵称
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    //编辑资料
    @BindView(R.id.tv_edit)
    TextView mTvEdit;

    @BindView(R.id.group_bind_phone)
    RelativeLayout mGroupBindPhone;

    // 图片列表
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Assigned only in `onResult`. `initViews` calls it right after constructing
     * `SocialInfoPresenter`, so it relies on that callback having run by then. `onFragmentShown`
     * and `onActivityResult` null-check it instead.
     */
    private PhotoContract.PhotoPresenter presenter;

    //各种徽章
    @BindView(R.id.tv_user_medals)
    TextView mTvUserMedals;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Kept so that `showPhotos` and `showLoading` can push data into the pages; both callbacks
     * null-check them.
     */
    private UserPhotoFragment userPhotoFragment;
    private UserSettingFragment userSettingFragment;

    public static UserFragment5 newInstance() {
        return new UserFragment5();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user5;
    }

    @Override
    protected void initViews() {
        // presenter 在构造时通过 setPresenter 回传
        new SocialInfoPresenter(this);

        mRefreshLayout.setColorSchemeResources(R.color.a_bg_color_da500e, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        presenter.loadPhotos();

        userSettingFragment = new UserSettingFragment();
        userPhotoFragment = new UserPhotoFragment();

        // List order sets page order: settings is index 0 and the photo page is index 1.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(userSettingFragment);
        fragments.add(userPhotoFragment);
        mViewPager.setAdapter(new UserFragmentPagerAdapter(getChildFragmentManager(),fragments));

        // Tabs take their titles and count from the pager adapter, so this must follow
        // `setAdapter`.
        mTabLayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPager关联起来。
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);//设置tab模式，当前为系统默认模式
        //用反射设置Tab底部选择线的长度
        adjustTabPadding(mTabLayout, AppUtils.dpToPx(50));
        // 未读消息的广播过滤器
        initUnreadFilter();
    }

    private void initUnreadFilter() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("sobot_unreadCountBrocast");
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh only reloads photos; header data is redrawn through `showLoading`.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadPhotos();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is `ViewPager.SCROLL_STATE_DRAGGING` and 2 is `SCROLL_STATE_SETTLING`.
                // Refresh is turned off while a sideways drag is in progress so the two gestures
                // do not both fire, and is turned back on once the page settles; idle (0) leaves
                // the flag as it was.
                if (state == 1) {
                    mRefreshLayout.setEnabled(false);
                } else if (state == 2) {
                    mRefreshLayout.setEnabled(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    @Override
    public void onResult(PhotoContract.PhotoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Forwards the list unchanged to the photo page; it is dropped if that page has not been
     * created yet.
     */
    @Override
    public void showPhotos(List<AlbumBean> list) {
        if (userPhotoFragment != null) {
            userPhotoFragment.setAlbums(list);
        }
    }

    @Override
    public void refresh() {
        // Posting queues the spinner change on the view's message queue instead of running it
        // during the current call.
        mRefreshLayout.post(()-> mRefreshLayout.setRefreshing(true));
    }

    /**
     * Despite its name, this redraws the whole header from a fresh read of `UserInfoConfig` and
     * asks the settings page to refresh too; `onActivityResult` calls it again after the edit
     * screen returns.
     */
    @Override
    public void showLoading() {
        if (userSettingFragment != null) {
            userSettingFragment.updateUserInfo();
        }
        String headPic = UserInfoConfig.getInstance().headPic;
        String nickname = UserInfoConfig.getInstance().nickname;
        // Concatenating an int always yields at least one character, so `level` and
        // `moderatorLevel` are never empty and the user-level badge below is always appended.
        String level = "" + UserInfoConfig.getInstance().level;
        String verifyInfo = UserInfoConfig.getInstance().verifyInfo;
        String moderatorLevel = "" + UserInfoConfig.getInstance().moderatorLevel;
        String fansMedal = UserInfoConfig.getInstance().fansMedal;
        int sex = UserInfoConfig.getInstance().sex;
        int fansNum = UserInfoConfig.getInstance().fansNum;
        int attentionNum = UserInfoConfig.getInstance().attentionNum;
        int guardNum = UserInfoConfig.getInstance().guardNum;
        String mobile = UserInfoConfig.getInstance().mobile;
        String birthday = UserInfoConfig.getInstance().birthday;
        String vip = UserInfoConfig.getInstance().vip;
        int type = UserInfoConfig.getInstance().type;

        if (!TextUtils.isEmpty(headPic)) {
            if (headPic.indexOf("://") == -1) {
                headPic = "file://" + headPic;
            }
        }

        mTvNickname.setText(nickname);
        mTvUserId.setText(AppUtils.getFormattedString(R.string.user_id, UserInfoConfig.getInstance().id));
        // Only sex == 1 picks the male icon, background and default avatar; any other value gets
        // the female set.
        int genderDrawableId = sex == 1 ? R.drawable.icon_boy_social : R.drawable.icon_girl_social;
        int defaultDrawableResId = sex == 1 ? R.drawable.bg_user_male : R.drawable.bg_user_female;
        int defaultHeadPic = sex == 1 ? R.drawable.bg_me_head_mam : R.drawable.bg_me_head_woman;

        ImageLoader.getInstance().loadImage(FeizaoApp.appContext, mIvAvatar, headPic, defaultHeadPic, defaultHeadPic);


        Drawable cbLeftDrawable = getResources().getDrawable(genderDrawableId);
        Drawable bgDrawable = getResources().getDrawable(defaultDrawableResId);

        // `setCompoundDrawables` uses the drawable's own bounds, so without `setBounds` it would
        // draw at zero size.
        cbLeftDrawable.setBounds(0, 0, cbLeftDrawable.getMinimumWidth(), cbLeftDrawable.getMinimumHeight());
        mTvGender.setCompoundDrawables(cbLeftDrawable, null, null, null);
        mTvGender.setBackgroundDrawable(bgDrawable);
        //获取年龄和星座
        String[] birthdays = birthday.split("-");

        //是否隐藏生日
        if (birthdays.length == 3) {
            //年龄大于0显示出来
            int years = DateUtil.getCurrentYear() - Integer.valueOf(birthdays[0]).intValue();
            // Age uses the year alone. For birthday "1995-07-20", years = current year − 1995,
            // whether or not the day has passed yet. A negative result leaves the gender text
            // unchanged.
            if( years >=0 ) mTvGender.setText(String.valueOf(years));

            //星座
            int consId = DateUtil.getZodiacNameRes(Integer.valueOf(birthdays[1]).intValue(), Integer.valueOf(birthdays[2]));
            // The month and day parts pick the zodiac string resource. A birthday that does not
            // split into exactly three parts, such as an empty string, which yields one part,
            // hides this view instead.
            mTvConstellation.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_user_constellation));
            mTvConstellation.setText(consId);
            mTvConstellation.setVisibility(View.VISIBLE);


        } else   mTvConstellation.setVisibility(View.GONE);
        // The verification label is shown only when `verifyInfo` is non-empty, formatted into
        // `common_verify_info`.
        if(!TextUtils.isEmpty(verifyInfo) ){
            mTvVUser.setVisibility(View.VISIBLE);
            mTvVUser.setText(getString(R.string.common_verify_info, verifyInfo));
        }else{
            mTvVUser.setVisibility(View.GONE);
        }

        // Counts are shown as plain decimal numbers with no abbreviation.
        mTvFollowersCount.setText(""+fansNum);

        mTvFollowingCount.setText(""+attentionNum);

        mTvGuardCount.setText(""+guardNum);

        // Badges are appended in a fixed order, each after a space: anchor level, user level, fans
        // medal, VIP. The icons are set into `mTvUserMedals` as image spans of `icon_level_width`.
        SpannableStringBuilder span = new SpannableStringBuilder();
        //等级徽章综合处理
        int width = (int) getResources().getDimension(R.dimen.icon_level_width);
        // The anchor-level badge appears only for account type 2 or 5.
        if(2 == type || 5 == type){//处理主播等级
            span.append(" ").append(Utils.getImageToSpannableString(mTvUserMedals, LevelIconHelper.resolveLevelIconUri("user_anchor_", moderatorLevel), width));
        }
        if (!TextUtils.isEmpty(level)){
            span.append(" ").append(Utils.getImageToSpannableString(mTvUserMedals, LevelIconHelper.resolveLevelIconUri("userlevel_", level), width));
        }
        if (!TextUtils.isEmpty(fansMedal)){
            //粉丝牌处理
            int fansMedalWidth = (int) AppUtils.getDimension(R.dimen.fans_medal_width);
            int fansMedalHeight = (int) AppUtils.getDimension(R.dimen.fans_medal_height);
            // `fansMedal` is a relative path joined onto `usermodel_base` and drawn with its own
            // width and height, unlike the other badges.
            span.append(" ").append(Utils.getImageToSpannableString(mTvUserMedals, AppConfig.getInstance().usermodel_base + fansMedal,fansMedalWidth,fansMedalHeight));
        }
        if(!TextUtils.isEmpty(vip) ){
            span.append(" ").append(Utils.getImageToSpannableString(mTvUserMedals, vip, width));
        }
        mTvUserMedals.setText(span);
        SpannableString spanString = new SpannableString(activity.getResources().getString(R.string.me_income_tip) + "" );
        int start = activity.getResources().getString(R.string.me_income_tip).length();
        int end = spanString.length();
        spanString.setSpan(new ForegroundColorSpan(0xFFAAAAAA), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        int dp14 = 14;
        spanString.setSpan(new AbsoluteSizeSpan(dp14,true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //判断是否要显示绑定手机号
        if (TextUtils.isEmpty(mobile) && !UserInfoConfig.getInstance().isHideBindPhone) {
            // The banner appears only when no mobile number is stored and the user has not
            // dismissed it through `closeBindPhoneUI`, which saves `isHideBindPhone`.
            mGroupBindPhone.setVisibility(View.VISIBLE);
        } else {
            mGroupBindPhone.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_edit)
    public void go2EditUserInfoUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "editInpersonalPage");
        // The header is redrawn on return with this request code whatever the result code is.
        EditUserInfoActivity.start(activity, REQUEST_CODE_EDIT_USER_INFO);
    }

    @OnClick({
            R.id.tv_guard_count, // 守护
            R.id.tv_guard,
    })
    public void go2GuardUI(){
        // The user id is appended directly to the guard page URL, so that URL must end where the
        // id belongs.
        String url = UrlConfig.getUrl(UrlConfig.GUARD_PAGE) + UserInfoConfig.getInstance().id;
        UrlActivity.actionStart(activity, url);
    }

    @OnClick({
            R.id.tv_followers_count,
            R.id.tv_followers,
    })
    public void go2FollowersUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickmyFollowlist");
        // Passes the shared 0x100 code, so returning from this list reloads photos.
        FollowersActivity.actionStart(activity, UserInfoConfig.getInstance().id, true, REQUEST_CODE_EDIT_PROFILE_PLACEHOLDER);
    }

    @OnClick({
            R.id.tv_following_count,
            R.id.tv_following,
    })
    public void go2FollowingUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickmyLovelist");
        FollowingActivity.actionStart(activity, UserInfoConfig.getInstance().id, true, REQUEST_CODE_EDIT_PROFILE_PLACEHOLDER);
    }


    @OnClick(R.id.group_settings)
    public void go2SettingsUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickSettingButton");
        NavigationUtils.startActivity(activity, SettingsActivity.class, false, null, null);
    }

    @OnClick(R.id.iv_bind_phone)
    public void go2BindPhoneUI() {
        // Matched by the 4098 case in `onActivityResult`, which hides the banner only on
        // `RESULT_OK`.
        NavigationUtils.startBindPhoneActivity(activity, 4098, false);
    }

    @OnClick(R.id.group_close_bind_phone)
    public void closeBindPhoneUI() {
        // Saving the flag keeps later `showLoading` calls from showing the banner again; the
        // bind-success event reuses this method.
        UserInfoConfig.getInstance().updateIsHideBindPhone(true);
        mGroupBindPhone.setVisibility(View.GONE);
    }


    @Override
    public void hideLoading() {
        // Only stops the refresh spinner; the views filled by `showLoading` stay as they are.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onFragmentShown() {
        super.onFragmentShown();
        // Photos reload every time the fragment becomes visible, not only on the first show.
        if(presenter!=null){
            presenter.loadPhotos();
        }
    }

    @Override
    public boolean hasPhotos() {
        // Reports whether the fragment is attached rather than counting any photos, so it is false
        // once the fragment is detached.
        return isAdded();
    }

    /*
    我要直播
     */
    @OnClick(R.id.bt_i_want_live)
    void onViewClick(View view) {
        // This fragment only broadcasts; reacting to the request is left to whatever subscribes to
        // `LiveEvent`.
        EventBus.getDefault().post(new LiveEvent());
    }

    /**
     * Marker event that carries no data; its type alone signals the live request.
     */
    public static class LiveEvent {}


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first two cases ignore `resultCode`, so cancelling the other screen still triggers
        // the redraw or reload.
        switch (requestCode) {
            case REQUEST_CODE_EDIT_USER_INFO:
                showLoading();
                break;
            case REQUEST_CODE_EDIT_PROFILE_PLACEHOLDER:
                if (presenter != null) {
                    presenter.loadPhotos();
                }
                break;
            case 4098:
                if(resultCode == Activity.RESULT_OK){
                    //改变绑定成功
                    mGroupBindPhone.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the fragment instance rather than its view. EventBus rejects
        // registering a class without `@Subscribe` methods, which `onEventMainThread` provides.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * `MAIN` delivers on the UI thread, which `closeBindPhoneUI` needs because it changes view
     * visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhoneBindActivity.BindSuccessEvent event) {
        //关闭提示
        closeBindPhoneUI();
    }

    /**
     * 用反射设置Tab底部选择线的长度
     * @param tabLayout
     * @param margin 两边间距
     */
    private void adjustTabPadding(final TabLayout tabLayout, final int margin) {
        // Posting delays the work until the tab views exist. The code takes child 0 of the
        // `TabLayout` as the strip that holds one view per tab.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp30 = margin;
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = 0;
                        // Before layout the width is 0, so `measure(0, 0)` uses `UNSPECIFIED`
                        // specs to get the text's natural width.
                        width = mTextView.getWidth();
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距 注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The tab is sized to its text plus equal side margins, so the indicator,
                        // which follows the tab view's width, spans just the text. For example,
                        // 50dp at density 2 gives 100px margins on each side.
                        params.width = width;
                        params.leftMargin = dp30;
                        params.rightMargin = dp30;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }});
    }

    @OnClick(R.id.btn_copy)
    public void onCopy() {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies `beautyId` under the label "text", not the id shown in `mTvUserId`.
        cmb.setPrimaryClip(ClipData.newPlainText("text",UserInfoConfig.getInstance().beautyId));
        ToastUtil.showToast(activity, getString(R.string.me_copy_finish));
    }
}
