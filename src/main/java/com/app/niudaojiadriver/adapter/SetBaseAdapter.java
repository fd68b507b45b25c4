/*
 * Base for the list adapters. It holds the item list, an optional Context and an AdapterListener
 * that rows call with an item, and it answers count, item and id from the list.
 */
package com.app.niudaojiadriver.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Keeps the caller's list by reference: updateData refills that same list, so callers that hold
 * it see the new items too.
 */
public abstract class SetBaseAdapter<T> extends BaseAdapter {

	protected List<T> mList;
	protected Context mContext;
	protected AdapterListener mListener;

	public SetBaseAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.mList = list;
	}

	public interface AdapterListener {
		void update(Object object);
	}

	public void setListener(AdapterListener listener) {
		this.mListener = listener;
	}

	public void updateData(List<T> newList) {
		// When the adapter's own list is passed in, the clear is skipped; otherwise it would empty
		// both sides and addAll would copy nothing.
		if (newList != mList) {
			mList.clear();
			mList.addAll(newList);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and updateData need a non-null list.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items move.
		return position;
	}

}
