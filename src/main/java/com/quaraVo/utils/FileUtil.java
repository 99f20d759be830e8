/*
 * Static helpers for files on external storage and in the app cache directory: name and extension
 * parsing, size formatting, free-space and mount checks, directory and file creation, and copying
 * an InputStream into a file. writeFile2SD and writeFile2PhoneCache build a full directory path
 * under SDPATH or the cache dir and pass it to writeFile2Dir. That method makes the directory and
 * file through createDir and createFile before copying. The caller owns the input stream, and
 * these methods never close it.
 */
package com.quaraVo.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class FileUtil {
	public static final String SHOW_KB = "KB";
	public static final String SHOW_MB = "MB";
	public static final String SHOW_GB = "GB";
	private static final String LOG_TAG = FileUtil.class.getName();
	private static final String SDPATH = Environment.getExternalStorageDirectory().getPath();

	/**
	 * Returns the text after the last dot, or the empty string for a missing file; with no dot,
	 * lastIndexOf gives -1 and the whole name comes back, so "README" gives "README".
	 */
	public static String getFileExt(File file) {
		String suffix = "";
		if (file.exists()) {
			String fileName = file.getName();
			int suffixP = fileName.lastIndexOf(".");
			suffix = fileName.substring(suffixP + 1);
		}
		return suffix;
	}

	/**
	 * 获取去除扩展名称的文件名
	 * 
	 * @param file
	 *            文件对象
	 * @return
	 */
	public static String getFileNameNoExt(File file) {
		String name = "";
		if (file.exists()) {
			String fileName = file.getName();
			int suffixP = fileName.lastIndexOf(".");
			name = suffixP < 0 ? fileName : fileName.substring(0, suffixP);
		}
		return name;
	}

	/**
	 * 获取文件大小
	 * 
	 * @param file
	 *            文件对象
	 * @param sizeSuffix
	 *            大小单位 KB MB GB
	 * @param scale
	 *            小数位
	 * @return
	 */
	public static String getFileSize(File file, String sizeSuffix, int scale) {
		// Units are binary, and any suffix other than MB or GB divides by 1024 while the suffix
		// text is appended as given. Example: 1536 bytes with KB and scale 1 gives 1.5 and
		// "1.5KB"; the rounded value goes back through a double, so with scale 2 it still prints
		// "1.5KB".
		long fileSize = file.length();
		int unitSize = 1024;
		if (SHOW_MB.equals(sizeSuffix)) {
			unitSize = 1024 * 1024;
		} else if (SHOW_GB.equals(sizeSuffix)) {
			unitSize = 1024 * 1024 * 1024;
		}
		double fileFormatSize = ((double) fileSize / unitSize);
		BigDecimal bd = new BigDecimal(fileFormatSize).setScale(scale, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue() + sizeSuffix;
	}

	public static boolean checkSDIsAvailable(int availableSizeKb) {
		StatFs statFs = new StatFs(SDPATH);
		long blockSize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();
		// Free bytes divided by 1024 so the comparison is in KB; for example, 4096-byte blocks
		// times 1000 free blocks is 4,096,000 bytes, or 4000 KB.
		long availableSize = (blockSize * availableBlocks) / 1024;
		return availableSize >= (long) availableSizeKb;
	}

	public static boolean checkSDcanUse() {
		return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	public static boolean isFileExist(String filePath, String fileName) {
		File file = new File(filePath + File.separator + fileName);
		return file.exists();
	}

	public static boolean createDir(String filePath) {
		File dir = new File(filePath);
		if (!dir.exists()) {
			return dir.mkdirs();
		}
		return true;
	}

	public static boolean createFile(String filePath, String fileName) {
		if (createDir(filePath)) {
			File file = new File(filePath + File.separator + fileName);
			try {
				// createNewFile gives false when the file already exists, so this returns true
				// only for a newly created file.
				return file.createNewFile();
			} catch (IOException e) {
				return false;
			}
		}
		return false;
	}

	public static boolean writeFile2Dir(InputStream ins, String filePath, String fileName, boolean replace) {
		FileOutputStream fos = null;
		try {
			int len = -1;
			byte[] buffer = new byte[1024];
			// Copies in 1 KB chunks until read returns -1. Any exception, or a file that cannot be
			// created, gives false. An existing file with replace set is overwritten from the
			// start.
			if (isFileExist(filePath, fileName)) {
				if (replace) {
					fos = new FileOutputStream(filePath + File.separator + fileName);
					while ((len = ins.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.flush();
					return true;
				}
				// an existing file that is not replaced counts as success
				return true;
			} else {
				if (createFile(filePath, fileName)) {
					fos = new FileOutputStream(filePath + File.separator + fileName);
					while ((len = ins.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.flush();
					return true;
				}
			}
		} catch (Exception e) {

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					;
				}
			}
		}
		return false;
	}

	public static boolean writeFile2SD(InputStream ins, String fileRelativePath, String fileName, boolean replace) {
		return writeFile2Dir(ins, SDPATH + File.separator + fileRelativePath, fileName, replace);
	}

	public static String getPhoneCacheDirPath(Context context) {
		return context.getCacheDir().getPath();
	}

	public static boolean writeFile2PhoneCache(Context context, InputStream ins, String fileRelativePath, String fileName, boolean replace) {
		String PHONE_CACHE_DIR = getPhoneCacheDirPath(context);
		return writeFile2Dir(ins, PHONE_CACHE_DIR + File.separator + fileRelativePath, fileName, replace);
	}

	public static File getFileFromPhoneCache(Context context, String fileRelativePath, String fileName) {
		String PHONE_CACHE_DIR = getPhoneCacheDirPath(context);
		File file = new File(PHONE_CACHE_DIR + File.separator + fileRelativePath + File.separator + fileName);
		return file;
	}

	/**
	 * Walks directories depth first and deletes each plain file it reaches.
	 */
	public static void delFile(File delFile) {
		if (delFile.isDirectory()) {
			File[] files = delFile.listFiles();
			for (File file : files) {
				delFile(file);
			}
		} else {
			delFile.delete();
		}
	}
}
