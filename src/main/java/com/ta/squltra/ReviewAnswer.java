/*
 * A read-only record of one reviewed question: the question text, the answer given, whether it was
 * correct, and an explanation. It is Parcelable so it can be passed between screens. Values are
 * set once through the four-argument constructor, and the Parcel constructor must read them in the
 * order writeToParcel writes them.
 */
package com.ta.squltra;

import android.os.Parcel;
import android.os.Parcelable;

public class ReviewAnswer implements Parcelable {
    private String question;
    private Boolean correct;
    private String answer;
    private String explanation;

    public ReviewAnswer(){
    }

    public Boolean getCorrect() {
        return correct;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        // correct is a boxed Boolean. writeValue and readValue carry null through as well as true
        // and false.
        dest.writeValue(correct);
        dest.writeString(answer);
        dest.writeString(explanation);
    }

    public ReviewAnswer(String q, Boolean c, String a, String e) {
        question = q;
        correct = c;
        answer = a;
        explanation = e;
    }

    protected ReviewAnswer(Parcel in) {
        question = in.readString();
        correct = (Boolean) in.readValue(null);
        answer = in.readString();
        explanation = in.readString();
    }

    public static final Creator<ReviewAnswer> CREATOR = new Creator<ReviewAnswer>() {
        @Override
        public ReviewAnswer createFromParcel(Parcel in) {
            return new ReviewAnswer(in);
        }

        @Override
        public ReviewAnswer[] newArray(int size) {
            return new ReviewAnswer[size];
        }
    };
}
