/*
 * Draws the 27 index labels in equal bands down the view and maps a touch's y position to one
 * band. While the finger is down or moving, each change of band is reported once to the listener
 * and the chosen label is redrawn in blue. Any other touch action clears the choice and redraws
 * every label grey.
 */
package com.example.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：从上到下画出 # 和 A-Z，手指按下或滑过某个字母时通知监听者
 */
public class MySideBar extends View {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener mListener;
	/**
	 * -1 means no letter is chosen, so no label is drawn highlighted.
	 */
	private int mChoose = -1;
	private Paint mPaint = new Paint();

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public MySideBar(Context context) {
		super(context);
	}

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal share of the height; e.g. a 540 px bar gives 540 / 27 = 20 px
		// per label.
		float singleHeight = (float) getHeight() / LETTERS.length;
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(singleHeight * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.BLUE : Color.DKGRAY);
			// The baseline sits 80% of the way down each band: for band 0 with 20 px bands, y = 20
			// - 4 = 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - singleHeight * 0.2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The letter under the finger, by its share of the bar's height.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Only a change of letter is reported, so sliding within one band calls the listener
			// once; e.g. y = 300 on a 540 px bar gives 300 / 540 * 27 = 15, which is "O". Indices
			// outside 0 to 26 are ignored.
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		default:
			// Up, cancel and every other action clear the highlight without calling the listener.
			mChoose = -1;
			invalidate();
			break;
		}
		// Returning true keeps this view receiving the move and up events of the gesture.
		return true;
	}
}
