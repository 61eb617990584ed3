/*
 * Opens ChannelListActivity from a stored context, passing the channel as a Serializable extra
 * under EXTRA_BEAN, where that screen reads it back.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.Intent;

import tsou.activity.gansunongyew.ui.ChannelListActivity;
import tsou.lib.bean.ChannelBean;

public class Skip {
	private Context mContext;

	public Skip(Context context) {
		mContext = context;
	}

	/** Opens the list screen of the given channel. */
	public void skipToListActivity(ChannelBean bean) {
		Intent intent = new Intent(mContext, ChannelListActivity.class);
		intent.putExtra(ChannelListActivity.EXTRA_BEAN, bean);
		mContext.startActivity(intent);
	}
}
