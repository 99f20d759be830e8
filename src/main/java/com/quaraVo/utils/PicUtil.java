/*
 * Collects static bitmap helpers for scaling to a fixed size, centre cropping, writing bitmaps to
 * fixed or given directories on external storage, and reading them back with a memory-saving
 * decode. File names are normalised the same way throughout: a name without ".jpg" gets it
 * appended, and a name containing ".jpg" is used as is. Saving and reading both depend on the
 * external storage state checks, and reads go through fitSizeImg.
 */
package com.quaraVo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicUtil {

	/**
	 * 将图片调整为40x40大小
	 * 
	 * @param context
	 *            上下文对象
	 * @param bitmap
	 *            要调整的Bitmap对象
	 * 
	 * @return Bitmap 返回调整后的BitMap对象
	 */
	public static Bitmap resizeBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null)
			return null;

		// 得到图片要调整的大小
		int destWidth = 40;
		int destHeight = 40;

		// 原始图片大小
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// A zero side would make a scale factor infinite, so such a bitmap yields null.
		if ((width == 0) || (height == 0))
			return null;

		// 设置图片缩放比例
		float scaleWidth = ((float) destWidth) / width;
		// Each axis is scaled on its own, so the aspect ratio is not kept: an 80x120 bitmap gets
		// factors 0.5 and about 0.333 and becomes 40x40.
		float scaleHeight = ((float) destHeight) / height;

		// 设置图片缩放比例
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// 生成新的图片
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);

		// Drawing onto a new bitmap of exactly the target size fixes the output dimensions even if
		// rounding leaves the scaled copy a pixel off.
		Bitmap output = Bitmap.createBitmap(destWidth, destHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(newbm, 0, 0, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		// The scaled copy can be the source itself, so only a separate intermediate is recycled
		// and the caller's bitmap stays usable.
		if (newbm != bitmap)
			newbm.recycle();
		return output;
	}

	/**
	 * 调整图片大小的方法
	 * 
	 * @param context
	 *            应用程序的上下文对象
	 * @param bitmap
	 *            要调整的Bitmap对象
	 * @param destWidth
	 *            期望调整到的宽度
	 * @param destHeight
	 *            期望调整到的高度
	 * 
	 * @return Bitmap 返回调整后的BitMap对象
	 */
	public static Bitmap resizeBitmap(Context context, Bitmap bitmap,
			int destWidth, int destHeight) {

		if (bitmap == null)
			return null;

		// 原始图片大小
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		if ((width == 0) || (height == 0))
			return null;

		// 设置图片缩放比例
		float scaleWidth = ((float) destWidth) / width;
		// This uses the same scaling as the 40x40 version with caller-given sizes; a zero or
		// negative target size makes the output bitmap creation throw.
		float scaleHeight = ((float) destHeight) / height;

		// 设置图片缩放比例
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// 生成新的图片
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);

		Bitmap output = Bitmap.createBitmap(destWidth, destHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(newbm, 0, 0, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		if (newbm != bitmap)
			newbm.recycle();
		return output;
	}

	/**
	 * 裁剪图片方法实现
	 */
	public static Bitmap cutBitmap(Bitmap bitmap, int destWidth, int destHeight) {
		if (bitmap == null)
			return null;
		// 原始图片大小
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// This is a centre crop: a side longer than its target starts at half the excess. For
		// example, 200x100 cut to 100x100 starts at (50,0) and keeps 100x100, while a side no
		// longer than its target is kept whole.
		int startX = 0;
		int startY = 0;
		if (destWidth < width)
			startX = (width - destWidth) / 2;
		if (destHeight < height)
			startY = (height - destHeight) / 2;

		if (startX != 0)
			width = destWidth;
		if (startY != 0)
			height = destHeight;

		return Bitmap.createBitmap(bitmap, startX, startY, width, height);
	}

	public static String phototempDir = "/sdcard/netease/newsreader/netease_temp_pic/";
	public static String photodownDir = "/sdcard/netease/newsreader/netease_down_pic/";

	/**
	 * 将图片写入到SD卡中并覆盖同名文件
	 */

	public static boolean saveMyBitmap(String filename, Bitmap mBitmap) {
		boolean issave = false;
		// Any name containing ".jpg" anywhere is used unchanged; otherwise the extension is added,
		// so "p1" becomes phototempDir + "p1.jpg".
		if (filename.contains(".jpg"))
			filename = phototempDir + filename;
		else
			filename = phototempDir + filename + ".jpg";

		File f = new File(phototempDir);
		// Nothing is written unless storage is mounted read-write, in which case the result stays
		// false.
		if (isSDCardMounted()) {
			if (!f.exists()) {
				f.mkdirs();
			}
			File file = new File(filename);
			try {
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				FileOutputStream fOut = new FileOutputStream(file);
				// The bytes are PNG despite the .jpg name; PNG is lossless, so the quality of 100
				// has no effect.
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
				fOut.close();
				issave = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return issave;
	}

	public static boolean saveMyBitmap(String path, String filename,
			Bitmap mBitmap) {
		boolean issave = false;
		// The path is joined by plain concatenation, so it must end with a separator: "/a/" and
		// "x" give "/a/x.jpg".
		if (filename.contains(".jpg"))
			filename = path + filename;
		else
			filename = path + filename + ".jpg";

		File f = new File(path);
		if (isSDCardMounted()) {
			if (!f.exists()) {
				f.mkdirs();
			}
			File file = new File(filename);
			try {
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				FileOutputStream fOut = new FileOutputStream(file);
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
				fOut.close();
				issave = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return issave;
	}

	/**
	 * 读取SD卡中的bitmap，若SD卡不可用，返回默认图片
	 */
	public static Bitmap readTempJPEGFile(String filename, Drawable bmDrawable) {
		String picpath = "";
		if (filename.contains(".jpg"))
			picpath = phototempDir + filename;
		else
			picpath = phototempDir + filename + ".jpg";
		Bitmap bitmap = null;
		// The default is used only when storage is neither mounted nor read-only. The drawable
		// must be a BitmapDrawable or the cast throws, and its own bitmap is returned.
		if (!isSDCardMounted() && !isSDCardMountedReadOnly()) {
			BitmapDrawable bd = (BitmapDrawable) bmDrawable;
			bitmap = bd.getBitmap();
		} else {
			bitmap = fitSizeImg(picpath);
		}
		return bitmap;
	}

	/**
	 * 读取SD卡中的bitmap，若图片不存在，返回null
	 */
	public static Bitmap readTempJPEGFile(String filename) {
		Bitmap bitmap = null;
		String picpath = "";
		if (filename.contains(".jpg"))
			picpath = phototempDir + filename;
		else
			picpath = phototempDir + filename + ".jpg";
		BitmapFactory.Options opt = new BitmapFactory.Options();
		if (!isSDCardMounted() && !isSDCardMountedReadOnly()) {
			bitmap = null;
		} else {
			// Read-only storage still allows reading; a missing or undecodable file gives null
			// from fitSizeImg.
			bitmap = fitSizeImg(picpath);
		}
		return bitmap;
	}

	/**
	 * 判断本地SD卡是否存在该图片
	 */

	public static boolean isLocalPicExit(String filename) {

		boolean isexit = false;
		String picpath = "";
		if (filename.contains(".jpg")) {
			picpath = phototempDir + filename;
		} else {
			picpath = phototempDir + filename + ".jpg";
		}
		Log.i("isLocalPicExit", "" + isFileExit(picpath));
		isexit = isFileExit(picpath);
		return isexit;

	}

	public static boolean isLocalPicExit(String path, String filename) {

		boolean isexit = false;
		String picpath = "";
		if (filename.contains(".jpg")) {
			picpath = path + filename;
		} else {
			picpath = path + filename + ".jpg";
		}
		isexit = isFileExit(picpath);
		return isexit;

	}

	public static boolean isSDCardMounted() {
		boolean flag = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			flag = true;
		return flag;
	}

	public static boolean isSDCardMountedReadOnly() {
		boolean flag = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED_READ_ONLY))
			flag = true;
		return flag;
	}

	public static boolean isFileExit(String filename) {
		boolean isexit = false;
		try {// 空路径会抛出异常
			File file = new File(filename);
			isexit = file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isexit;
	}

	public static Bitmap fitSizeImg(String filePathName) {
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four and drops alpha; the purgeable and
		// shareable flags let Android versions that honour them discard and re-decode the pixel
		// memory.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		try {
			FileInputStream fis = new FileInputStream(new File(filePathName));
			try {
				bitmap = BitmapFactory.decodeStream(fis, null, opt);
			} finally {
				// The finally block closes the stream even when decoding throws; open and close
				// failures are logged and null is returned.
				fis.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
