/*
 * Groups, inside a holder class, a presenter that surfaces room interactions (sent gifts, online
 * social users, login notices and animations) and switches interaction and animation on or off. It
 * is paired with a view whose only own method maps a contents string to a returned string.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.live.model.OnLoginBean;
import com.lormedex.feizao.live.model.OnPlayAnimationBean;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.OnSocialResult;

import java.util.List;

public class InteractionContract {

    public interface InteractionPresenter extends BasePresenter<InteractionView> {

        void showSentGif(OnSendGifBean gifBean);  //发送礼物
        void showSocialUsers(List<OnSocialResult.User> users);  //显示在线用户
        void showLoginNotice(OnLoginBean onLoginBean);  //显示用户进入房间
        void playAnimation(OnPlayAnimationBean animBean);  //播放特效
        void setInteractionEnabled(boolean enabled);
        void setAnimationEnabled(boolean enabled);
        void loadInteraction();

    }

    public interface InteractionView extends Releasable {

        String translateText(String contents);

    }

}
