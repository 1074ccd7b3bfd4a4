package cn.lormedex.feizao.api;

import com.lormedex.feizao.common.ApiConfig;

public class ApiPaths {

    public static final String EMPTY_PATH = "";

    public static String buildUrl(String path) {
        return ApiConfig.BASE_URL + path;
    }

    /*
     *******************************************
     * 登录相关
     *******************************************
     */
    public static String USER_LOGIN = "/user/login";

    public static String USER_QQ_LOGIN = "/user/QQLogin";

    public static String USER_WX_LOGIN = "/user/WxLogin";

    public static String USER_WEIBO_LOGIN = "/user/weiboLogin";

    public static String USER_HUAWEI_LOGIN = "/user/huaweiLogin";

    /** 登录返回错误码 */
    /** 操作成功 */
    public static final String CODE_SUCCESS = "0";

    public static final String CODE_PARTIAL_SUCCESS = "100";

    public static final String CODE_LOGIN_EXPIRED = "-100";

    /** 被禁止登录 */
    public static final String CODE_FORBIDDEN = "-300";

    public static String INDEX_FOCUS_ACTIVITY = "/index/focusActivity";

    public static String APP_INIT = "/app/init";

    /*
     ******************************************
     * 获取房间列表
     * ****************************************
     */

    /** 获取直播间列表 */
    public static String ROOM_GET_ROOMS = "/room/getRooms";

    /** 获取直播间列表 */
    public static String VERIFY_GET_ROOMS = "/verify/getRooms";

    /** 获取直播间列表(按标签) */
    public static String ROOM_GET_ROOMS_BY_TAG = "/room/getRoomsByTag";

    /** 按地区获取直播间列表 */
    public static String ROOM_GET_ROOMS_BY_LOCATION = "/room/getRoomsByLocation";

    /** 获取版本信息检查更新 */
    public static String APP_GET_LATEST_VERSION = "/app/getLastestVersion/platform/android";

    /**
     ********** User相关
     */

    /** 登出 */
    public static String USER_LOGOUT = "/user/logout";

    /** 获取我的信息 */
    public static String USER_GET_MY_INFO = "/user/getMyInfo";

    public static String USER_UPDATE_INFO = "/user/updateInfo";

    /*
     ****************************************
     * 直播间相关
     * ****************************************
     */
    /** 获取直播间信息 */
    public static String ROOM_GET_INFO = "/room/getInfo";

    /**
     * The rooms base info.
     */
    public static String ROOM_V5_GET_INFO = "/roomV5/getInfo";

    /**
     * The rooms extra info.
     */
    public static String ROOM_V5_GET_EXTRA_INFO = "/roomV5/getExtraInfo";

    /**
     * The rooms gift info.
     */
    public static String ROOM_V5_GET_GIFTS = "/roomV5/getGifts";

    public static String ROOM_V5_GET_ACTIVITIES = "/roomV5/getActivities";

    public static String ROOM_V5_GET_CONFIG = "/roomV5/getConfig";

    /** 更新房间公告 */
    public static String ROOM_UPDATE_ANNOUNCEMENT = "/room/updateAnnouncement";

    public static String ROOM_CAN_I_LIVE = "/room/canILive";

    /** 关注 */
    public static String USER_ATTENTION = "/user/attention";

    /** 取消关注 */
    public static String USER_REMOVE_ATTENTION = "/user/removeAttention";

    /** 添加黑名单 */
    public static final String USER_ADD_BLACK = "/user/addBlack";

    /** 移除黑名单 */
    public static final String USER_REMOVE_BLACK = "/user/remBlack";

    /** 用户举报 */
    public static String APP_USER_REPORT = "/App/userReport";

    /** 获取富豪榜/贡献榜 */
    public static String USER_RANK_LIST = "/user/rankList";

    /** 获取等级榜 */
    public static String USER_GET_LEVEL_RANK = "/user/getLevelRank";

    /** 获取用户关注 */
    public static String USER_GET_ATTENTIONS = "/user/getUserAttentions";

    /** 获取用户粉丝 */
    public static String USER_GET_FANS = "/user/getUserFans";

    /** 获取直播间视频流地址 */
    public static String ROOM_REQUEST_LIVE_ADDRESS = "/room/requestLiveAddress";

    /**
     ****** 充值相关
     */
    /** 微信支付接口 */
    public static String RECHARGE_WXPAY = "/recharge/wxpay";

    /** 微信支付接口 */
    public static String RECHARGE_WXPAY_SOCIAL = "/recharge/wxpaySocial";

    /** qq钱包*/
    public static String RECHARGE_QQ_WALLET_PAY = "/recharge/qqWalletPay";

    /** 支付宝支付接口 */
    public static String RECHARGE_ALIPAY_APP = "/recharge/alipayApp";

