/*
 * Draws scrolling lyrics centered in a text view, with the current sentence colored from left to
 * right as it plays. setLrcPath parses the lyric file, wraps the sentences in an LrcInfo and
 * starts a loop. Every 100 ms that loop reads the position from the listener, lets
 * updateCurrPlayTime pick the sentence index with its start and duration, and invalidates the
 * view. onDraw uses that index and timing to shift all text up by one to two line heights, drawing
 * neighbouring lines above and below until the view edges. The loop and onDraw share index, list
 * and the timing fields on the UI thread.
 */
package com.example.music.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

public class LrcView extends TextView {
	private LrcInfo lrcInfo;
	private List<Sentence> list;
	/**
	 * A value of -1 means there is no sentence to show, and onDraw then draws nothing.
	 */
	private int index;
	private int width;
	private int height;
	private Paint NotCurrentPaint;
	private Paint CurrentPaint;
	/**
	 * Vertical spacing between lines in pixels, and also the unit of the scroll shift.
	 */
	private float textHeight = 40;
	/**
	 * Width of the current line and of its highlighted part, both recomputed on each draw.
	 */
	private float AnimationTextstart;
	private float AnimationTextend;
	private int backgroundColor = 0x00000000;// LrcView 整体背景
	private int notCurrentPaintColor = Color.GRAY;
	private int CurrentPaintColor = 0xFF0EA5CB;
	private Typeface Texttypeface = Typeface.SERIF;
	private Typeface CurrentTexttypeface = Typeface.SERIF;

