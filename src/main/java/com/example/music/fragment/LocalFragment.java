/*
 * Builds the local page: a banner ViewPager cycling three images above a dot indicator, and a grid
 * of four shortcut cells. The pager reports 8000 virtual pages and starts at 4000, mapping each
 * page to one of three reused views by position modulo three, so it can scroll far either way. A
 * self-reposting runnable advances it every three seconds unless a finger is down, and
 * onPageSelected lights the matching dot. Grid cells open the local-songs, YouMi or ad screens,
 * and btn_local_to opens MusicPlayerActivity.
 */
package com.example.music.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.library_wym.ToastUtils;
import com.example.music.AdActivity;
import com.example.music.LocalActivity;
import com.example.music.R;
import com.example.music.UnqueUtil;
import com.example.music.YouMiActivity;
import com.example.music.activity.MusicPlayerActivity;

import java.util.ArrayList;

public class LocalFragment extends Fragment implements ViewPager.OnPageChangeListener,AdapterView.OnItemClickListener,View.OnClickListener{
	private LinearLayout mIndicatorLayout;
	private ViewPager mPager;
	/**
	 * Its length sets both the number of dots and the modulo used to map virtual pages to views.
	 */
	private int[] mDrawables = {R.drawable.image01,R.drawable.image02,R.drawable.image03};
	/**
	 * One view per image, reused for every virtual page with the same position modulo three.
	 */
	private ArrayList<View> mLayouts;
	/**
	 * Written by the touch listener and read by the auto-advance runnable, both on the main
	 * thread.
	 */
	private boolean userScroll; 
	private GridView mGridView;
	private Runnable mAutoScroll;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_local, null);
		view.findViewById(R.id.btn_local_to).setOnClickListener(this);
		setViewPager(view);
		//设置gridview
		mGridView = (GridView) view.findViewById(R.id.gridView_local);
		mGridView.setOnItemClickListener(this);
		mGridView.setAdapter(new LocalAdapter());
		
		Log.e("LocalFragment", "onCreate");
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.e("LocalFragment", "onStart");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.e("LocalFragment", "onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next view starts its own auto-advance.
		mPager.removeCallbacks(mAutoScroll);
	}
		
	private void setViewPager(View view)
	{
		mIndicatorLayout = (LinearLayout) view.findViewById(R.id.indicator_local);
		mPager = (ViewPager) view.findViewById(R.id.pager_local);
		mPager.setOnPageChangeListener(this);
		mLayouts = new ArrayList<View>();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		
		// Dots and page views are built in the same order, so dot i always belongs to image i.
		for (int i = 0; i < mDrawables.length; i++) {
			View indicatorView = inflater.inflate(R.layout.item_indicator_local, null);				
			mIndicatorLayout.addView(indicatorView);
			
			View pagerView = inflater.inflate(R.layout.pager_item, null);
			ImageView img = (ImageView) pagerView.findViewById(R.id.imageView1);
			img.setImageResource(mDrawables[i]);
			mLayouts.add(pagerView);
		}
		mPager.setAdapter(new MyPagerAdapter());
		// 4000 % 3 = 1, so the first banner is the second image, with about 4000 pages of room on
		// each side.
		mPager.setCurrentItem(4000);
		mPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Called on every touch event, including each ACTION_MOVE, before the action is
				// checked.
				UnqueUtil.startLLQ(getActivity(),"http://link.example/promo");
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					userScroll = true;
					break;
				case MotionEvent.ACTION_UP:
					userScroll = false;
					break;

				default:
					break;
				}
				// Returning false leaves the event to the pager, so swipes still scroll it.
				return false;
			}
		});
		// Auto-advances one page every 3000 ms, skipped while a finger is down. The runnable
		// reposts itself on every run, so it keeps repeating until the view is destroyed.
		mAutoScroll = new Runnable() {
			
			@Override
			public void run() {
				if (!userScroll) {
					// The modulo mapping wraps the images, e.g. page 4001 (image 2) advances to
					// 4002 (image 0).
					mPager.setCurrentItem(mPager.getCurrentItem()+1);
				}
				mPager.postDelayed(this, 3000);
			}
		};
		// The first advance comes 3000 ms after setup; later ones are scheduled by the runnable
		// itself.
		mPager.postDelayed(mAutoScroll, 3000);
	}
	
	public class MyPagerAdapter extends PagerAdapter{

		@Override
		public Object instantiateItem(View container, int position){
			// Maps the virtual position onto the three shared views. A view can sit in the pager
			// only once. Swiping back adds the page on the left before the page on the right that
			// shares its view is destroyed, so the view moves over and is tagged with its new page.
			View view = mLayouts.get(position%mDrawables.length);
			if (view.getParent() != null) {
				mPager.removeView(view);
			}
			view.setTag(position);
			mPager.addView(view);
			
			return view;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			View view = mLayouts.get(position%mDrawables.length);
			// A view that has moved on to another page stays there.
			if (Integer.valueOf(position).equals(view.getTag())) {
				mPager.removeView(view);
			}
		}		
		
		@Override
		public int getCount() {
			// Three shared views are enough because the pager keeps only pages next to the current
			// one, and three consecutive positions map to three different views.
			return 8000;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			
			// instantiateItem returns the page view itself, so identity comparison finds the page.
			return view==object;
		}
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		
	}

	@Override
	public void onPageSelected(int position) {
		// Lights only the dot at position % 3; e.g. page 4000 lights dot 1 and resets the other
		// two.
		for (int i = 0; i < mDrawables.length; i++) {
			ImageView img = (ImageView) mIndicatorLayout.getChildAt(i).findViewById(R.id.img);
			if (i==position%mDrawables.length) {
				img.setImageResource(R.drawable.indicator_selected);
			}else {
				img.setImageResource(R.drawable.indicator_normal);
			}
		}
	}
	
	class LocalAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			// A fixed count of four cells; getView picks each cell's label and icon by position.
			return 4;
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new cell on every call rather than reusing convertView.
			View view = getActivity().getLayoutInflater().inflate(R.layout.item_grid_local,null);
			TextView tv_item = (TextView) view.findViewById(R.id.tv_local_item);
			ImageView im_item = (ImageView) view.findViewById(R.id.im_local_item);
			switch (position) {
			case 0:
				tv_item.setText("本地歌曲");
				im_item.setImageResource(R.drawable.local_item_all);
				break;
			case 1:
				tv_item.setText("兑换源码");
				im_item.setImageResource(R.drawable.local_item_wjj);
				break;
			case 2:
				tv_item.setText("源码兑换");
				im_item.setImageResource(R.drawable.local_item_rec);
				break;
			case 3:
				tv_item.setText("应用推荐");
				im_item.setImageResource(R.drawable.local_item_bdz);
				break;
			}
			return view;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		switch (position) {
		case 0:
			//本地歌曲
			Intent localIntent = new Intent(getActivity(), LocalActivity.class);
			startActivity(localIntent);
			break;
		// Positions 1 and 2 both open YouMiActivity and show the same toast.
		case 1:
		case 2:
		{
			Intent youMiIntent = new Intent(getActivity(), YouMiActivity.class);
			startActivity(youMiIntent);
			ToastUtils.showToast(getActivity(), "积分兑换源码");
		}
			break;
		case 3:
			//应用墙
			Intent adIntent = new Intent(getActivity(), AdActivity.class);
			startActivity(adIntent);
			ToastUtils.showToast(getActivity(), "下载喜欢的应用吧");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Registered only on btn_local_to, so the clicked view is not checked.
		Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
		startActivity(intent);
	}

}
