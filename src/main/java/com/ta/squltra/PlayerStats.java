/*
 * Holds one player's answer counts and scores, stored as a single preference string under the key
 * given at construction. load parses the saved string, the add and update methods change the
 * counts in memory, and save writes them back. percentCorrect is derived and never stored; only
 * parse and recalculatePercent refresh it, so callers must recalculate after using the add
 * methods.
 */
package com.ta.squltra;

import android.text.TextUtils;

public class PlayerStats {

    MyUtils utils;
    public int correct, wrong, highScore, totalScore, percentCorrect;
    private String statsKey;

    PlayerStats (String key) {
        statsKey = key;
        utils = MyUtils.getInstance();
    }

    public void addCorrect(int c) {
        correct += c;
    }

    public void addTotal(int ts) {
        totalScore += ts;
    }

    public void addWrong(int w) {
        wrong += w;
    }

    public void parseField(String p) {
        // Matches the key by substring and parses everything after the first "=", so "c=320" sets
        // correct to 320. A field with no known key is ignored, and a value that isn't a number
        // throws NumberFormatException.
        if (p.contains("ts=")) {
            p = p.substring(p.indexOf("=") + 1);
            totalScore = Integer.parseInt(p);
        } else if (p.contains("hs=")) {
            p = p.substring(p.indexOf("=") + 1);
            highScore = Integer.parseInt(p);
        } else if (p.contains("c=")) {
            p = p.substring(p.indexOf("=") + 1);
            correct = Integer.parseInt(p);
        } else if (p.contains("w=")) {
            p = p.substring(p.indexOf("=") + 1);
            wrong = Integer.parseInt(p);
        }
    }

    public int getPercentCorrect() {
        return (percentCorrect);
    }

    public int getCorrect() {
        return(correct);
    }

    public int getHighScore() {
        return(highScore);
    }

    public int getTotalScore() {
        return(totalScore);
    }

    public void load() {
        // Load from the saved preference under statsKey
        String data = utils.loadPreference(statsKey);
        if (!TextUtils.isEmpty(data)) {
            parse(data);
        }
    }

    public void updateHighScore(int val) {
        if (val > highScore) { highScore = val; }
    }

    public void parse(String data) {
        // parses stored data string with format;
        // hs=2560;ts=25600;c=320;w=58;
        int i;
        // split drops trailing empty strings, so the closing ";" adds no field. parse does not
        // reset first, so any key missing from data keeps its earlier value.
        String []splitgroup = data.split(";");
        for (i = 0; i < splitgroup.length; i++) {
            parseField(splitgroup[i]);
        }
        if (correct > 0) {
            // Integer division truncates. For example, c=320 and w=58 give 32000 / 378 = 84.
            percentCorrect = 100 * correct / (correct + wrong);
        } else  { percentCorrect = 0; }
    }

    public void reset() {
        highScore = 0;
        totalScore = 0;
        wrong = 0;
        correct = 0;
        percentCorrect = 0;
    }

    public void save() {
        String data;
        // == compares references, so this returns early only when statsKey is the interned
        // "learner" string, as it is when a literal was passed to the constructor.
        if (statsKey == "learner") return; // learner stats are not saved
        // converts player stats values to string stats format for storage
        data = "hs=" + highScore + ";ts=" + totalScore + ";c=" + correct + ";w=" + wrong + ";";
        utils.savePreference(statsKey, data);
    }

    public  void recalculatePercent()   {
        if (correct + wrong > 0) {
            // Zero answers give 0 instead of dividing by zero. As in parse, all-correct with no
            // wrong answers gives 100.
            percentCorrect =  correct * 100 / (correct + wrong);
        } else { percentCorrect = 0; }
    }
}
