/*
 * Shows a list of name strings as rows inflated from grid_view_row, with one name per row in
 * txt_song_name. The constructor keeps the caller's list reference, so getCount and getView read
 * that same list. ViewHolder caches the row's TextView in the view tag, so a recycled row skips
 * findViewById.
 */
package com.zenratia.real.flute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * The empty list created here is replaced by the constructor's argument.
	 */
	ArrayList<String> mTitle = new ArrayList<>();

	public GridViewAdapter(Context context, ArrayList<String> arrayList) {
		mContext = context;
		this.mTitle = arrayList;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mTitle.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the name string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A row is inflated only when there is no recycled view; otherwise the holder is read back
		// from its tag.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.grid_view_row, null);
			holder = new ViewHolder();


			holder.txt_songname = (TextView) convertView.findViewById(R.id.txt_song_name);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.txt_songname.setText(mTitle.get(position));
		return convertView;
	}

	static class ViewHolder {
		Button btn;
		TextView tvido;
		ImageView iv;
		TextView txt_songname;

	}
}
