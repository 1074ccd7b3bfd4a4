/*
 * Static helpers that build intents and open app screens: home, login, phone binding, profiles,
 * live rooms for viewers and anchors, private chats, web pages and the image viewer. Most routes
 * go through start, which adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts, so callers may
 * pass the application context. Report and social-room routes first call the server and act only
 * in onNext. startByName and launchSocialLive check that the activity resolves and otherwise do
 * nothing. openClickMessage maps the jumpType of a chat click to one of these routes.
 */
package com.lormedex.feizao.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.bean.IMUserInfo;
import com.gj.rong.bean.RongModel;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.ImageBrowserActivity;
import com.lormedex.feizao.activities.LoginActivity;
import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.activities.PhoneBindActivity;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.live.activities.LiveConversationAboutActivity;
import com.lormedex.feizao.live.model.LiveRoomModeratorBean;
import com.lormedex.feizao.live.activities.LiveBaseActivity;
import com.lormedex.feizao.live.activities.LiveCameraStreamActivity;
import com.lormedex.feizao.live.activities.LiveMediaPlayerActivity;
import com.lormedex.feizao.live.activities.LiveRecordStreamActivity;
import com.lormedex.feizao.live.activity.SocialLiveAudioUserActivity;
import com.lormedex.feizao.live.activity.SocialLiveUserActivity;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean;
import com.lormedex.feizao.social.activity.OthersActivity;
import com.lormedex.feizao.social.activity.SocialGuideUploadAvatarActivity;
import com.lormedex.feizao.ui.ActionSheetDialog;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiObserver;

import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.Conversation;

/**
 * 页面跳转
 */
public class NavigationUtils {

