/*
 * Drives the app's start screen. On creation it sets up remote config and crash reporting, opens
 * the question database and loads questions, configures rating prompts, and builds a mode selector
 * shown as radio buttons or as a spinner depending on FeatureFlags.horizontalLayout. The chosen
 * mode decides which PlayerStats object currentStats points to. populateScoreHistoryPanel reads
 * currentStats and rapidFireStats, so loadScoreHistoryCurrentMode must run first and both stats
 * objects must be loaded before either. Selecting a mode or resuming refreshes the panel, and
 * starting a quiz saves the mode and opens either an info screen or the quiz, whose result may
 * raise the stored high score. On resumes after the first, a store-specific review prompt may be
 * requested at most once while the class stays loaded.
 */
package com.ta.squltra;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ta.gkultra.R;
import com.vorlonsoft.android.rate.AppRate;
import com.vorlonsoft.android.rate.OnClickButtonListener;
import com.vorlonsoft.android.rate.StoreType;

import java.text.NumberFormat;
import java.util.ArrayList;

public class StartingScreenActivity extends AppCompatActivity {
    /**
     * In-memory copy of the "highscore" preference, compared against each quiz result in
     * onActivityResult.
     */
    private int highScore;
    Button startQuizButton;
    /**
     * Filled in onCreate; a null or empty result ends the process there, so after onCreate it
     * holds at least one question.
     */
    public static ArrayList<Question> questionList;
    /**
     * In the shown code currentStats is only ever assigned twentyTwentyStats or rapidFireStats, so
     * it always aliases one of them and is never a separate object.
     */
    public static PlayerStats currentStats, twentyTwentyStats, rapidFireStats;
    public static DatabaseAccess questionDatabase;
    public static int totalQuestionsCount = 0;
    /**
     * Created and reset only when FeatureFlags.skipAnsweredSimple is set; otherwise onCreate does
     * not touch it.
     */
    public static RepeatQuestionTracker sessionTracker;
    public static OfflineAchievementManager achievementManager;
    /**
     * Static, so only the first onResume after the class loads skips the review check; later
     * resumes, such as returning from a quiz, run it.
     */
    public static boolean firstResume = true;
    /**
     * Only ever set to true in the shown code, so each review or rating prompt is requested at
     * most once while the class stays loaded.
     */
    public static Boolean reviewFlowShown = false;
    private ImageView soundIcon;
    private MyTextView highScoreText;
    private Spinner modeSpinner;
    private MyTextView loginNameText;
    private MyUtils utils;
    private RadioGroup modeRadioGroup;
    private RelativeLayout modeLayout;
    private MyTextView modeDescriptionText;
    private MyTextView totalGameMode1Text,highGameMode1Text,correctGameMode1Text,wrongGameMode1Text ;
    private MyTextView totalGameMode2Text,highGameMode2Text,correctGameMode2Text,wrongGameMode2Text ;
    private ReviewManager reviewManager;
    /**
     * True while the offline achievements panel covers the start button; onBackPressed uses it to
     * close the panel instead of finishing.
     */
    private Boolean achievementsShown = false;
    RelativeLayout offlineAchievementsLayout;
    RecyclerView offlineAchievementsView;
    private static RemoteConfigManager remoteConfigLoader;

