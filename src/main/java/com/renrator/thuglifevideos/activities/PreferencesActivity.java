/*
 * Settings screen that loads the preference XML and attaches a listener object, built with this
 * activity, to each clickable or changeable preference, plus a close button from its own layout.
 */
package com.renrator.thuglifevideos.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.renrator.thuglifevideos.R;

public class PreferencesActivity extends PreferenceActivity {

    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Every key looked up below must be defined in R.xml.preferences, since findPreference
        // returns null otherwise and the call after it would throw.
        addPreferencesFromResource(R.xml.preferences);
        setContentView(R.layout.preferences);

        // The summary shows the saved folder, or the default the downloader uses.
        String defaultFolder = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_MOVIES + "/ThugLifeVideos";
        Preference folder = findPreference("preferenceDownloadFolder");
        // The summary is set only once, when the screen is created.
        folder.setSummary(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("preferenceDownloadFolder", defaultFolder));
        folder.setOnPreferenceClickListener(new ChooseFolderClickListener(this));

        findPreference("preferenceClearCache").setOnPreferenceClickListener(new ClearCacheClickListener(this));
        // Image and video quality use two different listener classes.
        findPreference("preferenceQualityImages").setOnPreferenceChangeListener(new HqWarningChangeListener(this, this));
        findPreference("preferenceQualityVideos").setOnPreferenceChangeListener(new HqWarningPreferenceListener(this, this));
        findPreference("preferenceHelpMail").setOnPreferenceClickListener(new HelpMailClickListener(this));
        findPreference("preferenceRateApp").setOnPreferenceClickListener(new RateAppPreferenceClickListener(this, this));
        findPreference("preferenceShareApp").setOnPreferenceClickListener(new ShareAppClickListener(this));
        findPreference("preferenceAbout").setOnPreferenceClickListener(new AboutClickListener(this));

        // The close button comes from R.layout.preferences, so setContentView must run before this
        // lookup.
        findViewById(R.id.buttonPreferencesClose).setOnClickListener(new PreferencesCloseClickListener(this));
    }
}