    /**
     * 非Activity的Context需要在新任务中启动页面
     */
    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without a new-task flag throws, so the
        // flag is added in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开首页
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front, finishes the
        // screens above it and delivers the intent to it rather than creating a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    /**
     * 打开登录页
     *
     * @param reportFlag 设备信息是否已上报，登录页据此决定是否补报
     */
    public static void toLoginActivity(Context context, boolean reportFlag) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The extra uses the literal key reportFlag, which the login page has to read with the
        // same spelling.
        intent.putExtra("reportFlag", reportFlag);
        start(context, intent);
    }

    /**
     * 打开指定页面，value不为空时以key放入intent
     *
     * @param finish true时关闭当前页面
     */
    public static void startActivity(Context context, Class<? extends Activity> clz, boolean finish, String key, Serializable value) {
        Intent intent = new Intent(context, clz);
        // A null value adds no extra at all, so the opened page finds the key absent.
        if (value != null) {
            intent.putExtra(key, value);
        }
        start(context, intent);
        // The current page finishes only after the start call, and only when the context is an
        // Activity; other contexts ignore finish.
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 以requestCode打开指定页面，value不为空时以key放入intent
     */
    public static void startActivityForResult(Activity activity, Class<? extends Activity> clz, int requestCode, String key, Serializable value) {
        Intent intent = new Intent(activity, clz);
        if (value != null) {
            intent.putExtra(key, value);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 以requestCode打开指定页面，bundle作为intent的extras
     */
    public static void startForResult(Activity activity, Class<? extends Activity> clz, Bundle bundle, int requestCode) {
        activity.startActivityForResult(new Intent(activity, clz).putExtras(bundle), requestCode);
    }

    /**
     * 打开绑定手机页
     *
     * @param finish true时关闭当前页面
     */
    public static void startBindPhoneActivity(Activity activity, int requestCode, boolean finish) {
        // The request is sent before finishing, so the bind page is already starting when this
        // page closes.
        activity.startActivityForResult(new Intent(activity, PhoneBindActivity.class), requestCode);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * 按类名打开页面：个人主页、直播间等页面随各自的功能加入应用，未加入时不跳转
     */
    private static void startByName(Context context, String className, Map<String, String> extras, int requestCode) {
        // The target is named by a string, and every extra is added as a string value.
        Intent intent = new Intent().setClassName(context, className);
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        // resolveActivity returns null when no activity with that class name is declared, and the
        // method then returns instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        // A negative requestCode or a non-Activity context falls back to a plain start with no
        // result awaited.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            start(context, intent);
        }
    }

    /**
     * 打开用户个人主页
     *
     * @param requestCode 大于等于0且context为Activity时等待返回结果
     */
    public static void openUserProfile(Context context, String uid, int requestCode) {
        Intent intent = new Intent(context, OthersActivity.class);
        intent.putExtra(OthersActivity.EXTRA_PERSON_ID, uid);
        // Same rule as startByName; openClickMessage passes -1, so no result is awaited from
        // there.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            start(context, intent);
        }
    }

    /**
     * 举报：选择举报原因（从1起的序号）后提交
     *
     * @param type 举报的内容类型，如用户为4
     * @param id   举报的内容ID
     */
    public static void gotoReport(Activity activity, String type, String id, int requestCode) {
        // Each reason string becomes one sheet item. The index the sheet passes for the tapped
        // item is sent to uploadCertificate as the reason, together with type and id.
        String[] reasons = activity.getResources().getStringArray(R.array.report_reasons);
        ActionSheetDialog sheet = new ActionSheetDialog(activity).builder().setTitle(activity.getString(R.string.report));
        for (String reason : reasons) {
            sheet.addSheetItem(reason, ActionSheetDialog.SheetItemColor.BLACK, which ->
                    UserApi.getInstance().uploadCertificate(type, id, which, null).subscribe(new ApiObserver<NetworkResponse>() {
                        @Override
                        public void onNext(NetworkResponse response) {
                            // The success toast comes only from onNext.
                            AppUtils.showToastRes(R.string.report_success);
                        }
                    }));
        }
        sheet.show();
    }

    /**
     * 个人主页的私信按钮：与该用户私聊
     */
    public static void shareProfile(Activity activity, String uid, String nickname, String headPic) {
        startImChat(activity, uid, nickname, headPic);
    }

    /**
     * 进入多人直播间：按房间的类型（socialType 1 视频、2 语音）进入视频或语音直播间
     */
    public static void openSocialLiveRoom(Context context, String rid) {
        // The room type is needed to choose a screen, so nothing opens until the room info request
        // delivers a result.
        SocialRoomApi.getInstance().getRoomInfo(rid).subscribe(new ApiObserver<SocialLiveRoomInfoBean>() {
            @Override
            public void onNext(SocialLiveRoomInfoBean info) {
                // socialType 2 opens the audio room directly. Any other value, including 1, goes
                // to the video room through startByName with no request code.
                if (info.socialType == 2) {
                    SocialLiveAudioUserActivity.startAudio(context, rid);
                    return;
                }
                HashMap<String, String> extras = new HashMap<>();
                extras.put("EXTRA_RID", rid);
                startByName(context, SocialLiveUserActivity.class.getName(), extras, -1);
            }
        });
    }

    /**
     * 从一个多人视频直播间滑到另一个，带上一个房间号
     */
    public static void launchSocialLive(Context context, String rid, String lastRid, int socialType) {
        // String keys that SocialLiveUserActivity has to read. EXTRA_LAST_RID carries the room
        // being left.
        Intent intent = new Intent(context, SocialLiveUserActivity.class);
        intent.putExtra("EXTRA_RID", rid);
        intent.putExtra("EXTRA_LAST_RID", lastRid);
        intent.putExtra("EXTRA_SOCIAL_TYPE", socialType);
        // Unlike start alone, this route does nothing when the activity cannot be resolved.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            start(context, intent);
        }
    }

    /**
     * 进入直播间，参数为主播信息
     */
    public static void goToLiveRoom(Context context, HashMap<String, String> anchor) {
        Intent intent = new Intent(context, LiveMediaPlayerActivity.class);
        // The whole map goes into the intent as one Serializable extra under anchor_rid, which
        // HashMap allows.
        intent.putExtra("anchor_rid", anchor);
        start(context, intent);
    }

    /**
     * 主播开播：进入摄像头推流的直播间
     */
    public static void startLiveRoom(Context context, String rid, boolean isFrontCamera, int clarityType) {
        // For an anchor's own room, the map carries only rid.
        HashMap<String, String> anchor = new HashMap<>();
        anchor.put("rid", rid);
        Intent intent = new Intent(context, LiveCameraStreamActivity.class);
        intent.putExtra(LiveBaseActivity.EXTRA_ANCHOR_RID, anchor);
        intent.putExtra(LiveCameraStreamActivity.EXTRA_FRONT_CAMERA, isFrontCamera);
        intent.putExtra(LiveCameraStreamActivity.EXTRA_CLARITY_TYPE, clarityType);
        start(context, intent);
    }

    /**
     * 主播开播：进入录屏推流的直播间，screenOrientation 0 横屏，1 竖屏
     */
    public static void startRecordLiveRoom(Context context, String rid, int clarityType, int screenOrientation) {
        HashMap<String, String> anchor = new HashMap<>();
        anchor.put("rid", rid);
        Intent intent = new Intent(context, LiveRecordStreamActivity.class);
        intent.putExtra(LiveBaseActivity.EXTRA_ANCHOR_RID, anchor);
        // These two extras use literal keys, which LiveRecordStreamActivity has to read with
        // identical spelling.
        intent.putExtra("clarity_type", clarityType);
        intent.putExtra("screen_oriention", screenOrientation);
        start(context, intent);
    }

    /**
     * 与用户私聊
     */
    public static void startImChat(Context context, String uid, String nickname, String headPic) {
        IMUserInfo userInfo = new IMUserInfo();
        userInfo.userId = uid;
        userInfo.nickname = nickname;
        userInfo.headPic = headPic;
        // The conversation target id is the user id. The same uid, nickname and avatar go into
        // IMUserInfo, and both are handed to the chat screen in one RongModel.
        Conversation conversation = Conversation.obtain(Conversation.ConversationType.PRIVATE, uid, nickname);
        RongConversationActivity.startConversation(context, new RongModel(conversation, userInfo));
    }

    /**
     * 与主播私聊
     */
    public static void openPrivateChat(Context context, LiveRoomModeratorBean moderator) {
        LiveConversationAboutActivity.start(context, null, moderator);
    }

    /**
     * Same behavior as openPrivateChat.
     */
    public static void openPrivateMessage(Context context, LiveRoomModeratorBean anchor) {
        openPrivateChat(context, anchor);
    }

    /**
     * 私信页面中的点击（RxBus 上的 ClickMessage），从当前页面打开：用户主页、直播间（私密直播间）、网页、
     * 全屏看图、上传头像页，或不能私信时的说明页
     */
    public static void openClickMessage(ClickMessage click) {
        // getCurrentActivity gives a weak reference that may be null or cleared. In either case
        // the application context is used, and start then adds NEW_TASK.
        Activity current = FeizaoApp.getCurrentActivity() == null ? null : FeizaoApp.getCurrentActivity().get();
        Context context = current == null ? FeizaoApp.appContext : current;
        switch (click.jumpType) {
            case "user":
                openUserProfile(context, click.uid, -1);
                break;
            case "room":
            case "private":
                // A room counts as private when the click says so or when its jumpType is private.
                // Private rooms always go to the live player, even when Utils.isSocialLive would
                // match the id.
                boolean isPrivate = click.isPrivate || "private".equals(click.jumpType);
                if (!isPrivate && Utils.isSocialLive(click.roomId)) {
                    openSocialLiveRoom(context, click.roomId);
                } else {
                    // The private flag travels as the string true or false in the anchor map, next
                    // to rid.
                    HashMap<String, String> anchor = new HashMap<>();
                    anchor.put("rid", click.roomId);
                    anchor.put(LiveBaseActivity.EXTRA_ANCHOR_PRIVATE, String.valueOf(isPrivate));
                    goToLiveRoom(context, anchor);
                }
                break;
            case "url":
                UrlActivity.actionStart(context, click.url);
                break;
            case "uploadUserHeaderPic":
                SocialGuideUploadAvatarActivity.startUploadAgain(context);
                break;
            case "noChatPermission":
                UrlActivity.actionStart(context, UrlConfig.getUrl(UrlConfig.PRIVATE_MESSAGE_PAGE));
                break;
            case "image":
                Intent image = new Intent(context, ImageBrowserActivity.class);
                // The viewer takes an ArrayList of urls, so the single image url is wrapped in a
                // one-item list and shown from index 0.
                image.putExtra("image_url", new ArrayList<>(Collections.singletonList(click.imgMessageUrl)));
                image.putExtra("init_show_position", 0);
                start(context, image);
                break;
            // Any other jumpType value opens nothing.
            default:
                break;
        }
    }

    /**
     * 打开系统定位设置
     */
    public static void openLocationSettings(Activity activity, int requestCode) {
        // The caller's onActivityResult receives requestCode when the user leaves the system
        // settings.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
