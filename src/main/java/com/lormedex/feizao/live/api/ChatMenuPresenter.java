/*
 * Turns clicks on names and commands in the live chat into UI actions. The callback from
 * getListener sends a name click to onChatAction, which picks a role for the clicked user and
 * strips HTML from the nickname. showUserMenu then reads seat state from
 * SeatManager.getAnyInstance() and the current user's config, and builds a LiveUserInfoDialog
 * whose buttons post EventBus events, open screens or start a private chat. A command click opens
 * a single half-screen web view. The activity is held weakly, and the last user dialog is kept so
 * setMenuEnabled can update it while it shows.
 */
package com.lormedex.feizao.live.api;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;

import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.fragment.LiveChatFragment.ChatCallback;
import com.lormedex.feizao.live.fragment.LiveHalfWebViewDialog;
import com.lormedex.feizao.live.fragment.LiveRongConversationDialog;
import com.lormedex.feizao.live.fragment.LiveUserInfoDialog;
import com.lormedex.feizao.live.model.ControlAdmin;
import com.lormedex.feizao.live.model.LiveCommonInfoBean;
import com.lormedex.feizao.live.model.event.ChatToEvent;
import com.lormedex.feizao.live.model.event.ShowSocialManageAnchorEvent;
import com.lormedex.feizao.live.model.event.SocialFollowHostEvent;
import com.lormedex.feizao.live.model.event.SocialInviteEvent;
import com.lormedex.feizao.live.model.event.SocialSetControlEvent;
import com.lormedex.feizao.live.model.event.SocialUnSetControlEvent;
import com.lormedex.feizao.social.activity.OthersActivity;
import com.lormedex.feizao.websocket.live.LiveSocketPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatMenuPresenter {
    /**
     * Weak so the presenter does not keep the activity alive; showUserMenu does nothing once it
     * has been cleared.
     */
    private WeakReference<Activity> activityRef;
    private FragmentManager fragmentManager;
    /**
     * Replaced on every showUserMenu call; only this latest dialog is reached by setMenuEnabled.
     */
    private LiveUserInfoDialog chatDialog;
    /**
     * Kept so that a second command click cannot stack another web view over one that is still
     * showing.
     */
    private LiveHalfWebViewDialog halfWebViewDialog;
    private List<String> adminUids = new ArrayList<>();

    public ChatMenuPresenter(Activity activity, FragmentManager fragmentManager) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.fragmentManager = fragmentManager;
    }

    /**
     * The activity is read once, here; a fragment that is not yet attached returns null, which
     * leaves the reference empty and disables showUserMenu.
     */
    public ChatMenuPresenter(Fragment fragment, FragmentManager fragmentManager) {
        this.activityRef = new WeakReference<Activity>(fragment.getActivity());
        this.fragmentManager = fragmentManager;
    }

    public ChatCallback getListener() {
        return listener;
    }

    /**
     * Handed to the chat fragment through getListener; command clicks open the web view with
     * animation value 4.
     */
    private ChatCallback listener = new ChatCallback() {
        @Override
        public void onChatMessage(String nickName, String clickUid, String extrasInfo, String Specialclick) {
            ChatMenuPresenter.this.onChatAction(nickName, clickUid, extrasInfo, Specialclick);
        }
        @Override
        public void onChatCommand(String url) {
            showHalfWebView(url, 4);
        }
    };

    /**
     * Role by precedence: the anchor id gives "2", an entry in adminUids gives "3", anyone else
     * gives "1". Any exception is printed and swallowed, so the click just does nothing; this
     * includes a null clickUid and SeatManager having no instance yet.
     */
    public void onChatAction(String nickName, String clickUid, String extrasInfo, String Specialclick) {
        try {
            String viewerRole;
            if (clickUid.equals(LiveCommonInfoBean.getLiveCommonInfoBean().getAnchorId())) {
                //对主播
                viewerRole = "2";
            } else if (adminUids.contains(clickUid)) {
                //对管理员
                viewerRole = "3";
            } else {
                //观众
                viewerRole = "1";
            }
            // Only "6" and "7" replace the computed role; any other Specialclick value is ignored.
            if (!TextUtils.isEmpty(Specialclick) && (Specialclick.equals("6") || Specialclick.equals("7"))) {
                viewerRole = Specialclick;
            }
            if (TextUtils.isEmpty(nickName)) {
                showUserMenu(null, viewerRole, clickUid, extrasInfo);
            } else {
                // Strips tags and decodes entities, so "<b>Amy</b>" becomes "Amy" for the dialog
                // and for the events its buttons post.
                nickName = Html.fromHtml(nickName).toString();
                showUserMenu(nickName, viewerRole, clickUid, extrasInfo);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Has no effect unless the latest user dialog is on screen.
     */
    public void setMenuEnabled(boolean isEnabel) {
        if (chatDialog != null && chatDialog.isShowing()) {
            chatDialog.setAudioAdmin(isEnabel);
        }
    }

    private void showUserMenu(final String nickName, String viewerRole, final String clickUid, final String extrasInfo) {
        if (activityRef.get() == null) return;
        // Drops rapid repeat clicks so that two dialogs are not built for one tap.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        //自己的状态
        String uid = UserInfoConfig.getInstance().id;
        String anchorId = LiveCommonInfoBean.getLiveCommonInfoBean().getAnchorId();
        String rid = LiveCommonInfoBean.getLiveCommonInfoBean().getRid();
        //点击对象的观看身份
        boolean isBetPeople = false;
        if (SeatManager.getAnyInstance().isMidPlaying(clickUid)) {
            isBetPeople = true;
        } else if (clickUid.equals(anchorId)) {
            isBetPeople = true;
        }
        // Runs after onChatAction chose the role, so a playing seat forces "2" even over "3", "6"
        // or "7".
        if (SeatManager.getAnyInstance().isMidPlaying(clickUid)) {
            viewerRole = "2";
        }
        //点击对象是否主播
        boolean isAnchor = clickUid.equals(anchorId);
        //自己观看身份
        boolean isMyBetPeople = false;
        if (SeatManager.getAnyInstance().isMidPlaying(uid)) {
            isMyBetPeople = true;
        } else if (uid.equals(anchorId)) {
            isMyBetPeople = true;
        }

        // The user's own type as text; "2" is lowered to "1" unless the user is playing on a seat
        // or is the anchor. For example, type 2 watching from the audience gives "1".
        String myViewerRole = UserInfoConfig.getInstance().type + "";
        if ("2".equals(myViewerRole) && !isMyBetPeople) {
            myViewerRole = "1";
        }

        String flag = AppConstants.DEFAULT_FLAG_FOUR;
        if (isBetPeople) {
            flag = AppConstants.DEFAULT_FLAG_ONE_B;
        }

        // flag is reassigned above, so the lambda below needs this separate final copy.
        final String flagFinal = flag;

        boolean isManager = false;
        // Admin status comes from SeatManager.controlAdmins, not from adminUids, which
        // onChatAction uses.
        for (ControlAdmin administrator : SeatManager.getAnyInstance().controlAdmins) {
            if (administrator.uid.equals(clickUid)) {
                isManager = true;
                break;
            }
        }
        boolean isControl = UserInfoConfig.getInstance().isControl;

        // The listeners run later, on button clicks. They capture the values computed here, and
        // they read activityRef again at click time.
        chatDialog = new LiveUserInfoDialog.Builder(anchorId, clickUid, rid)
                .setSelf(clickUid.equals(uid))
                .setShowContribute(SeatManager.getAnyInstance().isMidPlaying(clickUid))
                .setRoleFlags(true, uid.equals(anchorId), SeatManager.getAnyInstance().isSocialMode, isManager)
                .setCanManage(isControl)
                .setViewerRole(myViewerRole)
                .setUserRoleWithFlowers(viewerRole, isAnchor)
                .setPrivileged(isBetPeople)
                .setNickname(nickName)
                .setOnFollowChangeListener(isFollow -> {
                    // Follow changes matter only when the clicked user is the anchor; a follow
                    // sends exit on the live socket before the event is posted.
                    if (clickUid.equals(anchorId)) {
                        if (isFollow) LiveSocketPool.getInstance().sendExit();
                        EventBus.getDefault().post(new SocialFollowHostEvent(isFollow));
                    }
                })
                .setOnAtTaClick(() -> postChatEvent(nickName, clickUid))
                .setOnPrivateMsgClick(() -> showMessageDialog(nickName, clickUid, extrasInfo))
                .setOnTlManagerListener(isOpenManager -> {
                    // Reported as -1 when the user is in no seat, or is seated but not playing.
                    int position = SeatManager.getAnyInstance().getPositionByMid(clickUid);
                    if (!SeatManager.getAnyInstance().getMidPlayingState(clickUid)) {
                        //观众
                        position = -1;
                    }
                    EventBus.getDefault().post(new ShowSocialManageAnchorEvent(clickUid, position, isOpenManager, isControl));
                })
                .setOnInviteClick(() -> EventBus.getDefault().post(new SocialInviteEvent(clickUid)))
                .setOnSetAdminClick(() -> {
                    // The admin entry carries only the uid and nickname; the other fields are 0
                    // and "".
                    ControlAdmin administrator = new ControlAdmin(clickUid, nickName, 0, "");
                    EventBus.getDefault().post(new SocialSetControlEvent(administrator));
                })
                .setOnUnsetAdminClick(() -> {
                    ControlAdmin administrator = new ControlAdmin(clickUid, nickName, 0, "");
                    EventBus.getDefault().post(new SocialUnSetControlEvent(administrator));
                })
                .setOnReportClick(() -> NavigationUtils.gotoReport(activityRef.get(), flagFinal, clickUid, 0))
                .setOnUserHomeClick(() -> OthersActivity.start(activityRef.get(), clickUid))
                .build(activityRef.get());

        chatDialog.show();
    }

    private void postChatEvent(String nickName, String clickUid) {
        EventBus.getDefault().post(new ChatToEvent(nickName, clickUid));
    }

    public void showMessageDialog(String nickName, String clickUid, String extrasInfo) {
        LiveRongConversationDialog.newInstance().startPrivateChat(clickUid, nickName, fragmentManager);
    }

    /**
     * While a web view is showing, a new URL is dropped rather than opened.
     */
    private void showHalfWebView(String url, int anim) {
        if (halfWebViewDialog == null || !halfWebViewDialog.isDialogShowing()) {
            halfWebViewDialog = LiveHalfWebViewDialog.newInstance(url, true, anim);
            halfWebViewDialog.show(fragmentManager, "LiveActivityDialogFragment");
        }
    }
}
