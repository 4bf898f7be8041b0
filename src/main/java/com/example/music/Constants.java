/*
 * Gathers fixed strings as interface constants; the server URLs are all built by appending paths
 * to URL_HOST, so changing the host moves every one of them.
 */
package com.example.music;

import android.os.Environment;

public interface Constants {
    /**
     * Read once when the interface is first initialized, not on each use.
     */
    String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();//SD卡的路径
    String URL_HOST = "http://media.example/";

    // 服务器静态URL
    String URL_LRC = URL_HOST + "@/lrc_file";
    String URL_MUSIC = URL_HOST + "@/music_file";
    String URL_PLAY_IMAGE = URL_HOST + "@/im_play";
    String URL_HOME_IMAGE = URL_HOST + "@/im_home";

    // json 数据
    String URL_HOME_JSON = URL_HOST + "home_music.json";
    String URL_LIST_JSON = URL_HOST + "music_list_data.json";

    String dkb_url = "http://download.example/apps/app1.apk";
    String wxqfx_url = "http://download.example/apps/app2";
    String youzan_url = "http://shop.example/store";
}
