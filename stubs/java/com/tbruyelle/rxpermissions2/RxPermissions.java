// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2) over RxJava 2: reads the real
// permission state and asks the system for the missing ones through a headless fragment.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    public boolean isGranted(String permission) {
        FragmentActivity activity = mActivity != null ? mActivity : mFragment.requireActivity();
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One result per permission, in the order asked. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Permission> granted = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (isGranted(p)) {
                    granted.add(new Permission(p, true, false));
                } else {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                return Observable.fromIterable(granted);
            }
            RequestFragment fragment = requestFragment();
            ReplaySubject<Permission> results = ReplaySubject.create();
            fragment.mResults = results;
            fragment.requestPermissions(missing.toArray(new String[0]), 42);
            return Observable.concat(Observable.fromIterable(granted), results);
        });
    }

    /** One result for all: granted when all are, rationale when any denied one has it. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(list -> {
            StringBuilder names = new StringBuilder();
            boolean granted = true, rationale = false;
            for (Permission p : list) {
                names.append(names.length() == 0 ? "" : ", ").append(p.name);
                granted &= p.granted;
                rationale |= !p.granted && p.shouldShowRequestPermissionRationale;
            }
            return new Permission(names.toString(), granted, rationale);
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = mActivity != null ? mActivity.getSupportFragmentManager()
                : mFragment.getChildFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        ReplaySubject<Permission> mResults;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            ReplaySubject<Permission> results = mResults;
            if (results == null) {
                return;
            }
            mResults = null;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                results.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            results.onComplete();
        }
    }
}
