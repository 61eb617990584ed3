/*
 * Builds the home in code: a ScrollView around a vertical layout that holds the title, line and
 * other views in that order. It then starts OtherView's ad banner and loads the top-level channels
 * once, giving the same result to both LineView and OtherView.
 */
package tsou.activity.gansunongyew.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.common.CommonAsyncTask;
import tsou.lib.config.StaticConstant;
import tsou.view.LineView;
import tsou.view.MainHomeTitleView;
import tsou.view.OtherView;

/** The start: the home, with the title bar, the channel tiles and the ad banner and sections. */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any view below is constructed, which is the order sWidth's contract asks for.
		StaticConstant.sWidth = getResources().getDisplayMetrics().widthPixels;
		final LineView lineView = new LineView(this);
		final OtherView otherView = new OtherView(this);
		LinearLayout home = new LinearLayout(this);
		home.setOrientation(LinearLayout.VERTICAL);
		home.addView(new MainHomeTitleView(this));
		home.addView(lineView);
		home.addView(otherView);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(home);
		setContentView(scrollView);
		// A failure in typeAD is only logged, so the rest of the home still shows.
		try {
			otherView.typeAD();
		} catch (Exception e) {
			Log.e("MainActivity", "can't load the ads", e);
		}
		new CommonAsyncTask().taskChannel(null, new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<ChannelBean> result, Async.LoadedFrom loadedFrom) {
				// On FAIL neither view is given any data.
				if (status == AsyncResult.ResultType.SUCCESS) {
					lineView.attachData(result);
					otherView.attachData(result);
				}
			}
		});
	}
}
