package com.valrarex.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valrarex.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over mDatas. addDatas/clearDatas only change the data; the caller runs them on
 * the UI thread, as the list reads the data there, and then notifies.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mDatas = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/** url into iv, defaultRes while loading or on failure; headIcon draws it round */
	public void loadImage(String url, ImageView iv, int defaultRes, boolean headIcon) {
		ImageLoaderUtils.display(url, iv, defaultRes, headIcon);
	}

	public List<T> getDatas() {
		return mDatas;
	}

	public void addDatas(List<T> datas) {
		mDatas.addAll(datas);
	}

	public void clearDatas() {
		mDatas.clear();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
