/*
 * Shows a remote image in an ImageView. It sets an optional placeholder first, downloads and
 * decodes on a new thread, then sets the bitmap on the main thread. The cacheable variant keeps
 * decoded bitmaps in a static map keyed by URL and shared by all instances.
 */
package com.app.activity.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.app.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载：先显示默认图，在后台线程下载，回到主线程设置图片
 */
public class ImagePresenter {
	/**
	 * Written only from the main-thread post below, and entries are never removed.
	 */
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	/**
	 * 0 means the view keeps its current image while the download runs.
	 */
	private int defaultResId;

	public ImagePresenter(int defaultResId) {
		this.defaultResId = defaultResId;
	}

	public void displayImage(String url, ImageView imageView) {
		display(url, imageView, false);
	}

	/**
	 * 同 displayImage，并按 URL 把图片保存在内存缓存中
	 */
	public void displayImageWithCacheable(String url, ImageView imageView) {
		display(url, imageView, true);
	}

	private void display(final String url, final ImageView imageView, final boolean cacheable) {
		// A cache hit skips both the placeholder and the download.
		if (cacheable && cache.containsKey(url)) {
			imageView.setImageBitmap(cache.get(url));
			return;
		}
		if (defaultResId != 0) {
			imageView.setImageResource(defaultResId);
		}
		// A null or empty URL leaves only the placeholder.
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					// On failure the bitmap stays null and the view keeps the placeholder.
					LogUtil.debug("ImagePresenter", url + " : " + e);
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							if (cacheable) {
								cache.put(url, result);
							}
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		}).start();
	}
}
