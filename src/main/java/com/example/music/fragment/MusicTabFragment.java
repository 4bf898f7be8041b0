/*
 * Builds a four-tab music screen in which TabsAdapter ties a TabHost to a ViewPager, with each tab
 * holding a fragment class. The selected tab's tag is saved in onSaveInstanceState. When the view
 * is rebuilt from that saved state, the same tab is selected again.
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

public class MusicTabFragment extends Fragment{
	private TabHost mTabHost;
	private TabsAdapter mTabsAdapter;
	private ViewPager mViewPager;
	private View mLayout;
	
	@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
			mLayout=inflater.inflate(R.layout.music_tab, null);
			setTabFragment(savedInstanceState);
			return mLayout;
}


	//先TabHost中添加布局
	private void setTabFragment(Bundle savedInstanceState) {
		// setup must run before any tab is added, because this TabHost is found by id inside a
		// fragment layout.
		mTabHost=(TabHost)mLayout.findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mViewPager=(ViewPager)mLayout.findViewById(R.id.tabpager_music);
		// With four pages and a limit of 3 on each side, every page stays attached once created,
		// so switching tabs keeps each fragment alive.
		mViewPager.setOffscreenPageLimit(3);
		mTabsAdapter=new TabsAdapter(getActivity(),mTabHost,mViewPager);
		
		View coverTab=getActivity().getLayoutInflater().
				inflate(R.layout.tab_text_music_layout, null);
		((TextView)coverTab.findViewById(R.id.tv_tab_music)).setText("翻唱");
		
		View originalTab=getActivity().getLayoutInflater().
				inflate(R.layout.tab_text_music_layout, null);
		((TextView)originalTab.findViewById(R.id.tv_tab_music)).setText("原唱");
		
		View discTab=getActivity().getLayoutInflater().
				inflate(R.layout.tab_text_music_layout, null);
		((TextView)discTab.findViewById(R.id.tv_tab_music)).setText("唱片");
		
		View localTab=getActivity().getLayoutInflater().
				inflate(R.layout.tab_text_music_layout, null);
		((TextView)localTab.findViewById(R.id.tv_tab_music)).setText("本地");
		
		
		
		// Pages are indexed in the order they are added: 0 is LocalFragment, 1 is MusicFragment, 2
		// is SingerFragment and 3 is a second MusicFragment. The spec tags, not the shown labels,
		// are what gets saved and restored, and the two use different words.
		mTabsAdapter.addTab(mTabHost
				.newTabSpec("original")
				.setIndicator(localTab),LocalFragment.class, null);
		
		
		mTabsAdapter.addTab(mTabHost
				.newTabSpec("pirate")
				.setIndicator(originalTab),MusicFragment.class, null);
		
		mTabsAdapter.addTab(mTabHost
				.newTabSpec("disc")
				.setIndicator(discTab),SingerFragment.class, null);
		
		mTabsAdapter.addTab(mTabHost
				.newTabSpec("local")
				.setIndicator(coverTab),MusicFragment.class, null);
		
		// On first creation there is no saved bundle, so the TabHost keeps its default first tab.
		if(savedInstanceState!=null){
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}
}
