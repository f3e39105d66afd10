package com.lanmenex.smartlife.common.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the Bluetooth broadcasts it is registered for to its listener: adapter state changes
 * (BluetoothAdapter.STATE_*) and links to a device made (ACL connected) or lost (ACL disconnected).
 */
public class BluetoothMonitorReceiver extends BroadcastReceiver {
    private final OnStateChangeListener mListener;

    public BluetoothMonitorReceiver(OnStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            mListener.onStateChange(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) || BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            mListener.onDeviceStateChange(device, BluetoothDevice.ACTION_ACL_CONNECTED.equals(action));
        }
    }

    public interface OnStateChangeListener {
        /** The adapter's new state, a BluetoothAdapter.STATE_* value. */
        void onStateChange(int stateCode);

        void onDeviceStateChange(BluetoothDevice device, boolean isConnect);
    }
}
