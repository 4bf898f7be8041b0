/*
 * Shows a fixed list of singers in a ListView, sorted with PinyinComparator, and lets a letter
 * side bar jump through the list. Each UserInfo carries the value of PinyinUtils.getAlpha for its
 * name, which is read back through getPy. onTouchingLetterChanged asks alphaIndexer for the first
 * row whose getPy starts with the touched letter and scrolls there. The touched letter is shown in
 * tvLetter and hidden by mRunnable one second after the last change. Tapping any row opens
 * MusicListActivity.
 */
package com.example.music.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.music.MySideBar;
import com.example.music.MyUserInfoAdapter;
import com.example.music.PinyinComparator;
import com.example.music.PinyinUtils;
import com.example.music.R;
import com.example.music.UserInfo;
import com.example.music.activity.MusicListActivity;

import java.util.Arrays;
import java.util.List;

public class SingerFragment extends Fragment implements AdapterView.OnItemClickListener ,MySideBar.OnTouchingLetterChangedListener{

    private MyUserInfoAdapter mAdapter;
    private MySideBar sideBar;
    private TextView tvLetter;
    private ListView lvShow;

    /**
     * Fixed-size view of the sorted array from getUserInfos. Its order is both the display order
     * and the order alphaIndexer scans, and adding or removing elements throws
     * UnsupportedOperationException.
     */
    private List<UserInfo> userInfos;// 存放包装UserInfo的List

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_singer, null);
        tvLetter = (TextView) view.findViewById(R.id.tvLetter);
        sideBar = (MySideBar) view.findViewById(R.id.myView);
        sideBar.setOnTouchingLetterChangedListener(this);
        lvShow = (ListView) view.findViewById(R.id.lvShow);
        lvShow.setOnItemClickListener(this);

        // Must be filled before the side bar can report a letter, since onTouchingLetterChanged
        // indexes this list.
        userInfos = getUserInfos();
        mAdapter = new MyUserInfoAdapter(getActivity(), userInfos);
        lvShow.setAdapter(mAdapter);
        return view;

    }

    /**
     * 设置数据 [这里是初始化的数据]
     */
    private List<UserInfo> getUserInfos() {

        UserInfo[] userinfoArray = new UserInfo[] {
                new UserInfo("姚贝娜", "大陆女歌手",PinyinUtils.getAlpha("姚贝娜")),
                new UserInfo("许巍", "大陆男歌手", PinyinUtils.getAlpha("许巍")),
                new UserInfo("曲婉婷", "大陆女歌手",PinyinUtils.getAlpha("曲婉婷")),
                new UserInfo("筷子兄弟", "大陆男歌手",PinyinUtils.getAlpha("筷子兄弟")),
                new UserInfo("田馥甄", "港台女歌手",PinyinUtils.getAlpha("田馥甄")),
                new UserInfo("五月天", "港台男组合",PinyinUtils.getAlpha("五月天")),
                new UserInfo("凤凰传奇", "大陆男女组合",PinyinUtils.getAlpha("凤凰传奇")),
                new UserInfo("王菲", "港台女歌手", PinyinUtils.getAlpha("王菲")),
                new UserInfo("张惠妹", "港台女歌手", PinyinUtils.getAlpha("张惠妹")),
                new UserInfo("范玮琪", "港台女歌手", PinyinUtils.getAlpha("范玮琪")),
                new UserInfo("张杰", "大陆男歌手", PinyinUtils.getAlpha("张杰")),
                new UserInfo("吴莫愁", "大陆女歌手", PinyinUtils.getAlpha("吴莫愁")),
                new UserInfo("BEYOND", "港台男组合", PinyinUtils.getAlpha("BEYOND")),
                new UserInfo("蔡依林", "港台女歌手",PinyinUtils.getAlpha("蔡依林")),
                new UserInfo("孙燕姿", "港台女歌手", PinyinUtils.getAlpha("孙燕姿")),
                new UserInfo("伍佰", "港台男歌手", PinyinUtils.getAlpha("伍佰")),
                new UserInfo("王力宏", "港台男歌手", PinyinUtils.getAlpha("王力宏")),
                new UserInfo("张靓颖", "大陆女歌手", PinyinUtils.getAlpha("张靓颖")),
                new UserInfo("吉克隽逸", "大陆女歌手", PinyinUtils.getAlpha("吉克隽逸")),
                new UserInfo("杨宗纬", "港台男歌手", PinyinUtils.getAlpha("杨宗纬")),
                new UserInfo("林俊杰", "大陆男歌手",PinyinUtils.getAlpha("林俊杰")),
                new UserInfo("羽泉", "港台男歌手", PinyinUtils.getAlpha("羽泉")),
                new UserInfo("陈奕迅", "港台男歌手", PinyinUtils.getAlpha("陈奕迅")),
                new UserInfo("刘德华", "港台男歌手", PinyinUtils.getAlpha("刘德华")),
                new UserInfo("汪峰", "大陆男歌手", PinyinUtils.getAlpha("汪峰")),
                new UserInfo("张学友", "港台男歌手", PinyinUtils.getAlpha("张学友")),
                new UserInfo("周杰伦", "港台男歌手", PinyinUtils.getAlpha("周杰伦")) };

        // The array is sorted before it is wrapped, so the adapter and alphaIndexer see the same
        // order and the index returned matches the row on screen.
        Arrays.sort(userinfoArray, new PinyinComparator());
        return Arrays.asList(userinfoArray);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is ignored, so every row opens the same activity with no extras.
        getActivity().startActivity(new Intent(getActivity(), MusicListActivity.class));
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        tvLetter.setVisibility(View.VISIBLE);
        tvLetter.setText(s);
        Log.e("coder","s:"+s);

        int position = alphaIndexer(s);
        // 0 means both "first row" and "no match", so the list scrolls only where the row found
        // starts with the letter.
        if (userInfos.get(position).getPy().startsWith(s)) {
            Log.i("coder", "position:" + position);
            lvShow.setSelection(position);
        }

        // Removing the pending hide before posting a new one restarts the one-second timer:
        // touching A and, half a second later, B hides the letter one second after B, not after A.
        tvLetter.removeCallbacks(mRunnable);
        tvLetter.postDelayed(mRunnable, 1000);
    }

    /**
     * Posted through tvLetter, so it runs on the UI thread; it only hides the overlay and leaves
     * the list position as it is.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            tvLetter.setVisibility(View.GONE);
        }
    };

    /**
     * 根据输入的字母获取字母出现的第一个索引位置，没有找到时返回0
     * @param s
     * @return
     */
    public int alphaIndexer(String s) {
        // Starting at 0 makes a letter with no match return the first row; the loop stops at the
        // first hit, so with matches at rows 3 and 4 the result is 3.
        int position = 0;
        for (int i = 0; i < userInfos.size(); i++) {
            if (userInfos.get(i).getPy().startsWith(s)) {
                position = i;
                break;
            }
        }

        // get(position) here needs a non-empty list; the list always holds the 27 entries from
        // getUserInfos, so index 0 exists even when nothing matched.
        Log.i("coder", "i" + position + String.valueOf(userInfos.get(position)));
        return position;
    }

}
