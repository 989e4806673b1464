/*
 * A mutable score record for one quiz game, made of plain setters and getters, a few one-step
 * helpers and a partial reset. A new instance starts with every int at zero, gameOver false and
 * progressText "20/20". It is filled in as the game runs, then parceled to move between screens,
 * and CREATOR rebuilds it on the receiving side.
 */
package com.ta.squltra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Per-game counters passed between screens as a Parcelable. The parcel format is positional:
 * writeToParcel and the Parcel constructor must list the fields in the same order, with
 * progressText between questionCount and hints in both. utils is not written and is fetched
 * again on unparcel.
 */
public class QAGameDetails implements Parcelable {

    private int score;
    private int correct;
    private int wrong;
    private int accuracy;
    private int speed;
    private int highScore;
    private int bestStreak;
    private int round;
    private int timeLeft;
    private int combo;
    private int lives;
    private int hints;
    private int points;
    private int attempts;
    private int questionCount;
    private String progressText;
    /**
     * This is a boxed Boolean, so setGameOver can store null, and writeToParcel unboxes it.
     */
    private Boolean gameOver;
    /**
     * Holds the shared MyUtils instance, which is used for logging.
     */
    private MyUtils utils;

    public QAGameDetails() {
        utils = MyUtils.getInstance();
        score = 0;
        correct = 0;
        wrong = 0;
        accuracy = 0;
        speed = 0;
        highScore = 0;
        bestStreak = 0;
        round = 0;
        combo = 0;
        lives = 0;
        attempts = 0;
        points = 0;
        hints = 0;
        gameOver = false;
        questionCount = 0;
        // No setter or getter in this class touches progressText, so after construction it changes
        // only when it is read back from a parcel.
        progressText = "20/20";
    }

    public void setHints(int hints) {this.hints = hints;}

    public void setLives(int lives) {this.lives = lives;}

    public void setAttempts(int attempts) {this.attempts = attempts;}

    public void setCombo(int combo) {this.combo = combo;}

    public void setPoints(int points) {this.points = points;}

    public void setScore(int score) {this.score = score;}

    public void setHighScore(int score) {this.highScore = score;}

    public void setSpeed(int speed) {this.speed = speed;}

    public void setWrong(int wrong) {this.wrong = wrong;}

    public void setRound(int round) {this.round = round;}

    public void setGameOver(Boolean gameOver) {this.gameOver = gameOver;}

    public void setQuestionCount(int questionCount) {this.questionCount = questionCount;}

    /**
     * No lower bound is enforced, so calling this when lives is 0 leaves lives at -1.
     */
    public void loseLife() {
        lives--;
    }

    public int getAccuracy() {return accuracy;}

    public int getTimeLeft() {return timeLeft;}

    public int getCorrect() {return correct;}

    public int getBestStreak() {return bestStreak;}

    public int getHints() {return hints;}

    public int getLives() {return lives;}

    public int getAttempts() {return attempts;}

    public int getCombo() {return combo;}

    public int getPoints() {return points;}

    public int getScore() {return score;}

    public int getHighScore() {return highScore;}

    public int getWrong(){ return wrong;}

    public int getRound() {return round;}

    public Boolean getGameOver() {return gameOver;}

    public int getQuestionCount() {return questionCount;}

    public void incrementHints() {hints++;}

    public void gainLife() {lives++;}

    public void incrementPoints() {points++;}

    /**
     * Clears only score, correct, wrong, accuracy, speed, attempts and points. highScore,
     * bestStreak, round, timeLeft, combo, lives, hints, questionCount, progressText and gameOver
     * keep their values.
     */
    public void reset() {
        setScore(0);
        setCorrect(0);
        setWrong(0);
        setAccuracy(0);
        setSpeed(0);
        setAttempts(0);
        setPoints(0);
    }

    public void setAccuracy(int accuracy) {this.accuracy = accuracy;}

    public void setTimeLeft(int timeLeft) {this.timeLeft = timeLeft;}

    public void setCorrect(int correct) { this.correct = correct;}

    public void setBestStreak(int bestStreak) {this.bestStreak = bestStreak;}

    @Override
    public int describeContents() { return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes sixteen ints and one string. gameOver goes last, encoded as 1 or 0, and it must
        // be non-null here or the unboxing throws.
        dest.writeInt(score);
        dest.writeInt(correct);
        dest.writeInt(wrong);
        dest.writeInt(accuracy);
        dest.writeInt(speed);
        dest.writeInt(highScore);
        dest.writeInt(bestStreak);
        dest.writeInt(round);
        dest.writeInt(timeLeft);
        dest.writeInt(combo);
        dest.writeInt(lives);
        dest.writeInt(attempts);
        dest.writeInt(questionCount);
        dest.writeString(progressText);
        dest.writeInt(hints);
        dest.writeInt(points);
        dest.writeInt(gameOver ? 1 : 0);
    }

    /**
     * utils has no field initializer, so it is always null here. It is fetched before any
     * read so the catch block can log through it.
     */
    protected QAGameDetails(Parcel in) {
        // A NullPointerException during the reads is logged and then swallowed. Any field not yet
        // read keeps its Java default (0 or null), and the object is still returned.
        try {
            if (utils == null) {
                utils = MyUtils.getInstance();
            }
            score = in.readInt();
            correct = in.readInt();
            wrong = in.readInt();
            accuracy = in.readInt();
            speed = in.readInt();
            highScore = in.readInt();
            bestStreak = in.readInt();
            round = in.readInt();
            timeLeft = in.readInt();
            combo = in.readInt();
            lives = in.readInt();
            attempts = in.readInt();
            questionCount = in.readInt();
            progressText = in.readString();
            hints = in.readInt();
            points = in.readInt();
            // Any stored value other than 1 reads back as false.
            gameOver = (in.readInt() == 1);
        }
        catch (NullPointerException e) {
            utils.logInfo("**QAGD**  creating from parcel " + e.getMessage() + ", cause = " + e.getCause());
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild QAGameDetails objects from a parcel.
     */
    public static final Creator<QAGameDetails> CREATOR = new Creator<QAGameDetails>() {
        @Override
        public QAGameDetails createFromParcel(Parcel in) {
            return new QAGameDetails(in);
        }

        @Override
        public QAGameDetails[] newArray(int size) {
            return new QAGameDetails[size];
        }
    };
}
