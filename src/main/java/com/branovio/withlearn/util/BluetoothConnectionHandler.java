/*
 * Extends BluetoothConnector, logging connection events and forwarding the notify callbacks to a
 * registered ConnectionListener as a true or false connected state.
 */
package com.branovio.withlearn.util;

import android.content.Context;
import android.util.Log;

public class BluetoothConnectionHandler extends BluetoothConnector {
    // 콜백 리스너 설정
    public void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }
    /**
     * Called without a null check, so setConnectionListener must run before notifyConnected or
     * notifyDisconnected.
     */
    ConnectionListener listener ;

    public BluetoothConnectionHandler(Context context) {
        super(context);
    };

    @Override
    public void onDisconnected() {
        // Only logs; the listener is told about changes through the notify methods, not here.
        Log.i("블루투스", "블루투스연결이 끊김");
    }

    @Override
    public void onConnected() {
        Log.i("블루투스", "블루투스가 연결 됨");
    }

    @Override
    public void notifyDisconnected() {
        Log.i("블루투스", "블루투스연결이 끊김");
        listener.onConnectionChanged(false);
    }

    @Override
    public void notifyConnected() {
        Log.i("블루투스", "블루투스가 연결 됨");
        listener.onConnectionChanged(true);
    }

    // 콜백 인터페이스
    public interface ConnectionListener{
        public void onConnectionChanged( boolean stateConnected);
    }
}
