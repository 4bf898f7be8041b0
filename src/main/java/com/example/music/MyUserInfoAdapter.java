/*
 * Feeds a list of UserInfo to a list view, one item_singer row per entry. Rows handed back for
 * reuse keep their ViewHolder in the view's tag, so the two text views are looked up only when a
 * row is first inflated.
 */
package com.example.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 歌手列表适配器，每行显示名字和简介
 */
public class MyUserInfoAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list itself, not a copy; positions index straight into it.
	 */
	private List<UserInfo> mUserInfos;

	public MyUserInfoAdapter(Context context, List<UserInfo> userInfos) {
		mContext = context;
		mUserInfos = userInfos;
	}

	@Override
	public int getCount() {
		return mUserInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; a recycled view already carries
		// its holder in its tag.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_singer, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_description = (TextView) view.findViewById(R.id.tv_description);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		UserInfo userInfo = mUserInfos.get(position);
		holder.tv_name.setText(userInfo.getName());
		holder.tv_description.setText(userInfo.getDescription());
		return view;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_description;
	}
}
