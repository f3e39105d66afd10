package com.lanmenex.smartlife.main;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

import java.util.ArrayDeque;

/**
 * The main screen's tab navigator: each tab's fragment is created once and then shown or hidden,
 * so a tab keeps its state while another is shown. Registered under "fragment" by
 * {@link MainNavHostFragment}, in place of the plain FragmentNavigator.
 */
@Navigator.Name("fragment")
public class MainTabFragmentNavigator extends FragmentNavigator {
    private final Context mContext;
    private final FragmentManager mManager;
    private final int mContainerId;
    private final ArrayDeque<Integer> mBackStack = new ArrayDeque<>();
    private Fragment mPrimary;

    public MainTabFragmentNavigator(@NonNull Context context, @NonNull FragmentManager manager, int containerId) {
        super(context, manager, containerId);
        mContext = context;
        mManager = manager;
        mContainerId = containerId;
    }

    @Nullable
    @Override
    public NavDestination navigate(@NonNull Destination destination, @Nullable Bundle args,
                                   @Nullable NavOptions navOptions, @Nullable Navigator.Extras navigatorExtras) {
        if (mManager.isStateSaved()) {
            return null;
        }
        Fragment fragment = mManager.findFragmentByTag(String.valueOf(destination.getId()));
        FragmentTransaction ft = mManager.beginTransaction();
        if (fragment == null) {
            fragment = mManager.getFragmentFactory().instantiate(mContext.getClassLoader(), destination.getClassName());
            fragment.setArguments(args);
            ft.add(mContainerId, fragment, String.valueOf(destination.getId()));
        }
        show(ft, fragment);
        if (!mBackStack.isEmpty() && mBackStack.peekLast() == destination.getId()) {
            return null;
        }
        mBackStack.add(destination.getId());
        return destination;
    }

    /**
     * Leaves the top tab (its fragment stays, hidden) and shows the one below it.
     */
    @Override
    public boolean popBackStack() {
        if (mBackStack.isEmpty() || mManager.isStateSaved()) {
            return false;
        }
        mBackStack.removeLast();
        Fragment below = mBackStack.isEmpty() ? null : mManager.findFragmentByTag(String.valueOf(mBackStack.peekLast()));
        if (below != null) {
            show(mManager.beginTransaction(), below);
        }
        return true;
    }

    private void show(FragmentTransaction ft, Fragment fragment) {
        if (mPrimary != null && mPrimary != fragment) {
            ft.hide(mPrimary);
        }
        ft.show(fragment).setPrimaryNavigationFragment(fragment).setReorderingAllowed(true).commit();
        mPrimary = fragment;
    }

    /**
     * The fragment of the tab shown now (null before the first navigation).
     */
    public Fragment getPrimaryNavigationFragment() {
        return mPrimary;
    }
}
