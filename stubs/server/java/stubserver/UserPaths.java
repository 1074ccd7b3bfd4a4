// Stand-in for the app's back end: the /user paths of the account jobs. Logins by phone and
// password or by a third-party identity, my info, and the SMS-code flows (register, reset the
// password, bind a phone): the code is made here, kept on the session and "sent" to the log.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class UserPaths {

    private UserPaths() {
    }

    static void register(StubServer server) {
        // username is the phone number (or the uid); password comes RSA-encrypted.
        server.path("/user/login", call -> {
            String username = call.param("username");
            String password = call.secret("password");
            Store.User user = call.server.store.userByMobile(username);
            if (user == null) {
                user = call.server.store.users.get(username);
            }
            if (user == null || !user.checkPassword(password)) {
                throw new StubServer.ApiError(StubServer.ApiError.PASSWORD, "手机号或密码错误");
            }
            call.login(user);
            return uid(user);
        });

        server.path("/user/logout", call -> {
            if (call.session.uid != null) {
                call.server.log("logout uid " + call.session.uid);
                call.session.uid = null;
            }
            call.clearCookie("uid");
            return null;
        });

        server.path("/user/getMyInfo", call -> info(call.server.store, call.user()));

        server.path("/user/getMobileRegisterVCode2", call -> {
            String mobile = call.secret("mobile");
            if (call.server.store.userByMobile(mobile) != null) {
                throw new StubServer.ApiError(StubServer.ApiError.MOBILE_TAKEN, "该手机号已注册");
            }
            sendCode(call, "register", mobile);
            return null;
        });

        server.path("/user/checkMobileVCode", call -> {
            Store.SmsCode code = sentCode(call);
            if (!code.code.equals(call.param("vcode"))) {
                throw new StubServer.ApiError(StubServer.ApiError.VCODE, "验证码错误");
            }
            code.verified = true;
            return null;
        });

        // The phone number is the one whose code this session checked.
        server.path("/user/mobileRegister", call -> {
            Store.SmsCode code = verifiedCode(call, "register");
            String password = call.secret("password");
            String nickname = call.param("nickname");
            int sex = Integer.parseInt(call.param("sex"));
            if (call.server.store.userByMobile(code.mobile) != null) {
                throw new StubServer.ApiError(StubServer.ApiError.MOBILE_TAKEN, "该手机号已注册");
            }
            Store.User user = call.server.store.addUser(nickname, sex);
            user.mobile = code.mobile;
            user.setPassword(password);
            call.session.code = null;
            call.server.log("registered uid " + user.uid + " (" + nickname + ") with " + code.mobile);
            call.login(user);
            return uid(user);
        });

        server.path("/user/getMobileModifyVCode2", call -> {
            String mobile = call.secret("mobile");
            if (call.server.store.userByMobile(mobile) == null) {
                throw new StubServer.ApiError(StubServer.ApiError.MOBILE_UNKNOWN, "该手机号未注册");
            }
            sendCode(call, "modify", mobile);
            return null;
        });

        server.path("/user/modifyPassword", call -> {
            Store.SmsCode code = verifiedCode(call, "modify");
            Store.User user = call.server.store.userByMobile(code.mobile);
            user.setPassword(call.secret("newPassword"));
            call.session.code = null;
            call.server.log("password changed for uid " + user.uid);
            return null;
        });

        server.path("/user/getMobileBindVCode", call -> {
            Store.User user = call.user();
            String mobile = call.secret("mobile");
            Store.User owner = call.server.store.userByMobile(mobile);
            if (owner != null && owner != user) {
                throw new StubServer.ApiError(StubServer.ApiError.MOBILE_TAKEN, "该手机号已绑定其他账号");
            }
            sendCode(call, "bind", mobile);
            return null;
        });

        // The code comes with the bind itself; the password becomes the phone login's password.
        server.path("/user/mobileBind", call -> {
            Store.User user = call.user();
            Store.SmsCode code = sentCode(call);
            if (!"bind".equals(code.purpose)) {
                throw new StubServer.ApiError(StubServer.ApiError.NO_VCODE, "请先获取验证码");
            }
            if (!code.code.equals(call.param("vcode"))) {
                throw new StubServer.ApiError(StubServer.ApiError.VCODE, "验证码错误");
            }
            user.setPassword(call.secret("password"));
            user.mobile = code.mobile;
            call.session.code = null;
            call.server.log("uid " + user.uid + " bound " + code.mobile);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("mobile", user.mobile);
            return data;
        });

        server.path("/user/QQLogin", call -> {
            call.param("accessToken");
            return thirdParty(call, "qq", "QQ", call.param("openId"), null, 1, "");
        });

        server.path("/user/WxLogin", call -> {
            call.param("accessToken");
            return thirdParty(call, "wx", "微信", call.param("openId"), null, 1, "");
        });

        server.path("/user/weiboLogin", call -> {
            call.param("accessToken");
            return thirdParty(call, "weibo", "微博", call.param("uid"), null, 1, "");
        });

        // params: the JSON of the identity, AES-encrypted, Base64; key: the AES key, Base64, then
        // RSA-encrypted.
        server.path("/user/huaweiLogin", call -> {
            byte[] aesKey = Base64.getMimeDecoder().decode(call.secret("key"));
            byte[] json = Crypto.aesDecrypt(Base64.getMimeDecoder().decode(call.param("params")), aesKey);
            JsonObject identity = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!identity.has("openId") || !identity.has("accessToken")) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "缺少参数 openId");
            }
            String nickname = identity.has("nickName") ? identity.get("nickName").getAsString() : null;
            String headPic = identity.has("headPic") ? identity.get("headPic").getAsString() : "";
            // Huawei's gender: 1 female, otherwise male.
            int sex = identity.has("gender") && identity.get("gender").getAsInt() == 1 ? 2 : 1;
            return thirdParty(call, "huawei", "华为", identity.get("openId").getAsString(), nickname, sex, headPic);
        });
    }

    private static void sendCode(StubServer.Call call, String purpose, String mobile) {
        Store.SmsCode code = new Store.SmsCode(purpose, mobile, Store.smsCode());
        call.session.code = code;
        call.server.log("SMS to " + mobile + ": code " + code.code + " (" + purpose + ")");
    }

    private static Store.SmsCode sentCode(StubServer.Call call) throws StubServer.ApiError {
        if (call.session.code == null) {
            throw new StubServer.ApiError(StubServer.ApiError.NO_VCODE, "请先获取验证码");
        }
        return call.session.code;
    }

    private static Store.SmsCode verifiedCode(StubServer.Call call, String purpose) throws StubServer.ApiError {
        Store.SmsCode code = call.session.code;
        if (code == null || !code.purpose.equals(purpose) || !code.verified) {
            throw new StubServer.ApiError(StubServer.ApiError.NO_VCODE, "请先验证手机号");
        }
        return code;
    }

    /**
     * Logs in the user of a third-party identity, making the account on its first login (named
     * "label用户uid" when the identity brings no nickname).
     */
    private static Map<String, String> thirdParty(StubServer.Call call, String platform, String label, String id,
                                                  String nickname, int sex, String headPic) {
        Store store = call.server.store;
        String uid = store.accounts.get(platform + ":" + id);
        Store.User user;
        if (uid == null) {
            user = store.addUser(nickname, sex);
            if (nickname == null) {
                user.nickname = label + "用户" + user.uid;
            }
            user.headPic = headPic == null ? "" : headPic;
            store.accounts.put(platform + ":" + id, user.uid);
            call.server.log("new " + platform + " account " + id + " -> uid " + user.uid);
        } else {
            user = store.users.get(uid);
        }
        call.login(user);
        return uid(user);
    }

    private static Map<String, String> uid(Store.User user) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("uid", user.uid);
        return data;
    }

    /** My info, as UserInfoConfig reads it. */
    private static Map<String, Object> info(Store store, Store.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.uid);
        info.put("nickname", user.nickname);
        info.put("headPic", user.headPic);
        info.put("sex", user.sex);
        info.put("birthday", user.birthday);
        info.put("signature", user.signature);
        info.put("mobile", user.mobile);
        info.put("type", user.type);
        info.put("level", user.level);
        info.put("moderatorLevel", user.moderatorLevel);
        info.put("moderatorLevelName", user.isAnchor() ? "主播" + user.moderatorLevel + "级" : "");
        info.put("coin", String.valueOf(user.coin));
        info.put("fansNum", store.fansOf(user.uid));
        info.put("attentionNum", store.attentionsOf(user.uid));
        info.put("ryToken", user.ryToken);
        info.put("isFirstLogin", user.logins <= 1);
        info.put("showRecord", user.showRecord);
        info.put("isOpenDirectPk", user.isOpenDirectPk);
        info.put("showCostRank", user.showCostRank);
        // the host of a social room (a rid of nine digits or more) may go live with several anchors too
        info.put("isSocialRoomModerator", store.rooms.values().stream()
                .anyMatch(room -> room.uid.equals(user.uid) && room.rid.length() >= 9));
        ProfilePaths.social(store, user, info);
        return info;
    }
}