	// LrcView更新
	private long currentPlayTime; // 当前歌曲播放时间
	private long currentFromTime; // 当前歌曲句子起始时间
	private long currentDuringTime; // 当前句子持续时间
	private String lrcPath;
	/** The one update loop; a new lyric or leaving the window stops the one before. */
	private Runnable runnable;

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(25);
	}

	public LrcView(Context context) {
		super(context);
		init(18);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (list == null || list.size() == 0 || index == -1) {
			return;
		}
		canvas.drawColor(backgroundColor);
		// Colors are applied on every draw, so the color setters take effect at the next
		// invalidate.
		CurrentPaint.setColor(CurrentPaintColor);
		NotCurrentPaint.setColor(notCurrentPaintColor);
		float animationHeight = 0;
		// The shift grows from one line height at the sentence start to two at its end; for
		// example, textHeight 40, start 1000, duration 2000 and position 2000 give 40 + 0.5 × 40 =
		// 60 px.
		if (currentDuringTime == 0) {
			animationHeight = textHeight;
		} else {
			animationHeight = textHeight
					+ ((float) (currentPlayTime - currentFromTime) / currentDuringTime)
					* textHeight;
		}
		canvas.translate(0, -animationHeight);
		float tempY = height / 2;
		// Earlier lines step upward from the center, and the edge checks use unshifted
		// coordinates.
		for (int i = index - 1; i >= 0; i--) {
			tempY = tempY - textHeight;
			if (tempY < 0) {
				break;
			}
			canvas.drawText(list.get(i).getContent(), width / 2, tempY,
					NotCurrentPaint);
		}
		tempY = height / 2;
		for (int i = index + 1; i < list.size(); i++) {
			tempY = tempY + textHeight;
			if (tempY > height) {
				break;
			}
			canvas.drawText(list.get(i).getContent(), width / 2, tempY,
					NotCurrentPaint);
		}
		// The current line is first drawn with the gray paint, so the part not yet reached stays
		// visible outside the clip below.
		canvas.drawText(list.get(index).getContent(), width / 2, height / 2,
				NotCurrentPaint);

		// Zero duration skips the division here too, as for the shift above.
		float p = currentDuringTime == 0 ? 0
				: ((float) (currentPlayTime - currentFromTime) / currentDuringTime) * 100;
		AnimationTextstart = CurrentPaint.measureText(list.get(index)
				.getContent());
		AnimationTextend = (AnimationTextstart * p / 100.0f);
		// Clips to the left p percent of the centered text, 30 px above and below center, then
		// redraws it in the highlight paint; a 200 px wide line at p 50 shows its first 100 px
		// highlighted.
		canvas.clipRect(width / 2 - AnimationTextstart / 2, height / 2 - 30,
				width / 2 - AnimationTextstart / 2 + AnimationTextend, height
						/ 2 + 30);
		canvas.drawText(list.get(index).getContent(), width / 2, height / 2,
				CurrentPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;

	}

	/**
	 * Both paints center text on x, so drawText at width / 2 centers each line; the attribute
	 * constructor passes size 25 and the plain one passes 18.
	 */
	private void init(int textsize) {
		setFocusable(true);
		NotCurrentPaint = new Paint();
		NotCurrentPaint.setAntiAlias(true);
		NotCurrentPaint.setTextAlign(Paint.Align.CENTER);
		NotCurrentPaint.setTextSize(textsize);
		NotCurrentPaint.setTypeface(Texttypeface);

		CurrentPaint = new Paint();
		CurrentPaint.setAntiAlias(true);
		CurrentPaint.setTextAlign(Paint.Align.CENTER);
		CurrentPaint.setTextSize(textsize);
		CurrentPaint.setTypeface(CurrentTexttypeface);
	}

	/**
	 * 
	 * 更新当前歌词播放句子
	 * 
	 * @param times 当前歌曲播放时间
	 * @return 当前句子索引
	 * */
	public int updateCurrPlayTime(long times) {
		// When no sentence matches, the start and duration of the last matched sentence are kept,
		// but onDraw skips drawing while index is -1.
		currentPlayTime = times;
		if (lrcInfo == null) {
			index = -1;
		} else {
			index = lrcInfo.getNowSentenceIndex(times);
		}
		if (index != -1) {
			// The index comes from lrcInfo but is applied to list, so both must be set together as
			// setLrcInfo does.
			Sentence sen = list.get(index);
			currentFromTime = sen.getBeginTime();
			currentDuringTime = sen.getDuring();
		}
		return index;
	}

	/**
	 * Overrides the size from onSizeChanged until the next layout change; height comes first in
	 * the parameters.
	 */
	public void setLrcViewSize(int height, int width) {
		this.height = height;
		this.width = width;
	}

	public LrcInfo getLrcInfo() {
		return lrcInfo;
	}

	public void setLrcInfo(LrcInfo lrcInfo) {
		this.lrcInfo = lrcInfo;
		// The list is cached from lrcInfo so drawing indexes the same sentences that
		// getNowSentenceIndex searches; lrcInfo must not be null here.
		this.list = lrcInfo.getList();
	}

	public Paint getNotCurrentPaint() {
		return NotCurrentPaint;
	}

	public void setNotCurrentPaint(Paint notCurrentPaint) {
		NotCurrentPaint = notCurrentPaint;
	}

	public Paint getCurrentPaint() {
		return CurrentPaint;
	}

	public void setCurrentPaint(Paint currentPaint) {
		CurrentPaint = currentPaint;
	}

	public int getNotCurrentPaintColor() {
		return notCurrentPaintColor;
	}

	public void setNotCurrentPaintColor(int notCurrentPaintColor) {
		this.notCurrentPaintColor = notCurrentPaintColor;
	}

	public int getCurrentPaintColor() {
		return CurrentPaintColor;
	}

	public void setCurrentPaintColor(int currentPaintColor) {
		CurrentPaintColor = currentPaintColor;
	}

	public Typeface getTexttypeface() {
		return Texttypeface;
	}

	public void setTexttypeface(Typeface texttypeface) {
		Texttypeface = texttypeface;
	}

	public Typeface getCurrentTexttypeface() {
		return CurrentTexttypeface;
	}

	public void setCurrentTexttypeface(Typeface currentTexttypeface) {
		CurrentTexttypeface = currentTexttypeface;
	}

	/**
	 * 
	 * 设置 lrc
	 * 
	 * @param path 路径
	 * @param listener
	 *            LrcView 获取当前播放时间的接口
	 * @param isStop 是否停止更新
	 * */
	public void setLrcPath(String path, final ILrcUpdateListener listener,
			final boolean isStop) {
		lrcPath = path;
		LrcParceUtil lrcParceUtil = new LrcParceUtil();
		List<Sentence> sentences = lrcParceUtil.parseFile(lrcPath);
		LrcInfo lrcInfo = new LrcInfo(sentences, 320, 480);
		setLrcInfo(lrcInfo);
		// Removing the previous loop before replacing it keeps one poll loop per view; with isStop
		// true, the new loop runs once and does not repost.
		removeCallbacks(runnable);
		runnable = new Runnable() {
			@Override
			public void run() {
				if (!isStop) {
					if (listener != null) {
						int currPosition = listener.getCurrentPosition();
						updateCurrPlayTime(currPosition);
						invalidate();
					}
					// Reposts even without a listener, so the loop only ends when isStop is true, a
					// new lyric is set or the view leaves its window.
					postDelayed(this, 100);
				}
			}
		};
		postDelayed(runnable, 100);

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(runnable);
	}

}
