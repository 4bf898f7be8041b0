/*
 * Holds a singer's name, description and pinyin key, all fixed at construction; PinyinComparator
 * sorts on the pinyin key.
 */
package com.example.music;

/**
 * 歌手：名字、简介和名字的拼音
 */
public class UserInfo {
	private String name;
	private String description;
	private String py;

	public UserInfo(String name, String description, String py) {
		this.name = name;
		this.description = description;
		this.py = py;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getPy() {
		return py;
	}
}
