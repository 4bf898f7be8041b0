/*
 * Holds app-wide playback state in one eagerly created instance reached through getInstance, and
 * the private constructor keeps it the only one. Fields start at Java defaults: play state and
 * mode 0, lyric path null, local flag false.
 */
package com.example.music;

/**
 * APP状态单例类
 */
public class AppState {

	/**
	 * Values stored in playState. A new instance starts at 0, which is PLAYSTATE_STOP.
	 */
	public static final int PLAYSTATE_STOP = 0;
	public static final int PLAYSTATE_PLAY = 1;
	public static final int PLAYSTATE_PAUSE = 2;

	/**
	 * Created when the class is first loaded, so getInstance never returns null.
	 */
	private static AppState state = new AppState();

	/**
	 * 播放状态
	 */
	private int playState;
	/**
	 * 播放模式
	 */
	private int playMode;
	/**
	 * 当前歌词路径
	 */
	private String lrcPath;
	/**
	 * 当前歌曲是否是本地
	 */
	private boolean isLocal;

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public String getLrcPath() {
		return lrcPath;
	}

	public void setLrcPath(String lrcPath) {
		this.lrcPath = lrcPath;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public int getPlayState() {
		return playState;
	}

	public void setPlayState(int playState) {
		this.playState = playState;
	}

	private AppState() {
	}

	public static AppState getInstance() {
		return state;
	}
}
