/*
 * Shows the about screen. onCreate inflates the layout, turns on the up arrow and calls
 * setupViews. setupViews fills in the version text and attaches click listeners to the website,
 * Facebook and logo buttons and to the underlined credits text. Pressing up finishes the activity.
 */
package com.renrator.thuglifevideos.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.widget.TextView;

import com.renrator.thuglifevideos.R;

public class AboutActivity extends ActionBarActivity {

    /**
     * Create the about activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);
        // The action bar is used directly, so the activity's theme must supply one or this call
        // throws.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupViews();
    }

    /**
     * Handle the up button
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is consumed here; any other item falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Show the correct version and add an onclick listener
     * to the social networking buttons, the logo and the credits
     */
    public void setupViews() {
        TextView textVersion = (TextView) findViewById(R.id.textViewAboutVersion);
        PackageInfo packageInfo;

        try {
            // Looks up this app's own package; flags 0 asks for no extra data.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;

            // The about_version pattern takes the version name first and then the integer version
            // code.
            textVersion.setText(String.format(getString(R.string.about_version), versionName, versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version text keeps whatever the layout defines, and setup still goes
            // on to attach the listeners.
            e.printStackTrace();
        }

        findViewById(R.id.imageButtonAboutSocialWebsite).setOnClickListener(new WebsiteClickListener(this));
        findViewById(R.id.imageButtonAboutSocialFacebook).setOnClickListener(new FacebookClickListener(this));
        findViewById(R.id.imageButtonAboutAboutLogo).setOnClickListener(new LogoClickListener(this));

        TextView creditsText = (TextView) findViewById(R.id.textViewAboutAboutCredits);
        SpannableString content = new SpannableString(getString(R.string.about_credits));
        // The underline covers the whole credits string, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, getString(R.string.about_credits).length(), 0);

        creditsText.setText(content);
        creditsText.setOnClickListener(new CreditsClickListener(this, this));
    }

}
