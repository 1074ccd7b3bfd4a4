package com.lormedex.feizao.live.activities;

/**
 * 主播开播的直播间（摄像头推流）
 */
public class LiveCameraStreamActivity extends LiveBaseActivity {
}
