package com.valrarex.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valrarex.R;
import com.valrarex.extras.pulltorefresh.PullToRefreshBase;
import com.valrarex.extras.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * A list screen: its layout (findLayoutId) holds the PullToRefreshListView R.id.list_view and
 * the empty view R.id.empty_view. loadDatas() runs on the background thread: null is an error,
 * an empty list shows the empty view. A pull reloads. Item positions start at 1 (the list's
 * pull header).
 */
public abstract class BaseListFragmentActivity<T> extends BaseNavigationFragmentActivity
		implements AdapterView.OnItemClickListener {

	private static final int LOAD = 0x100210;
	private static final int LOADED = 0x100211;

	protected PullToRefreshListView listView;
	protected BaseListAdapter<T> adapter;

	protected abstract int findLayoutId();

	protected abstract String initTitle();

	protected abstract BaseListAdapter<T> createAdapter();

	protected abstract ArrayList<T> loadDatas();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(findLayoutId());
		setTitle(initTitle());
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		adapter = createAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				sendEmptyBackgroundMessage(LOAD);
			}
		});
	}

	/** shows the loading dialog and loads the list */
	public void showLoadingView() {
		showLoading();
		sendEmptyBackgroundMessage(LOAD);
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		if (msg.what == LOAD) {
			Message m = obtainUiMessage();
			m.what = LOADED;
			m.obj = loadDatas();
			sendUiMessage(m);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		if (msg.what == LOADED) {
			dismiss();
			listView.onRefreshComplete();
			if (msg.obj == null) {
				showHttpError();
				return;
			}
			adapter.clearDatas();
			adapter.addDatas((ArrayList<T>) msg.obj);
			adapter.notifyDataSetChanged();
			View empty = findViewById(R.id.empty_view);
			if (empty != null) {
				listView.setEmptyView(empty);
			}
		}
	}
}