    public static String RECHARGE_ALIPAY_APP_SOCIAL = "/recharge/alipayAppSocial";

    /** 云智付 */
    public static String RECHARGE_YUNZHI_APP = "/recharge/yunzhiApp";

    /**
     ******** 分享相关
     */
    /** 分享上报 */
    public static String APP_SHARE_REPORT = "/App/shareReport";

    /**
     ***** 获取其他配置信息
     */
    /** 获取基本配置 */
    public static String APP_GET_CONFIG = "/app/getConfig";

    /** 获取等级配置列表 */
    public static String APP_GET_LEVEL_CONFIG = "/app/getLevelConfig";

    /** 获取勋章等级配置列表 */
    public static String APP_GET_MEDALS_CONFIG = "/app/getMedalsConfig";

    /**
     ***** 搜索房间
     */
    /** 搜索直播间信息 */
    public static String ROOM_SEARCH = "/room/searchRooms";

    /**
     ***** IM
     */
    /** 获取用户的聊天消息主页 */
    public static String IM_GET_MESSAGE_LIST = "/IM/getMessageList";

    public static String IM_GET_MESSAGE_USER_INFO = "/IM/getMessageUserInfoList";

    /**
     ****** other
     */
    public static String USER_GET_INFO = "/user/getUserInfo";

    public static String USER_WX_BIND = "/User/wxBind";

    /** 主播贡献榜 */
    public static String ROOM_GET_RANK_LIST = "/room/getRoomRankList";

    /**
     * 上传设备id
     */
    public static String APP_REPORT_DEVICE_ID = "/app/reportDeviceId";

    public static String APP_REPORT_TD_DEVICE_INFO = "/app/reportTdDeviceInfo";

    public static String IM_GET_MY_BLACK_LIST = "/IM/getMyBlackList";

    public static String ROOM_GET_ADMINS = "/room/getAdmins";

    public static String ROOM_UNSET_ADMIN = "/room/unsetAdmin";

    public static String ROOM_SET_ADMIN = "/room/setAdmin";

    public static String APP_REPORT_JPUSH_REGISTRATION_ID = "/app/reportJPushRegisterationId";

    public static String ROOM_GET_ATTENTION_REC_MODS = "/room/getAttentionRecMods";

    public static String USER_ATTENTION_MULTI = "/user/attentionMulti";

    public static String USER_LOWKEY_ENTER_SWITCH = "/user/lowkeyEnterSwitch";

    public static String IM_SEND_PRIVATE_MSG = "/IM/SendPrivateMsg";

    public static String USER_PACKAGE_GET_INFO = "/userPackage/getPackageInfo";

    public static String USER_MOBILE_BIND = "/user/mobileBind";

    public static String USER_GET_MOBILE_BIND_VCODE = "/user/getMobileBindVCode";

    public static String USER_GET_MOBILE_REGISTER_VCODE2 = "/user/getMobileRegisterVCode2";

    public static String GUARD_GET_MODERATOR_GUARDS = "/guard/getModeratorGuards";

    public static String USER_ALIPAY_AUTH_CONF = "/user/alipayUserAuthConf";

    public static String USER_ALIPAY_AUTH = "/user/alipayUserAuth";

    /** 主播个人资料面板 */
    public static String ROOM_GET_USER_INFO = "/room/getUserInfo";

    /** 获取热门榜单 */
    public static String ROOM_GET_HOT_RANK_INFO = "/room/getHotRankInfo";

    /** 获取推荐列表 */
    public static String ROOM_GET_RECOMMEND = "/room/getRecommend";

    /** 房间守护>开通守护弹框 */
    public static String ROOM_GET_GUARD_GIFTS = "/room/getGuardGifts";

    /**
     ********************************************
     * 照片墙
     * ***********************************
     */
    /** 拖动相片调整位置 */
    public static String GALLERY_RESORT_PIC = "/gallery/resortPic";

    /** 删除相片 */
    public static String GALLERY_DELETE_PIC = "/gallery/deletePic";

    /** 上传相片 */
    public static String GALLERY_UPLOAD = "/gallery/upload";

    /** 获取照片列表 */
    public static String GALLERY_GET_BY_UID = "/gallery/getGalleryByUid";

    /** 私密直播邀请 */
    public static String PRIVATE_ROOM_INVITE = "/privateRoom/invite";

    /**
     ******************************************
     * 验证码
     * *****************************************
     */
    /** 获取验证码 */
    public static String VCODE_GET_CODE = "/vcode/getCode";

    /** 验证上传的验证码 */
    public static String VCODE_VERIFY_CODE = "/vcode/verifyCode";

    /**


--------------个人信息地址


     */
    /** 定位上传 */
    public static String USER_POSITION = "/user/position";

    /**
     * 	粉丝特权
     */

