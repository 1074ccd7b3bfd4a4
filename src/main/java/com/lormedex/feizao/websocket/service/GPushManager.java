/*
 * Client-side entry to the push service. start launches and binds GPushService; when the binding
 * arrives, GPushServiceConnection stores the IMessageService, registers this object's callback and
 * connects with any ip and port saved earlier. connect, reconnect and disconnect go through
 * messageService and skip silently while it is null. Incoming frames come back through the
 * callback stub and go to VoiceChatPushHandler, and a "-100" result sends the UserOffLineReceiver
 * broadcast. The socket URL is rebuilt on each connect from ip, port and the current session
 * cookies.
 */
package com.lormedex.feizao.websocket.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.receiver.UserOffLineReceiver;
import com.lormedex.feizao.websocket.service.IMessageService.IMessageServiceStub;
import com.lormedex.feizao.websocket.service.IMessageServiceCallback.IMessageServiceCallbackStub;
import com.lormedex.push.VoiceChatPushHandler;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sytadex.lib.network.ApiHelper;
import com.lormedex.feizao.library.util.LogUtil;
import tv.zenlemex.core.message.MessageCenter;

/**
 * 推送管理工具
 */
public class GPushManager {

    private static final String TAG = "GPushManager";

    private static volatile GPushManager instance;

    /**
     * binder 回调的回调
     */
    IMessageServiceCallbackStub callback = new IMessageServiceCallbackStub() {

        @Override
        public void onMessage(String payload) throws RemoteException {
            // Runs on whatever thread delivers the socket message, not necessarily the main
            // thread. A forced logout ("-100") is broadcast, and the main screen leads to login.
            if ("-100".equals(eventListener.handleMessage(payload))) {
                context.sendBroadcast(new Intent(UserOffLineReceiver.OFFLINE_ACTION));
            }
        }
    };

    /**
     * 参数
     */

    private Context context;

    /**
     * ip and port from the latest connect or reconnect; they are kept after disconnect, so a later
     * rebind connects again, and while ip is null onServiceConnected does not connect.
     */
    private String ip;

    private String port;

    private MessageCenter messageBus = MessageCenter.getInstance();

    /**
     * 事件监听器
     */
    private VoiceChatPushHandler eventListener = new VoiceChatPushHandler();

    /**
     * Null before the first binding and again after onServiceDisconnected.
     */
    private IMessageService messageService;

    private GPushService service;

    /**
     * Non-null after the first start; used to drop the previous binding when start is called
     * again.
     */
    private GPushServiceConnection connection;

    private GPushManager() {
    }

    public static GPushManager getInstance() {
        if (instance == null) {
            synchronized (GPushManager.class) {
                if (instance == null) {
                    instance = new GPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the service so it keeps running independently of the binding, then binds to obtain
     * IMessageService. messageService stays null until onServiceConnected, so calls made right
     * after start are skipped; a connect among them is made on binding.
     */
    public void start(final Context context) {
        // Unbinds with the old context before it is replaced, since the binding was made on that
        // context.
        if (connection != null) {
            this.context.unbindService(connection);
        }
        this.context = context;
        connection = new GPushServiceConnection();
        Intent intent = new Intent(this.context, GPushService.class);
        // On API 26 and above background starts need startForegroundService; older versions use
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.context.startForegroundService(intent);
        } else {
            this.context.startService(intent);
        }
        this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 发送消息
     * 
     * @param msg
     */
    public void sendMessage(String msg) {
        // When offline the message is dropped without retry.
        if (com.ta.utdid2.android.utils.NetworkUtils.isConnected(FeizaoApp.appContext)) {
            try {
                LogUtil.logDebug(TAG, "sendMsg  -------- " + msg);
                messageService.sendMessage(msg);
            } catch (Exception e) {
                // Any failure, including the NullPointerException while messageService is still
                // null, restarts and rebinds the service once FeizaoApp.instance exists; the
                // failed message is not resent.
                if (FeizaoApp.instance != null) {
                    GPushManager.getInstance().start(context.getApplicationContext());
                }
            }
        }
    }

    public void connect(String ip, String port) {
        // If the service is not bound yet, ip and port are stored and connected on binding.
        this.ip = ip;
        this.port = port;
        try {
            if (messageService != null) {
                LogUtil.logFlagged(TAG, "connect ------------ ", true);
                LogUtil.logInfo(TAG, "connect ------------ " + "ip : " + ip + " port: " + port);
                messageService.connect(buildUrl(ip, port));
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same flow as connect but asks the service to reconnect; a rebind afterwards uses connect,
     * not reconnect.
     */
    public void reconnect(String ip, String port) {

        this.ip = ip;
        this.port = port;
        try {
            if (messageService != null) {
                LogUtil.logFlagged(TAG, "connect ------------ ", true);
                LogUtil.logInfo(TAG, "connect ------------ " + "ip : " + ip + " port: " + port);
                messageService.reconnect(buildUrl(ip, port));
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Only closes the socket; the binding and the saved ip and port remain.
     */
    public void disconnect() {
        try {
            if (messageService != null) {
                LogUtil.logFlagged(TAG, "connect ------------" + "disConnect ", true);
                messageService.close();
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Fills AppConstants.WS_URL in the order ip, port, PHPSESSID, uid; missing cookies become
     * "xxx" and "-1", so a user without cookies still gets a URL. Cookies are read at each call,
     * so a connect after login uses the new ones.
     */
    private String buildUrl(String ip, String port) {
        final String phpSessionId = ApiHelper.getInstance().getCookie("PHPSESSID");
        final String uid = ApiHelper.getInstance().getCookie("uid");
        return String.format(AppConstants.WS_URL, ip, port, (phpSessionId == null) ? "xxx" : phpSessionId,
                (uid == null ? "-1" : uid));
    }

    class GPushServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Gives the stub itself when the service runs in this process, otherwise a binder
            // proxy.
            messageService = IMessageServiceStub.asInterface(service);
            try {
                // 注册回调
                messageService.registerCallback(callback);
                // Carries out a connect that was requested before binding finished.
                if (ip != null) {
                    messageService.connect(buildUrl(ip, port));
                }
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the connection to the service is lost; later calls skip until the next
            // onServiceConnected.
            messageService = null;
        }
    }
}
