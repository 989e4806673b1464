/*
 * Records which numbered questions have been answered, so repeats can be detected. State is a 20
 * by 100 boolean grid held by a lazily created shared instance. reset assigns utils, clears the
 * grid and loads each row from its own preference key. markAnswered sets a cell and flags its row,
 * and flush writes only the flagged rows back.
 */
package com.ta.squltra;

public class RepeatQuestionTracker {

    /**
     * getInstance creates this on first use. The public constructor can still make separate
     * trackers that share no state with it.
     */
    public static RepeatQuestionTracker instance;

    public boolean [][] answered;
    /**
     * 20 rows of 100 give 2000 question slots, numbered 0 to 1999, and each row is saved under
     * prefKey plus the row number.
     */
    private static int rowCount = 20, colCount = 100;

    private boolean [] rowDirty = new boolean[rowCount];
    private String prefKey;
    private int numAnswered = 0;
    MyUtils utils;

    public static RepeatQuestionTracker getInstance() {
        if (instance == null) {
            instance = new RepeatQuestionTracker();
        }
        return(instance);
    };

    private static class QuestionPosition {
        public int row, col;
    }

    public RepeatQuestionTracker()   {
        answered = new boolean[rowCount][colCount];
        prefKey = "repeatquestions";
    }

    private void loadPrefs() {
        String[] keys = new String[rowCount];
        String[] tokens = new String[colCount];
        for (int i=0; i<rowCount; i++) {
            keys[i] = prefKey + i;
        }

        utils.logMessage("RepeatQuestions loadPref");
        for (int i=0; i<colCount; i++)  {  tokens[i] = "0"; }

        for (int i=0; i<rowCount; i++) {
            String data = utils.loadPreference(keys[i]);
            String[] rowTokens;
            // No data loaded for this row, use all zeros
            if (data == null)   {   rowTokens = tokens; }
            else {
                 rowTokens = utils.splitString(data, ",");
            }
            utils.logMessage("RepeatQuestions " + keys[i] + " " + data);
            // A row shorter than 100 tokens throws ArrayIndexOutOfBoundsException past its end,
            // which is caught and leaves the rest of that row false.
            for (int j=0; j<colCount; j++) {
                try {
                    answered[i][j] = rowTokens[j].equals("1");
                    if (rowTokens[j].equals("1"))   {
                        numAnswered++;
                        utils.logMessage("RepeatQuestions loadPref. Found answered num " + (i*colCount +j) );
                    }
                } catch (ArrayIndexOutOfBoundsException ex)  {
                    answered[i][j] = false;
                }
            }
         }
        utils.logMessage("RepeatQuestions loadPref done. numAnswered = " + numAnswered);
    }

    public void clear() {
        for (int i=0; i<rowCount; i++) {
            String keystring = prefKey + i;
            utils.logMessage("RepeatQuestions clear " + keystring);
            // Writes an empty string for each row rather than removing the keys.
            utils.savePreference(keystring, "");
        }
        numAnswered = 0;
        for (int i=0; i<rowCount; i++) {
            rowDirty[i] = false;
            for (int j=0; j<colCount; j++) {
                answered[i][j] = false;
            }
        }
        utils.logMessage("RepeatQuestions clear complete");
    }

    public void flush() {
        String[] keys = new String[rowCount];
        for (int i=0; i<rowCount; i++) {
            keys[i] = prefKey + i;
        }
        for (int i=0; i<rowCount; i++) {
            if (rowDirty[i]) {
                String datastring = utils.encodeBits(answered[i],",");
                utils.logMessage("RepeatQuestions flush " + keys[i] + ", " + datastring);
                utils.savePreference(keys[i], datastring);
                rowDirty[i] = false;
            }
        }
    }

    public QuestionPosition toPosition(int questionNumber) {
        QuestionPosition p = new QuestionPosition();
        // For example, questionNumber 257 gives row 2, col 57. Numbers below 0 or above 1999
        // produce an index outside the grid, so isAnswered and markAnswered throw.
        p.row = questionNumber / colCount;
        p.col = questionNumber - (p.row * colCount);
        return(p);
    }

    public int getNumAnswered() {
        return (numAnswered);
    }

    /**
     * Assigns utils, so this must run before clear, flush, markAnswered or any loading.
     */
    public void reset() {
        // load answered details from prefs.
        utils = MyUtils.getInstance();
        for (int i=0; i<rowCount; i++) {
            rowDirty[i] = false;
            for (int j=0; j<colCount; j++) {
                answered[i][j] = false;
            }
        }
        numAnswered = 0;
        loadPrefs();
    }

    public boolean isAnswered(int questionNumber) {
        QuestionPosition p = toPosition(questionNumber);
        return (answered[p.row][p.col]);
    }

    public void markAnswered(int questionNumber) {
        QuestionPosition p = toPosition(questionNumber);
        answered[p.row][p.col] = true;
        rowDirty[p.row] = true;
        // The count rises on every call, whether or not the question was already marked.
        numAnswered++;
        utils.logMessage("RepeatQuestions updateAnswered done. numAnswered = " + numAnswered +
                             ", answered qNum " + questionNumber);
    }
}
