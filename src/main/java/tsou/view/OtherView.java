/*
 * Builds a home-page block of an ad banner and three stacked grids of channel logos, each logo
 * opening that channel's list screen. initView inflates the container and finds the section holder
 * and the ad layout. typeAD starts the ad load and styles the banner from TsouConfig flags once it
 * succeeds. onDataAttached slices the attached channel list into consecutive ranges, one per
 * section, and gives each range to a GridAdapter with a cell height computed from the screen
 * width. The adapters share HolderView for recycling and mostly differ in the cell width they
 * force.
 */
package tsou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.activity.gansunongyew.ui.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.lib.view.BaseView;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

public class OtherView extends BaseView {

	/**
	 * Last attached list; the large image in the second section reads index 2 from it at tap time.
	 */
	private List<ChannelBean> channelBeans;

	private LinearLayout llItem;

	private ADLayout adLayout;

	public OtherView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.other_layout, null);
		llItem = mContainer.findViewById(R.id.llItem);
		adLayout = mContainer.findViewById(R.id.ad);
	}

	private void initData() {
	}

	/**
	 * AD布局，设置AD的使用子view的样式的对照
	 *
	 * @throws Exception
	 */
	public View typeAD() throws Exception {
		// The result comes back through the listener, so this returns adLayout before any styling;
		// a load that does not report SUCCESS leaves the banner unstyled.
		mCommonAsyncTask.taskInitAD(adLayout, null, new Async.TaskStatusListener<AsyncResult<ADBean>>() {
			@Override
			public void onResult(AsyncResult.ResultType status, AsyncResult<ADBean> result, Async.LoadedFrom loadedFrom) {
				if (status == AsyncResult.ResultType.SUCCESS) {
					// Title, points, navigator and point gravity are set only in compatible mode;
					// auto-scroll below is checked on its own.
					if (TsouConfig.AD_COMPATIBLE) {
						if (!TsouConfig.AD_HAS_TITLE) {
							adLayout.hideTitle();
						}
						if (!TsouConfig.AD_HAS_POINTS) {
							adLayout.hidePoint();
						}
						if (TsouConfig.AD_NAV_ABLE) {
							adLayout.openNavigator();
						}
						// 设置点的位置（在中上下左右)
						FrameLayout.LayoutParams pointParams = (FrameLayout.LayoutParams) adLayout.getADPointLayout().getLayoutParams();
						pointParams.gravity = TsouConfig.AD_POINTS_POSITION;
					}
					if (TsouConfig.AD_AUTO_SCROLL) {
						// 轮播
						adLayout.openAutoScroll();
					}
				}
			}
		});
		return adLayout;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		// The list needs at least six entries. The first section takes 0 to 1. With fewer than
		// nine, the second takes 2 to 5 and the third takes 6 to the end. With nine or more, the
		// large image takes 2, the grid takes 3 to 6 and the third section takes 7 onward. Fewer
		// than six makes a subList call throw IndexOutOfBoundsException. llItem is not cleared
		// here, so each call appends three more sections.
		channelBeans = (List<ChannelBean>) result.list;
		View recommendItem = View.inflate(mContext, R.layout.multi_recommend_item, null);
		MyGridView mGridView = recommendItem.findViewById(R.id.gv_normal);
		LinearLayout mLayout = recommendItem.findViewById(R.id.ll_mygrid);
		XImageView imageView = recommendItem.findViewById(R.id.image1);
		XImageView imageView2 = recommendItem.findViewById(R.id.image2);
		imageView.setVisibility(View.GONE);
		imageView2.setVisibility(View.GONE);
		// A BitmapDrawable without a bitmap draws nothing, so grid cells show no pressed
		// highlight.
		mGridView.setSelector(new BitmapDrawable(mContext.getResources()));
		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setHorizontalSpacing(20);
		// Cell height for the two-column row: with sWidth 720, (360 - 20) * 110 / 295 = 126.
		// subList gives a view backed by channelBeans, not a copy.
		GridAdapter adapter = new GridAdapter(getContext(), channelBeans.subList(0, 2), ((StaticConstant.sWidth / 2) - 20)
				* 110 / 295).setType(result.msg,"");
		mGridView.setAdapter(adapter);
		llItem.addView(recommendItem);

		View recommendItem2 = View.inflate(mContext, R.layout.multi_recommend_item, null);
		MyGridView mGridView2 = recommendItem2.findViewById(R.id.gv_normal);
		LinearLayout mLayout2 = recommendItem2.findViewById(R.id.ll_mygrid);
		XImageView imageView3 = recommendItem2.findViewById(R.id.image1);
		XImageView imageView4 = recommendItem2.findViewById(R.id.image2);
		// Large left image: with sWidth 720 it is 345 wide and 340 * 262 / 295 = 301 tall.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((StaticConstant.sWidth / 2) - 15,
				((StaticConstant.sWidth / 2) - 20) * 262 / 295);
		imageView3.setLayoutParams(lp);
		imageView4.setVisibility(View.GONE);
		mGridView2.setSelector(new BitmapDrawable(mContext.getResources()));
		mGridView2.setPadding(10, 0, 0, 0);
		imageView3.setPadding(0, 0, 10, 0);
		mGridView2.setNumColumns(2);
		mGridView2.setHorizontalSpacing(20);
		mGridView2.setVerticalSpacing(20);

		if (channelBeans.size() < 9) {
			// INVISIBLE rather than GONE keeps the image's space in the layout, so the grid sits
			// in the same place in both branches.
			imageView3.setVisibility(View.INVISIBLE);
			// Quarter-width cells: with sWidth 720, (180 - 20) * 122 / 138 = 141 after integer
			// division.
			GridAdapter adapter2 = new GridAdapter(getContext(), channelBeans.subList(2, 6), ((StaticConstant.sWidth / 4) - 20) * 122 / 138)
					.setType(result.msg,"");
			mGridView2.setAdapter(adapter2);
		} else {
			imageView3.setVisibility(View.VISIBLE);
			imageView3.setBackgroundURL(channelBeans.get(2).getLogo());
			// Reads channelBeans at tap time, so a later onDataAttached changes which channel
			// opens.
			imageView3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChannelBean bean = channelBeans.get(2);
					new Skip(mContext).skipToListActivity(bean);
				}
			});

			GridAdapter adapter2 = new GridAdapter(getContext(), channelBeans.subList(3, 7), ((StaticConstant.sWidth / 4) - 20) * 122 / 138)
					.setType(result.msg,"");
			mGridView2.setAdapter(adapter2);

		}

		llItem.addView(recommendItem2);

		View recommendItem3 = View.inflate(mContext, R.layout.multi_recommend_item, null);
		MyGridView mGridView3 = recommendItem3.findViewById(R.id.gv_normal);
		LinearLayout mLayout3 = recommendItem3.findViewById(R.id.ll_mygrid);
		XImageView view31 = recommendItem3.findViewById(R.id.image1);
		XImageView view32 = recommendItem3.findViewById(R.id.image2);

		view31.setVisibility(View.GONE);
		view32.setVisibility(View.GONE);
		mGridView3.setSelector(new BitmapDrawable(mContext.getResources()));
		mGridView3.setPadding(0, 0, 0, 20);
		mGridView3.setHorizontalSpacing(20);

		if (channelBeans.size() < 9) {
			// The third section takes everything after the second; with sWidth 720 its cell height
			// is 340 * 151 / 295 = 174.
			GridAdapter adapter3 = new GridAdapter(getContext(), channelBeans.subList(6, channelBeans.size()),
					((StaticConstant.sWidth / 2) - 20) * 151 / 295).setType(result.msg,"");
			mGridView3.setAdapter(adapter3);
		} else {
			GridAdapter adapter3 = new GridAdapter(getContext(), channelBeans.subList(7, channelBeans.size()),
					((StaticConstant.sWidth / 2) - 20) * 151 / 295).setType(result.msg,"");
			mGridView3.setAdapter(adapter3);

		}

		llItem.addView(recommendItem3);
	}

	@Override
	public void onClick(View v) {
		// Expects the clicked view's tag to hold a ChannelBean; any other tag type throws
		// ClassCastException, and a missing tag passes null to Skip.
		ChannelBean bean = (ChannelBean) v.getTag();
		new Skip(mContext).skipToListActivity(bean);
	}

	class HolderView {
		XImageView imageView;
		LinearLayout bg_box;
		TextView tvView1, tvView2;
	}


	/**
	 * 普通的GridView
	 *
	 * @param <T>
	 */
	public class GridAdapter<T extends ChannelBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;
		/**
		 * Fixed cell height in pixels, applied only when a new cell is inflated; recycled cells
		 * already carry it.
		 */
		private int height;
		private String type, subType;

		public GridAdapter(Context context, List<T> list, int height) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height = height;
		}

		/**
		 * Returns this so it can be chained onto the constructor; onDataAttached passes result.msg
		 * and an empty subType.
		 */
		public GridAdapter<T> setType(String type, String subType) {
			this.type = type;
			this.subType = subType;
			return this;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holder.imageView = convertView.findViewById(R.id.item_image);
				android.view.ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
				lp.height = height;
				holder.imageView.setLayoutParams(lp);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			holder.imageView.setImageURL(this.getItem(position).getLogo());
			// Set again on every bind so a recycled cell opens the item at its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChannelBean bean = GridAdapter.this.getItem(position);
					new Skip(mContext).skipToListActivity(bean);
				}
			});
			return convertView;
		}
	}


	/**
	 * 普通的GridView
	 *
	 * @param <T>
	 */
	public class GridAdapter0<T extends ChannelBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;
		private int height;

		/**
		 * Builds cells like GridAdapter, with the given height but without setType or its fields.
		 */
		public GridAdapter0(Context context, List<T> list, int height) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height = height;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holder.imageView = convertView.findViewById(R.id.item_image);
				android.view.ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
				lp.height = height;
				holder.imageView.setLayoutParams(lp);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			holder.imageView.setImageURL(this.getItem(position).getLogo());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChannelBean bean = GridAdapter0.this.getItem(position);
					new Skip(mContext).skipToListActivity(bean);
				}
			});
			return convertView;
		}
	}

	/**
	 * 普通的GridView
	 *
	 * @param <T>
	 */
	public class GridAdapter2<T extends ChannelBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;
		private int height;

		public GridAdapter2(Context context, List<T> list, int height) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height = height;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holder.imageView = convertView.findViewById(R.id.item_image);
				android.view.ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
				// Forces a quarter-screen cell width: with sWidth 720, 720 / 4 - 5 = 175.
				lp.width = StaticConstant.sWidth/4-5;
				lp.height = height;
				holder.imageView.setLayoutParams(lp);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			holder.imageView.setImageURL(this.getItem(position).getLogo());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChannelBean bean = GridAdapter2.this.getItem(position);
					new Skip(mContext).skipToListActivity(bean);
				}
			});
			return convertView;
		}
	}

	/**
	 * Like GridAdapter2, but the forced cell width suits three columns.
	 */
	public class GridAdapter3<T extends ChannelBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;
		private int height;

		public GridAdapter3(Context context, List<T> list, int height) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height = height;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holder.imageView = convertView.findViewById(R.id.item_image);
				android.view.ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
				// Third-screen cell width: with sWidth 720, 720 / 3 - 10 = 230.
				lp.width = StaticConstant.sWidth/3-10;
				lp.height = height;
				holder.imageView.setLayoutParams(lp);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			holder.imageView.setImageURL(this.getItem(position).getLogo());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChannelBean bean = GridAdapter3.this.getItem(position);
					new Skip(mContext).skipToListActivity(bean);
				}
			});
			return convertView;
		}
	}
}
