/*
 * Bound service that owns the GPushController singleton and exposes it through an
 * IMessageServiceStub. onCreate fetches the controller before any client can bind, and each binder
 * method forwards to it: connect, reconnect, close and sendMessage map to connect2, reconnect2,
 * close2 and sendMessage, and registerCallback hands the client's callback to the controller.
 */
package com.lormedex.feizao.websocket.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.lormedex.feizao.websocket.service.IMessageService.IMessageServiceStub;
import com.gj.effect.zip.EffectLog;

public class GPushService extends Service {

    private static final String TAG = "GPushService";

    private IMessageServiceCallback messageCallback;

    private GPushController controller;


    private static String lastPayload;

    // 实现接口的方法
    IMessageServiceStub stub = new IMessageServiceStub() {

        @Override
        public void sendMessage(String msg) throws RemoteException {
            controller.sendMessage(msg);
        }

        @Override
        public void connect(String url) throws RemoteException {
            lastPayload = url;
            controller.connect2(url);
        }

        @Override
        public void reconnect(String url) throws RemoteException {
            lastPayload = url;
            controller.reconnect2(url);
        }

        @Override
        public void close() throws RemoteException {
            controller.close2();
        }

        @Override
        public void keepAlive() throws RemoteException {
        }

        @Override
        public void registerCallback(IMessageServiceCallback callback) throws RemoteException {
            EffectLog.d(TAG, "注册的回调 registerMessageCallback " + callback);
            // A new registration replaces the previous one, so only the latest client receives
            // frames.
            messageCallback = callback;
            controller.setCallback(messageCallback);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The controller is a process-wide singleton, so a recreated service reuses the same
        // socket state and threads.
        controller = GPushController.scheduleReconnect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the base class's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same stub.
        return stub;
    }
}
