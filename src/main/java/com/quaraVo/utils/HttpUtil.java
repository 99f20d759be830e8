/*
 * Network helpers that open URL streams, download images into the app cache directory or onto
 * external storage, and read plain or zlib-compressed text. The image methods may save the stream
 * through FileUtil first and then decode from the saved file, scaling or subsampling as asked.
 * Failures are swallowed: the methods return null, an empty string or a status code instead of
 * throwing, and they close the streams they open in finally blocks.
 */
package com.quaraVo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.Inflater;

import org.apache.http.util.ByteArrayBuffer;

public class HttpUtil {
	private static final String LOG_TAG = HttpUtil.class.getName();

	/**
	 * Timeout is in seconds and applies to both connecting and reading; any failure in the URL,
	 * connection or response gives null.
	 */
	private static InputStream getHttpInputStream(String httpUrl, int timeout) {
		InputStream ins = null;
		try {
			URL url = new URL(httpUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeout * 1000);
			conn.setReadTimeout(timeout * 1000);
			ins = conn.getInputStream();
		} catch (Exception e) {

		}
		return ins;
	}

	public static void loadImageFromUrlWrite2Cache(Context context, String imageUrl, String relativeFilePath, String fileName, int newWidth, boolean replace) {
		InputStream is = null;
		FileOutputStream fos = null;
		File writedFile = null;
		try {
			File dir = new File(FileUtil.getPhoneCacheDirPath(context) + File.separator + relativeFilePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			writedFile = new File(FileUtil.getPhoneCacheDirPath(context) + File.separator + relativeFilePath + File.separator + fileName);
			// Without replace, an existing cached file is kept and no request is made.
			if (!replace && writedFile.exists()) {
				return;
			}
			is = new URL(imageUrl).openStream();
			fos = new FileOutputStream(writedFile);
			Drawable drawable = Drawable.createFromStream(is, "image.png");
			Bitmap bitmap = com.quaraVo.utils.ImageUtil.drawableToBitmap(drawable);
			int imgWidth = bitmap.getWidth();
			int imgHeight = bitmap.getHeight();
			// Rescales to newWidth and keeps the aspect ratio; a 400 by 300 image with newWidth
			// 200 gives size 0.5 and a height of 150.
			if (imgWidth != newWidth) {
				float size = (float) newWidth / imgWidth;
				int newHeight = (int) (imgHeight * size);
				bitmap = ImageUtil.zoomBitmap(bitmap, newWidth, newHeight);
			}

			// Saved as JPEG at quality 100 whatever the file name says, and a refused compress
			// removes the file so no empty file stays in the cache.
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			bitmap.recycle();
			if (!saved) {
				writedFile.delete();
			}
		} catch (Exception e) {
			// fos is non-null only once the file has been opened, so a partly written file is
			// removed, but a file kept from before the open is left alone.
			if (fos != null) {
				writedFile.delete();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					;
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					;
				}
			}
		}
	}

