/*
 * Draws a horizontal bar whose filler width comes from max and value, with a marker and an
 * optional highlighted range. Each constructor inflates the line graph layout and looks up its
 * images, labels and two table rows. Every setter stores its inputs and calls updateLayout.
 * updateLayout reads the current pixel widths to size the filler and place the marker and range,
 * or hides the rows. onLayout runs it again when the size changes, because widths read before the
 * first layout are zero.
 */
package com.branovio.withlearn.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.branovio.withlearn.R;

public class WLLinePercentGraph extends TableLayout {
    private int value = 0;
    private int max = 100;
    /**
     * offset and span are in value units, the same units as value. They are used only while
     * hasRange is set.
     */
    private int offset;
    private int span;
    /**
     * No method in this class sets hidden back to false, so hide() lasts for the life of the view.
     */
    private boolean hidden;
    private boolean hasPoint;
    private boolean hasRange;

    ImageView circleImage;
    LinearLayout pointLayout;
    LinearLayout progressBar;
    ImageView progressImage;
    ImageView progressImage2;
    TextView leftText;
    TextView rightText;
    TextView bottomText;
    TableRow row1;
    TableRow row3;

    public WLLinePercentGraph(Context context) {
        super(context);
        // The view is not attached yet, so getRootView() returns this view itself. The layout's
        // children are therefore added directly to this table.
        LayoutInflater.from(context).inflate(R.layout.widget_line_percentgraph, (ViewGroup)getRootView());
        circleImage = (ImageView) findViewById(R.id.wl_line_percentgraph_img_circle);
        pointLayout = (LinearLayout) findViewById(R.id.wl_line_percentgraph_img_point);
        progressBar = (LinearLayout) findViewById(R.id.wl_line_percentgraph_pbar);
        progressImage = (ImageView) findViewById(R.id.wl_line_percentgraph_progress);
        progressImage2 = (ImageView) findViewById(R.id.wl_line_percentgraph_progress2);
        leftText = (TextView) findViewById(R.id.wl_line_percentgraph_text_left);
        rightText = (TextView) findViewById(R.id.wl_line_percentgraph_text_right);
        bottomText = (TextView) findViewById(R.id.wl_line_percentgraph_txt_bottom);
        row1 = (TableRow) findViewById(R.id.wl_line_percentgraph_row_1);
        row3 = (TableRow) findViewById(R.id.wl_line_percentgraph_row_3);
    }

    public WLLinePercentGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_line_percentgraph, (ViewGroup)getRootView());
        circleImage = (ImageView) findViewById(R.id.wl_line_percentgraph_img_circle);
        pointLayout = (LinearLayout) findViewById(R.id.wl_line_percentgraph_img_point);
        progressBar = (LinearLayout) findViewById(R.id.wl_line_percentgraph_pbar);
        progressImage = (ImageView) findViewById(R.id.wl_line_percentgraph_progress);
        progressImage2 = (ImageView) findViewById(R.id.wl_line_percentgraph_progress2);
        leftText = (TextView) findViewById(R.id.wl_line_percentgraph_text_left);
        rightText = (TextView) findViewById(R.id.wl_line_percentgraph_text_right);
        bottomText = (TextView) findViewById(R.id.wl_line_percentgraph_txt_bottom);
        row1 = (TableRow) findViewById(R.id.wl_line_percentgraph_row_1);
        row3 = (TableRow) findViewById(R.id.wl_line_percentgraph_row_3);
    }

    /**
     * A max of 0 or less makes the filler zero wide. In that case range mode divides by value, not
     * by max.
     */
    public void setProgress(int max, int value) {
        this.max = max;
        this.value = value;
        updateLayout();
    }

    public void clearRange() {
        hasPoint = false;
        hasRange = false;
        updateLayout();
    }

    /**
     * Places the marker at the middle of the bar part after the filler. For a 250 px bar with a
     * 150 px filler, that is (250-150)/2+150 = 200.
     */
    public void showPoint() {
        hasPoint = true;
        hasRange = false;
        updateLayout();
    }

    /**
     * Example: with a 250 px bar, max 100 and value 40, the filler is 150 px and the scale is
     * (250-150)/40 = 2.5. Offset 10 and span 20 then give startPos 25, endPos 50 and a marker
     * center at 25+25+150 = 200.
     */
    public void setRange(int offset, int span) {
        hasPoint = true;
        hasRange = true;
        this.offset = offset;
        this.span = span;
        updateLayout();
    }

    public void hide() {
        hidden = true;
        updateLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            updateLayout();
        }
    }

    private void updateLayout() {
        // Copying the existing params keeps the filler's other layout settings; only the width
        // changes.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(progressImage.getLayoutParams());
        int progressWidth;
        if (max > 0) {
            int barWidth = progressBar.getWidth();
            // The multiplication happens first. For example, a bar of 250 px with max 100 and
            // value 40 gives 250*60/100 = 150.
            progressWidth = barWidth * (max - value) / max;
        } else {
            progressWidth = 0;
        }
        layoutParams.width = progressWidth;
        progressImage.setLayoutParams(layoutParams);

        // Even when hidden, the filler is still sized. Only the rows are hidden and the marker
        // placement is skipped.
        if (hidden) {
            row1.setVisibility(View.GONE);
            row3.setVisibility(View.GONE);
            return;
        }

        int pointCenter;
        if (hasRange) {
            // Pixels per unit of value over the space left of the filler. The scale is
            // 0 when value is 0.
            float scale = value != 0 ? (float)(progressBar.getWidth() - progressWidth) / value : 0f;
            int startPos = (int)(offset * scale);
            int endPos = (int)(span * scale);
            // The range is measured from the end of the filler, so progressWidth is added to put
            // the marker at the range's midpoint.
            pointCenter = startPos + endPos / 2 + progressWidth;
            layoutParams = new LinearLayout.LayoutParams(progressImage2.getLayoutParams());
            layoutParams.width = endPos;
            layoutParams.leftMargin = startPos;
            progressImage2.setLayoutParams(layoutParams);
        } else if (hasPoint) {
            pointCenter = (progressBar.getWidth() - progressWidth) / 2 + progressWidth;
        } else {
            // With no point or range, the marker sits at the middle of the filler.
            pointCenter = progressWidth / 2;
        }
        // The range image is shown only in range mode and is removed from layout otherwise.
        progressImage2.setVisibility(hasRange? View.VISIBLE : View.GONE);

        layoutParams = new LinearLayout.LayoutParams(pointLayout.getLayoutParams());
        // Subtracting half the marker's width centers it on pointCenter, and adding leftText's
        // width shifts it right by the label's width. With pointCenter 200, a 20 px marker and a
        // 30 px label, the margin is 200-10+30 = 220.
        layoutParams.leftMargin = pointCenter - (pointLayout.getWidth() / 2) + leftText.getWidth();
        pointLayout.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(circleImage.getLayoutParams());
        layoutParams.leftMargin = pointCenter - (circleImage.getWidth() / 2) + leftText.getWidth();
        circleImage.setLayoutParams(layoutParams);
    }

    public void hideRightText() {
        // INVISIBLE keeps the label's space, so the bar and marker positions do not move.
        rightText.setVisibility(INVISIBLE);
    }
}