    /**
     * 处理特权勋章
     */
    public static String FANS_DEAL_MEDAL = "/fans/dealMedal";

    /**
     * 取消提醒
     */
    public static String FANS_REMIND = "/fans/remind";

    /**
     * 设置特权勋章
     */
    public static String FANS_SET_MEDAL = "/fans/setMedal";

    /**
     * 特权勋章背景图片
     */
    public static String FANS_MEDAL_BG = "/fans/fansMedalBg";

    /**
     * 获取用户特权勋章列表
     */
    public static String FANS_LIST = "/fans/list";

    /**
     * 获取用户牌子信息
     */
    public static String ROOM_GET_SENDED_FANS_GIFT_INFO = "/room/GetSendedFansGiftInfo";


    /**
     * 直播间信息接口
     */
    public static String ROOM_GET_EXTRA_INFO = "/room/getExtraInfo";

    /**
     * 宝箱打开接口
     */
    public static String ROOM_OPEN_BOX = "/room/openBox";

    /**
     * 获取房间广播
     */
    public static String ROOM_BROADCAST = "/room/broadcast";

    /**
     * 根据地理位置查询用户
     */
    public static final String SOCIAL_GET_USERS_BY_LOCATION = "/social/getUsersByLocation";

    /**
     * 获取聊天配置
     */
    public static String CHAT_GET_CONFIG = "/chat/getConfig";

    /**
     * 编辑交友信息
     */
    public static String CHAT_EDIT_INFO = "/chat/editInfo";

    /**
     * 随机匹配
     */
    public static String CHAT_RAND_MATCH = "/chat/randMatch";

    /**
     * 按条件查找
     */
    public static String CHAT_LOOKING_FOR = "/chat/lookingFor";

    /**
     * 	查询列表
     */
    public static String CHAT_LIST = "/chat/list";

    public static final String CHAT_DEAL_CHAT = "/chat/dealChat";

    public static final String CHAT_HANG_UP = "/chat/hangUp";

    public static final String CHAT_INVITE_CHAT = "/chat/inviteChat";

    public static final String CHAT_CHAT_RECORD = "/chat/chatRecord";

    public static final String CHAT_UNLOCK = "/chat/unlock";

    public static final String CHAT_QUERY_INFO = "/chat/queryInfo";

    public static final String CHAT_RECOMMEND = "/chat/recommend";

    /**
     * 反馈
     */
    public static String APP_FEEDBACK = "/app/feedback";

    public static String USER_MOBILE_REGISTER = "/user/mobileRegister";

    /**
     * 检查验证码是否正确
     */
    public static String USER_CHECK_MOBILE_VCODE = "/user/checkMobileVCode";

    /**
     * 修改密码
     */
    public static String USER_MODIFY_PASSWORD = "/user/modifyPassword";

    /******* 聊天语音直播 ***********/

    public final static String SOCIAL_GET_CONFIG = "/social/getConfig";
    public final static String SOCIAL_EDIT_INFO = "/social/editinfo";
    public final static String SOCIAL_AUTH = "/social/auth";
    public final static String SOCIAL_AUTH_INFO = "/social/authinfo";
    public final static String SOCIAL_EDIT_TAG = "/social/edittag";
    public final static String SOCIAL_TAG_INFO = "/social/taginfo";
    public final static String SOCIAL_DELETE_FULL_TAG = "/social/deleteFullTag";
    public final static String SOCIAL_CAN_CHAT = "/social/canChat";

    public final static String VERIFY_GET_USERS_BY_LOCATION = "/verify/GetUsersByLocation";

    public static final String USER_GET_MOBILE_MODIFY_VCODE2 = "/user/getMobileModifyVCode2";

    public final static String PK_DIRECT_SWITCH = "/pk/directPKSwitch";     // 直接连麦申请开关

    // 获取pk记录
    public final static String PK_RECORD = "/pk/record";

    /**
     *  获取游戏列表
     */

    public final static String CONFIG_CENTER_GAME_LIST_MENU = "/configCenter/gameListMenu";

    /********** 聊天语音直播 ***********/
    public final static String SOCIAL_ROOM_GET_ROOMS = "/socialRoom/getRooms";
    public final static String SOCIAL_ROOM_SOCIAL_INFO = "/socialRoom/SocialInfo";
    public final static String SOCIAL_ROOM_CHANGE = "/socialRoom/changeRoom";
    public final static String SOCIAL_ROOM_VOICE_TOKEN = "/socialRoom/voiceToken";
    public final static String SOCIAL_ROOM_AUDIO_TXT = "/socialRoom/audioTxt";
    public static String SOCIAL_ROOM_GET_GIFTS = "/SocialRoom/GetGifts";

