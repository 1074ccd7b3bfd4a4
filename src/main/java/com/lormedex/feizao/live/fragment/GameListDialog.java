/*
 * Bottom dialog that lists live games in a horizontal RecyclerView and tracks which red-pointed
 * games the user has already opened. The read state lives in UserInfoConfig.readGames as a
 * comma-separated list of game types. hasUnreadGames checks that list statically, and bindGames
 * copies it into each game's isUnread flag when the view is built. A click on a red-pointed game
 * records its type before the click is forwarded to the listener supplied through
 * setItemClickListener, which must be set before items are clicked.
 */
package com.lormedex.feizao.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.itembinder.GameItemBinder;
import com.lormedex.feizao.live.model.LiveGame;
import com.lormedex.feizao.ui.widget.recyclerview.LinearEdgeDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public class GameListDialog extends DialogFragment {

    /**
     * Receives each clicked game after the read-state bookkeeping in the item binder's wrapper
     * listener.
     */
    public GameItemBinder.OnGameClickListener listener;

    private GameItemBinder itemBinder;

    public static final String TAG = "GameListDialogFragment";
    private static final String EXTRA_GAMES = "extra_games";
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;

    public static GameListDialog newInstance(ArrayList<LiveGame> games) {
        Bundle b = new Bundle();
        b.putParcelableArrayList(EXTRA_GAMES, games);
        GameListDialog dialog = new GameListDialog();
        dialog.setArguments(b);
        return dialog;
    }

    /**
     * Returns true at the first game that has isRedPoint set and whose type is missing from the
     * stored list; for example, readGames "a,b" with red-pointed types a and c returns true
     * because of c.
     */
    public static boolean hasUnreadGames(List<LiveGame> games) {
        try {
            String readGames = UserInfoConfig.getInstance().readGames;
            List<String> allIds = Arrays.asList(readGames.split(","));
            Logger.i("本地已读游戏：" + readGames);
            for (LiveGame game : games) {
                if (game.isRedPoint && !allIds.contains(game.type)) {
                    Logger.i("还有未读的游戏：" + game.type);
                    return true;
                }
            }
            Logger.w("么有未读的游戏了");
        } catch (Exception e) {
            for (LiveGame game : games) {
                if (game.isRedPoint) {
                    return true;
                }
            }
        }

        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_game_list, container, false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        setupRecyclerView();
        bindGames();
        return contentView;
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new LinearEdgeDecoration(AppUtils.dpToPx(28), true, true));
        adapter = new MultiTypeAdapter();
        itemBinder = new GameItemBinder(getContext());
        itemBinder.setListener(new GameItemBinder.OnGameClickListener() {
            @Override
            public void onGameClick(LiveGame game) {
                // Only red-pointed games are recorded as read, which matches the isRedPoint checks
                // used when unread state is computed.
                if (game.isRedPoint) {
                    UserInfoConfig.getInstance().updateReadGame(game.type);
                }
                listener.onGameClick(game);
            }
        });
        adapter.register(LiveGame.class, itemBinder);
        recyclerView.setAdapter(adapter);
    }

    public void setItemClickListener(GameItemBinder.OnGameClickListener listener) {
        this.listener = listener;
    }

    private void bindGames() {
        // The parcelled list is updated in place, and these same objects are then handed to the
        // adapter.
        ArrayList<LiveGame> games = getArguments().getParcelableArrayList(EXTRA_GAMES);
        String readGames = UserInfoConfig.getInstance().readGames;
        try {
            List<String> allIds = Arrays.asList(readGames.split(","));

            for (LiveGame game : games) {
                // A game is unread only if it is red-pointed and not yet in the read list, so a
                // game that is not red-pointed always ends with isUnread false.
                if (game.isRedPoint && allIds.contains(game.type)) {
                    game.isUnread = false;
                } else {
                    game.isUnread = game.isRedPoint;
                }
            }
        } catch (Exception e) {
            String message = e.getMessage();
            Logger.e(e, message == null ? "null" : message);
            for (LiveGame game : games) {
                game.isUnread = game.isRedPoint;
            }
        }

        // The whole list is replaced, so a full data-set refresh follows.
        adapter.setItems(games);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        setupWindow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0);

        // Full width, with the height wrapping the list, pinned to the bottom with no dimming of
        // the room behind.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }
}
