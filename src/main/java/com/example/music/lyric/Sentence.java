/*
 * Holds one lyric line with its start and end in milliseconds; the two-argument constructor leaves
 * the end at 0 until setEndTime supplies it.
 */
package com.example.music.lyric;

/**
 * 一句歌词：内容和起止时间（毫秒）
 */
public class Sentence {
	private String content;
	private long beginTime;
	private long endTime;

	public Sentence(String content, long beginTime) {
		this(content, beginTime, 0);
	}

	public Sentence(String content, long beginTime, long endTime) {
		this.content = content;
		this.beginTime = beginTime;
		this.endTime = endTime;
	}

	public String getContent() {
		return content;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/** 这句歌词持续的时间 */
	public long getDuring() {
		// Negative while the end is still 0; e.g. a begin of 1500 gives -1500.
		return endTime - beginTime;
	}

	@Override
	public String toString() {
		// E.g. begin 1500 and end 3200 give "[1500-3200]" followed by the text.
		return "[" + beginTime + "-" + endTime + "]" + content;
	}
}
