/*
 * Draws a donut chart as a View, with one ring wedge per Segment, each sized by its share of the
 * sum of all segment values. Wedges start at the top and run clockwise, and their colors alternate
 * between two fixed colors by position. The inner hole radius comes from an inner-circle ratio in
 * 0 to 255 read from the DonutChart styleable or set later. addSegment, clearSegments and
 * setInnerCircleRatio each change the shared state and call postInvalidate, so onDraw rebuilds
 * every segment's path from scratch.
 */
package com.branovio.withlearn.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.branovio.withlearn.R;
import com.chart.donut.Segment;

import java.util.ArrayList;

/**
 * @brief 도넛그래프
 */
public class DonutChartCustom extends View {

	/** 원호 배열 */
	private ArrayList<Segment> _vecSegments = new ArrayList<Segment> ();
	/** 페인트 */
 	private Paint	paint = new Paint();
	/** 바운더리 데이터 */
	private RectF	bounds = new RectF();

 	/** 내부 원 비율(0~255) */
	private int		_innerRatio;

	/**
	 * @brief 생성자
	 * @param context
	 * @param attribs
	 */
	public DonutChartCustom(Context context, AttributeSet attribs) {
		super(context, attribs);

		TypedArray a = context.getTheme().obtainStyledAttributes(attribs, R.styleable.DonutChart, 0, 0);
		try {
			// Reads index 0 of the DonutChart styleable, defaulting to 0, which gives no inner
			// hole.
			_innerRatio = a.getInt(0, 0);
		} finally {
			a.recycle();
		}
	}


	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		
		paint.reset();
		paint.setAntiAlias(true);

		int halfWidth = getWidth() / 2;
		int halfHeight = getHeight() / 2;
		// Uses the smaller half-dimension so the circle fits the view; a 300x200 view gives radius
		// 100.
		float radius = (halfWidth < halfHeight) ? halfWidth : halfHeight;

		// Scales the ratio to pixels; with radius 100 and a ratio of 128, innerRadius is about
		// 50.2, and 255 makes it the full radius.
		float innerRadius = _innerRatio * radius / 255f;
		float totRatio = 0;
		// 270 degrees is the 12 o'clock position in Android's clockwise angle system, so the first
		// wedge starts at the top.
		float degreeRatio = 270f;
		int i = 0;
		int co1 = Color.argb(255, 0, 183, 206) ; 
		int co2 = Color.argb(255, 255, 117, 25) ; 
		
		for (Segment seg : _vecSegments)
			totRatio += seg.getValue();

		for (Segment seg : _vecSegments) {
			Path vecPath = seg.getPath();
			vecPath.reset();
			
			int co = 0;
			
			// Even positions get co1 and odd positions get co2, so neighbours differ except when
			// the count is odd and the last wedge meets the first.
			if(i++ % 2 == 0){
			 co = co1 ; 
			} else {
			 co = co2 ;
			}
			

			paint.setColor(co);
			// Converts the value to degrees of its share; values 1 and 3 give wedges of 90 and 270
			// degrees.
			float val = (seg.getValue() / totRatio) * 360f;

			bounds.set(halfWidth - radius, halfHeight - radius, halfWidth + radius, halfHeight + radius);
			// Draws the outer arc clockwise from the current angle.
			drawArcSegment(vecPath, bounds, val, degreeRatio, val);
			bounds.set(halfWidth - innerRadius, halfHeight - innerRadius, halfWidth + innerRadius, halfHeight + innerRadius);
			degreeRatio += val;
			// After advancing the angle, draws the inner arc back counter-clockwise, so the path
			// outlines a ring wedge that close() seals.
			drawArcSegment(vecPath, bounds, val, degreeRatio, -val);

			vecPath.close();

			Rect chartBounds = seg.getBounds();
			// Stores the outer circle's square in the segment's bounds each time it is drawn.
			chartBounds.set((int) (halfWidth - radius), (int) (halfHeight - radius), (int) (halfWidth + radius), (int) (halfHeight + radius));
		
			canvas.drawPath(vecPath, paint);
			
		}
	}

	private void drawArcSegment(Path vecPath, RectF rect, float totRatio, float startAngle, float sweep) {
		// A full 360-degree sweep, from a single segment, is added with addArc as its own contour.
		// Any other sweep uses arcTo, which joins to the path's current point with a straight line
		// and forms the wedge's radial edges.
		if (totRatio == 360f)
			vecPath.addArc(rect, startAngle, sweep);
		else
			vecPath.arcTo(rect, startAngle, sweep);
	}

	/**
	 * @brief 내부 원 비율을 셋팅하고 다시 그린다.
	 * @param value 비율(0~255)
	 */
	public void setInnerCircleRatio(int value) {
		_innerRatio = value;
		postInvalidate();
	}

	/**
	 * @brief 원호 추가
	 * @param _data
	 */
	public void addSegment(Segment _data) {
		_vecSegments.add(_data);
		postInvalidate();
	}

	/**
	 * Removes every segment, so that the chart can be filled again from the start.
	 */
	public void clearSegments() {
		_vecSegments.clear();
		postInvalidate();
	}
	
	
	/** 
	 * onMeasure
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
		// Takes the larger of the padded minimum width and the width given by the spec; the height
		// is used as given.
		desiredWidth = Math.max(desiredWidth, MeasureSpec.getSize(widthMeasureSpec));

		setMeasuredDimension(desiredWidth, MeasureSpec.getSize(heightMeasureSpec));
	}

}
