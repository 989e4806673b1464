/*
 * Holds lifetime statistics for two game modes, plus a usage count and a round count. Any mode
 * string other than exactly "fixedquestions" reads the rapid fields. Gson converts the object to
 * and from JSON using the keys fixed by @SerializedName. add() merges another state into this one.
 * setFixedScores and setRapidScores overwrite one mode from a PlayerStats snapshot.
 * resetAndClearPreferences zeroes the counters and can also blank the saved offline scores through
 * MyUtils.
 */
package com.ta.squltra;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@Keep public class GameState {

    @SerializedName("roundsLifetime")    private int roundsLifetime = 0;
    /**
     * The stored key is exactly "uageCount"; changing this string would make existing saved JSON
     * load usageCount as 0.
     */
    @SerializedName("uageCount")         private int usageCount;
    @SerializedName("rapidHighScore")    private int rapidHighScore;
    @SerializedName("rapidLifetimeScore")  private int rapidLifetimeScore;
    @SerializedName("rapidCorrect")        private int rapidCorrect;
    @SerializedName("rapidWrong")          private int rapidWrong;
    @SerializedName("rapidAccuracy")       private int rapidAccuracy;
    @SerializedName("fixedHighScore")	    private int fixedHighScore;
    @SerializedName("fixedLifetimeScore")  private int fixedLifetimeScore;
    @SerializedName("fixedCorrect")        private int fixedCorrect;
    @SerializedName("fixedWrong")          private int fixedWrong;
    @SerializedName("fixedAccuracy")       private int fixedAccuracy;

    /**
     * Counts and lifetime scores are summed, while high scores take the larger value. For example,
     * a fixedHighScore of 40 merged with 55 becomes 55, and a fixedCorrect of 10 plus 3 becomes
     * 13.
     */
    public void add (GameState gs) {
        this.fixedCorrect += gs.fixedCorrect;
        this.fixedWrong += gs.fixedWrong;
        this.fixedLifetimeScore += gs.fixedLifetimeScore;

        // Accuracy is not combined here.

        this.rapidCorrect += gs.rapidCorrect;
        this.rapidWrong += gs.rapidWrong;
        this.rapidLifetimeScore += gs.rapidLifetimeScore;
        this.usageCount += gs.usageCount;
        this.roundsLifetime += gs.roundsLifetime;
        if (this.fixedHighScore < gs.fixedHighScore)
            this.fixedHighScore = gs.fixedHighScore;
        if (this.rapidHighScore < gs.rapidHighScore)
            this.rapidHighScore = gs.rapidHighScore;
    }

    public int getFixedAccuracy() {
        return fixedAccuracy;
    }

    public int getFixedCorrect() {
        return fixedCorrect;
    }

    public int getFixedHighScore() {
        return fixedHighScore;
    }

    public int getFixedLifetimeScore() {
        return fixedLifetimeScore;
    }

    public int getFixedWrong() {
        return fixedWrong;
    }

    /**
     * The literal comes first in equals, so a null mode string selects the rapid value without
     * throwing.
     */
    public int getHighScore(String gameModeStr) {
        int score;
        if ("fixedquestions".equals(gameModeStr))
            score = this.fixedHighScore;
        else
            score = this.rapidHighScore;
        return score;
    }

    public int getLifetimeScore(String gameModeStr) {
        int score;
        if ("fixedquestions".equals(gameModeStr))
            score = this.fixedLifetimeScore;
        else
            score = this.rapidLifetimeScore;
        return score;
    }


    /**
     * Uses the same mode rule as getHighScore.
     */
    public int getNumCorrect(String gameModeStr) {
        int numCorrect;
        if ("fixedquestions".equals(gameModeStr))
            numCorrect = this.fixedCorrect;
        else
            numCorrect = this.rapidCorrect;
        return numCorrect;
    }

    public int getRapidAccuracy() {
        return rapidAccuracy;
    }

    public int getRapidCorrect() {
        return rapidCorrect;
    }

    public int getRapidHighScore() {
        return rapidHighScore;
    }

    public int getRapidLifetimeScore() {
        return rapidLifetimeScore;
    }

    public int getRapidWrong() {
        return rapidWrong;
    }

    public int getRoundsLifetime() {
        return roundsLifetime;
    }


    public int getUsageCount () {
        return usageCount;
    }

    /**
     * The only method that advances the round counter by itself; setRoundsLifetime and add()
     * change it too.
     */
    public void incrementRoundsLifetime() {
        roundsLifetime++;
    }

    /**
     * The two accuracy fields are not touched here, so they keep their values.
     */
    public void resetAndClearPreferences(Boolean clearPreferences) {
        fixedHighScore = 0;
        fixedLifetimeScore = 0;
        fixedCorrect = 0;
        fixedWrong = 0;
        rapidHighScore = 0;
        rapidLifetimeScore = 0;
        rapidCorrect = 0;
        rapidWrong = 0;
        usageCount = 0;
        roundsLifetime = 0;

        // if clearPrefs = true, only then clear preferences.

        if (clearPreferences) {
            MyUtils utils = MyUtils.getInstance();
            // Blanks the saved offline-score string; the in-memory zeroing above happens in either
            // case.
            utils.saveOfflineScores("");
        }
    }

    public void setFixedAccuracy(int fixedAccuracy) {
        this.fixedAccuracy = fixedAccuracy;
    }

    public void setFixedCorrect(int fixedCorrect) {
        this.fixedCorrect = fixedCorrect;
    }

    public void setFixedHighScore(int fixedHighScore) {
        this.fixedHighScore = fixedHighScore;
    }

    public void setFixedLifetimeScore(int fixedLifetimeScore) {
        this.fixedLifetimeScore = fixedLifetimeScore;
    }

    /**
     * Overwrites the stored high score with the snapshot's value instead of keeping the larger
     * one, unlike add().
     */
    public void setFixedScores(PlayerStats playerStats) {
        fixedHighScore = playerStats.highScore;
        fixedLifetimeScore = playerStats.totalScore;
        fixedCorrect = playerStats.correct;
        fixedWrong = playerStats.wrong;
        fixedAccuracy = playerStats.percentCorrect;
    }

    public void setFixedWrong(int fixedWrong) {
        this.fixedWrong = fixedWrong;
    }

    public void setRapidAccuracy(int rapidAccuracy) {
        this.rapidAccuracy = rapidAccuracy;
    }

    public void setRapidCorrect(int rapidCorrect) {
        this.rapidCorrect = rapidCorrect;
    }

    public void setRapidHighScore(int rapidHighScore) {
        this.rapidHighScore = rapidHighScore;
    }

    public void setRapidLifetimeScore(int rapidLifetimeScore) {
        this.rapidLifetimeScore = rapidLifetimeScore;
    }

    public void setRapidScores(PlayerStats playerStats) {
        rapidHighScore = playerStats.highScore;
        rapidLifetimeScore = playerStats.totalScore;
        rapidCorrect = playerStats.correct;
        rapidWrong = playerStats.wrong;
        rapidAccuracy = playerStats.percentCorrect;
    }

    public void setRapidWrong(int rapidWrong) {
        this.rapidWrong = rapidWrong;
    }

    public void setRoundsLifetime(int roundsLifetime) {
        this.roundsLifetime = roundsLifetime;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    /**
     * Returns null when the input is empty. JSON keys that are missing leave their fields at 0,
     * because Gson builds the object through the no-argument constructor.
     */
    public static GameState gameStateFromString(String gameStatsString) {
        Gson gson = new Gson();
        GameState gameState = gson.fromJson(gameStatsString, GameState.class);
        return gameState;
    }

    public static String gameStateToString(GameState gameStats) {
        Gson gson = new Gson();
        String returnValue = gson.toJson(gameStats);
        return returnValue;
    }


    /**
     * roundsLifetime has no parameter and always starts from 0 here.
     */
    public GameState(int usageCounter, int rapidHighScore, int rapidLifetimeScore, int rapidCorrect, int rapidWrong, int rapidAccuracy,
                     int fixedHighScore, int fixedLifetimeScore, int fixedCorrect, int fixedWrong, int fixedAccuracy) {
        this.usageCount = usageCounter;

        this.rapidHighScore = rapidHighScore;
        this.rapidLifetimeScore = rapidLifetimeScore;
        this.rapidCorrect = rapidCorrect;
        this.rapidWrong = rapidWrong;
        this.rapidAccuracy = rapidAccuracy;

        this.fixedHighScore = fixedHighScore;
        this.fixedLifetimeScore = fixedLifetimeScore;
        this.fixedCorrect = fixedCorrect;
        this.fixedWrong = fixedWrong;
        this.fixedAccuracy = fixedAccuracy;

        this.roundsLifetime = 0;  // starts at 0 and is incremented every round.
    }

    /**
     * Gson uses this constructor when deserializing, so field initializers still apply.
     */
    public GameState() {
    }

}
