/*
 * Holds one quiz question as plain fields filled by setters and read by getters, with no logic of
 * its own: QuizActivity shows getQuestion, spreads getAnswerCorrect and option1 to option3 over
 * its four choice buttons, judges a click by matching its text against getAnswerCorrect, and
 * passes getCategory and getId to the category tallies and the answered-question tracker.
 */
package com.ta.squltra;

/**
 * One row of quiz_questions: answerCorrect holds the right answer's text, option1..option3 the
 * three wrong ones.
 */
public class Question {
    private int id;
    /**
     * Every field stays null or 0 until its setter runs; nothing here checks that answerCorrect
     * differs from the three options.
     */
    private String question, option1, option2, option3, answerCorrect, category, correct;

    /**
     * The game modes in the order of the mode0..mode2 buttons.
     */
    public static String[] getModeNames() {
        return new String[] {"20/20", "Rapid Fire", "Learner"};
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getQuestion() { return question; }

    public void setQuestion(String question) { this.question = question; }

    public String getOption1() { return option1; }

    public void setOption1(String option1) { this.option1 = option1; }

    public String getOption2() { return option2; }

    public void setOption2(String option2) { this.option2 = option2; }

    public String getOption3() { return option3; }

    public void setOption3(String option3) { this.option3 = option3; }

    public String getAnswerCorrect() { return answerCorrect; }

    public void setAnswerCorrect(String answerCorrect) { this.answerCorrect = answerCorrect; }

    public String getCategory() { return category; }

    public void setCategory(String category) { this.category = category; }

    public void setCorrect(String correct) { this.correct = correct; }
}
