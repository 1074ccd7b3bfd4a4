/*
 * Holds the seat state of a social live room: an anchor bean at position 0 and a list of six beans
 * for seats 1 to 6, with list index equal to position minus one. There are two lazily built
 * instances, one for live and one for replay; getAnyInstance prefers live. updateSeats splits the
 * server list into the anchor and the six seats, fills gaps with empty beans and carries lock
 * state forward. refreshRankFlags then marks the highest and lowest earnCoin. The lookups by mid
 * scan only seats 1 to 6. Apart from instance creation, nothing here is synchronized.
 */
package com.lormedex.feizao.live.api;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lormedex.feizao.live.model.ControlAdmin;
import com.lormedex.feizao.live.model.OnSocialRoomCloseVoice;
import com.lormedex.feizao.live.model.OnSocialRoomOpenVoice;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SeatManager {

    private static volatile SeatManager replayInstance;
    private static volatile SeatManager liveInstance;

    /**
     * Public flags and admin list that other classes read and write directly; ChatMenuPresenter
     * reads isSocialMode and controlAdmins.
     */
    public boolean isSocialMode;
    public boolean isAnchorMode;
    public boolean isGprsToDialog;

    //1~6号麦位
    private List<SocialLiveAnchorCameraInfoBean> seatList;
    //0号主播位
    private SocialLiveAnchorCameraInfoBean anchorSeat;
    public ArrayList<ControlAdmin> controlAdmins = new ArrayList<>();

    /**
     * @return 麦位List，必定包含1~6号麦位
     */
    @NonNull
    public List<SocialLiveAnchorCameraInfoBean> getSeats() {
        // When the list is absent, this builds six empty beans for positions 1 to 6.
        if (seatList == null) fillEmptySeats(null);
        return seatList;
    }

    /**
     * @return 主播位
     */
    @NonNull
    public SocialLiveAnchorCameraInfoBean getAnchorSeat() {
        if (anchorSeat == null) extractAnchorSeat(null);
        return anchorSeat;
    }

    /**
     * 设置主播或观众入麦
     *
     * @param seat position 0 主播 1~6 麦位
     */
    public void placeSeat(@NonNull SocialLiveAnchorCameraInfoBean seat) {
        // Replaces the anchor outright. Otherwise it takes the old lock from index position-1,
        // opens the voice and inserts the bean at the same index, so the list stays six long. A
        // position above 6 throws.
        if (seat.position == 0) {
            anchorSeat = seat;
        } else {
            seat.isLock = getSeats().remove(seat.position - 1).isLock;
            seat.isOpenVoice = true;
            getSeats().add(seat.position - 1, seat);
        }
        refreshRankFlags();
    }

    /**
     * @param remoteSeats 包含主播位在内的List
     */
    public void updateSeats(@Nullable List<SocialLiveAnchorCameraInfoBean> remoteSeats) {
        // The anchor must be extracted first: extractAnchorSeat removes the position-0 entry,
        // which would otherwise stay in the list and shift every index. The caller's list is
        // modified and becomes the seat list.
        extractAnchorSeat(remoteSeats);
        fillEmptySeats(remoteSeats);
        refreshRankFlags();
    }

    public void clearSeats() {
        // Keeps the anchor bean but marks it not playing; the next getSeats rebuilds six empty
        // seats, and old locks are lost.
        getAnchorSeat().isPlaying = false;
        seatList = null;
    }

    /**
     * @return 主播或者是观众正在视频
     */
    public boolean isAnyPlaying() {
        if (getAnchorSeat().isPlaying) {
            return true;
        } else {
            for (SocialLiveAnchorCameraInfoBean seat : getSeats()) {
                if (seat.isPlaying) return true;
            }
        }
        return false;
    }

    public boolean closeVoices(List<OnSocialRoomCloseVoice> infoList) {
        // Positions here are 1 to 6. An entry whose mid no longer matches the seat's occupant is
        // skipped and makes the result false.
        boolean isClearCache = true;
        for (OnSocialRoomCloseVoice voiceBean : infoList) {
            int position = voiceBean.position;
            String mid = voiceBean.mid;

            SocialLiveAnchorCameraInfoBean bean = getSeats().get(position - 1);
            if (bean.mid.equals(mid)) bean.isOpenVoice = false;
            else isClearCache = false;
        }
        return isClearCache;
    }

    public boolean openVoices(List<OnSocialRoomOpenVoice> infoList) {
        boolean isClearCache = true;
        for (OnSocialRoomOpenVoice voiceBean : infoList) {
            int position = voiceBean.position;
            String mid = voiceBean.mid;

            SocialLiveAnchorCameraInfoBean bean = getSeats().get(position - 1);
            if (bean.mid.equals(mid)) bean.isOpenVoice = true;
            else isClearCache = false;
        }
        return isClearCache;
    }


    public boolean isVoiceOpen(int position, String mid) {
        // position is used directly as the list index, so 0 reads seat 1 here.
        SocialLiveAnchorCameraInfoBean bean = getSeats().get(position);

        return bean.mid.equals(mid) && bean.isOpenVoice;
    }

    /**
     * @return 获取主播和麦位的信息
     */
    public SocialLiveAnchorCameraInfoBean getSeat(@IntRange(from = 0, to = 6) int position) {
        if (position == 0) return getAnchorSeat();
        else return getSeats().get(position - 1);
    }

    /**
     * If the list has no position-0 entry, the current anchor bean is kept; an empty one is made
     * only when none exists. The break right after remove avoids a ConcurrentModificationException
     * from the for-each loop.
     */
    private void extractAnchorSeat(@Nullable List<SocialLiveAnchorCameraInfoBean> remoteSeats) {
        if (remoteSeats != null) for (SocialLiveAnchorCameraInfoBean seat : remoteSeats) {
            if (seat.position == 0) {
                anchorSeat = seat;
                remoteSeats.remove(seat);
                break;
            }
        }
        if (anchorSeat == null) anchorSeat = SocialLiveAnchorCameraInfoBean.generateEmptyBean(0);
    }

    private void fillEmptySeats(@Nullable List<SocialLiveAnchorCameraInfoBean> remoteSeats) {
        if (remoteSeats == null) remoteSeats = new ArrayList<>();
        //保存已锁麦的麦位，防止被update覆盖
        if (seatList != null) for (SocialLiveAnchorCameraInfoBean oldBean : seatList) {
            for (SocialLiveAnchorCameraInfoBean seat : remoteSeats) {
                if (oldBean.position == seat.position && oldBean.isLock) {
                    seat.isLock = true;
                }
            }
        }

        // Indexed by position, so a position outside 0 to 6 throws. Inserting at i-1 needs the
        // incoming list sorted by position: with [2, 5], empties go in at indexes 0, 2, 3 and 5,
        // giving [1..6].
        int[] placeFlags = new int[7];
        for (SocialLiveAnchorCameraInfoBean remoteSeat : remoteSeats) {
            placeFlags[remoteSeat.position] = 1;
        }
        for (int i = 1; i < placeFlags.length; i++) {
            if (placeFlags[i] == 0) {
                SocialLiveAnchorCameraInfoBean bean = SocialLiveAnchorCameraInfoBean.generateEmptyBean(i);
                remoteSeats.add(i - 1, bean);

                //检查缓存里的锁
                if (seatList != null && seatList.get(i - 1).isLock) bean.isLock = true;
            }
        }
        seatList = remoteSeats;
    }

    /**
     * 标记礼物值最高与最低的麦位
     */
    private void refreshRankFlags() {
        // Every seat with an earnCoin counts, even one not playing, and a non-numeric value throws
        // NumberFormatException. For example, two playing seats with "300" and "100" become first
        // and last. Equal values, or fewer than two playing seats, leave both flags false.
        int count = 0;
        long maxGiftVal = 0;
        long minGiftVal = Long.MAX_VALUE;
        for (SocialLiveAnchorCameraInfoBean seat : getSeats()) {
            seat.isFirst = false;
            seat.isLast = false;
            if (seat.isPlaying) count++;
            if (!TextUtils.isEmpty(seat.earnCoin)) {
                long coin = Long.valueOf(seat.earnCoin);
                if (maxGiftVal < coin) maxGiftVal = coin;
                if (minGiftVal > coin) minGiftVal = coin;
            }
        }
        if (count > 1 && maxGiftVal != minGiftVal)
            for (SocialLiveAnchorCameraInfoBean seat : getSeats()) {
                if (TextUtils.isEmpty(seat.earnCoin)) continue;
                // Matches by text, so "0300" would not match the parsed value 300.
                if (seat.earnCoin.equals("" + maxGiftVal)) {
                    seat.isFirst = true;
                } else if (seat.earnCoin.equals("" + minGiftVal)) {
                    seat.isLast = true;
                }
            }
    }

    /**
     * Does not look at the anchor seat, so callers check the anchor id on their own; a null mid
     * throws.
     */
    public boolean isMidPlaying(String mid) {
        for (SocialLiveAnchorCameraInfoBean s : getSeats()) {
            if (mid.equals(s.mid) && s.isPlaying) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first seat with this mid, playing or not, as a position from 1 to 6; otherwise
     * -1.
     */
    public int getPositionByMid(String mid) {
        for (SocialLiveAnchorCameraInfoBean s : getSeats()) {
            if (mid.equals(s.mid)) {
                return s.position;
            }
        }
        return -1;
    }

    public boolean getMidPlayingState(String mid) {
        for (SocialLiveAnchorCameraInfoBean s : getSeats()) {
            if (mid.equals(s.mid)) {
                return s.isPlaying;
            }
        }
        return false;
    }


    /**
     * The next getInstance builds a fresh instance; until then getAnyInstance falls back to the
     * other one.
     */
    public static void resetInstance(boolean isLive) {
        if (isLive) {
            liveInstance = null;
        } else {
            replayInstance = null;
        }
    }

    /**
     * Double-checked locking; the volatile fields make a fully built instance visible to other
     * threads.
     */
    public static SeatManager getInstance(boolean isLive) {
        if (isLive) {
            if (liveInstance == null) {
                synchronized (SeatManager.class) {
                    if (liveInstance == null) {
                        liveInstance = new SeatManager();
                    }
                }
            }
            return liveInstance;
        } else {
            if (replayInstance == null) {
                synchronized (SeatManager.class) {
                    if (replayInstance == null) {
                        replayInstance = new SeatManager();
                    }
                }
            }
            return replayInstance;
        }
    }

    /**
     * Throws until one getInstance call has created an instance.
     */
    public static SeatManager getAnyInstance() {
        if (replayInstance == null && liveInstance == null) {
            throw new NullPointerException("should invoke getInstance(boolean) at first");
        }
        if (liveInstance != null) {
            return liveInstance;
        } else {
            return replayInstance;
        }
    }
}
