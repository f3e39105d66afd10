package com.lanmenex.smartlife.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * Reports the network type each time connectivity changes, while its owner lives (registered on
 * creation, unregistered when the owner is destroyed).
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver implements DefaultLifecycleObserver {
    private final Context mContext;
    private final MutableLiveData<NetworkUtils.NetworkType> mNetworkType = new MutableLiveData<>();

    private NetworkStateChangeReceiver(Context context, LifecycleOwner owner) {
        mContext = context.getApplicationContext();
        mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        owner.getLifecycle().addObserver(this);
    }

    public static NetworkStateChangeReceiver with(Context context, LifecycleOwner owner) {
        return new NetworkStateChangeReceiver(context, owner);
    }

    public LiveData<NetworkUtils.NetworkType> getNetworkType() {
        return mNetworkType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast on registering tells the present state, which is no change.
        if (isInitialStickyBroadcast()) {
            return;
        }
        mNetworkType.setValue(NetworkUtils.getNetworkType());
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        mContext.unregisterReceiver(this);
    }
}
