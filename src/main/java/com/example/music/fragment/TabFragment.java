/*
 * Builds the main tab screen: TabsAdapter binds a TabHost's four tabs (home, music, record and
 * more) to a ViewPager showing HomeFragment, MusicTabFragment, RecordFragment and MoreFragment.
 * Each tab gets an inflated indicator view with its own label. onSaveInstanceState saves the
 * current tab's tag, and the tab is selected again by that tag when the view is recreated.
 */
package com.example.music.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.music.R;
import com.example.music.TabsAdapter;

public class TabFragment extends Fragment {
    private TabHost mTabHost;
    private ViewPager mViewPager;
    private TabsAdapter mTabsAdapter;
    private  View mLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       mLayout = inflater.inflate(R.layout.fragment_tab, null);
        setTabFragment(savedInstanceState);


        return mLayout;
    }

    //TabFragment 设置
    private void setTabFragment(Bundle savedInstanceState) {
        mTabHost = (TabHost) mLayout.findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added when the TabHost is not hosted by a
        // TabActivity.
        mTabHost.setup();


        mViewPager = (ViewPager) mLayout.findViewById(R.id.pager);
        // With four pages, a limit of 3 keeps every page within range of whichever one is
        // selected, so none is destroyed for being off screen.
        mViewPager.setOffscreenPageLimit(3);

        mTabsAdapter = new TabsAdapter(getActivity(), mTabHost, mViewPager);

        // Only the home page receives these arguments; the other three pages get null.
        Bundle args_title = new Bundle();
        args_title.putBoolean("isShow", true);

        //TabFragment View设置
        View tab_Home = getActivity().getLayoutInflater().inflate(R.layout.tab_home, null);
        ((TextView) tab_Home.findViewById(R.id.tab_text)).setText("首页");
        View tab_Music = getActivity().getLayoutInflater().inflate(R.layout.tab_music, null);
        ((TextView) tab_Music.findViewById(R.id.tab_text)).setText("音乐");
        View tab_Record = getActivity().getLayoutInflater().inflate(R.layout.tab_record, null);
        ((TextView) tab_Record.findViewById(R.id.tab_text)).setText("录歌");
        View tab_More = getActivity().getLayoutInflater().inflate(R.layout.tab_more, null);
        ((TextView) tab_More.findViewById(R.id.tab_text)).setText("更多");

        mTabsAdapter.addTab(mTabHost.newTabSpec("home").setIndicator(tab_Home), HomeFragment.class, args_title);
        mTabsAdapter.addTab(mTabHost.newTabSpec("music").setIndicator(tab_Music), MusicTabFragment.class, null);
        // These tag strings are what gets saved and restored under the key "tab", so renaming one
        // makes a saved selection miss.
        mTabsAdapter.addTab(mTabHost.newTabSpec("recode").setIndicator(tab_Record), RecordFragment.class, null);
        mTabsAdapter.addTab(mTabHost.newTabSpec("more").setIndicator(tab_More), MoreFragment.class, null);

        // Restoring runs after all tabs are added, because setCurrentTabByTag can only find a tag
        // that already exists.
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", mTabHost.getCurrentTabTag());
    }

}
