/*
 * Wraps one shared SQLite connection to the quiz question table and builds question lists, counts
 * and answered-question records from it. getInstance returns the single object, whose helper is
 * made from the first context passed, and open must be called before any query because every query
 * uses the database field it sets. getQuestions picks random rows, optionally leaving out those
 * listed in answered_correctly, then drops questions the RepeatQuestionTracker reports as
 * answered. Counts are also written into static fields of QuizActivity and StartingScreenActivity.
 */
package com.ta.squltra;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class DatabaseAccess {
    private String logTag = "DatabaseAcc ";
    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;
    private static DatabaseAccess instance;
    private MyUtils appUtil;
    /**
     * Holds the list from the latest getQuestions call; each call replaces it rather than
     * appending to it.
     */
    public ArrayList<Question> questions;


    private DatabaseAccess(Context context) {
        this.dbHelper = new DatabaseHelper(context);
        appUtil = MyUtils.getInstance();
    }

    /**
     * Later calls ignore their context argument and return the object built on the first call.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    public void clearCorrectlyAnsweredQuestions() {
        // Does nothing unless answered tracking is on; otherwise the empty where clause makes
        // delete remove every row of answered_correctly.
        if (!FeatureFlags.answeredTrackingEnabled)
            return;

        appUtil.logMessage(logTag + "Inside clearCorrectlyAnsweredQuestions");
        database.delete("answered_correctly", "", null);
        Cursor cursor = database.rawQuery("DELETE FROM answered_correctly", null);
        int formerRowCount = cursor.getCount();
        cursor.close();
        appUtil.logMessage(logTag + "clearCorrectlyAnsweredQuestions - cursor countAchievements = " + formerRowCount);
    }

    /**
     * Close the database connection.
     */
    public void close() {
        appUtil.logMessage(logTag + "Inside DatabaseAccess Close");
        // database stays null if open was never called, so close then only logs.
        if (database != null) {
            appUtil.logMessage(logTag + "Closing DatabaseAccess");
            this.database.close();
        }
    }

    /**
     * Read up to 200 random quiz_questions from the database, skipping already answered ones.
     * @return a List of quiz_questions
     */
    public ArrayList<Question> getQuestions(String category) {
        ArrayList<Question> questions = new ArrayList<Question>();

        appUtil.logMessage(logTag + "Inside getQuestions");
        // With tracking on, the left join plus IS null keeps only questions with no matching acqid
        // row in answered_correctly; with it off, every question can be picked.
        String leftOuterJoinClause = "";
        if (FeatureFlags.answeredTrackingEnabled)
            leftOuterJoinClause = " LEFT OUTER JOIN answered_correctly" +
                " ON quiz_questions.qid = answered_correctly.acqid" +
                " WHERE answered_correctly.acqid IS null ";

        // RANDOM() with LIMIT 200 gives a fresh random sample of at most 200 rows per call; when
        // fewer rows match, all of them come back in random order.
        Cursor cursor = database.rawQuery("SELECT * FROM quiz_questions" +
                leftOuterJoinClause +
                " ORDER BY RANDOM() LIMIT " + "200", null);
        if (cursor != null || cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                do {
                    Question question = new Question();

                    question.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                    question.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
                    question.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
                    question.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
                    question.setAnswerCorrect(cursor.getString(cursor.getColumnIndex("answer_correct")));
                    question.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                    // The id is read only when one of the two tracking flags is on; otherwise it
                    // keeps whatever value a new Question starts with, and removeAlreadyAnswered
                    // checks that value.
                    if (FeatureFlags.skipAnsweredSimple) {
                        question.setId(cursor.getInt(cursor.getColumnIndex("qid")));
                    }
                    if (FeatureFlags.answeredTrackingEnabled) {
                        question.setCorrect(cursor.getString(cursor.getColumnIndex("correct")));
                        question.setId(cursor.getInt(cursor.getColumnIndex("qid")));
                    }
                    questions.add(question);

                } while (cursor.moveToNext());
            }
            MyUtils.getInstance().logMessage(logTag + "Inside getQuestions. Count = " + questions.size());
            cursor.close();
        }
        if (cursor != null) {
            // A second, in-memory filter: ids the RepeatQuestionTracker marks as answered are
            // removed from this same list object before it is stored and returned.
            this.removeAlreadyAnswered(questions);
            appUtil.logMessage(logTag + "Inside getQuestions. Done removeQuestions. Count = " + questions.size());

            this.questions = questions;
        } else
            questions = null;

        return questions;
    }

    /**
     * Uses the same join as getQuestions, so with tracking on it counts only questions not in
     * answered_correctly; the count also goes into QuizActivity.totalQuestionCount, and 0 is used
     * when no row comes back.
     */
    public int getRemainingQuestionsCount(){
        String leftOuterJoinClause = "";
        if (FeatureFlags.answeredTrackingEnabled)
            leftOuterJoinClause = " LEFT OUTER JOIN answered_correctly" +
                " ON quiz_questions.qid = answered_correctly.acqid" +
                " WHERE answered_correctly.acqid IS null ";
        Cursor cursor = database.rawQuery("SELECT count(*) FROM quiz_questions" + leftOuterJoinClause, null);
        int remainingQuestionCount = 0;
        if (cursor.moveToFirst())
            remainingQuestionCount =  cursor.getInt(0);
        cursor.close();
        QuizActivity.totalQuestionCount = remainingQuestionCount;
        MyUtils.logDebug(logTag + "inside getremainingquestionsinDBCount() : numRemainingquestionsinDB set to " + QuizActivity.totalQuestionCount);
        return remainingQuestionCount;
    }

    /**
     * The count is cached in StartingScreenActivity.totalQuestionsCount. Once that is positive the
     * table is not queried again, so a changed table needs the field reset. A count of 0 is queried
     * again on every call.
     */
    public int getTotalQuestionsCount(){

        if (StartingScreenActivity.totalQuestionsCount > 0)
            return StartingScreenActivity.totalQuestionsCount;

        int totalQuestionCount = 0;

        // Counts rows by cursor size over every question, with no join, so answered questions are
        // included.
        Cursor cursor = database.rawQuery("SELECT category FROM " + "quiz_questions", null);
            totalQuestionCount = cursor.getCount();
        appUtil.logMessage(logTag + "Inside getTotalQuestionsCount. Count = " + totalQuestionCount);
        cursor.close();
        StartingScreenActivity.totalQuestionsCount = totalQuestionCount;
        return totalQuestionCount;
    }

    /**
     * Open the database connection.
     */
    public void open() {
        // Only a locked-database error is caught; it is logged with its cause, when present, and
        // rethrown, so the database field is not reassigned on that failure.
        try {
            appUtil.logMessage(logTag + "Inside DatabaseAccess Open");
            this.database = dbHelper.getWritableDatabase();
        } catch (SQLiteDatabaseLockedException e) {
            appUtil.logMessage(logTag + "Exception thrown from Open method");
            appUtil.logEvent("ExceptionDA", "Exception thrown from Open method");
            if (e.getCause() != null) {
                appUtil.logEvent("ExceptionDA", e.getCause().getMessage());
                appUtil.logEvent("ExceptionDA", e.getCause().toString());
            }
            throw e;
        }
    }

    public ArrayList<Question> removeAlreadyAnswered(ArrayList<Question> questionsList) {
        // Removing through the iterator is what allows deletion during the loop; removing from the
        // list directly would make the next call to next throw ConcurrentModificationException.
        final Iterator<Question> questionsIterator = questionsList.iterator();
        RepeatQuestionTracker repeatQuestionTracker = RepeatQuestionTracker.getInstance();

        long startTime = Calendar.getInstance().getTimeInMillis();
        long endTime = 0;
        while(questionsIterator.hasNext()) {
            Question question = questionsIterator.next();
            if (repeatQuestionTracker.isAnswered(question.getId())) {
               questionsIterator.remove();
                appUtil.logMessage(logTag + "Removing already answered question " + question.getId());
            }
        }

        endTime= Calendar.getInstance().getTimeInMillis();
        appUtil.logMessage("removeQuestionsAlreadyAnswered completed in " + (endTime - startTime) + " ms");

        return questionsList;
    }

    public void updateAnsweredQuestions(List<Integer> answeredQuestions) {
        if (!FeatureFlags.answeredTrackingEnabled)
            return;

        // One ContentValues object is reused: each put overwrites both keys, so every insert
        // carries the current id with accorrect set to 1. All the inserts run in one transaction,
        // committed by setTransactionSuccessful before endTransaction.
        ContentValues values = new ContentValues();

        database.beginTransaction();

        for (int i = 0; i < answeredQuestions.size(); i++) {
            values.put("acqid", answeredQuestions.get(i));
            values.put("accorrect", "1");

            database.insert("answered_correctly", "", values);
            MyUtils.logDebug(logTag + "Adding to correctAnswers - " + String.valueOf(answeredQuestions.get(i)));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        appUtil.logMessage(logTag + "Inside updateAnsweredQuestions. Count = " + answeredQuestions.size());
    }
}
