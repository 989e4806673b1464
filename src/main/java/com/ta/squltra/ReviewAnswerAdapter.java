/*
 * Shows each reviewed answer as a RecyclerView row with the question and how it was answered.
 * onCreateViewHolder inflates the row, and the ViewHolder captures its views and the layout's
 * answer text size once. onBindViewHolder renders the question as HTML, then either shows the
 * player's correct answer or a panel with the wrong answer beside the expected one, shrinking that
 * panel's text for long answers.
 */
package com.ta.squltra;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.gkultra.R;

import java.util.ArrayList;

public class ReviewAnswerAdapter extends RecyclerView.Adapter <ReviewAnswerAdapter.ReviewViewHolder> {
    private ArrayList<ReviewAnswer> answers;
    private MyUtils utils;

    public ReviewAnswerAdapter(Context context, ArrayList<ReviewAnswer> reviewAnswers) {
        answers = reviewAnswers;
        utils =  MyUtils.getInstance();
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {

        String questionText = answers.get(position).getQuestion();
        // formatNewlines runs before the HTML parse, and legacy mode treats the text as HTML, so
        // markup in the question is rendered rather than shown as text.
        holder.questionText.setText(HtmlCompat.fromHtml(utils.formatNewlines(questionText), HtmlCompat.FROM_HTML_MODE_LEGACY));

        holder.correctAnswerText.setText(answers.get(position).getExplanation());
        // Boolean.TRUE.equals treats a null result as a wrong answer instead of throwing on
        // unboxing.
        if (Boolean.TRUE.equals(answers.get(position).getCorrect()))   {
             // INVISIBLE hides the panel but keeps its space in the layout.
             holder.wrongAnswerPanel.setVisibility(View.INVISIBLE);
            holder.yourCorrectAnswerText.setVisibility(View.VISIBLE);
            holder.yourCorrectAnswerText.setText(answers.get(position).getAnswer());
            holder.yourCorrectAnswerText.setBackgroundResource(R.color.colorReviewAnswerCorrect);
            holder.questionText.setBackgroundResource(R.color.colorQuestionCorrect);
        }   else   {
            String wrongAnswer = answers.get(position).getAnswer();
            String correctAnswer = answers.get(position).getExplanation();
            if (MyUtils.isNullOrEmpty(wrongAnswer)) wrongAnswer = "(No Answer)";
            holder.yourCorrectAnswerText.setVisibility(View.INVISIBLE);
            holder.wrongAnswerPanel.setVisibility(View.VISIBLE);
            holder.correctAnswerText.setText(correctAnswer);
            holder.wrongAnswerText.setText(wrongAnswer);

            // Sizes are restored to the layout's size first because holders are reused. Without
            // that, a row shrunk for a long answer would keep the small text when rebound to a
            // short one.
            holder.wrongAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.answerTextSize);
            holder.correctAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.answerTextSize);

            // Shrink the text size if answer text is too long
            if ( (wrongAnswer.length() >= 18) || (correctAnswer.length() >= 18) ) {

                // If either answer reaches 18 characters, both use the smaller size. For example,
                // a 20-character wrong answer with a 5-character correct one sets both to _15sdp.
                holder.wrongAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen._15sdp));
                holder.correctAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen._15sdp));
                MyUtils.logDebug("Reducing font size of answers " +  wrongAnswer);

            }
            // Runs after the 18-character test, so answers of 28 or more characters override it
            // with _14sdp.
            if ( (wrongAnswer.length() >=28) || (correctAnswer.length() >=28) ) {
                holder.wrongAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen._14sdp));
                holder.correctAnswerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen._14sdp));
                MyUtils.logDebug("Reducing font size of answers further " +  wrongAnswer);
            }
            holder.questionText.setBackgroundResource(R.color.colorQuestionWrong);
        }
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reviewanswer_list_item, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    public static class ReviewViewHolder extends RecyclerView.ViewHolder {
        public TextView questionText, correctAnswerText, wrongAnswerText, yourCorrectAnswerText;
        public RelativeLayout layout;
        public LinearLayout  wrongAnswerPanel;
        public float answerTextSize;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.textQuestion);
            wrongAnswerText = itemView.findViewById(R.id.textWrongAnswer);
            correctAnswerText = itemView.findViewById(R.id.textCorrectAnswer);
            yourCorrectAnswerText = itemView.findViewById(R.id.textYourCorrectAnswer);
            layout = itemView.findViewById(R.id.relativeLayout);
            wrongAnswerPanel = itemView.findViewById(R.id.textWrongAnswerPanel);
            // getTextSize returns pixels, which matches the COMPLEX_UNIT_PX unit used when the
            // size is restored in onBindViewHolder.
            answerTextSize = wrongAnswerText.getTextSize();
        }
    }
}
