/*
 * Base for screen parts built as FrameLayouts. The constructor runs the subclass's initView(),
 * which has to set mContainer, and then adds mContainer as the only child. Data comes in through
 * attachData, which logs any exception from onDataAttached instead of passing it on.
 */
package tsou.lib.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.CommonAsyncTask;

/** A part of a screen: initView() inflates mContainer, which this view then shows. */
public abstract class BaseView extends FrameLayout implements View.OnClickListener {
	protected Context mContext;
	protected View mContainer;
	protected CommonAsyncTask mCommonAsyncTask;

	public BaseView(Context context) {
		super(context);
		mContext = context;
		mCommonAsyncTask = new CommonAsyncTask();
		// Runs inside BaseView's constructor, before the subclass's own field initializers, so
		// initView can't count on those fields.
		initView();
		addView(mContainer);
	}

	protected abstract void initView();

	protected abstract void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception;

	protected View inflate(int resource, ViewGroup root) {
		return LayoutInflater.from(mContext).inflate(resource, root);
	}

	/** Shows a loaded result; a result that the view can't show is logged. */
	public void attachData(AsyncResult<? extends TsouBean> result) {
		try {
			onDataAttached(result);
		} catch (Exception e) {
			Log.e("BaseView", "can't show the data", e);
		}
	}

	@Override
	public void onClick(View v) {
	}
}
