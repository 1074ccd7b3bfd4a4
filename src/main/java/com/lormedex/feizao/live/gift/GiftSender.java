/*
 * Routes a gift-send request from the gift panel to one of several socket calls on the live socket
 * pool. onSend first requires a logged-in user and a non-null gift, then logs a stat event. Gifts
 * with a non-empty pkgItemsetId go to the package sender, and all others go to the direct sender.
 * Both senders hand type 5 gifts to the word-dialog sender. Otherwise they hand the gift to
 * SelectedGiftState if its id matches the selected id, or send it themselves. The selected id,
 * pending flag and count are shared state, written through the outer setters and read by the inner
 * senders.
 */
package com.lormedex.feizao.live.gift;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.live.ui.SendBoxWordDialog;
import com.lormedex.feizao.websocket.live.LiveSocketPool;

import tv.zenlemex.core.util.AppUtils;

/**
 * 礼物发送管理。
 */

public final class GiftSender implements GiftSendCallback {
    private static final String TAG = GiftSender.class.getSimpleName();
    /**
     * Holds the panel's current choice, filled only through the three setters below; the direct
     * and package senders compare against its selected id.
     */
    private SelectedGiftState selection;
    private PackageGiftSender packageSender;//包裹礼物发送
    private WordDialogSender wordDialogSender;
    private DirectGiftSender directSender;//一般礼物发送
    private Activity activity;

    public GiftSender(Activity activity) {
        // Assigned before the inner senders are built, because the WordDialogSender constructor
        // reads this field to create its dialog and would otherwise get null.
        this.activity = activity;
        wordDialogSender = new WordDialogSender();
        selection = new SelectedGiftState();
        directSender = new DirectGiftSender();
        packageSender = new PackageGiftSender();
    }

    /**
     * Forwards to the shared selection. The direct sender compares this value with gift.id and the
     * package sender compares it with gift.pid.
     */
    public void setSelectedGiftId(String selectedGiftId) {
        this.selection.setSelectedGiftId(selectedGiftId);
    }

    public void setPending(boolean pending) {
        this.selection.setPending(pending);
    }

    public void setSelectedCount(int count) {
        this.selection.setSelectedCount(count);
    }

    /**
     * 发送礼物给指定用户
     *
     * @param toTargetId 目标Id
     */
    @Override
    public void onSend(final LiveGift gift, final String toTargetId, final int position, final int count) {
        // Checked before anything else, so a logged-out user only gets the login prompt and
        // nothing is sent or logged.
        if (!AppLocalConfig.getInstance().isLogged) {
            Utils.requestLoginOrRegister(activity, AppUtils.getString(R.string.send_gift_need_login), AppConstants.MAX_COUNT);

        } else if (gift == null) {
            AppUtils.showToastRes(R.string.choose_send_gift_first);

        } else {
            StatLogger.getInstance().logEvent("CilckSendButtonOfGiftPanel");
            // An empty or null pkgItemsetId marks an ordinary gift; any other value marks a
            // package gift, which is sent by pid instead of id.
            if (!TextUtils.isEmpty(gift.pkgItemsetId)) {
                packageSender.onSend(gift, toTargetId, position, count);
            } else {
                directSender.onSend(gift, toTargetId, position, count);
            }
        }

    }

    /**
     * Sends ordinary gifts by gift.id, via sendLogin or the word dialog.
     */
    private final class DirectGiftSender implements GiftSendCallback {

        @Override
        public void onSend(LiveGift gift, String toTargetId, int position, int count) {
            Log.e(TAG, "send gift to " + toTargetId + " ,position: " + position + " count: " + count + "---" + gift.toString());
            // 类型5通过附言弹窗发送
            if (gift.type == 5) {
                wordDialogSender.onSend(gift, toTargetId, position, count);

            } else {
                // 与选中礼物相同时由选中状态发送
                if (gift.id.equals(selection.getSelectedGiftId())) {
                    selection.onSend(gift, toTargetId, position, count);
                } else {
                    LiveSocketPool.getInstance().sendLogin(toTargetId, position, gift.id, count);
                }
            }
        }

    }


    /**
     * Shows one message dialog, created once per GiftSender with the outer activity, and sends the
     * gift only when the dialog hands back the entered content.
     */
    private final class WordDialogSender implements GiftSendCallback {
        private SendBoxWordDialog dialog;

        public WordDialogSender() {
            this.dialog = new SendBoxWordDialog(activity, null);
        }

        @Override
        public void onSend(final LiveGift gift, final String toTargetId, final int position, final
        int count) {
            // Each call replaces the dialog's listener, so the content is sent with the gift,
            // target, position and count of the most recent call.
            dialog.show();
            dialog.setListener(content -> {
                //送礼消息发送
                if (TextUtils.isEmpty(gift.pkgItemsetId)) {
                    // Ordinary gifts go out by id through sendBroadcast. Package gifts go out by
                    // pid plus pkgItemsetId through sendNotice, both carrying the entered content.
                    LiveSocketPool.getInstance().sendBroadcast(toTargetId, position, gift.id, count, content);
                } else {
                    LiveSocketPool.getInstance().sendNotice(toTargetId, position, gift.pid, count, gift.pkgItemsetId, content);
                }
            });

        }
    }


    private final class PackageGiftSender implements GiftSendCallback {

        @Override
        public void onSend(LiveGift gift, String toTargetId, int position, int count) {
            // Rejects only a count strictly above the owned number. With gift.num = 3, a count of
            // 3 is sent but a count of 5 only shows a toast.
            if (count > gift.num) {
                AppUtils.showToastRes(R.string.live_package_gift_max_c);
            } else {
                Log.e(TAG, "send gift to " + toTargetId + " ,position: " + position + " count: " + count + "---" + gift.toString());
                // 类型5通过附言弹窗发送
                if (gift.type == 5) {
                    wordDialogSender.onSend(gift, toTargetId, position, count);

                } else {
                    // 与选中礼物相同时由选中状态发送
                    if (gift.pid.equals(selection.getSelectedGiftId())) {
                        selection.onSend(gift, toTargetId, position, count);
                    } else {
                        // Package sends always carry pkgItemsetId together with pid.
                        LiveSocketPool.getInstance().sendRoom(toTargetId, position, gift.pid, count, gift.pkgItemsetId);
                    }
                }
            }
        }

    }


    /**
     * 选中过的礼物信息状态
     */
    private final class SelectedGiftState implements GiftSendCallback {
        private boolean pending;
        private String selectedGiftId;
        private int selectedCount;

        public String getSelectedGiftId() {
            return selectedGiftId;
        }

        public void setSelectedGiftId(String selectedGiftId) {
            this.selectedGiftId = selectedGiftId;
        }

        public boolean isPending() {
            return pending;
        }

        public void setPending(boolean pending) {
            this.pending = pending;
        }

        public int getSelectedCount() {
            return selectedCount;
        }

        public void setSelectedCount(int selectedCount) {
            this.selectedCount = selectedCount;
        }

        /**
         * Chooses the socket call the same way the outer router does: an empty pkgItemsetId sends
         * gift.id via sendLogin, otherwise gift.pid and pkgItemsetId go via sendRoom.
         */
        @Override
        public void onSend(LiveGift gift, String toTargetId, int position, int count) {
            if (TextUtils.isEmpty(gift.pkgItemsetId)) {
                LiveSocketPool.getInstance().sendLogin(toTargetId, position, gift.id, count);
            } else {
                LiveSocketPool.getInstance().sendRoom(toTargetId, position, gift.pid, count, gift.pkgItemsetId);
            }
        }
    }
}