    public static boolean isFirstLaunch;
    static{
        // Runs once when the class loads, before any instance exists, so AppCompat can load vector
        // drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Reads the "highscore" preference written by updateHighScore. A missing value counts as 0,
     * and parseInt expects the stored text to be a plain decimal integer.
     */
    private void loadHighScore() {
        utils.logMessage("**Start**Inside loadhighscore");
        String highscoreStr = utils.loadPreference("highscore");
        if (highscoreStr != null) highScore = Integer.parseInt(highscoreStr);
        else highScore = 0;

        highScoreText.setText(getString(R.string.highScoreLabel) + " " + highScore);
        if(highScore==0){
            highScoreText.setVisibility(View.INVISIBLE);
        }
        else {
            highScoreText.setVisibility(View.INVISIBLE);
        }
        utils.logMessage("**Start**exiting loadhighscore");
    }


    /**
     * In Learner mode every cell shows a dash. Otherwise column one shows currentStats and column
     * two always shows rapidFireStats. Because it reads currentStats, loadScoreHistoryCurrentMode
     * must have set it and both stats objects must already be loaded.
     */
    private void populateScoreHistoryPanel() {
        utils.logMessage("**Start**Inside populateScoreHistoryPanel");

        GridLayout scoreHistoryLayout = findViewById(R.id.scoreHistoryLayout);
        boolean isLearnerMode = isLearnerMode();
        if (isLearnerMode){
            utils.logMessage("**Start**exiting populatescorehistorypanel islearnermode = true");
            totalGameMode1Text.setText("-");
            highGameMode1Text.setText("-");
            correctGameMode1Text.setText("-");
            wrongGameMode1Text.setText("-");
            totalGameMode2Text.setText("-");
            highGameMode2Text.setText("-");
            correctGameMode2Text.setText("-");
            wrongGameMode2Text.setText("-");
        }
        else{
            scoreHistoryLayout.setVisibility(View.VISIBLE);
            // The integer NumberFormat groups digits by the default locale, so 12345 becomes
            // "12,345" in an English locale; the fourth cell of each column shows
            // getPercentCorrect followed by a percent sign.
            totalGameMode1Text.setText (NumberFormat.getIntegerInstance().format(currentStats.getTotalScore()));
            highGameMode1Text.setText (NumberFormat.getIntegerInstance().format(currentStats.getHighScore()));
            correctGameMode1Text.setText (NumberFormat.getIntegerInstance().format(currentStats.getCorrect()));
            wrongGameMode1Text.setText (Integer.toString(currentStats.getPercentCorrect())+"%");

            totalGameMode2Text.setText (NumberFormat.getIntegerInstance().format(rapidFireStats.getTotalScore()));
            highGameMode2Text.setText (NumberFormat.getIntegerInstance().format(rapidFireStats.getHighScore()));
            correctGameMode2Text.setText (NumberFormat.getIntegerInstance().format(rapidFireStats.getCorrect()));
            wrongGameMode2Text.setText (Integer.toString(rapidFireStats.getPercentCorrect())+"%");
            utils.logMessage("**Start**exiting populatescorehistorypanel");
        }

    }

    /**
     * Reads the mode label from the checked radio button or the spinner, saves it as the game
     * mode, and launches with that label as "extraCategory". Request code 1 is the one
     * onActivityResult checks. The InfoScreenActivity path uses startActivity, so no result comes
     * back here and only onResume refreshes the panel.
     */
    private void startQuiz() {
        utils.logMessage("**Start**Inside StartQuiz");
        String category;
        if(FeatureFlags.horizontalLayout) {
            // onCreate always checks one of the mode buttons, so the checked id here resolves to a
            // real button.
            RadioButton selectedGameMode = findViewById(modeRadioGroup.getCheckedRadioButtonId());
            category = selectedGameMode.getText().toString();
        }
        else {
            category = modeSpinner.getSelectedItem().toString();
        }
        utils.saveGameMode(category);

        Intent quizIntent;
        if(FeatureFlags.horizontalLayout) {
            quizIntent = new Intent(this, QuizActivity.class);
            quizIntent.putExtra("extraCategory", category);
            startActivityForResult(quizIntent, 1);
        }else {
            // Unless the user opted out, the info screen is shown first and is handed the same
            // category.
            if (!utils.isDoNotShowAgain()){
                quizIntent = new Intent(this, InfoScreenActivity.class);
                quizIntent.putExtra("extraCategory", category);
                startActivity(quizIntent);
            }
            else {
                quizIntent = new Intent(this, QuizActivity.class);
                quizIntent.putExtra("extraCategory", category);
                startActivityForResult(quizIntent, 1);
            }
        }
        utils.logEvent("Start Quiz", category+","+"Theme: "+utils.getSavedTheme());
    }

    /**
     * Updates the label and persists the score as decimal text, the format loadHighScore parses
     * back.
     */
    private void updateHighScore(int newHighScore) {
        utils.logMessage("**Start**Inside updateHighScore");
        highScore = newHighScore;
        highScoreText.setText(getString(R.string.highScoreLabel) + " " + highScore);
        utils.savePreference("highscore", Integer.toString(highScore));
        utils.logMessage("**Start**exiting updatehighscore");
    }

    /**
     * Asks Play Core for a ReviewInfo and, on success, launches the in-app review flow over this
     * activity. The completion listener runs when the flow ends, but its Task<Void> does not say
     * whether a review was left. A failed request only logs.
     */
    private void requestReview(){

        reviewManager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> manager = reviewManager.requestReviewFlow();
        manager.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
                utils.logMessage("**Start*******************Review Flow Launched********************");
                flow.addOnCompleteListener(rtask -> {
                    utils.logMessage("**Start*******************Review Flow Completed********************");
                    utils.logEvent("InAppReviewQA","Complete");
                });
            } else {
                utils.logMessage("**Start*******************Review Flow NOT Launched********************");
            }
        });
    }
    /**
     * Looks up the eight score cells once; populateScoreHistoryPanel writes to these fields, so
     * this must run before it.
     */
    private void initScoreHistoryPanel() {
        utils.logMessage("**Start**Inside initScoreHistoryPanel");
        totalGameMode1Text = findViewById(R.id.text_view_gamemode1_total);
        highGameMode1Text = findViewById(R.id.text_view_gamemode1_high);
        correctGameMode1Text  = findViewById(R.id.text_view_gamemode1_correct);
        wrongGameMode1Text  = findViewById(R.id.text_view_gamemode1_wrong);

        totalGameMode2Text = findViewById(R.id.text_view_gamemode2_total);
        highGameMode2Text = findViewById(R.id.text_view_gamemode2_high);
        correctGameMode2Text  = findViewById(R.id.text_view_gamemode2_correct);
        wrongGameMode2Text  = findViewById(R.id.text_view_gamemode2_wrong);
        utils.logMessage("**Start**exiting initscorehistorypanel");
    }


    /**
     * Picks the mode from the checked radio button, else the saved mode, else "20/20"; the spinner
     * layout uses the selected item. "20/20" and "Rapid Fire" repoint currentStats and set the
     * description. "Learner" only sets the description and leaves currentStats as it was, since
     * the panel shows dashes in that mode. A label matching no case changes nothing.
     */
    public void loadScoreHistoryCurrentMode(){
        String gameCategory;
        utils.logMessage("**Start**Inside loadScoreHistoryCurrentMode");
        if(FeatureFlags.horizontalLayout) {
            gameCategory = getSelectedModeRadio();
            if (gameCategory.isEmpty()) {
                gameCategory = utils.getGameMode();
            }
            if (gameCategory.isEmpty()) {
                gameCategory = "20/20";
            }
        }
        else{
            gameCategory =  modeSpinner.getSelectedItem().toString();
        }

        switch (gameCategory) {
            case "20/20":
                currentStats = twentyTwentyStats;
                modeDescriptionText.setText(R.string.description_game_mode_0);
                break;
            case "Rapid Fire":
                currentStats = rapidFireStats;
                modeDescriptionText.setText(R.string.description_game_mode_1);
                break;
            case "Learner":
                modeDescriptionText.setText(R.string.description_game_mode_2);
                break;
        }
        utils.logMessage("**Start**Exiting loadScoreHistoryCurrentMode");
    }



    /**
     * Decides whether the Google review flow may run after a game, using the counter from
     * getRegularUser and MyUtils.roundCount. It returns false whenever appRateEndGame is off or uc
     * is not a multiple of appRateUsageCount; for example, with a count of 5 and uc 12, 12 % 5 is
     * 2, so there is no prompt.
     */
    public Boolean shouldShowReviewFlowEndGame() {
        Boolean bShowReviewFlow = false;
        int uc = utils.getRegularUser();
        int rounds = MyUtils.roundCount;
        utils.logMessage("**Start**shouldShowShowReviewFlowEndGame - uc = "+uc+ ", rounds = " + rounds);
        if (FeatureFlags.appRateEndGame) {
            // The appRateUsageCount > 0 check guards the modulo and division below against zero.
            // Example: with appRateUsageCount 5 and uc 15, the quotient is 3, which is in 1..5, so
            // rounds must reach appRateRounds. With uc 35 the quotient is 7, so one round
            // is enough.
            if(FeatureFlags.appRateUsageCount > 0 && uc%FeatureFlags.appRateUsageCount == 0)
            {
                if(uc/FeatureFlags.appRateUsageCount >= 1 && uc/FeatureFlags.appRateUsageCount <=5)
                {
                    if (rounds>=FeatureFlags.appRateRounds) {
                        bShowReviewFlow = true;
                        utils.logInfo("**Start**shouldShowReviewFlowEndGame returning true");
                    }
                }
                else{
                    if (rounds>=1) {
                        bShowReviewFlow = true;
                        utils.logInfo("**Start**shouldShowReviewFlowEndGame returning true");
                    }
                }
            }
        }
        return bShowReviewFlow;
    }


    public void aboutClicked(View v) {
        utils.logMessage("**Start**Inside AboutClicked");
        Intent aboutIntent = new Intent(this, AboutActivity.class);
        startActivity(aboutIntent);
    }

    /**
     * Shows the offline achievements list in place of the start button when offline achievements
     * are enabled; otherwise the click does nothing. A new adapter over
     * OfflineAchievementManager.achievements is built on every click.
     */
    public void achievementsClicked(View v) {

        // These views are looked up only here. achievementsShown is set true only further down, so
        // onBackPressed touches them only after this assignment.
        offlineAchievementsLayout = findViewById(R.id.rlOfflineAchievements);
        offlineAchievementsView = findViewById(R.id.offlineAchievementsView);
        if(FeatureFlags.useOfflineAchievements) {
            startQuizButton.setVisibility(View.INVISIBLE);
            offlineAchievementsLayout.setVisibility(View.VISIBLE);
            TextView offlineAchievementsLabel = findViewById(R.id.offlineAchievementsLabel);
            utils.applyThemeToLayout(offlineAchievementsLayout);
            achievementsShown=true;
            AchievementListAdapter offlineAchievementsList = new AchievementListAdapter(this, OfflineAchievementManager.achievements);
            offlineAchievementsView.setHasFixedSize(true);
            offlineAchievementsView.setLayoutManager(new LinearLayoutManager(this));

            if(!FeatureFlags.suppressAnimation) {
                // The fall-down animation is attached before the adapter and scheduled after it,
                // so the rows animate in each time the panel opens.
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(offlineAchievementsView.getContext(), R.anim.layout_animation_fall_down);
                offlineAchievementsView.setLayoutAnimation(controller);
            }
            offlineAchievementsView.setAdapter(offlineAchievementsList);
            offlineAchievementsList.notifyDataSetChanged();

            if(!FeatureFlags.suppressAnimation) {
                offlineAchievementsView.scheduleLayoutAnimation();
            }
            utils.logEvent("ViewOfflineAchievements","OfflineAchievements view in StartingScreen");
        }
    }


    /**
     * On API levels 21 through 25 the override configuration is dropped and not passed on; on
     * every other level it goes to AppCompat as usual.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)
        {
            // Do nothing
        }
        else
        {
            super.applyOverrideConfiguration(overrideConfiguration);
        }
    }

    public void backClicked(View v) {
        onBackPressed();
    }


    /**
     * Builds a plain-text send intent carrying the share message and wraps it in a chooser, so the
     * user picks the target app each time.
     */
    public void shareClicked(View v) {
        utils.logMessage("**Start**Inside ShareClicked");
        utils.logEvent("Share","Share");
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareMessage));
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    public void rateUsClicked(View v) {
        utils.logMessage("**Start**Inside RateUsClicked");
        MyUtils.openStoreListing(v.getContext());
    }

    /**
     * Acts only on request code 1 finished with RESULT_OK. The panel is refreshed, and the
     * returned "extraScore" (0 if absent) replaces the high score only when strictly greater; a
     * stored 40 and a result of 40 leave it unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1){
            if(resultCode==RESULT_OK){
                twentyTwentyStats.load();
                twentyTwentyStats.load();
                populateScoreHistoryPanel();
                int newHighScore = data.getIntExtra("extraScore", 0);
                if (newHighScore > highScore)
                    updateHighScore(newHighScore);
            }
        }
    }


    /**
     * While the achievements panel is open, back only closes it and restores the start button; any
     * other back press finishes the activity.
     */
    @Override
    public void onBackPressed() {
        utils.logMessage("**Start**OnBackPressed.");
        if(FeatureFlags.useOfflineAchievements){
            if(achievementsShown==true){
                offlineAchievementsLayout.setVisibility(View.INVISIBLE);
                startQuizButton.setVisibility(View.VISIBLE);
                achievementsShown = false;
                utils.logMessage("**Start**Returning from bShowOfflineAchievementList.");
                return;
            }
        }
        utils.logMessage("**Start**Calling finish");
        finish();

        utils.logMessage("**Start**Exiting OnBackPressed.");
    }

    /**
     * Order matters here. The database must be open before questions are read. The score cells and
     * both PlayerStats must exist before loadScoreHistoryCurrentMode and populateScoreHistoryPanel
     * run. The saved mode button is checked last so its change listener finds everything ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("******MCQLog","*********MCQLocalDebug - about to call setcontentview");
        setContentView(R.layout.activity_starting_screen);
        // utils must be set before any logging below, since every later step uses it.
        utils = MyUtils.getInstance(MyApplication.getAppContext());
        utils.logMessage("**Start**About to init RemoteConfig");

        // A new loader is created and a fetch requested on every creation; the reference is
        // static, so it outlives this instance.
        remoteConfigLoader = new RemoteConfigManager();
        remoteConfigLoader.initRemoteConfig();
        remoteConfigLoader.fetchConfig(this);

        // In emulator mode both ad flags are switched off and Crashlytics collection is disabled;
        // on devices collection is turned on explicitly.
        if (FeatureFlags.emulatorMode) {
            FeatureFlags.facebookAdsEnabled = false;
            FeatureFlags.appodealEnabled = false;
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            Log.i("CRASHLYTICS", "****************************CRASHLYTICS collection disabled");
        } else {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            Log.i("CRASHLYTICS", "****************************CRASHLYTICS collection enabled");
        }
        // The DatabaseAccess object is closed and then reopened. Any exception from getInstance,
        // close or open finishes the activity and exits the process.
        try {
            utils.logMessage("**Start**Calling database access code");
            questionDatabase = DatabaseAccess.getInstance(this);
            questionDatabase.close();
            questionDatabase.open();

            utils.logMessage("**Start**Calling get questions");

            utils.logMessage("**Start**Done with database access initial code. Question loading later");
        } catch (Exception e) {
            utils.logMessage("**Start**SQLiteDatabaseLockedException catch in StartingActivity" + e.getCause());
            finish();
            System.exit(0);
        }
        if (FeatureFlags.skipAnsweredSimple) {
            sessionTracker = RepeatQuestionTracker.getInstance();
            sessionTracker.reset();
        }

        questionList = questionDatabase.getQuestions("");
        // A null or empty result is fatal. A worker thread prepares its own Looper because Toast
        // needs one on the calling thread, and loop keeps that thread alive to show the message.
        // The main thread sleeps two seconds so the toast can appear before System.exit ends the
        // process; an interrupted sleep still reaches the exit.
        if (questionList == null || questionList.isEmpty()) {
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(getApplicationContext(), "Question database loading failed. Try again", Toast.LENGTH_LONG).show();
                    utils.logMessage("**Start**Exception - Database read returned null");
                    utils.logEvent("DatabaseLoading", "Loading failed, StartingActivity received null");
                    Looper.loop();
                }
            }.start();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException excep) {
                finish();
            }
            System.exit(0);
        }

        int maxQuestions = questionDatabase.getTotalQuestionsCount();
        utils.setQuestionCount(maxQuestions);

        WebView webview = new WebView(this);
        utils.logMessage("**Start**-INSTALLSTORE = "+FeatureFlags.installStore);
        utils.logEvent("INSTALLSTORE",FeatureFlags.installStore);
        // Bumped once per creation of this activity.
        utils.incrementRegularUser();
        RelativeLayout topLevelLayout = findViewById(R.id.topLevelRelativeLayout);

        utils.applyThemeToLayout(topLevelLayout);

        // Rating dialog thresholds are 10 days after install and 7 launches on devices, 0 and 1 in
        // emulator mode. They are cast to byte, so any value must stay within 0..127.
        int minDays = 10, minLaunches = 7;
        if(FeatureFlags.emulatorMode){
            minDays = 0;
            minLaunches = 1;
        }
        AppRate rateMyApp = AppRate.with(this);
        rateMyApp.setStoreType(StoreType.GOOGLEPLAY);
        rateMyApp.setInstallDays((byte) minDays);
        rateMyApp.setLaunchTimes((byte) minLaunches);
        rateMyApp.setRemindInterval((byte) 2);
        rateMyApp.setRemindLaunchTimes((byte) 2);
        rateMyApp.setShowLaterButton(true);
        rateMyApp.setVersionCodeCheck(true);
        rateMyApp.setVersionNameCheck(true);
        rateMyApp.setDebug(FeatureFlags.emulatorMode);
        rateMyApp.setMessage(getString(R.string.custom_rate_dialog_message));
        rateMyApp.setTitle(getString(R.string.custom_rate_dialog_title));
        rateMyApp.setTextRateNow(getString(R.string.custom_rate_dialog_ok));
        rateMyApp.setTextNever(getString(R.string.custom_rate_dialog_no));
        rateMyApp.setTextLater(getString(R.string.custom_rate_dialog_cancel));

        rateMyApp.setOnClickButtonListener(new OnClickButtonListener() {
            @Override
            public void onClickButton(byte i) {
                Log.d("AppRate " + StartingScreenActivity.class.getName(), Byte.toString(i));
            }
        });
        rateMyApp.monitor();

        highScoreText = findViewById(R.id.text_view_highscore);
        soundIcon = findViewById(R.id.image_view_sound);
        utils.updateSoundIcon(soundIcon);
        modeRadioGroup = findViewById(R.id.rgModeButtons);
        modeLayout = findViewById(R.id.rlMode);
        modeDescriptionText = findViewById(R.id.textview_mode_description);

        String[] questionModes = Question.getModeNames();
        utils.logMessage("**Start**Starting radio buttons stuff");

        // Radio layout: each button takes its label from the mode names in order, which needs at
        // least as many names as buttons. Checking a button reloads the current mode's stats and
        // refreshes the panel.
        if(FeatureFlags.horizontalLayout) {
            modeLayout.setVisibility(View.VISIBLE);
            for(int i = 0; i< modeRadioGroup.getChildCount(); i++){
                RadioButton modeButton = (RadioButton) modeRadioGroup.getChildAt(i);
                modeButton.setText(questionModes[i]);
            }

            modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    utils.logMessage("**Start**Checked button - " + checkedId);
                    loadScoreHistoryCurrentMode();
                    utils.logMessage("**Start**after loadScoreHistoryCurrentMode");
                    populateScoreHistoryPanel();
                    utils.logMessage("**Start**after populate scorehistorypanel");
                }
            });

        }
        else {
            // Spinner layout: the radio container is hidden and the spinner lists the mode names;
            // selecting an item refreshes the panel the same way.
            modeLayout.setVisibility(View.INVISIBLE);
            modeSpinner = findViewById(R.id.modeSpinner);
            modeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, questionModes));
            modeSpinner.setVisibility(View.VISIBLE);
            modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    loadScoreHistoryCurrentMode();
                    populateScoreHistoryPanel();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // do nothing
                }
            });
        }
        // Defaults to the first mode button. In the radio layout, a saved mode matching the name
        // at index 0, 1 or 2 picks the matching button; a saved "Rapid Fire" at index 1 picks
        // mode1. A match at a higher index leaves the default.
        RadioButton savedModeButton = findViewById(R.id.mode0);
        String savedGameMode = utils.getGameMode();
        if(savedGameMode != ""){
        if(FeatureFlags.horizontalLayout) {
            for(int i = 0; i < questionModes.length; i++){
                if(questionModes[i].equals(savedGameMode)){
                    switch(i) {
                        case 0:
                            savedModeButton = findViewById(R.id.mode0);
                            break;
                        case 1:
                            savedModeButton = findViewById(R.id.mode1);
                            break;
                        case 2:
                            savedModeButton = findViewById(R.id.mode2);
                            break;
                    }
                }
            }
        }
        else {
            utils.selectSpinnerItem(modeSpinner, questionModes, utils.getGameMode());
        }
        }

        // Without offline achievements the achievement icon is set to GONE, so it takes no space
        // and cannot be clicked.
        if(!FeatureFlags.useOfflineAchievements)
        {
            ImageView achievementImage = findViewById(R.id.image_view_achievement);
            achievementImage.setVisibility(View.GONE);
        }

        utils.logMessage("**Start**Starting Score History stuff in onCreate");
        initScoreHistoryPanel();

        // Both stats objects are created and loaded before the first panel fill, because
        // loadScoreHistoryCurrentMode points currentStats at one of them.
        twentyTwentyStats = new PlayerStats("20/20");
        twentyTwentyStats.load();
        rapidFireStats = new PlayerStats("Rapid Fire");
        rapidFireStats.load();
        loadScoreHistoryCurrentMode();
        populateScoreHistoryPanel();
        loadHighScore();
        // Checked last because in the radio layout this can fire onCheckedChanged, which needs the
        // stats and score cells set up above. In the spinner layout the button is still checked,
        // though its container is hidden.
        savedModeButton.setChecked(true);

        startQuizButton = findViewById(R.id.button_start_quiz);
        startQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.logMessage("**Start**Inside onClick. Calling StartQuiz");
                startQuiz();
            }
        });

        loginNameText = findViewById(R.id.text_view_login_name);
        utils.isTestLab();
        // A fresh manager is created and loaded on each creation and kept in a static field.
        achievementManager = new OfflineAchievementManager();
        achievementManager.load();
    }

    /**
     * Closes the database opened in onCreate; the static reference itself stays set.
     */
    @Override
    protected void onDestroy() {
        utils.logMessage("**Start*****StartingScreenAct- inside OnDestroy");
        super.onDestroy();
        questionDatabase.close();
        utils.logMessage("**Start*****StartingScreenAct- exiting OnDestroy");
    }

    /**
     * Every resume reloads the high score and both stats and reapplies the theme, so results from
     * a finished quiz show here. Review prompts are skipped on the first resume, then chosen by
     * installStore. GOOGLE uses the Play in-app review when shouldShowReviewFlowEndGame agrees.
     * AMAZON uses the AppRate dialog when its own conditions are met. Any other store shows
     * nothing.
     */
    @Override
    protected void onResume() {

        utils.logMessage("**Start**Inside onresume");
        super.onResume();
        loadHighScore();
        twentyTwentyStats.load();
        rapidFireStats.load();
        loadScoreHistoryCurrentMode();
        populateScoreHistoryPanel();

        RelativeLayout layout = findViewById(R.id.topLevelRelativeLayout);
        utils.applyThemeToLayout(layout);
        if (firstResume) {
            firstResume = false;
        } else {
            switch (FeatureFlags.installStore) {
                case "GOOGLE":
                    if (reviewFlowShown == false) {
                        if (shouldShowReviewFlowEndGame()) {
                            reviewFlowShown = true;
                            utils.logInfo("**Start** showReviewFlowEndGame GOOGLE");
                            requestReview();
                        }
                    }
                    break;
                case "AMAZON":

                    if (reviewFlowShown == false) {
                        if (FeatureFlags.appRateEndGame) {
                            AppRate rateMyApp = AppRate.with(this);
                            if (rateMyApp.shouldShowRateDialog()) {
                                reviewFlowShown = true;
                                // The store type is switched to AMAZON just before showing,
                                // replacing the GOOGLEPLAY set in onCreate.
                                rateMyApp.setStoreType(StoreType.AMAZON);
                                utils.logInfo("**Start** AppRate ShowDialog AMAZON");
                                utils.logEvent("AppRate", "AppRate ShowDialog AMAZON");
                                rateMyApp.showRateDialog(this);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        utils.logMessage("**Start**exiting StartingScreenActivity onresume");
    }

    public void settingsClicked(View v) {
        utils.logMessage("**Start**Inside SettingsClicked");
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        startActivity(settingsIntent);
    }

    /**
     * Flips the saved sound setting and redraws the icon to match.
     */
    public void soundClicked(View v) {
        utils.logMessage("**Start**Inside SoundClicked");
        utils.setSoundEnabled(!utils.getSoundEnabled());
        utils.updateSoundIcon(soundIcon);
        return;
    }


    public void statsClicked(View v) {
        utils.logMessage("**Start**Inside StatsClicked");
        utils.logEvent("Selected","Stats selected");
        Intent statsIntent = new Intent(this, StatsActivity.class);
        startActivity(statsIntent);
    }

    /**
     * The theme is cycled on the top layout; onResume reapplies the saved theme to the same
     * layout.
     */
    public void themeClicked(View v) {
        utils.logMessage("**Start**Inside ThemeClicked");
        RelativeLayout topLevelLayout = findViewById(R.id.topLevelRelativeLayout);
        utils.cycleTheme(topLevelLayout);
    }

    /**
     * Maps the checked button id to a fixed mode label. With nothing checked (id -1) or any other
     * id it returns an empty string, which callers treat as a cue to fall back to the saved mode.
     */
    public String getSelectedModeRadio() {
        utils.logMessage("**Start**getSelectedModeRadio");
        String modeFound="";
        int radioButtonId = modeRadioGroup.getCheckedRadioButtonId();
        switch (radioButtonId) {
            case R.id.mode0:
                modeFound = "20/20";
                break;
            case R.id.mode1:
                modeFound = "Rapid Fire";
                break;
            case R.id.mode2:
                modeFound = "Learner";
                break;
        }
        return modeFound;
    }

    /**
     * Uses the same fallback chain as loadScoreHistoryCurrentMode and returns true only for the
     * exact label "Learner".
     */
    public boolean isLearnerMode()
    {
        utils.logMessage("**Start**inside isLearnerMode");
        String gameMode="";
        boolean modeFound = false;
        if(FeatureFlags.horizontalLayout) {
            gameMode = getSelectedModeRadio();
            if (gameMode.isEmpty()) {
                gameMode = utils.getGameMode();
            }
            if (gameMode.isEmpty()) {
                gameMode = "20/20";
            }
        }
        else{
            gameMode =  modeSpinner.getSelectedItem().toString();
        }
        if(gameMode.equals("Learner")){
            modeFound = true;
        }
        utils.logMessage("**Start**exiting isLearnerMode");
        return modeFound;
    }
}
