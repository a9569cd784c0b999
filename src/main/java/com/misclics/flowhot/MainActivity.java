/*
 * Sets up the launcher activity: it stores the device id, keeps the action bar title in step with
 * the back stack and shows the root TabsFragment.
 */
package com.misclics.flowhot;

import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentManager;

import com.misclics.utils.AppState;

import app.home.TabsFragment;

/** The launcher: the root screen (TabsFragment) in R.id.fragment, home's screens over it. */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must happen before any screen builds a request, since buildRequest reads the device id
        // from here.
        AppState.deviceInfo = new AppState.DeviceInfo(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        final FragmentManager fm = getSupportFragmentManager();
        // Back to the root screen: its title again.
        fm.addOnBackStackChangedListener(() -> {
            if (fm.getBackStackEntryCount() == 0) {
                getSupportActionBar().setTitle(R.string.app_name);
            }
        });
        // After a recreation the fragment manager restores the existing TabsFragment, so adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.fragment, new TabsFragment(), getString(R.string.home)).commit();
        }
    }
}
