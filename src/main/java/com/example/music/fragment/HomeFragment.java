/*
 * Builds the home grid. onCreateView configures the shared ImageLoader and title bar, and
 * onActivityCreated builds the display options and starts HomeTask to fetch a JSON array. HomeTask
 * parses each entry into a HomeData in mHomeDatas, hides the progress bar and attaches an
 * ImageAdapter, which loads each picture through the ImageLoader and shows its title and subtitle.
 * Any grid tap opens MusicListActivity, whichever cell was chosen.
 */
package com.example.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.library_wym.AbstractTask;
import com.example.library_wym.ToastUtils;
import com.example.music.R;
import com.example.music.activity.MusicListActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener{

	private View titleBar;
	/**
	 * Read only by setTitle in onCreateView; when arguments exist, their isShow value (false if
	 * the key is absent) replaces any earlier setIsShow call.
	 */
	private boolean mIsShow;
	private GridView mGridView;
	private ArrayList<HomeData> mHomeDatas = new ArrayList<HomeData>();
	private View mProBar;
	/**
	 * The process-wide singleton, the same instance that initImageLoader configures.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	/**
	 * Called from both onCreateView and onResume. Sets low thread priority, one cached size per
	 * image in memory, MD5-named disk cache files and last-in-first-out loading, so the newest
	 * requests load first.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs()
			.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Runs before the grid exists, so the loader is configured before any getView call uses
		// it.
		initImageLoader(getActivity());
		View view = inflater.inflate(R.layout.fragment_home, null);
		titleBar = view.findViewById(R.id.includetittle);
		if (getArguments() != null) {
			setIsShow(getArguments().getBoolean("isShow"));
		}
		setTitle();
		mGridView = (GridView) view.findViewById(R.id.gridView1);
		mProBar = view.findViewById(R.id.progressBar1);
		mGridView.setOnItemClickListener(this);
		return view;
	}	

	/**
	 * With mIsShow true, the back and right buttons are hidden and the title text is set;
	 * otherwise the whole bar is removed from layout with GONE.
	 */
	private void setTitle() {
		if (mIsShow) {
		
			// INVISIBLE hides the button but keeps its layout space.
			titleBar.findViewById(R.id.btn_back_title).setVisibility(View.INVISIBLE);
			titleBar.findViewById(R.id.btn_right_tittle).setVisibility(View.INVISIBLE);
			((TextView)titleBar.findViewById(R.id.tv_titlename)).setText("首页");
		}else {
			titleBar.setVisibility(View.GONE);
		}
	}
	
	public void setIsShow(Boolean show){
		Log.e("setIsShow", "setIsShow");
		mIsShow = show;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Shows stub, empty and error images for the loading, empty-URL and failure cases, caches
		// in memory and on disk, applies EXIF orientation, and decodes as RGB_565 at 2 bytes per
		// pixel instead of 4.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		
		HomeTask homeTask = new HomeTask();
		// Runs on every onActivityCreated. Parsed items replace what mHomeDatas held.
		homeTask.execute("http://media-host.example/home_music.json");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initImageLoader(getActivity());
	}

	class HomeTask extends AbstractTask{
		@Override
		protected void onPostExecute(String s) {
			// On a null or empty response the progress bar is hidden, the grid gets no adapter and
			// a toast says the page did not load.
			if (s!=null&&!"".equals(s)) {
				mHomeDatas.clear();
				try {
					// A malformed entry or missing key throws JSONException and ends the loop;
					// entries parsed before it stay in the list and are still shown.
					JSONArray jsonArray = new JSONArray(s);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						// The JSON image_url holds only a path, which is appended to a fixed host
						// prefix.
						String image_url = "http://media-host.example/@/im_home"+object.getString("image_url");
						String title = object.getString("title");
						String subtitle = object.getString("subtitle");
						HomeData homeData = new HomeData(image_url, title, subtitle);
						mHomeDatas.add(homeData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mProBar.setVisibility(View.GONE);
				// An empty but valid array yields an empty grid with no toast.
				mGridView.setAdapter(new ImageAdapter());
			}else {
				mProBar.setVisibility(View.GONE);
				ToastUtils.showToast(mGridView.getContext(), "首页加载失败");
			}
		}
	}
	
	/**
	 * Reads mHomeDatas at draw time, so it reflects the list filled by the most recent HomeTask.
	 */
	class ImageAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return mHomeDatas.size();
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			View view;
			// A new cell caches its three views in a holder; a recycled cell reuses the holder
			// from its tag.
			if (convertView==null) {
				view = getActivity().getLayoutInflater().inflate(R.layout.item_grid_home, null);
				holder = new ViewHolder();
				holder.imgIcon = (ImageView) view.findViewById(R.id.im_head);
				holder.musicname = (TextView) view.findViewById(R.id.tv_musicname);
				holder.singer = (TextView) view.findViewById(R.id.tv_singer);
				view.setTag(holder);
			}else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
			HomeData data = mHomeDatas.get(position);
			// The image loads asynchronously while the stub image from options is shown in its
			// place.
			imageLoader.displayImage(data.image_url, holder.imgIcon, options, null, null);
			holder.musicname.setText(data.title);
			holder.singer.setText(data.subtitle);
			return view;
		}
		
	}
	
	class ViewHolder{
		ImageView imgIcon;
		TextView musicname;
		TextView singer;
	}
	
	/**
	 * Holds one parsed entry: the full image URL plus title and subtitle text.
	 */
	class HomeData{
		public HomeData(String image_url,String title,String subtitle) {
			this.image_url = image_url;
			this.title = title;
			this.subtitle = subtitle;
		}
		public String image_url;
		public String title;
		public String subtitle;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is ignored, so every cell opens the same screen.
		startActivity(new Intent(getActivity(), MusicListActivity.class));
	}
}
