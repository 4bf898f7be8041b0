/*
 * Orders UserInfo entries by comparing their stored pinyin strings lexicographically.
 */
package com.example.music;

import java.util.Comparator;

/**
 * 按拼音排序
 */
public class PinyinComparator implements Comparator<UserInfo> {

	@Override
	public int compare(UserInfo o1, UserInfo o2) {
		return o1.getPy().compareTo(o2.getPy());
	}
}
