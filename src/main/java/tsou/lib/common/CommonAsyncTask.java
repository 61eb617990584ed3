/*
 * Each load runs on a fresh thread. It fetches BASE_URL + kind + "?id=" + id, parses the JSON
 * array into beans of the requested class and posts exactly one listener call, SUCCESS or FAIL, to
 * the main thread. taskChannel passes its listener straight through, while taskInitAD wraps it so
 * that the banner is filled first.
 */
package tsou.lib.common;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TsouConfig;
import tsou.widget.ADLayout;

/**
 * Loads lists from the content server off the main thread and reports them to a listener on the
 * main thread. A null id asks for the top level.
 */
public class CommonAsyncTask {
	/**
	 * Bound to the main looper, so listeners always run on the main thread, whatever thread load
	 * used.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** Loads the ads under id into adLayout, then reports. */
	public void taskInitAD(final ADLayout adLayout, String id, final Async.TaskStatusListener<AsyncResult<ADBean>> listener) {
		load("ad", id, ADBean.class, new Async.TaskStatusListener<AsyncResult<ADBean>>() {
			@Override
			public void onResult(ResultType status, AsyncResult<ADBean> result, Async.LoadedFrom loadedFrom) {
				// On FAIL the layout is left as it was, but the listener still hears the status.
				if (status == ResultType.SUCCESS) {
					adLayout.setADs(result.list);
				}
				listener.onResult(status, result, loadedFrom);
			}
		});
	}

	/** Loads the channels under id. */
	public void taskChannel(String id, Async.TaskStatusListener<AsyncResult<ChannelBean>> listener) {
		load("channel", id, ChannelBean.class, listener);
	}

	private <T extends ChannelBean> void load(final String kind, final String id, final Class<T> type,
			final Async.TaskStatusListener<AsyncResult<T>> listener) {
		new Thread() {
			@Override
			public void run() {
				final AsyncResult<T> result = new AsyncResult<T>();
				ResultType status = ResultType.SUCCESS;
				try (InputStream in = new URL(TsouConfig.BASE_URL + kind + "?id=" + (id == null ? "0" : id)).openStream()) {
					// The \A delimiter makes the whole body one token; an empty body makes next()
					// throw, which ends as FAIL.
					JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					for (int i = 0; i < array.length(); i++) {
						// A record that lacks id, title or logo makes getString throw and turns
						// the whole load into FAIL; newInstance needs a public no-argument
						// constructor.
						JSONObject object = array.getJSONObject(i);
						T bean = type.newInstance();
						bean.setId(object.getString("id"));
						bean.setTitle(object.getString("title"));
						bean.setLogo(object.getString("logo"));
						result.list.add(bean);
					}
				} catch (Exception e) {
					status = ResultType.FAIL;
					result.msg = e.toString();
				}
				// Copied into a final local so that the posted Runnable can read it.
				final ResultType finalStatus = status;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResult(finalStatus, result, Async.LoadedFrom.NETWORK);
					}
				});
			}
		}.start();
	}
}