    public final static String SOCIAL_ROOM_AUDIO_START = "/socialRoomAudio/start";
    public final static String SOCIAL_ROOM_AUDIO_LOCK_POS = "/socialRoomAudio/lockPos";
    public final static String SOCIAL_ROOM_AUDIO_UNLOCK_POS = "/socialRoomAudio/unlockPos";
    public final static String SOCIAL_ROOM_AUDIO_AUTO_CONNECT = "/socialRoomAudio/audoConnect";
    public final static String SOCIAL_ROOM_AUDIO_INVITE = "/socialRoomAudio/invite";
    public final static String SOCIAL_ROOM_AUDIO_INVITE_RESPONSE = "/socialRoomAudio/inviteResponse";
    public final static String SOCIAL_ROOM_AUDIO_GET_SCORE = "/socialRoomAudio/getScore";
    public final static String SOCIAL_ROOM_AUDIO_SET_CONTROL = "/socialRoomAudio/setControl";
    public final static String SOCIAL_ROOM_AUDIO_UNSET_CONTROL = "/socialRoomAudio/unsetControl";
    public final static String SOCIAL_ROOM_AUDIO_CONTROL_ADMIN = "/socialRoomAudio/controlAdmin";
    public final static String SOCIAL_ROOM_CONNECT_MODERATOR_LIST = "/socialRoom/ConnectModeratorList";

    public final static String SOCIAL_ROOM_CAN_I_LIVE = "/socialRoom/canILive";
    public final static String SOCIAL_ROOM_BEGIN_LIVE = "/socialRoom/BeginLive";
    public final static String SOCIAL_ROOM_GET_INFO = "/socialRoom/getInfo";
    public final static String SOCIAL_ROOM_BEFORE_LIVE_CONFIG = "/socialRoom/beforeLiveConfig";
    public final static String SOCIAL_ROOM_VOICE = "/socialRoom/voice";
    public final static String SOCIAL_ROOM_TI_MODERATOR = "/socialRoom/tiModerator";
    public final static String SOCIAL_ROOM_LEAVE = "/socialRoom/leaveRoom";
    public final static String SOCIAL_ROOM_CLOSE_CONN = "/socialRoom/closeConn";
    public final static String SOCIAL_ROOM_ACCEPT_APPLY = "/socialRoom/acceptApply";
    public final static String SOCIAL_ROOM_GET_APPLY_LIST = "/socialRoom/getApplyList";
    public final static String SOCIAL_ROOM_APPLY_CHAT = "/socialRoom/applyChat";
    public final static String SOCIAL_ROOM_OFFLINE = "/socialRoom/Offline";
    public final static String SOCIAL_ROOM_FINISH = "/socialRoom/finish";
    public final static String SOCIAL_ROOM_TIME_OUT_CLOSE = "/socialRoom/timeOutClose";
    public final static String SOCIAL_ROOM_CREATE_ROOM_FAIL = "/socialRoom/createRoomFail";
    public final static String SOCIAL_ROOM_GET_EXTRA_INFO = "/socialRoom/getExtraInfo";
    public final static String SOCIAL_ROOM_GET_SIG = "/socialRoom/getSig";
    public final static String SOCIAL_ROOM_GET_ACTIVITIES = "/SocialRoom/GetActivities";

    /** 请求对战 */
    public final static String PK_INVITE = "/pk/invitePk";

    /** pk进行中的请求 */
    public final static String PK_STATUS = "/pk/pkStatus";

    public final static String PK_DEAL_INVITE = "/pk/dealInvite";

    public final static String PK_USE_CARD = "/pk/useCard";

    // 查询PK进行中的主播信息
    public final static String PK_GET_PLAYING_ROOMS = "/pk/getPlayingRooms";

    public final static String ROOM_REPORT_SCREEN = "/room/reportScreen";

    public final static String RECHARGE_SHOW_RECORD = "/recharge/showRecord";

    /** 获取特效列表 */
    public final static String EFFECT_INDEX = "/effect/index";

    /** 上传自己的个人信息 */
    public final static String USER_REPORT_USER_INFO = "user/reportUserInfo";

    public final static String EFFECT_BOSS = "/effect/boss";

    public final static String IM_SEND_GREET_MSG = "/iM/sendGreetMsg";

    public static final String USER_GET_MY_INFO_BY_COLUMN = "/User/GetMyInfoByColumn";

    public static final String USER_COST_RANK = "/user/costRank";

    public static final String ROOM_GET_ONLINE_USERS = "/room/getOnlineUsers";

    public static final String ROOM_SLIDE_UP_OR_DOWN = "/room/slideUpOrDown";

    public static final String RECHARGE_GET_LIST = "/recharge/getList";

    public static final String RECHARGE_CREATE_ORDER = "/recharge/createOrder";

    public static final String SOCIAL_ROOM_SOCIAL_RANK = "/socialRoom/socialRank";
}
