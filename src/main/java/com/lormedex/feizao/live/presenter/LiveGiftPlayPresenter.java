/*
 * Plays gift and interaction effects in a live room by turning pushed MessageCenter messages and
 * EventBus events into calls on the InteractionPresenter held in view. release() registers with
 * MessageCenter for four message types, with the view's lifecycle and with EventBus, and the
 * ON_DESTROY callback undoes the three in the same order. translateText resolves an asset path
 * under the app's root directory, unzipping a bundled archive there first when the file is
 * missing.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.lormedex.feizao.library.util.FileUtils;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.contract.InteractionContract;
import com.lormedex.feizao.live.model.OnLoginBean;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.OnSocialResult;
import com.lormedex.feizao.live.model.event.PlayWelfareGiftEvent;
import com.lormedex.feizao.live.model.event.SocialEffectEvent;
import com.lormedex.feizao.live.model.event.SocialHandleControlSuccessEvent;
import com.lormedex.feizao.model.ResultBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.util.AppUtils;

public class LiveGiftPlayPresenter implements LifecycleObserver, InteractionContract.InteractionView, MessageListener {

    private InteractionContract.InteractionPresenter view;

    private final String[] messageTypes = new String[]{
            "onLogin",
            "onSendGift",
            "onSendFlower",
            "onSocialResult"
    };

    public static final String CHAT_GIFT_PATH = "/gift/chat_gift.zip";

    private static final String TAG = LiveGiftPlayPresenter.class.getSimpleName();

    /**
     * Private so every instance comes from create, which does no registration; release() must be
     * called before messages or events arrive.
     */
    private LiveGiftPlayPresenter(InteractionContract.InteractionPresenter view) {
        this.view = view;
    }

    public static LiveGiftPlayPresenter create(InteractionContract.InteractionPresenter view) {
        return new LiveGiftPlayPresenter(view);
    }

    @Override
    public void release() {
        MessageCenter.getInstance().register(messageTypes, this);
        view.getLifecycleOwner().getLifecycle().addObserver(this);

        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        MessageCenter.getInstance().unregister(messageTypes, this);
        view.getLifecycleOwner().getLifecycle().removeObserver(this);

        EventBus.getDefault().unregister(this);
    }

    /**
     * The three EventBus handlers run on the main thread and each passes one value through to the
     * view: a welfare gift to animate, the interaction switch, or the animation switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playWelfare(PlayWelfareGiftEvent event) {
        view.playAnimation(event.getBean());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialEffectEvent socialEffectEvent) {
        view.setInteractionEnabled(socialEffectEvent.isOpen());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleControlEvent(SocialHandleControlSuccessEvent controlEvent) {
        view.setAnimationEnabled(controlEvent.isControl());
    }

    @Override
    public void onMessage(Message2 msg) {
        // Messages with a null body are dropped before any cast, and onLogin and onSendGift also
        // skip a null data field.
        if (null != msg && null != msg.body) {
            if ("onLogin".equals(msg.type)) {//登陆事件
                ResultBean<OnLoginBean> resultBean = (ResultBean<OnLoginBean>) msg.body;
                if (resultBean.data != null) {
                    OnLoginBean loginBean = resultBean.data;
                    view.showLoginNotice(loginBean);
                }
            } else if ("onSendGift".equals(msg.type)) {
                // An onSendGift body that is not a ResultBean is ignored here.
                if (msg.body instanceof ResultBean) {
                    ResultBean<OnSendGifBean> resultBean = (ResultBean<OnSendGifBean>) msg.body;
                    if (resultBean.data != null) {
                        OnSendGifBean onSendGifBean = resultBean.data;
                        view.showSentGif(onSendGifBean);
                    }
                }
            } else if ("onSendFlower".equals(msg.type)) {
                // The body of onSendFlower is not read; the message only asks the view to load
                // interaction.
                view.loadInteraction();
            } else if ("onSocialResult".equals(msg.type)) {
                ResultBean<OnSocialResult> socialResultResultBean = (ResultBean<OnSocialResult>) msg.body;
                // Winners are shown only when the list is non-null and non-empty.
                if (null != socialResultResultBean.data.winner && socialResultResultBean.data.winner.size() > 0) {
                    view.showSocialUsers(socialResultResultBean.data.winner);
                }
            }
        }
    }

    @Override
    public String translateText(String text) {
        // The absolute path is the root path with text appended, so text must begin with a slash:
        // root "/data/x" plus "/gift/item" gives "/data/x/gift/item".
        String s = FileUtils.getRootPath(AppUtils.getContext()) + text;
        LogUtil.logDebug2(TAG, "getAssetFile ---- path :" + s);
        // When that file is absent, gift/social_result.zip from the assets is unzipped into the
        // root's /gift/ folder with the file name of s; an IOException is only logged and the path
        // is returned anyway, so a caller may get a path to no file.
        if (!FileUtils.fileExists(s)) {
            try {
                String folder = FileUtils.getRootPath(AppUtils.getContext()) + "/gift/";
                FileUtils.unzipFile(folder, FileUtils.getFileName(s), AppUtils.getContext().getAssets().open("gift/social_result.zip"));
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return s;
    }
}
