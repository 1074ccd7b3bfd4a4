/*
 * Binds a card presenter to CardView2, both as its view and as the subject of its lifecycle
 * callbacks. The presenter shows a LiveBroadcastCard and a game list and toggles card visibility,
 * and the view only refreshes the card.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.live.model.LiveBroadcastCard;
import com.lormedex.feizao.live.model.LiveGame;

import java.util.List;

public class LiveBroadcastCardContract {

    public interface CardPresenter extends BasePresenter<CardView2>, LifecycleCallback<CardView2> {


        void showBroadcastCard(LiveBroadcastCard liveBroadcastCard);
        void showGames(List<LiveGame> gameList);
        void setCardVisible(boolean visible);

    }

    public interface CardView2 extends Releasable {

        void refreshCard();

    }
}
