/*
 * A settings screen whose public methods each take the clicked View, log through the shared
 * MyUtils, and then act. utils is assigned in onCreate, so every handler depends on onCreate
 * having run first. resetClicked clears stored statistics, achievements, counters and lifelines
 * that are held by StartingScreenActivity's static objects and other singletons, each step guarded
 * by its FeatureFlags switch.
 */
package com.ta.squltra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ta.gkultra.R;

public class SettingsActivity extends AppCompatActivity {
    MyUtils utils;
    private ImageView soundImage;

    /**
     * Opens AboutActivity on top of this screen, which stays on the back stack.
     */
    public void aboutClicked(View view) {
        utils.logMessage("Inside AboutClicked");
        Intent aboutIntent = new Intent(this, AboutActivity.class);
        startActivity(aboutIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        utils = MyUtils.getInstance();

        soundImage = findViewById(R.id.image_view_sound);
        // Sets the icon from the current sound setting as soon as the view is found.
        utils.updateSoundIcon(soundImage);

        Button doneButton = findViewById(R.id.okButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout topLevelRelativeLayout = findViewById(R.id.topLevelRelativeLayout);
        utils.applyThemeToLayout(topLevelRelativeLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the icon on return, in case the sound setting changed while another screen was
        // in front.
        utils.updateSoundIcon(soundImage);
    }

    public void rateUsClicked(View view) {
        utils.logMessage("Inside RateUsClicked");
        MyUtils.openStoreListing(view.getContext());
    }

    // Resets all the statistics
    public void resetClicked(View view) {
        utils.logMessage("Inside resetClicked");

        // Reset twenty twenty stats
        StartingScreenActivity.twentyTwentyStats.reset();
        // Each stats object is reset in memory and then saved, so the cleared values are written
        // out as well.
        StartingScreenActivity.twentyTwentyStats.save();

        // Reset rapid fire stats
        StartingScreenActivity.rapidFireStats.reset();
        StartingScreenActivity.rapidFireStats.save();

        // Reset category stats
        if (FeatureFlags.useCategoryStats) {
            CategoryStats cs = new CategoryStats();
            cs.clear();
            cs.load();
        }

        // Reset session tracker
        StartingScreenActivity.sessionTracker.reset();

        // Reset achievements
        if (FeatureFlags.useOfflineAchievements) {
            utils.saveOfflineScores("");
            StartingScreenActivity.achievementManager.resetCorrectStatus();
            StartingScreenActivity.achievementManager.saveStatus();
        }

        // Reset user and round counters
        utils.saveRegularUser(0);
        utils.saveRoundsCounter(0);

        // Reset Lifelines
        if (FeatureFlags.lifelinesSupported) {
            Lifelines lifelines = Lifelines.getInstance();
            lifelines.fiftyFifty.setAvailable(true);
            lifelines.skip.setAvailable(true);
            // Both lifelines are marked available and saved, then reloaded so the singleton
            // reflects what was just stored.
            lifelines.save();
            lifelines.load();
        }

        // The toast uses the application context, so it is not tied to this activity's lifetime.
        Toast.makeText(MyApplication.getAppContext(), R.string.cleared_history_toast, Toast.LENGTH_LONG).show();
    }

    public void resetsClicked(View view) {
        addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        throw new RuntimeException("Test Crash");
    }

    public void shareClicked(View view) {
        utils.logMessage("Inside ShareClicked");
        utils.logEvent("Share", "Share");
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        sendIntent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.shareMessage));
        // The chooser makes the user pick the target app each time instead of a default handler
        // being used.
        Intent chosenIntent = Intent.createChooser(sendIntent, "Share via");
        startActivity(chosenIntent);
    }

    public void soundClicked(View view) {
        utils.logMessage("Inside SoundClicked");
        // Flips the stored flag and redraws the icon right away, so the screen matches the new
        // setting.
        utils.setSoundEnabled(!utils.getSoundEnabled());
        utils.updateSoundIcon(soundImage);
    }

    public void themeClicked(View view) {
        utils.logMessage("Inside ThemeClicked");
        RelativeLayout topLevelRelativeLayout = findViewById(R.id.topLevelRelativeLayout);
        // The root layout is passed so that cycleTheme can restyle this screen directly.
        utils.cycleTheme(topLevelRelativeLayout);
    }
}
