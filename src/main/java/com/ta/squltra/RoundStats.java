/*
 * Plain holder for a round's score, answer counts, speed and accuracy, with a getter and setter
 * only for value.
 */
package com.ta.squltra;

public class RoundStats {

    int currentCount, bestCount, maxScore, counter = 0, value;
    int tale = 0;
    public int score, correct, wrong, highScore, speed;
    public float accuracy;

    public RoundStats(int maxS) {
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
