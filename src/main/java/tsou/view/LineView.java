/*
 * Shows up to four channel logos in two padded rows and opens a channel's list screen when one is
 * tapped. initView inflates the layout, routes clicks on all four images to this view's onClick
 * and sets the row heights. onDataAttached stores the channel list and fills the images, and
 * onClick maps the tapped image back to the same list index. That mapping depends on list size:
 * under ten entries the first image is hidden and the other three show entries 0 to 2, otherwise
 * all four show entries 0 to 3. The nested adapters build recycled grid cells that open a channel
 * on tap.
 */
package tsou.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.activity.gansunongyew.ui.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.Skip;
import tsou.lib.view.BaseView;
import tsou.widget.XImageView;

public class LineView extends BaseView {

	/**
	 * Last list passed to onDataAttached; onClick indexes into it with the same size rule, so the
	 * two methods must stay in step.
	 */
	private List<ChannelBean> channelBeans;

	private LinearLayout llItem;

	private XImageView image1, image2, image3, image4;

	private LinearLayout linear1, linear2;

	public LineView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.multi_item2, null);
		image1 = mContainer.findViewById(R.id.image1);
		image2 = mContainer.findViewById(R.id.image2);
		image3 = mContainer.findViewById(R.id.image3);
		image4 = mContainer.findViewById(R.id.image4);
		linear1 = mContainer.findViewById(R.id.linear1);
		linear2 = mContainer.findViewById(R.id.linear2);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		image4.setOnClickListener(this);
		linear1.setPadding(20, 20, 20, 10);
		linear2.setPadding(20, 10, 20, 20);
		ViewGroup.LayoutParams lp = image1.getLayoutParams();
		// Height keeps a 166:140 ratio to a quarter of the screen width less 40; with sWidth 720
		// it is (180 - 40) * 166 / 140 = 166. Only image1 and image3 get this height.
		lp.height = (StaticConstant.sWidth / 4 - 40) * 166 / 140;
		image1.setPadding(0, 0, 10, 0);
		lp = image2.getLayoutParams();
		image2.setPadding(10, 0, 0, 0);
		lp = image3.getLayoutParams();
		lp.height = (StaticConstant.sWidth / 4 - 40) * 166 / 140;
		image3.setPadding(0, 0, 10, 0);
		lp = image4.getLayoutParams();
		image4.setPadding(10, 0, 0, 0);
	}


	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		channelBeans = (List<ChannelBean>) result.list;
		// Fewer than ten entries means only three logos. The list still needs at least three
		// entries in this branch, and at least four in the else branch, or get throws
		// IndexOutOfBoundsException.
		if (channelBeans.size() < 10) {
			image1.setVisibility(View.GONE);
			image2.setImageURL(channelBeans.get(0).getLogo());
			image3.setImageURL(channelBeans.get(1).getLogo());
			image4.setImageURL(channelBeans.get(2).getLogo());
		} else {
			image1.setVisibility(View.VISIBLE);
			image1.setImageURL(channelBeans.get(0).getLogo());
			image2.setImageURL(channelBeans.get(1).getLogo());
			image3.setImageURL(channelBeans.get(2).getLogo());
			image4.setImageURL(channelBeans.get(3).getLogo());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		ChannelBean bean;
		// Uses the same threshold as onDataAttached, so each tapped image resolves to the entry it
		// shows.
		if (channelBeans.size() < 10) {
			switch (v.getId()) {
			case R.id.image2:
				bean = channelBeans.get(0);
				new Skip(mContext).skipToListActivity(bean);
				break;
			case R.id.image3:
				bean = channelBeans.get(1);
				new Skip(mContext).skipToListActivity(bean);
				break;
			case R.id.image4:
				bean = channelBeans.get(2);
				new Skip(mContext).skipToListActivity(bean);
			default:
				break;
			}
		} else {
			switch (v.getId()) {
			case R.id.image1:
				bean = channelBeans.get(0);
				new Skip(mContext).skipToListActivity(bean);
				break;
			case R.id.image2:
				bean = channelBeans.get(1);
				new Skip(mContext).skipToListActivity(bean);
				break;
			case R.id.image3:
				bean = channelBeans.get(2);
				new Skip(mContext).skipToListActivity(bean);
				break;
			case R.id.image4:
				bean = channelBeans.get(3);
				new Skip(mContext).skipToListActivity(bean);
				break;
			default:
				break;
			}
		}
	}


	/**
	 * Caches child views in a row's tag so recycled rows skip findViewById; the adapters here fill
	 * only imageView, and GridAdapter3 also tvView2.
	 */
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

		public GridAdapter(Context context, List<T> list) {
			super(context, list);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holder.imageView = convertView.findViewById(R.id.item_image);
				android.view.ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
				// Row height from a third of the screen width: with sWidth 720, (240 - 20) * 78 /
				// 177 = 96 after integer division.
				lp.height = ((StaticConstant.sWidth/3)-20)*78/177;
				holder.imageView.setLayoutParams(lp);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			holder.imageView.setImageURL(this.getItem(position).getLogo());
			// The listener is replaced on every bind so a recycled row opens the item at its
			// current position, not the one it was first built for.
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

	public class GridAdapter3<T extends ChannelBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;

		public GridAdapter3(Context context, List<T> list) {
			super(context, list);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holder.imageView = convertView.findViewById(R.id.item_image);
				holder.tvView2 = convertView.findViewById(R.id.item_des);
				android.view.ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
				// Full-width banner ratio: with sWidth 720, (720 - 20) * 124 / 614 = 141 after
				// integer division.
				lp.height = (StaticConstant.sWidth -20)*124/614;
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
