/*
 * Read-only row holder that shows a saved answer: explain answers appear as an image loaded
 * through WRImage, and every other type appears as its content text.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestCreateAnswer;

public class WVQcsegAnswerPreviewHolder extends RecyclerView.ViewHolder
{

    @BindView(R.id.wl_s05m01_answer_text)
    TextView answerText;
    @BindView(R.id.wl_s05m01_answer_draw)
    ImageView       answerImage;

    public WVQcsegAnswerPreviewHolder(View itemView)
    {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindAnswer(WOQuestCreateAnswer answer)
    {
        // Only explain uses the image, so a choice answer shows its stored index string, such as
        // "2".
        if (answer.getAnswerType() == WREnum.ANSW.explain)
        {
            answerText.setVisibility(View.GONE);
            answerImage.setVisibility(View.VISIBLE);

            new WRImage(answer.getAnswerFileContent()).inject(answerImage);
        }
        else
        {
            answerText.setVisibility(View.VISIBLE);
            answerImage.setVisibility(View.GONE);

            answerText.setText(answer.getAnswerContent());
        }

    }
}
