/*
 * A base list adapter over the caller's own List: count and item come straight from it and the id
 * is the position, while subclasses supply getView.
 */
package tsou.lib.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class TsouAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList;

	public TsouAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
