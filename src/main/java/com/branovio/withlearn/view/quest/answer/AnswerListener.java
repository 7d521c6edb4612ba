/*
 * Callback an AnswerView invokes with itself and a text string.
 */
package com.branovio.withlearn.view.quest.answer;

public interface AnswerListener {
    void onAnswered(AnswerView view, String text);
}
