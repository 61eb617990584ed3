/*
 * Builds a banner entirely in code: a stack of images, one shown at a time, with a title strip, a
 * row of points and hidden previous/next buttons over it. setADs rebuilds the images and points
 * from a list and shows the first ad. show() keeps mCurrent, the visible image, the highlighted
 * point and the title in step. The buttons and the self-reposting mScroll both move by one through
 * show(), which wraps at both ends.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.activity.gansunongyew.ui.R;
import tsou.lib.bean.ADBean;

/**
 * A banner that shows one ad at a time: its image, its title and a row of points, one per ad, the
 * current one in another colour. Optional previous/next buttons and auto-scroll move between ads.
 */
public class ADLayout extends FrameLayout {
	private static final int SCROLL_DELAY = 3000;
	private static final int POINT_ON = 0xFFFF9800, POINT_OFF = 0xFFBDBDBD;

	private final FrameLayout mImages;
	private final TextView mTitle;
	private final LinearLayout mPoints;
	private final Button mPrev, mNext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private List<ADBean> mADs;
	/**
	 * Index into mADs of the ad shown; show() keeps it in the range 0 to size-1.
	 */
	private int mCurrent;

	/**
	 * Advances by one ad and then reposts itself, so once started it runs every SCROLL_DELAY ms.
	 */
	private final Runnable mScroll = new Runnable() {
		@Override
		public void run() {
			show(mCurrent + 1);
			mHandler.postDelayed(this, SCROLL_DELAY);
		}
	};

	public ADLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Children are added in a fixed order that sets their indices: images 0, title 1, points
		// 2, previous 3, next 4. AppTest reads them by these indices.
		mImages = new FrameLayout(context);
		addView(mImages);
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setBackgroundColor(0x99000000);
		mTitle.setPadding(10, 5, 10, 5);
		addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		mPoints = new LinearLayout(context);
		addView(mPoints, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		mPrev = addButton(R.string.ad_prev, Gravity.LEFT, -1);
		mNext = addButton(R.string.ad_next, Gravity.RIGHT, 1);
	}

	/**
	 * step is the offset handed to show(): -1 for previous and 1 for next. Buttons start GONE
	 * until openNavigator().
	 */
	private Button addButton(int text, int gravity, final int step) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setVisibility(GONE);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				show(mCurrent + step);
			}
		});
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_VERTICAL));
		return button;
	}

	/** Puts these ads into the banner and shows the first. */
	public void setADs(List<ADBean> ads) {
		// Image i and point i are made from ad i, so the children of mImages and mPoints line up
		// with mADs by index, which show() relies on.
		mADs = ads;
		// Clearing first lets a later call replace the ads without leaving the old images or
		// points behind.
		mImages.removeAllViews();
		mPoints.removeAllViews();
		for (ADBean ad : ads) {
			XImageView image = new XImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageURL(ad.getLogo());
			mImages.addView(image);
			View point = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
			lp.setMargins(6, 6, 6, 12);
			mPoints.addView(point, lp);
		}
		show(0);
	}

	/** Shows the ad at index, counted round the list. */
	private void show(int index) {
		// With no ads there is nothing to show, and returning here also keeps the modulo below
		// from dividing by zero.
		if (mADs.isEmpty()) {
			return;
		}
		// Adding size before the modulo wraps steps below zero: with 3 ads, index -1 gives
		// (-1+3)%3 = 2 and index 3 gives 0. This holds for any index from -size upward.
		mCurrent = (index + mADs.size()) % mADs.size();
		for (int i = 0; i < mADs.size(); i++) {
			// All images but the current one are GONE, so the FrameLayout shows just that one.
			mImages.getChildAt(i).setVisibility(i == mCurrent ? VISIBLE : GONE);
			mPoints.getChildAt(i).setBackgroundColor(i == mCurrent ? POINT_ON : POINT_OFF);
		}
		mTitle.setText(mADs.get(mCurrent).getTitle());
	}

	public void hideTitle() {
		mTitle.setVisibility(GONE);
	}

	public void hidePoint() {
		mPoints.setVisibility(GONE);
	}

	/** Shows the previous and next buttons. */
	public void openNavigator() {
		mPrev.setVisibility(VISIBLE);
		mNext.setVisibility(VISIBLE);
	}

	public LinearLayout getADPointLayout() {
		return mPoints;
	}

	/** Moves to the next ad every few seconds. */
	public void openAutoScroll() {
		// Removing any pending post first keeps repeated calls from running two scroll chains at
		// once.
		mHandler.removeCallbacks(mScroll);
		mHandler.postDelayed(mScroll, SCROLL_DELAY);
	}
}
