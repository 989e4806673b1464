/*
 * Runs one quiz round on screen and records its outcome. onCreate picks the mode from the intent,
 * resets the lifelines, starts the 60-second timer for Rapid Fire and shows the first question.
 * Each choice click updates the round's counts, then after a one-second pause either shows the
 * next question or calls endRound. Questions are taken off the head of
 * StartingScreenActivity.questionList, which is reloaded when it runs low. endRound runs once: it
 * folds the round into the mode's PlayerStats and, outside Learner, into category stats, the
 * answered-question tracker and achievements, then starts RoundSummaryActivity and either shows
 * the answer review or finishes.
 */
package com.ta.squltra;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.gkultra.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Plays one round of the mode named by "extraCategory": 20 questions for 20/20 and Learner, 60
 * seconds for Rapid Fire. Learner rounds store nothing.
 */
public class QuizActivity extends AppCompatActivity {
    public static int totalQuestionCount;

    /**
     * Ends 20/20 and Learner rounds once this many answers are counted; skipped questions do not
     * count, and Rapid Fire ignores the limit.
     */
    private static final int QUESTIONS_PER_ROUND = 20;
    private static final int POINTS_PER_ANSWER = 10;
    /**
     * Rapid Fire's round length in milliseconds; the timer ticks once a second.
     */
    private static final long RAPID_FIRE_MILLIS = 60000;
    /**
     * Delay between an answer and what follows it, during which the right answer stays highlighted
     * and the answered flag blocks further clicks.
     */
    private static final long NEXT_QUESTION_DELAY = 1000;

