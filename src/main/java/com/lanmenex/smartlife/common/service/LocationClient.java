/*
 * start stops any earlier run, subscribes to every enabled provider and posts the newest
 * last-known fix. Each fix passes through onLocationChanged, which stores it in LiveData and
 * forwards it to the listener, but only while mPositioning is set. stop unsubscribes; destroy also
 * drops pending posts, the listener and the manager. All callers share the single instance's
 * state.
 */
package com.lanmenex.smartlife.common.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.Locale;

/**
 * The app's one location client: a fix at a time, reported to the listener and kept as the last
 * result. The fix is the device's own (Android's LocationManager: its last known location, else
 * the next update), handed on as an AMapLocation.
 */
public class LocationClient implements LocationListener {
    private static final LocationClient INSTANCE = new LocationClient();

    private final MutableLiveData<AMapLocation> mLocationResult = new MutableLiveData<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationManager mLocationManager;
    private AMapLocationListener mListener;
    /**
     * Gates onLocationChanged, so fixes that arrive after stop, including an already posted
     * last-known one, are ignored.
     */
    private boolean mPositioning;

    public static LocationClient getInstance() {
        return INSTANCE;
    }

    public boolean isPositioning() {
        return mPositioning;
    }

    public LiveData<AMapLocation> getLocationResult() {
        return mLocationResult;
    }

    /** Starts locating; the result arrives on the main thread after this returns. */
    @SuppressLint("MissingPermission")
    public LocationClient start(Context context, Locale locale) {
        // Clears the previous subscription first, so that calling start twice never registers this
        // listener twice.
        stop();
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        mPositioning = true;
        Location last = null;
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                Location location = mLocationManager.getLastKnownLocation(provider);
                // Keeps the newest fix across providers: a fix stamped 5000 ms replaces one
                // stamped 3000 ms.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
                // With a minimum time and distance of 0, every update is delivered, and on the
                // main looper, so setValue below is legal.
                mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Without location permission, positioning ends right away and no fix is posted.
            mPositioning = false;
            return this;
        }
        if (last != null) {
            Location fix = last;
            // Posting rather than calling gives the caller time to chain setLocationListener
            // before the first fix arrives.
            mHandler.post(() -> onLocationChanged(fix));
        }
        return this;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void stop() {
        mPositioning = false;
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    public void destroy() {
        stop();
        // Removes a last-known fix that is still waiting, so it never reaches a listener after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
        mLocationManager = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!mPositioning) {
            return;
        }
        AMapLocation result = new AMapLocation(location);
        // setValue needs the main thread; both the posted fix and the provider updates arrive
        // there.
        mLocationResult.setValue(result);
        if (mListener != null) {
            mListener.onLocationChanged(result);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
