package org.velreria.app05;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class AndromoAboutActivity extends AppCompatActivity {
    private static final String TAG = "AndromoAboutActivity";

    // Controls
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up the views
        setContentView(R.layout.about_layout);

        // Set up the toolbar
        setupToolbar();

        // Set up the layout views to reflect the app
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The up arrow enabled in setupToolbar sends android.R.id.home. The screen finishes, and
        // the result still comes from super.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is built from the app name, for example "About " plus app_name;
        // AndromoFirebaseAnalytics.recordScreenView takes no action here.
        AndromoFirebaseAnalytics.recordScreenView(this, "About " + getString(R.string.app_name), "About App");
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Must stay paired with onStop: AnalyticsUtils counts started activities through
        // EasyTracker when user tracking is on.
        AnalyticsUtils.activityStart(this, "About App");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Decrements the active-activity count, clamped at 0. When it reaches 0, a timer checks
        // one second later whether another activity has started.
        AnalyticsUtils.activityStop(this);
    }

    void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        } else {
            Log.e(TAG, "Could not find toolbar in layout.");
        }

        // Set up the action bar.
        final ActionBar actionBar = getSupportActionBar();
        // Null when the toolbar was not found and the theme provides no action bar, so every
        // setting below is skipped.
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            // Produces the android.R.id.home item handled in onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            // Set a custom title
            actionBar.setTitle(getString(R.string.about_dialog_title, getString(R.string.app_name)));
        }
    }

    /** Set up the controls */
    void setupViews() {

        // Set the app version
        TextView appVersion = (TextView) findViewById(R.id.app_version);
        if (appVersion != null) {
            // The package's version name fills the format string, which is rendered as HTML so
            // markup in the resource is kept.
            String appVersionText = getString(R.string.about_dialog_app_version,
                    AndromoUtils.getVersionNameFromPackage(this));
            appVersion.setText(Html.fromHtml(appVersionText));
        }

        // Set the developer
        TextView developer = (TextView) findViewById(R.id.app_developer);
        if (developer != null) {
            String developerHTML = "<b><a href=\"http://www.developer.example/\">Sample Developer</a></b>";
            String developerText = getString(R.string.about_dialog_developed_by, developerHTML);
            // Without a movement method, the anchor in developerHTML would show as styled text but
            // not respond to taps.
            developer.setMovementMethod(LinkMovementMethod.getInstance());
            developer.setText(Html.fromHtml(developerText));
            developer.setVisibility(View.VISIBLE);
        }

        // Set the build version
        TextView buildVersion = (TextView) findViewById(R.id.build_version);
        if (buildVersion != null) {
            // Unlike app_version, this value is a fixed literal and is not read from the package.
            String buildVersionText = getString(R.string.about_dialog_build_version, "5.1.2/476");
            buildVersion.setText(buildVersionText);
        }

        // Set the copyright
        TextView copyright = (TextView) findViewById(R.id.copyright);
        if (copyright != null) {
            // The year is a fixed literal passed as the format argument.
            String buildYear = "2018";
            String copyrightText = getString(R.string.about_dialog_copyright, buildYear);
            copyright.setText(copyrightText);
        }

        // Make the analytics track notice visible if any analytics is enabled
        View noticeTrackAnalytics = findViewById(R.id.analytics_notice);
        if (noticeTrackAnalytics != null) {
            // Firebase and Flurry both return false here, so the result depends on the
            // enable_analytics preference, which defaults to true. A missing preference therefore
            // shows the notice, and false hides it with GONE.
            noticeTrackAnalytics.setVisibility(
                    (AnalyticsUtils.isAnalyticsEnabledInPrefs(this) ||
                            AndromoFirebaseAnalytics.isFirebaseAnalyticsEnabledInPrefs(this) ||
                            AndromoFlurryAnalytics.isFlurryAnalyticsEnabled()) ? View.VISIBLE : View.GONE);
        }


        // Andromo custom about views
        View aboutSeparator = findViewById(R.id.about_separator);
        // The separator is shown while the about_andromo, andromo_logo and andromo_banner views
        // are all hidden.
        if (aboutSeparator != null) aboutSeparator.setVisibility(View.VISIBLE);
        View aboutAndromo = findViewById(R.id.about_andromo);
        if (aboutAndromo != null) aboutAndromo.setVisibility(View.GONE);
        View andromoLogo = findViewById(R.id.andromo_logo);
        if (andromoLogo != null) andromoLogo.setVisibility(View.GONE);
        View andromoBanner = findViewById(R.id.andromo_banner);
        if (andromoBanner != null) andromoBanner.setVisibility(View.GONE);

        // Custom about text view
        TextView customText = (TextView) findViewById(R.id.custom_text);
        if (customText != null) {
            String customTextHtml = getString(R.string.about_dialog_custom_text);
            customText.setText(Html.fromHtml(customTextHtml));
            String failedToOpenUrl = getString(R.string.failed_to_open_url);
            ErrorHandlingLinkMovementMethod.getInstance();
            // Link taps in the custom text go through ErrorHandlingLinkMovementMethod, which is
            // given the failed_to_open_url message.
            customText.setMovementMethod(ErrorHandlingLinkMovementMethod.withErrorMessage(failedToOpenUrl));
            customText.setVisibility(View.VISIBLE);
        }
    }
}
