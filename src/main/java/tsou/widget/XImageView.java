/*
 * Downloads a URL on a new thread for each call, decodes it with BitmapFactory and posts the
 * bitmap to the main thread as either the image or the background.
 */
package tsou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** An ImageView that fetches its image, or its background, from a URL off the main thread. */
public class XImageView extends ImageView {

	public XImageView(Context context) {
		super(context);
	}

	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURL(String url) {
		load(url, false);
	}

	public void setBackgroundURL(String url) {
		load(url, true);
	}

	/**
	 * Loads are never cancelled, so when two overlap, whichever finishes last sets the picture.
	 */
	private void load(final String url, final boolean background) {
		new Thread() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					// Views may only be changed on the main thread, so the result is posted to
					// that thread's looper.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (background) {
								setBackground(new BitmapDrawable(getResources(), bitmap));
							} else {
								setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					Log.w("XImageView", "can't load " + url, e);
				}
			}
		}.start();
	}
}
