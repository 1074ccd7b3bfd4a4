package cn.lormedex.feizao.fmk.appupdate;

/**
 * 安装包下载状态回调，在下载线程上调用
 */
public abstract class AppUpdateCallback {

    /** 下载完成，status 为已下载的字节数 */
    public static final int REASON_COMPLETED = 0;
    /** 下载失败，status 为服务器的 HTTP 状态码，读写出错时为 -1 */
    public static final int REASON_FAILED = 1;

    public abstract void onDownloadStateChanged(int reason, int status);
}
