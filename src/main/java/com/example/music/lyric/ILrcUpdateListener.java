/*
 * Lets the lyric view poll the player for its current playback position.
 */
package com.example.music.lyric;

public interface ILrcUpdateListener {
	
	/*LrcView获取当前播放时间*/
	public int getCurrentPosition();
}
