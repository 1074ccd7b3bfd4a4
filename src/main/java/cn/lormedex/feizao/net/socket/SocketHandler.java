/*
 * Keeps a running flag that other threads can read; stop clears it, and isRunning reports it.
 */
package cn.lormedex.feizao.net.socket;

/**
 * 直播间的 socket 处理：运行中时，离开房间会停止它
 */
public class SocketHandler {

    private volatile boolean running;

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
    }
}
