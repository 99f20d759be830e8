package com.quaraVo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 原理： public void download(String url, ImageView imageView) 现将图片从内存中加载，再从本地文件加载
 * 如果都没有，那么就下载 内存缓存采用“硬引用+软引用”
 * 
 */
public class BaseImageDownloader {
	/**
	 * CORRECT marks the view with a DownloadedDrawable so a recycled view can cancel its old
	 * download. NO_DOWNLOADED_DRAWABLE starts the task without that mark. NO_ASYNC_TASK downloads
	 * on the calling thread.
	 */
	public enum Mode {
		NO_ASYNC_TASK, NO_DOWNLOADED_DRAWABLE, CORRECT
	}

	private Mode mode = Mode.CORRECT;

	private Context mContext = null;
	private Bitmap mDefaultBm = null;
	/**
	 * A width or height of 0 means no resizing.
	 */
	private int bitmapW = 0;
	private int bitmapH = 0;
	/**
	 * "Y" crops in downloadBitmap, null allows resizing, and any other value does neither.
	 */
	private String cut;
	private String flag;

	public BaseImageDownloader(Context context, Bitmap defaultBm) {
		super();
		mContext = context;
		mDefaultBm = defaultBm;
	}

	public BaseImageDownloader(Context context, Bitmap defaultBm, int w, int h,
			String c) {
		super();
		mContext = context;
		mDefaultBm = defaultBm;
		bitmapW = w;
		bitmapH = h;
		cut = c;
	}

	public Bitmap getBitmap(String imgUrl) {

		StringBuilder img = new StringBuilder();
		img.append(imgUrl);
		Bitmap bitmap = null;

		if (PicUtil.isLocalPicExit(img.substring(
				img.lastIndexOf("/") + 1, img.length()))) {
			bitmap = PicUtil.readTempJPEGFile(img.substring(
					img.lastIndexOf("/") + 1, img.length()));
		} else {
			bitmap = forceDownload(imgUrl);
		}
		return bitmap;
	}

