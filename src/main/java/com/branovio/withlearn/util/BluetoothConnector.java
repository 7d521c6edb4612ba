package com.branovio.withlearn.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Routes call audio to a Bluetooth headset while started: start() asks for the headset's SCO
 * audio link and follows its state, stop() gives it up. Each change is passed to onConnected or
 * onDisconnected, then to notifyConnected or notifyDisconnected.
 */
public abstract class BluetoothConnector {
    private final Context context;
    private final AudioManager audioManager;

    private final BroadcastReceiver scoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
            if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                onConnected();
                notifyConnected();
            } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                onDisconnected();
                notifyDisconnected();
            }
        }
    };

    public BluetoothConnector(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void start() {
        context.registerReceiver(scoReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
        audioManager.startBluetoothSco();
    }

    public void stop() {
        context.unregisterReceiver(scoReceiver);
        audioManager.stopBluetoothSco();
    }

    public abstract void onConnected();

    public abstract void onDisconnected();

    public abstract void notifyConnected();

    public abstract void notifyDisconnected();
}
