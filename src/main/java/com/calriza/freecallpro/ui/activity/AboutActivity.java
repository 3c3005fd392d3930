/*
 * Fills the About screen: the base activity takes the title and layout from the two overrides, and
 * initialize writes the installed versionName into the version text through a format resource.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseTitleActivity {

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.lbl_about);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initialize() {
        // Starts empty so the text is still set, with an empty version, if the lookup throws.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app always finds its own package.
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.str_version_data, version));
    }
}
