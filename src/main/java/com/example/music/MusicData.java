/*
 * Carries one song's fields as public data; being Serializable lets a screen pass it in an Intent
 * extra, as LocalActivity does under "music", there with singer, lyric and image URLs null.
 */
package com.example.music;

import java.io.Serializable;

/**
 * @描述：这是一个封装音乐数据的实体类
 *
 */
public class MusicData implements Serializable{

	/** 演唱 */
	public String singer;
	/** 歌名 */
	public String musicname;
	/** 歌曲播放时长 */
	public int song_time;
	/** 歌词Url */
	public String lrc_url;
	/** 封面Url */
	public String image_url;
	/** 歌曲文件Url */
	public String music_url;

	private static final long serialVersionUID = 5591882252679303748L;

	public MusicData(String singer, String musicname, int song_time, String lrc_url, String image_url, String music_url) {
		super();
		this.singer = singer;
		this.musicname = musicname;
		this.song_time = song_time;
		this.lrc_url = lrc_url;
		this.image_url = image_url;
		this.music_url = music_url;
	}

}