    private MyUtils utils;
    private String category;
    /**
     * answered blocks clicks and lifelines between an answer and the next question; roundOver lets
     * endRound run once and blocks all input after it.
     */
    private boolean rapidFire, learner, answered, roundOver;
    private QAGameDetails gameDetails;
    private PlayerStats modeStats;
    private CategoryStats categoryStats;
    private Lifelines lifelines;
    private AdManager adManager;
    /**
     * One entry per answered question, in answer order, handed to the review list at the end of
     * the round.
     */
    private final ArrayList<ReviewAnswer> reviewAnswers = new ArrayList<>();
    private Question currentQuestion;
    private Button[] choiceButtons;
    private Button fiftyFiftyButton, skipButton;
    private TextView questionText, scoreText, progressText, countdownText;
    private CountDownTimer countDownTimer;
    /**
     * Bound to the main looper, so the delayed step after an answer runs on the UI thread;
     * endRound and onDestroy empty it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        utils = MyUtils.getInstance();
        RelativeLayout topLevelLayout = findViewById(R.id.topLevelRelativeLayout);
        utils.applyThemeToLayout(topLevelLayout);

        category = getIntent().getStringExtra("extraCategory");
        utils.logMessage("**Quiz**Inside onCreate, mode = " + category);
        // The mode string must match these texts exactly; any other value plays a 20-question
        // scored round kept in twentyTwentyStats.
        rapidFire = category.equals("Rapid Fire");
        learner = category.equals("Learner");
        // Scored modes update the PlayerStats object held by StartingScreenActivity itself;
        // Learner gets a new one for this round only.
        if (rapidFire)
            modeStats = StartingScreenActivity.rapidFireStats;
        else if (learner)
            modeStats = new PlayerStats("learner");
        else
            modeStats = StartingScreenActivity.twentyTwentyStats;
        gameDetails = new QAGameDetails();
        categoryStats = new CategoryStats();

        questionText = findViewById(R.id.text_view_question);
        scoreText = findViewById(R.id.text_view_score);
        progressText = findViewById(R.id.text_view_progress);
        countdownText = findViewById(R.id.text_view_countdown);
        choiceButtons = new Button[] {findViewById(R.id.button_choice1), findViewById(R.id.button_choice2),
                findViewById(R.id.button_choice3), findViewById(R.id.button_choice4)};
        fiftyFiftyButton = findViewById(R.id.button_fifty_fifty);
        skipButton = findViewById(R.id.button_skip);

        // Both lifelines are available again at the start of every round.
        lifelines = Lifelines.getInstance();
        if (FeatureFlags.lifelinesSupported) {
            lifelines.fiftyFifty.setAvailable(true);
            lifelines.skip.setAvailable(true);
            // The reset is saved straight away, as each later use of a lifeline is.
            lifelines.save();
        } else {
            // With lifelines unsupported only the panel is hidden; the stored availability is left
            // as it was.
            findViewById(R.id.lifelinesLayout).setVisibility(View.GONE);
        }

        adManager = new AdManager(this);
        adManager.initializeAds();
        LinearLayout adLayout = findViewById(R.id.adLayout);
        adLayout.addView(adManager.createBannerView(this));
        adManager.loadBanner(this);
        adManager.loadInterstitial(this);

        // Start of the round on the elapsed-time clock, used for the answers-per-minute figure in
        // endRound.
        startTime = SystemClock.elapsedRealtime();
        if (rapidFire) {
            countdownText.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(RAPID_FIRE_MILLIS, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds the remaining time up to whole seconds: 56 400 ms left gives (56 400
                    // + 999) / 1000 = 57, so a tick never shows 0s while time remains.
                    gameDetails.setTimeLeft((int) ((millisUntilFinished + 999) / 1000));
                    countdownText.setText(gameDetails.getTimeLeft() + "s");
                }

                @Override
                public void onFinish() {
                    // Time up ends the round whatever question is on screen; an unanswered one is
                    // not counted.
                    endRound();
                }
            }.start();
        }
        showNextQuestion();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending next-question step and stops the timer so neither runs after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Takes the next question off the shared list, reloading the list first when it runs low.
     */
    private void showNextQuestion() {
        // When fewer questions remain than the trigger, the list is replaced by a fresh
        // getQuestions query rather than topped up.
        if (StartingScreenActivity.questionList.size() < utils.getReloadQuestionsTrigger(25)) {
            utils.logMessage("**Quiz**Reloading questions");
            StartingScreenActivity.questionList = StartingScreenActivity.questionDatabase.getQuestions("");
        }
        // Removing the head means a shown question, answered or skipped, is not shown again until
        // the next reload.
        currentQuestion = StartingScreenActivity.questionList.remove(0);
        answered = false;

        questionText.setText(HtmlCompat.fromHtml(utils.formatNewlines(currentQuestion.getQuestion()), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // The right answer is listed first, so without shuffling it always lands on the first
        // button.
        List<String> choices = Arrays.asList(currentQuestion.getAnswerCorrect(), currentQuestion.getOption1(),
                currentQuestion.getOption2(), currentQuestion.getOption3());
        if (FeatureFlags.shuffleQuestions)
            Collections.shuffle(choices);
        for (int i = 0; i < choiceButtons.length; i++) {
            choiceButtons[i].setText(choices.get(i));
            choiceButtons[i].setVisibility(View.VISIBLE);
            // Resets the colour and visibility left by the last answer's highlight or a 50/50.
            choiceButtons[i].setBackgroundResource(R.color.colorAnswerChoice);
        }

        // Shows the number of the question being asked: after 3 counted answers it reads Question
        // 4/20, or Question 4 in Rapid Fire.
        int questionNumber = gameDetails.getQuestionCount() + 1;
        progressText.setText(rapidFire ? "Question " + questionNumber : "Question " + questionNumber + "/" + QUESTIONS_PER_ROUND);
        scoreText.setText("Score: " + gameDetails.getScore());
        updateLifelineButtons();
    }

    public void choiceClicked(View view) {
        // Ignores taps during the pause after an answer and after the round ends, so one question
        // is counted once.
        if (answered || roundOver)
            return;
        answered = true;
        String chosen = ((Button) view).getText().toString();
        // Answers are matched by text, so any button whose text equals the right answer counts as
        // right and is highlighted.
        boolean right = chosen.equals(currentQuestion.getAnswerCorrect());
        // Counts every answer, right or wrong; this count decides when a fixed-length round ends.
        gameDetails.setQuestionCount(gameDetails.getQuestionCount() + 1);
        if (right) {
            gameDetails.setCorrect(gameDetails.getCorrect() + 1);
            gameDetails.setScore(gameDetails.getScore() + POINTS_PER_ANSWER);
            utils.playCorrectSound();
        } else {
            gameDetails.setWrong(gameDetails.getWrong() + 1);
            utils.playWrongSound();
        }
        for (Button choice : choiceButtons) {
            if (choice.getText().toString().equals(currentQuestion.getAnswerCorrect()))
                choice.setBackgroundResource(R.color.colorAnswerCorrect);
        }
        scoreText.setText("Score: " + gameDetails.getScore());

        // Keeps the chosen text beside the right one so the review can show both.
        reviewAnswers.add(new ReviewAnswer(currentQuestion.getQuestion(), right, chosen, currentQuestion.getAnswerCorrect()));
        // Learner answers touch neither the category tallies nor the tracker.
        if (!learner && FeatureFlags.useCategoryStats)
            categoryStats.updateAnswer(currentQuestion.getCategory(), right ? 1 : 0, right ? 0 : 1);
        // Only right answers are marked as answered in the tracker.
        if (!learner && right && FeatureFlags.skipAnsweredSimple)
            StartingScreenActivity.sessionTracker.markAnswered(currentQuestion.getId());

        handler.postDelayed(() -> {
            // Runs after the delay: in 20/20 and Learner the 20th counted answer ends the round;
            // Rapid Fire always moves on and ends only by the timer.
            if (!rapidFire && gameDetails.getQuestionCount() >= QUESTIONS_PER_ROUND)
                endRound();
            else
                showNextQuestion();
        }, NEXT_QUESTION_DELAY);
    }

    /**
     * Hides two wrong choices; the lifeline is then used up for the round.
     */
    public void fiftyFiftyClicked(View view) {
        if (answered || roundOver || !lifelines.fiftyFifty.isAvailable())
            return;
        // Used up before the choices change and saved straight away.
        lifelines.fiftyFifty.setAvailable(false);
        lifelines.save();
        // Hides the first two wrong buttons in button order, leaving the right answer and one
        // wrong one; answered stays false, so a choice can still be made.
        int hidden = 0;
        for (Button choice : choiceButtons) {
            if (hidden < 2 && !choice.getText().toString().equals(currentQuestion.getAnswerCorrect())) {
                choice.setVisibility(View.INVISIBLE);
                hidden++;
            }
        }
        updateLifelineButtons();
    }

    /**
     * Moves on to another question; the skipped one is not counted.
     */
    public void skipClicked(View view) {
        // Refused once an answer is in, so a skip can't replace an answered question.
        if (answered || roundOver || !lifelines.skip.isAvailable())
            return;
        lifelines.skip.setAvailable(false);
        lifelines.save();
        // The skipped question is dropped from the list with no count, score or review entry, so
        // the progress line keeps its number.
        showNextQuestion();
    }

    private void updateLifelineButtons() {
        fiftyFiftyButton.setEnabled(lifelines.fiftyFifty.isAvailable());
        skipButton.setEnabled(lifelines.skip.isAvailable());
    }

    private void endRound() {
        // The timer's onFinish and the posted next step can both reach here; the flag lets only
        // the first through.
        if (roundOver)
            return;
        roundOver = true;
        // Stops a pending next question from appearing behind the summary.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null)
            countDownTimer.cancel();

        int score = gameDetails.getScore();
        int correct = gameDetails.getCorrect();
        int wrong = gameDetails.getWrong();
        // Read before updateHighScore so the comparison further down can tell a new high score.
        int previousHighScore = modeStats.getHighScore();
        utils.logMessage("**Quiz**Round over: score = " + score + ", correct = " + correct + ", wrong = " + wrong);

        // Learner's PlayerStats does not save.
        modeStats.addCorrect(correct);
        modeStats.addWrong(wrong);
        modeStats.addTotal(score);
        modeStats.updateHighScore(score);
        modeStats.recalculatePercent();
        modeStats.save();

        if (!learner) {
            if (FeatureFlags.useOfflineAchievements)
                updateAchievements(score, correct, wrong);
            if (FeatureFlags.useCategoryStats)
                categoryStats.save();
            if (FeatureFlags.skipAnsweredSimple) {
                RepeatQuestionTracker tracker = StartingScreenActivity.sessionTracker;
                tracker.flush();
                // Once too few questions are left unanswered, they all come round again.
                if (utils.getQuestionCount() - tracker.getNumAnswered() < utils.getResetCorrectAnsTrigger(40))
                    tracker.clear();
            }
            // Only scored rounds are counted, in memory and in the stored counter.
            MyUtils.roundCount++;
            utils.incrementRoundsCounter();
        }

        // Learner rounds never raise the high-score flag, even when the score beats the stored
        // one.
        if (!learner && score > previousHighScore) {
            utils.playHighScoreSound();
            MyUtils.newHighScore = true;
        } else {
            utils.playRoundFinishSound();
        }

        int answeredCount = correct + wrong;
        // At least 1 ms so the speed division below can't divide by zero.
        long elapsed = Math.max(SystemClock.elapsedRealtime() - startTime, 1);
        MyUtils.roundStats = new RoundStats(answeredCount);
        MyUtils.roundStats.score = score;
        MyUtils.roundStats.correct = correct;
        MyUtils.roundStats.wrong = wrong;
        MyUtils.roundStats.highScore = modeStats.getHighScore();
        // A fraction, not a percent: 15 right of 20 gives 0.75; no answers gives 0.
        MyUtils.roundStats.accuracy = answeredCount > 0 ? (float) correct / answeredCount : 0f;
        // Answers per minute, truncated: 3 answers when the 60 000 ms timer ends give 3 × 60 000 /
        // 60 000 = 3; 20 answers in 90 000 ms give 13.
        MyUtils.roundStats.speed = (int) (answeredCount * 60000L / elapsed);

        Intent result = new Intent();
        result.putExtra("extraScore", score);
        // The score goes back to the activity that started this one.
        setResult(RESULT_OK, result);
        utils.logEvent("Round Finished", category + "," + score);

        // The summary opens whichever way the round ends; the figures for it were placed in
        // MyUtils.roundStats above.
        startActivity(new Intent(this, RoundSummaryActivity.class));
        // With review on, this activity stays open under the summary showing each answer, and
        // closes through reviewDoneClicked.
        if (FeatureFlags.reviewAnswersEnabled) {
            findViewById(R.id.quizPanel).setVisibility(View.GONE);
            findViewById(R.id.reviewPanel).setVisibility(View.VISIBLE);
            RecyclerView reviewView = findViewById(R.id.reviewAnswersView);
            reviewView.setLayoutManager(new LinearLayoutManager(this));
            reviewView.setAdapter(new ReviewAnswerAdapter(this, reviewAnswers));
        } else {
            finish();
        }
        if (adManager.isInterstitialLoaded())
            adManager.showInterstitial(this);
    }

    /**
     * Hands this round's counts to the achievement manager and announces a new unlock.
     */
    private void updateAchievements(int score, int correct, int wrong) {
        GameState roundState = new GameState();
        // Only the counters of the mode played are set; the round's score stands as both its
        // lifetime score and its high score.
        if (rapidFire) {
            roundState.setRapidCorrect(correct);
            roundState.setRapidWrong(wrong);
            roundState.setRapidLifetimeScore(score);
            roundState.setRapidHighScore(score);
        } else {
            roundState.setFixedCorrect(correct);
            roundState.setFixedWrong(wrong);
            roundState.setFixedLifetimeScore(score);
            roundState.setFixedHighScore(score);
        }
        roundState.setUsageCount(utils.getRegularUser());
        roundState.incrementRoundsLifetime();

        OfflineAchievementManager achievementManager = StartingScreenActivity.achievementManager;
        achievementManager.updateOfflineAchievements(category, roundState);
        // Only the last unlock is named; the flag is cleared afterwards so the next round starts
        // without it.
        if (achievementManager.getChangedFlag()) {
            utils.playBonusSound();
            utils.showRewardAnimation(this, scoreText);
            Toast.makeText(this, "Achievement unlocked: " + achievementManager.getName(achievementManager.getLastUnlockedIndex()), Toast.LENGTH_LONG).show();
            achievementManager.clearChangedFlag();
        }
    }

    public void reviewDoneClicked(View view) {
        finish();
    }
}
