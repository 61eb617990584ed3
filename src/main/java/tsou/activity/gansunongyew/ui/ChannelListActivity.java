/*
 * Reads the ChannelBean that Skip puts under EXTRA_BEAN and titles the screen with it. It then
 * fills an initially empty list with the titles of the channels loaded under that bean's id,
 * adding them once the background load reports.
 */
package tsou.activity.gansunongyew.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.common.CommonAsyncTask;

/** A channel's list screen: its title, and the titles of the entries the server holds under it. */
public class ChannelListActivity extends ListActivity {
	/**
	 * Extra key shared by Skip, which writes the bean, and by onCreate, which reads it back.
	 */
	public static final String EXTRA_BEAN = "bean";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChannelBean bean = (ChannelBean) getIntent().getSerializableExtra(EXTRA_BEAN);
		setTitle(bean.getTitle());
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		setListAdapter(adapter);
		new CommonAsyncTask().taskChannel(bean.getId(), new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<ChannelBean> result, Async.LoadedFrom loadedFrom) {
				for (ChannelBean entry : result.list) {
					adapter.add(entry.getTitle());
				}
			}
		});
	}
}
