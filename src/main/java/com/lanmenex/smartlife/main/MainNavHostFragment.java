package com.lanmenex.smartlife.main;

import androidx.annotation.NonNull;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

/**
 * The main screen's nav host (main_activity's nav_host_fragment): shows the tabs through
 * {@link MainTabFragmentNavigator}, which MainActivity asks the nav controller for.
 */
public class MainNavHostFragment extends NavHostFragment {
    @NonNull
    @Override
    protected Navigator<? extends FragmentNavigator.Destination> createFragmentNavigator() {
        return new MainTabFragmentNavigator(requireContext(), getChildFragmentManager(), getId());
    }
}