	public void download(String url, ImageView imageView) {
		// Each call postpones the automatic clearing of both caches by another minute.
		resetPurgeTimer();
		/* 内存 */
		Bitmap bitmap = getBitmapFromCache(url);

		if (bitmap == null
				&& PicUtil.isLocalPicExit(url.substring(
						url.lastIndexOf("/") + 1, url.length()))) {
			if (bitmapW != 0 && bitmapH != 0) {
				bitmap = PicUtil.resizeBitmap(mContext, PicUtil
						.readTempJPEGFile(url.substring(
								url.lastIndexOf("/") + 1, url.length())),
						bitmapW, bitmapH);
			} else {
				bitmap = PicUtil.readTempJPEGFile(url.substring(url
						.lastIndexOf("/") + 1, url.length()));
			}
			// 存入缓存
			addBitmapToCache(url, bitmap);
		}

		// bitmap is also null here when the local file could not be read.
		if (bitmap == null) {
			// 检查是否有其他线程正在下载
			// 那么停止之前的下载，下载当前的url。
			forceDownload(url, imageView);
		} else {
			// 从内存或本地中找到了所需图片，则
			// 取消潜在可能下载问题线程
			cancelPotentialDownload(url, imageView);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 下载新闻图片
	 * 
	 * @param imgUrl
	 * @param imageView
	 * @param w
	 * @param h
	 * @param c
	 * @param map
	 * @param f
	 */
	public void downloadPictures(String imgUrl, ImageView imageView, int w,
			int h, String c, Bitmap map, String f) {
		// These fields stay set after this call and also affect later download and
		// downloadVoteImage calls on this instance.
		bitmapW = w;
		bitmapH = h;
		cut = c;
		flag = f;
		mDefaultBm = map;
		resetPurgeTimer();
		StringBuilder img = new StringBuilder();
		img.append(imgUrl);
		img.insert("http://".length(), "s.cimg.163.com/i/");
		img.append(".").append(w).append("x").append(h).append(".auto.jpg");
		Bitmap bitmap = getBitmapFromCache(img.toString());

		if (bitmap == null
				&& PicUtil.isLocalPicExit(img.substring(
						img.lastIndexOf("/") + 1, img.length()))) {
			bitmap = PicUtil.readTempJPEGFile(img.substring(
					img.lastIndexOf("/") + 1, img.length()));
			// 存入缓存
			addBitmapToCache(img.toString(), bitmap);
		}

		if (bitmap == null) {
			// 检查是否有其他线程正在下载
			// 那么停止之前的下载，下载当前的url。
			forceDownload(img.toString(), imageView);
		} else {
			// 从内存或本地中找到了所需图片，则
			// 取消潜在可能下载问题线程
			cancelPotentialDownload(img.toString(), imageView);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 下载投票图片
	 * 
	 * @param url
	 * @param imageView
	 */
	public void downloadVoteImage(String url, ImageView imageView) {
		resetPurgeTimer();
		/* 内存 */
		Bitmap bitmap = getBitmapFromCache(url);

		if (bitmap == null
				&& PicUtil.isLocalPicExit(url.substring(
						url.lastIndexOf("/") + 1, url.length()))) {
			if (bitmapW != 0 && bitmapH != 0) {
				// Vote images are cropped here, while download resizes.
				bitmap = PicUtil.cutBitmap(
						PicUtil.readTempJPEGFile(url.substring(
								url.lastIndexOf("/") + 1, url.length())),
						bitmapW, bitmapH);
			} else {
				bitmap = PicUtil.readTempJPEGFile(url.substring(url
						.lastIndexOf("/") + 1, url.length()));
			}
			// 存入缓存
			addBitmapToCache(url, bitmap);
		}

		if (bitmap == null) {
			// 检查是否有其他线程正在下载
			// 那么停止之前的下载，下载当前的url。
			forceDownload(url, imageView);
		} else {
			// 从内存或本地中找到了所需图片，则
			// 取消潜在可能下载问题线程
			cancelPotentialDownload(url, imageView);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 其他线程正在下载,下载url图片 原理如下： Upon screen orientation changes,ListView or
	 * GirdView recycles views.We want to make sure that going
	 * through{@link #forceDownload()} will replace the currently downloading
	 * task associated to the recycled view with the new appropriate one.(in
	 * favour of the superfluous current running one).
	 * 
	 * @param url
	 * @param imageView
	 */
	private void forceDownload(String url, ImageView imageView) {
		// 如果这个URL为空，显示默认位图
		if (url == null) {
			imageView.setImageBitmap(mDefaultBm);
			return;
		}
		// Returns true if an another downloading task should be cancelled and
		// later re-invoke if
		// needed,or if the url has changed while being scheduled for download.
		if (cancelPotentialDownload(url, imageView)) {
			// 创建一个下载线程并与ImageView关联
			// 存储下载线程实例,将其视作一个特殊的drawable以获取到相关的ImageView.
			try {
				switch (mode) {
				case NO_ASYNC_TASK:
					// This blocks the calling thread on the network.
					Bitmap bitmap = downloadBitmap(url);
					addBitmapToCache(url, bitmap);
					imageView.setImageBitmap(bitmap);
					break;

				case NO_DOWNLOADED_DRAWABLE:
					BitmapDownloaderTask task = new BitmapDownloaderTask(
							imageView);
					task.execute(url);
					break;

				case CORRECT:
					task = new BitmapDownloaderTask(imageView);
					// The view shows the default bitmap meanwhile and carries a link to its task,
					// so a later call on the same view can find and cancel it.
					DownloadedDrawable downloadedDrawable = new DownloadedDrawable(
							task, mDefaultBm);
					imageView.setImageDrawable(downloadedDrawable);
					task.execute(url);
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 同步下载图片并返回位图，url为空时返回null。
	 */
	private Bitmap forceDownload(String url) {
		Bitmap bitmap = null;
		if (url != null) {
			try {
				bitmap = downloadBitmap(url);
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	/**
	 * 如果相同的URL下载线程已启动，则返回否否则取消当前下载
	 * 
	 * @param url
	 * @param imageView
	 */
	private static boolean cancelPotentialDownload(String url, ImageView imageView) {
		// True means a new download should start: either no task is attached, or the attached one
		// was for another URL and is now cancelled.
		boolean flag = true;
		BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
		if (bitmapDownloaderTask != null) {
			/*
			 * 已经有url的下载了吗? 如果是的话，保持当前的下载并且停止之前的下载
			 */
			String bitmapUrl = bitmapDownloaderTask.url;
			// A task's url stays null until doInBackground runs, so a task that is still queued is
			// always cancelled and replaced.
			if (bitmapUrl == null || (!bitmapUrl.equals(url))) {
				bitmapDownloaderTask.cancel(true);
			} else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 获取与ImageView相关联的下载线程
	 */
	private static BitmapDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DownloadedDrawable) {
				DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
				return downloadedDrawable.getBitmapDownloaderTask();
			}
		}
		return null;
	}

	/**
	 * @Desc:下载位图，如果遇到问题返回默认位图.
	 */
	Bitmap downloadBitmap(String regUrl) {
		Bitmap bitmap = null;
		try {
			// A null or empty URL returns the default bitmap without connecting.
			if (regUrl != null && !regUrl.equals("")) {
				URL url = new URL(regUrl);
				URLConnection conn = url.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();

				if (is == null) {
					return mDefaultBm;
				}
				try {
				bitmap = BitmapFactory.decodeStream(new FlushedInputStream(is));
				
				if (bitmapW != 0 && bitmapH != 0 && cut == null) {
					bitmap = PicUtil.resizeBitmap(mContext, bitmap, bitmapW,
							bitmapH);
				}
				if ("Y".equals(cut)) {
					bitmap = PicUtil.cutBitmap(bitmap, bitmapW, bitmapH);
				}

				// Saved under the last path segment, the same name the local lookups use.
				PicUtil.saveMyBitmap(
						regUrl.substring(regUrl.lastIndexOf("/") + 1,
								regUrl.length()), bitmap);
				} finally {
					is.close();
				}
			} else {
				bitmap = mDefaultBm;
			}
		} catch (Exception e) {
			// Any failure returns the default bitmap, which callers then cache under this URL
			// until the next purge.
			bitmap = mDefaultBm;
		}
		return bitmap;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		// Changing mode empties both caches.
		clearCache();
	}

	/*
	 * Cache-related fields and methods. We use a hard and a soft cache. A soft
	 * reference cache is too aggressively cleared by the Garbage
	 * Collector.
	 */
	// Hard cache,with a fixed maximun capacity and a life duration
	private static final int HARD_CACHE_CAPACITY = 200;

	private static final int DELAY_BEFORE_PURGE = 60 * 1000; // in milliseconds
	/**
	 * The access-ordered LinkedHashMap (third argument true) evicts in LRU order. Past 200
	 * entries, the eldest entry moves into the soft cache. The soft cache is static and shared by
	 * all instances, so clearCache on one instance empties it for every instance.
	 */
	private final HashMap<String, Bitmap> sHardBitmapCache = new LinkedHashMap<String, Bitmap>(
			HARD_CACHE_CAPACITY / 2, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, Bitmap> eldest) {
			if (size() > HARD_CACHE_CAPACITY) {
				// 清理最少使用的
				sSoftBitmapCache.put(eldest.getKey(),
						new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			} else
				return false;
		}
	};

	// Soft cache
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			HARD_CACHE_CAPACITY / 2);

	private final Handler purgeHandler = new Handler();

	private final Runnable purger = new Runnable() {
		// 销毁cache
		public void run() {
			clearCache();
		}
	};

	/**
	 * 将图片存入缓存
	 * 
	 * @param url
	 * @param bitmap 图片
	 */
	private void addBitmapToCache(String url, Bitmap bitmap) {
		if (bitmap != null) {
			// Locked because an access-ordered map changes its structure even on get.
			synchronized (sHardBitmapCache) {
				sHardBitmapCache.put(url, bitmap);
			}
		}
	}

	/**
	 * 在缓存中找到图片将其返回
	 * 
	 * @param url
	 * @return 位图
	 */
	private Bitmap getBitmapFromCache(String url) {
		// 先从一级缓存中找
		synchronized (sHardBitmapCache) {
			final Bitmap bitmap = sHardBitmapCache.get(url);
			if (bitmap != null) {
				// 获取到图片，将其移动到最前来防止其他的图片被删除(LRU)
				sHardBitmapCache.remove(url);
				sHardBitmapCache.put(url, bitmap);
				return bitmap;
			}
		}

		// 从二级缓存中找
		SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(url);
		if (bitmapReference != null) {
			// 在二级缓存中找到则返回，已被回收则从二级缓存中删除
			final Bitmap bitmap = bitmapReference.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				// The referent was collected, so the stale entry is dropped.
				sSoftBitmapCache.remove(url);
			}
		}
		return null;
	}

	/**
	 * 清除缓存
	 */
	public void clearCache() {
		sHardBitmapCache.clear();
		sSoftBitmapCache.clear();
	}

	/**
	 * Allow a new delay before the automatic cache clear is done
	 */
	private void resetPurgeTimer() {
		// Removing first keeps at most one purge pending.
		purgeHandler.removeCallbacks(purger);
		purgeHandler.postDelayed(purger, DELAY_BEFORE_PURGE);
	}

	/**
	 * @Desc:在给定的ImageView里初始化下载进程。
	 * @Desc:下载进程,下载完成之后将在UI线程上运行。
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		private String url;

		private final WeakReference<ImageView> imageViewReference;

		public BitmapDownloaderTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		/**
		 * @Dest:真正的下载位图
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			// Set only once the task runs, which the queued-task check in cancelPotentialDownload
			// depends on.
			url = params[0];
			return downloadBitmap(url);
		}

		/**
		 * @Desc:下载完毕之后，如果此进程被取消则使用默认位图，存入缓存并显示
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (isCancelled()) {
				bitmap = mDefaultBm;
			}
			// 把这图标放到cache中
			addBitmapToCache(url, bitmap);
			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
				// 改变bitmap仅当该进程为当前活动的或者该ImageView没有被回收
				if (this == bitmapDownloaderTask || mode == Mode.NO_DOWNLOADED_DRAWABLE) {
					try {
						imageView.setImageBitmap(bitmap);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/*
	 * A fake drawable subclass （假象的绘图对象子类）to store a reference to the
	 * associated BitmapDownloaderTask. Upon screen
	 * orientation changes, the ListView recycles the imageviews, and thus we
	 * need to cancel the previous download of an wrong image(ie not described
	 * by our url anymore). That's done in the auxilliary function {@link
	 * #forceDownload()}.
	 */
	static class DownloadedDrawable extends BitmapDrawable {

		/**
		 * Weak, so the drawable does not keep a finished task alive.
		 */
		private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

		/**
		 * 当屏幕方向变化时，ListView和GirdView回收imageView。通过{@link
		 * #forceDownload()}
		 * 用合适的下载任务替代与回收的ImageView关联的当前任务。
		 */
		public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask,
				Bitmap bm) {
			super(bm);
			bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(
					bitmapDownloaderTask);
		}

		public BitmapDownloaderTask getBitmapDownloaderTask() {
			return bitmapDownloaderTaskReference.get();
		}
	}

	/**
	 * @Decs：在这个方法里这种处理解决了SKIA 引擎问题，可实现多次跳跃
	 */
	public static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		/**
		 * Keeps skipping until n bytes are skipped, because the wrapped stream may skip fewer than
		 * asked. When it skips 0, one byte is read to tell a stall from EOF. At EOF it returns
		 * fewer than n.
		 */
		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					int b = read();
					if (b < 0) {
						break; // eof
					} else {
						bytesSkipped = 1; // 读取一个单字节
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}

	/**
	 * 设置图片的宽度和高度尺寸
	 */
	public void setBitmapWandH(int w, int h, String c) {
		bitmapW = w;
		bitmapH = h;
		cut = c;
	}
}
