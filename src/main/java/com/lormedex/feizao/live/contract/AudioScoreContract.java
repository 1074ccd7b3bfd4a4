/*
 * Extends the online user contract into a scoring contract. The presenter adds loading, starting,
 * stopping, saving and clearing of scores plus recording and time settings, and the view returns
 * score levels and AudioScore lists to it.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.live.model.AudioScore;

import java.util.List;

public interface AudioScoreContract {

    interface AudioScorePresenter extends OnlineUserContract.OnlineUserPresenter {

        void loadAudioScores();

        void startScoring();
        void stopScoring();
        void saveScores();
        void clearScores();
        void setScoreRecording(boolean recording);
        void setScoreTime(long time);

        void onScoreFinished();

    }

    interface AudioScoreView extends OnlineUserContract.OnlineUserView {

        void showScore(int audioScore);
        List<Integer> getScoreLevels();
        List<AudioScore> getAudioScores();
        void hideScoreBoard();
        void resetScoreBoard();

    }

}
