/*
 * Plays whole rounds through the real start screen and QuizActivity and checks what each round
 * leaves behind: the summary screen, stored stats, category tallies, the answered-question
 * tracker, achievements, lifelines and the result handed back. Helpers start a round from a mode
 * button, answer by picking the button whose text does or doesn't match the shown question's
 * answer, and move the paused main looper past the one-second pause so the next question appears.
 * Because QuizActivity removes the head of the shared question list when it shows a question,
 * playRound reads the head just before each one is shown.
 */
package com.ta.squltra;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ta.gkultra.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizRoundTest extends AppTestBase {

    /**
     * The four choice buttons in layout order.
     */
    static final int[] CHOICES = {R.id.button_choice1, R.id.button_choice2, R.id.button_choice3, R.id.button_choice4};

    static QuizActivity startRound(StartingScreenActivity start, int modeId) {
        start.findViewById(modeId).performClick();
        start.findViewById(R.id.button_start_quiz).performClick();
        return follow(start, QuizActivity.class).get();
    }

    static void idle(int seconds) {
        // The main looper is paused in these tests, so delayed posts and timer ticks run only when
        // the clock is moved on here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Answers the question on screen (the head of the shared list when it was shown) and waits for the next. */
    static void answer(QuizActivity quiz, Question shown, boolean right) {
        for (int id : CHOICES) {
            Button choice = quiz.findViewById(id);
            // Picks the first visible button whose match with the answer equals the wanted
            // outcome, so a wrong answer never lands on a button hidden by 50/50.
            if (choice.getText().toString().equals(shown.getAnswerCorrect()) == right
                    && choice.getVisibility() == View.VISIBLE) {
                choice.performClick();
                idle(1);
                return;
            }
        }
        throw new AssertionError("no choice to click");
    }

    /** Plays a round of the given length, the first `right` answers right, the rest wrong. */
    static QuizActivity playRound(StartingScreenActivity start, int modeId, int questions, int right) {
        // Read before the round starts because onCreate already takes this question off the list.
        Question next = StartingScreenActivity.questionList.get(0);
        QuizActivity quiz = startRound(start, modeId);
        for (int i = 0; i < questions; i++) {
            Question shown = next;
            // Read while the current question is on screen: the head now is the question the next
            // showNextQuestion will take.
            next = StartingScreenActivity.questionList.get(0);
            answer(quiz, shown, i < right);
        }
        return quiz;
    }

    @Test
    public void twentyTwentyRoundStoresStatsAchievementsAndShowsSummary() {
        StartingScreenActivity start = launch();
        // 15 right at 10 points each gives 150.
        QuizActivity quiz = playRound(start, R.id.mode0, 20, 15);

        Activity summary = follow(quiz, RoundSummaryActivity.class).get();
        assertEquals("Score: 150", text(summary, R.id.text_view_score));
        assertEquals("Correct: 15", text(summary, R.id.text_view_correct));
        assertEquals("Wrong: 5", text(summary, R.id.text_view_wrong));
        assertEquals("Accuracy: 75.0%", text(summary, R.id.text_view_accuracy));
        assertEquals("New High Score : 150", text(summary, R.id.text_view_highscore));

        // After a first round the stored total and high score both equal the round's 150.
        assertEquals("hs=150;ts=150;c=15;w=5;", prefs().getString("20/20", null));
        int correct = 0, wrong = 0;
        for (CategoryStats.CategoryTally tally : new CategoryStats().categoryStatsList) {
            correct += tally.correct;
            wrong += tally.total;
        }
        assertEquals(15, correct);
        assertEquals(5, wrong);
        RepeatQuestionTracker tracker = new RepeatQuestionTracker();
        tracker.reset();
        // Only the 15 right answers are marked; the 5 wrong ones are not.
        assertEquals(15, tracker.getNumAnswered());
        assertEquals(1, MyUtils.roundCount);
        assertEquals("1", prefs().getString("RoundsCounter", null));

        // 15 right in a 20/20 round reaches Super Round's threshold of 15; one award a round
        assertEquals("Achievement unlocked: Super Round", ShadowToast.getTextOfLatestToast());
        assertEquals("0,0,0,0,0,0,0,0,0,0,0,1,0,0,0", prefs().getString("AchievementCorrectStatus", null));
        assertFalse(StartingScreenActivity.achievementManager.getChangedFlag());

        // Checks the ad request configuration left by the round's ad setup.
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_G, MobileAds.getRequestConfiguration().getMaxAdContentRating());

        assertEquals(Activity.RESULT_OK, shadowOf(quiz).getResultCode());
        Intent result = shadowOf(quiz).getResultIntent();
        assertEquals(150, result.getIntExtra("extraScore", 0));
        quiz.findViewById(R.id.button_review_done).performClick();
        assertTrue(quiz.isFinishing());
        // Hands the result back to the start screen by hand, which then shows the round's total
        // and 15 of 20 as 75%.
        shadowOf(start).receiveResult(new Intent(start, QuizActivity.class), Activity.RESULT_OK, result);
        assertEquals("150", text(start, R.id.text_view_gamemode1_total));
        assertEquals("75%", text(start, R.id.text_view_gamemode1_wrong));
    }

    @Test
    public void allTwentyRightUnlockThePerfectRoundAndShowFullAccuracy() {
        StartingScreenActivity start = launch();
        QuizActivity quiz = playRound(start, R.id.mode0, 20, 20);
        assertEquals("Achievement unlocked: The Perfect Round", ShadowToast.getTextOfLatestToast());

        GameState saved = GameState.gameStateFromString(prefs().getString("OfflineScores", null));
        String mode = new String("fixedquestions"); // a name made at run time, not the literal
        // 20 right at 10 points gives 200 for both the high score and the lifetime score.
        assertEquals(200, saved.getHighScore(mode));
        assertEquals(200, saved.getLifetimeScore(mode));
        assertEquals(20, saved.getNumCorrect(mode));

        shadowOf(start).receiveResult(new Intent(start, QuizActivity.class), Activity.RESULT_OK, shadowOf(quiz).getResultIntent());
        assertEquals("100%", text(start, R.id.text_view_gamemode1_wrong));
    }

    @Test
    public void reviewShowsAnAnswerWithNoMarkAsWrong() {
        ArrayList<ReviewAnswer> answers = new ArrayList<>();
        answers.add(new ReviewAnswer("Capital of Italy?", null, "Paris", "Rome"));
        ReviewAnswerAdapter adapter = new ReviewAnswerAdapter(null, answers);
        ReviewAnswerAdapter.ReviewViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.wrongAnswerPanel.getVisibility());
        assertEquals("Paris", row.wrongAnswerText.getText().toString());
    }

    @Test
    public void rapidFireRoundEndsWhenTheTimeRunsOut() {
        StartingScreenActivity start = launch();
        QuizActivity quiz = playRound(start, R.id.mode1, 3, 3);
        // Three answers, each followed by a one-second wait, leave 57 s on the 60 s timer.
        assertEquals("57s", text(quiz, R.id.text_view_countdown));
        // Moves the clock past the timer's end, so onFinish ends the round at 60 s.
        idle(60);

        Activity summary = follow(quiz, RoundSummaryActivity.class).get();
        assertEquals("Score: 30", text(summary, R.id.text_view_score));
        // 3 answers in a round the timer ended at 60 s make 3 a minute.
        assertEquals("Speed: 3", text(summary, R.id.text_view_speed));
        assertEquals("hs=30;ts=30;c=3;w=0;", prefs().getString("Rapid Fire", null));
        // Only the mode played is stored.
        assertNull(prefs().getString("20/20", null));
    }

    @Test
    public void learnerRoundStoresNothing() {
        StartingScreenActivity start = launch();
        QuizActivity quiz = playRound(start, R.id.mode2, 20, 20);

        Activity summary = follow(quiz, RoundSummaryActivity.class).get();
        assertEquals("Score: 200", text(summary, R.id.text_view_score));
        // Learner shows no high-score line.
        assertEquals(View.GONE, summary.findViewById(R.id.text_view_highscore).getVisibility());
        // Every key a scored round writes must stay absent.
        for (String key : new String[] {"learner", "20/20", "Rapid Fire", "CategoryStats", "OfflineScores",
                "AchievementCorrectStatus", "RoundsCounter", "repeatquestions0", "repeatquestions1", "repeatquestions2"})
            assertNull(key, prefs().getString(key, null));
    }

    @Test
    public void lifelinesAreUsedOncePerRound() {
        StartingScreenActivity start = launch();
        Question shown = StartingScreenActivity.questionList.get(0);
        QuizActivity quiz = startRound(start, R.id.mode0);

        // Hides two wrong choices of the first question; the right one must stay.
        quiz.findViewById(R.id.button_fifty_fifty).performClick();
        int visible = 0;
        boolean rightShown = false;
        for (int id : CHOICES) {
            Button choice = quiz.findViewById(id);
            if (choice.getVisibility() == View.VISIBLE) {
                visible++;
                rightShown |= choice.getText().toString().equals(shown.getAnswerCorrect());
            }
        }
        assertEquals(2, visible);
        assertTrue(rightShown);
        assertFalse(quiz.findViewById(R.id.button_fifty_fifty).isEnabled());

        Question next = StartingScreenActivity.questionList.get(0);
        quiz.findViewById(R.id.button_skip).performClick();
        // The skip shows the question that was next in the list.
        assertEquals(next.getQuestion(), text(quiz, R.id.text_view_question));
        // A skipped question isn't counted, so the number stays at 1.
        assertEquals("Question 1/20", text(quiz, R.id.text_view_progress));
        assertFalse(quiz.findViewById(R.id.button_skip).isEnabled());
        assertTrue(prefs().getString("lifelinestatus", "").contains("\"available\":false"));

        // the next round starts with both again
        quiz.finish();
        // onCreate makes both lifelines available again for the new round.
        QuizActivity nextRound = startRound(start, R.id.mode0);
        assertTrue(nextRound.findViewById(R.id.button_fifty_fifty).isEnabled());
        assertTrue(nextRound.findViewById(R.id.button_skip).isEnabled());
    }

    @Test
    public void questionsAreReloadedWhenTheListRunsLow() {
        StartingScreenActivity start = launch();
        // Leaves 24 questions, which the test expects to be below the reload trigger, so showing
        // the first question reloads the whole list.
        StartingScreenActivity.questionList = new ArrayList<>(StartingScreenActivity.questionList.subList(0, 24));
        startRound(start, R.id.mode0);
        assertTrue(StartingScreenActivity.questionList.size() > 100);
    }

    @Test
    public void answeredQuestionsComeRoundAgainWhenFewAreLeft() {
        // Each stored row is a comma list of 1s; the first two hold 100 each and the third 70,
        // since 70 × 2 − 1 characters keep 70 ones and their commas.
        StringBuilder row = new StringBuilder("1");
        for (int i = 1; i < 100; i++)
            row.append(",1");
        // 270 of the 300 questions answered: fewer than 40 are left after a round
        prefs().edit().putString("repeatquestions0", row.toString()).putString("repeatquestions1", row.toString())
                .putString("repeatquestions2", row.substring(0, 70 * 2 - 1)).commit();
        StartingScreenActivity start = launch();
        assertEquals(270, StartingScreenActivity.sessionTracker.getNumAnswered());

        // All 20 answers are wrong, so nothing new is marked: 30 stay unanswered, under the 40
        // trigger, and endRound clears the tracker.
        playRound(start, R.id.mode0, 20, 0);
        assertEquals(0, StartingScreenActivity.sessionTracker.getNumAnswered());
        // The cleared tracker stores its first row as an empty string.
        assertEquals("", prefs().getString("repeatquestions0", null));
    }
}