	public static Drawable loadImageFromUrlIfWrite(Context context, String imageUrl, int sampleSize, boolean write2Cache, String relativeFilePath,
			String fileName, boolean replace) {
		InputStream is = null;
		Drawable drawable = null;
		try {
			is = new URL(imageUrl).openStream();
			// Writing consumes the network stream, so after a successful write that stream is
			// closed and decoding reads the cached file. This also happens when an existing file
			// is kept because replace is false, since writeFile2PhoneCache reports success then.
			if (write2Cache) {
				if (FileUtil.writeFile2PhoneCache(context, is, relativeFilePath, fileName, replace)) {
					File writedFile = new File(FileUtil.getPhoneCacheDirPath(context) + File.separator + relativeFilePath
							+ File.separator + fileName);
					is.close();
					is = new FileInputStream(writedFile);
				}
			}
			// sampleSize 0 decodes at full size; otherwise inSampleSize shrinks each side, so 4
			// gives a quarter of the width and height. An exception anywhere leaves drawable null.
			if (sampleSize == 0) {
				drawable = Drawable.createFromStream(is, "image.png");
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = sampleSize;
				Bitmap bm = BitmapFactory.decodeStream(is, null, options);
				drawable = new BitmapDrawable(bm);
			}
		} catch (Exception e) {

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					;
				}
			}
		}
		return drawable;
	}

	public static Drawable loadImageFromUrlWrite2Cache(Context context, String imageUrl, String relativeFilePath, String fileName, boolean replace) {
		Drawable drawable = null;
		try {
			drawable = loadImageFromUrlIfWrite(context, imageUrl, 0, true, relativeFilePath, fileName, replace);
		} catch (Exception e) {

		}
		return drawable;
	}

	public static Drawable loadImageFromUrlWrite2Cache(Context context, String imageUrl, int sampleSize, String relativeFilePath, String fileName,
			boolean replace) {
		Drawable drawable = null;
		try {
			drawable = loadImageFromUrlIfWrite(context, imageUrl, sampleSize, true, relativeFilePath, fileName, replace);
		} catch (Exception e) {

		}
		return drawable;
	}

	public static String readTextFromUrl(String httpUrl, String charset, int timeout) {
		String line = "";
		BufferedReader br = null;
		StringBuilder content = new StringBuilder();
		try {
			InputStream ins = getHttpInputStream(httpUrl, timeout);
			if (ins != null) {
				br = new BufferedReader(new InputStreamReader(ins, charset));
				// readLine strips line terminators, so lines are joined with nothing between them;
				// a null stream or a failure returns what was read so far, empty if nothing.
				while ((line = br.readLine()) != null) {
					content.append(line);
				}
			}
		} catch (Exception e) {

		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					;
				}
			}
		}
		return content.toString();
	}

	public static String readUnCompressTextFromUrl(String httpUrl, String charset) {
		String result = "";
		InputStream ins = null;
		Inflater decompressor = null;
		try {
			// A null stream makes read throw, which lands in the catch and leaves the result
			// empty.
			ins = getHttpInputStream(httpUrl, 10);
			ByteArrayBuffer byteArrBuffer = new ByteArrayBuffer(0);
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = ins.read(buffer)) != -1) {
				byteArrBuffer.append(buffer, 0, len);
			}
			byte[] data = byteArrBuffer.toByteArray();

			// 使用Inflater解压
			decompressor = new Inflater();
			decompressor.setInput(data);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Output chunks are four times the compressed size, so 100 compressed bytes give
			// 400-byte chunks, and each chunk is appended until the inflater finishes.
			byte[] buf = new byte[data.length << 2];
			int count = 0;
			while (!decompressor.finished()) {
				buf = new byte[buf.length];
				count = decompressor.inflate(buf);
				if (count > 0) {
					bos.write(buf, 0, count);
				} else if (decompressor.needsInput() || decompressor.needsDictionary()) {
					// empty or truncated data can never finish
					break;
				}
			}
			result = new String(bos.toByteArray(), charset);

		} catch (Exception e) {

		} finally {
			if (decompressor != null) {
				decompressor.end();
			}
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					;
				}
			}
		}
		return result;
	}

	/**
	 * Returns -1 when free space is below SDMinSizeKb, 0 when nothing was fetched or the write failed,
	 * and 1 otherwise.
	 */
	public static int downloadFileToSDCard(String httpUrl, String fileRelativePath, String fileName, boolean replace, int SDMinSizeKb) {
		InputStream ins = null;
		// Free space is checked before any connection is opened.
		boolean checkResult = FileUtil.checkSDIsAvailable(SDMinSizeKb);
		if (!checkResult) {
			return -1;
		}
		try {
			ins = getHttpInputStream(httpUrl, 10);
			// nothing fetched leaves a file that is there as it was
			return ins != null && FileUtil.writeFile2SD(ins, fileRelativePath, fileName, replace) ? 1 : 0;
		} catch (Exception e) {
			return 0;
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					;
				}
			}
		}
	}
}
