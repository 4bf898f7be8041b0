package com.example.music.lyric;

import java.util.List;

/**
 * 解析好的歌词，按时间找当前句子
 */
public class LrcInfo {
	private List<Sentence> list;

	/**
	 * The width and height are the size the lyric was made for; the sentences keep their own
	 * times, so nothing here depends on them.
	 */
	public LrcInfo(List<Sentence> list, int width, int height) {
		this.list = list;
	}

	public List<Sentence> getList() {
		return list;
	}

	/**
	 * @return 开始时间不晚于 t 且结束时间不早于 t 的句子的索引，没有时返回 -1
	 */
	public int getNowSentenceIndex(long t) {
		for (int i = 0; i < list.size(); i++) {
			Sentence sen = list.get(i);
			if (sen.getBeginTime() <= t && t <= sen.getEndTime()) {
				return i;
			}
		}
		return -1;
	}
}
