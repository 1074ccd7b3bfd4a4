/*
 * Read-only model of a ticket activity, split into an Icon, which describes a progress bar, and an
 * Entrance, which describes the ticket entry. None of the three classes has a constructor with
 * arguments or a setter, so their private fields keep their defaults (null, false, 0) unless they
 * are written by reflection. The nested classes are static, so they can exist without a LiveTicket
 * instance.
 */
package com.lormedex.feizao.live.model;

/**
 * A room's ticket activity (/roomV5/getActivities).
 */
public class LiveTicket {

    /**
     * Both stay null unless filled, so getIcon and getEntrance can return null.
     */
    private Icon icon;
    private Entrance entrance;

    public Icon getIcon() {
        return icon;
    }

    public Entrance getEntrance() {
        return entrance;
    }

    /**
     * 门票进度条：颜色、目标值、当前值、剩余秒数与图片
     */
    public static class Icon {
        private boolean show;
        private String progressBarColor;
        private String progressBgColor;
        private String progressFontColor;
        private int targetNum;
        private int num;
        private String timeLeftColor;
        private int timeLeft;
        private String logo;
        private String mask;

        public boolean getShow() {
            return show;
        }

        public String getProgressBarColor() {
            return progressBarColor;
        }

        public String getProgressBgColor() {
            return progressBgColor;
        }

        public String getProgressFontColor() {
            return progressFontColor;
        }

        public int getTargetNum() {
            return targetNum;
        }

        public int getNum() {
            return num;
        }

        public String getTimeLeftColor() {
            return timeLeftColor;
        }

        public int getTimeLeft() {
            return timeLeft;
        }

        public String getLogo() {
            return logo;
        }

        public String getMask() {
            return mask;
        }
    }

    /**
     * 门票入口
     */
    public static class Entrance {
        private boolean show;
        private boolean newResult;
        private String ticketId;

        public boolean getShow() {
            return show;
        }

        public boolean getNewResult() {
            return newResult;
        }

        public String getTicketId() {
            return ticketId;
        }
    }
}
