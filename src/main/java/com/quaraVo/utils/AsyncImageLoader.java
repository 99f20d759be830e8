/*
 * Loads images for display through three tiers: an in-memory map of soft references, a JPEG file
 * in the phone cache, and a network download on a five-thread pool. Memory and disk hits call back
 * at once on the caller's thread. Downloads post the callback through a Handler, so it runs on the
 * thread that built this loader.
 */
package com.quaraVo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @功能描述 异步加载图片
 */
public class AsyncImageLoader {

	/**
	 * Keys combine URL and sample size, so each scale of one image is cached apart. Soft
	 * references let the garbage collector reclaim drawables under memory pressure.
	 */
	private Map<String, SoftReference<Drawable>> imageCache;

	private ExecutorService executorService = Executors.newFixedThreadPool(5);

	private Context context;

	/**
	 * Bound to the constructing thread's Looper, so the constructor must run on a thread that has
	 * one, normally the UI thread.
	 */
	private final Handler handler = new Handler();

	private static final String NEWS_PIC_CACHE_DIR = "img";

	// 回调接口
	public interface AsyncImageLoaderCallback {
		public void imageLoaded(Drawable imageDrawable);
	}

	public AsyncImageLoader(Context context) {
		imageCache = Collections
				.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
		this.context = context;
	}

	private void afterImageLoad(final Drawable finalDrawable,
			final AsyncImageLoaderCallback imageCallback) {
		handler.post(new Runnable() {
			public void run() {
				imageCallback.imageLoaded((Drawable) finalDrawable);
			}
		});
	}

	public void loadDrawable(final String imageUrl, final int sampleSize,
			final AsyncImageLoaderCallback imageCallback) {

		final String key = imageUrl + "_" + sampleSize;
		if (imageCache.containsKey(key)) {
			SoftReference<Drawable> softReference = imageCache.get(key);
			Drawable drawable = (Drawable) softReference.get();
			// A cleared soft reference falls through to the disk and network tiers.
			if (drawable != null) {
				imageCallback.imageLoaded(drawable);
				return;
			}
		}

		// 生成手机的文件名，采用md5进行加密
		final String fileName = "img_" + sampleSize + "_"
				+ MD5Util.getMD5(imageUrl.getBytes()) + ".jpg";
		final File file = FileUtil.getFileFromPhoneCache(context,
				NEWS_PIC_CACHE_DIR, fileName);
		if (file.exists()) {
			Drawable drawable = Drawable.createFromPath(file.getPath());
			imageCache.put(key, new SoftReference<Drawable>(drawable));
			imageCallback.imageLoaded(drawable);
		} else {
			executorService.submit(new Runnable() {
				public void run() {
					try {
						Drawable drawable = null;
						// Zero means no subsampling; the two-argument overload passes it.
						if (sampleSize == 0) {
							drawable = HttpUtil.loadImageFromUrlWrite2Cache(
									context, imageUrl, NEWS_PIC_CACHE_DIR,
									fileName, true);
						} else {
							drawable = HttpUtil.loadImageFromUrlWrite2Cache(
									context, imageUrl, sampleSize,
									NEWS_PIC_CACHE_DIR, fileName, true);
						}
						imageCache.put(key, new SoftReference<Drawable>(
								drawable));
						afterImageLoad(drawable, imageCallback);
					} catch (Exception e) {
						// The task was started with submit, so this exception is held in the
						// discarded Future and the callback never runs.
						throw new RuntimeException(e);
					}
				}
			});
		}
	}

	public void loadDrawable(String imageUrl,
			AsyncImageLoaderCallback imageCallback) {
		loadDrawable(imageUrl, 0, imageCallback);
	}
}
