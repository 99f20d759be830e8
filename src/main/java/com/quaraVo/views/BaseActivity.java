/*
 * Base screen that checks for, downloads and installs a newer APK, and gives its subclasses
 * default preferences, an inflater and the DataManager. checkUpdate asks StaticValues on a
 * background thread, then posts either an update prompt or a no-update dialog through myHandler.
 * Accepting the prompt runs downLoad, whose DownLoadAPK thread writes the file to external storage
 * and sends an SDCARD message to the subclass's handler; that handler calls installAPK, which
 * deletes the file unless its package name and signatures match this app's. downFlag is shared by
 * the download thread, the download dialog's back key and that handler. myHandler, app and
 * set_prefs are not set here, so a subclass must assign them before these methods run.
 */
package com.quaraVo.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.DataManager;
import com.quaraVo.common.MyApplication;
import com.quaraVo.utils.StaticValues;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;

public class BaseActivity extends Activity {

	/**
	 * Carries work from the check and download threads back to a subclass's handler thread; a
	 * subclass assigns it, and its handleMessage receives the SDCARD message.
	 */
	protected Handler myHandler;
	protected MyApplication app;
	/**
	 * Check results are shown only while this is true; when it is false the check thread ends
	 * without posting anything.
	 */
	protected boolean checkFlag;
	/**
	 * Set before a download starts and cleared by the back key on the download dialog; the copy
	 * loop stops writing once it is false, and the SDCARD handler installs only while it is still
	 * true.
	 */
	protected boolean downFlag;
	/**
	 * Dismissed after each check when it is non-null; no method here creates it.
	 */
	protected ProgressDialog waitlog2;
	/**
	 * Built in createDownLoadDialog and shown while the APK downloads.
	 */
	protected ProgressDialog waitlog3;
	protected Dialog errorDialog;
	/**
	 * Holds the autoUpdate flag that the update prompt reads and writes.
	 */
	protected SharedPreferences set_prefs;
	/**
	 * The default shared preferences, as set_prefs; the newer screens read them as prefs or
	 * preferences.
	 */
	protected SharedPreferences prefs;
	protected SharedPreferences preferences;
	/**
	 * Set by the newer screens that post work to the UI thread.
	 */
	protected Handler handler;
	protected LayoutInflater inflater;
	/**
	 * App-wide state of the newer screens (city, province, channel change).
	 */
	protected DataManager dataManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the subclass's own onCreate goes on, so its first lines can use them.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		preferences = prefs;
		inflater = LayoutInflater.from(this);
		dataManager = DataManager.getInstance(this);
		// Both dialogs are built once here and only shown later, so waitlog3 and errorDialog are
		// ready before any update method runs.
		createDownLoadDialog();
		createErrorDialog();
	}

	public void checkUpdate() {
		// test network available 
		if (StaticValues.testConntect(this)) {
			try {
				new Thread() {
					public void run() {
						// Network call kept off the UI thread; a null result is treated like no
						// newer version, so the no-update dialog is shown.
						String[] updateCode = StaticValues.getUpdateVersionCode();
						if (updateCode != null) {
							String m="是否下载更新";
							// Element 0 is the version compared with this app's; a second element,
							// when present, replaces the default prompt text. For example a
							// two-element array supplies its own message, while a one-element
							// array keeps the default.
							if(updateCode.length==2){
								m=updateCode[1];
							}
							 // Copied into a final local so the posted Runnable can read it.
							 final String msg=m;
							if (StaticValues.isUpdateVersion(updateCode[0], BaseActivity.this)) {
								if (checkFlag) {
									// Dialogs must be created on the UI thread, so the result is
									// posted through myHandler rather than shown from this thread.
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											createUpdateDialog(msg);
											if (waitlog2 != null)
												waitlog2.dismiss();
										}
									});

								}

							} else {
								if (checkFlag) {
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											createDialog();
											if (waitlog2 != null)
												waitlog2.dismiss();
										}
									});

								}

							}
						} else {
							if (checkFlag) {
								myHandler.post(new Runnable() {
									@Override
									public void run() {
										createDialog();
										if (waitlog2 != null)
											waitlog2.dismiss();
									}
								});

							}
						}
					}
				}.start();
			} catch (Exception e) {}
		} else {
			if (errorDialog != null) {
				errorDialog.show();
			}
			if (waitlog2 != null)
				waitlog2.dismiss();
		}
	}
	/**
	 * Called when a guide page is left; the guide screens override it.
	 */
	public void finishGuide() {
	}

	/**
	 * Shown when the check finds no newer version or gets no answer; its single button only
	 * dismisses it.
	 */
	public void createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_update_tilte);
		builder.setMessage(R.string.dialog_update_msg);
		builder.setNegativeButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.create().show();
	}

	/**
	 * Update prompt with a checkbox. OK stops the application timer and downloads only if
	 * autoUpdate is true; Cancel and the back key start the timer again if it is not running.
	 */
	public void createUpdateDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_update_tilte);
		builder.setMessage("检测到新版本。"+msg);
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (app.getIsStart()) {
							app.stopTimer();
						}
						if (set_prefs.getBoolean("autoUpdate", true)) {
							downFlag = true;
							downLoad();
						}
					}
				});

		builder.setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!app.getIsStart()) {
							app.startTimer();
						}
						dialog.dismiss();
					}
				});
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		CheckBox cb = new CheckBox(this);
		cb.setSelected(false);
		// Reset to true each time the prompt is built, and the box starts unticked, so a choice
		// made in one prompt does not carry into the next. Ticking stores false: tick then OK
		// stops the timer but downloads nothing.
		set_prefs.edit().putBoolean("autoUpdate", true).commit();
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton btn,
							boolean value) {
						set_prefs.edit().putBoolean("autoUpdate", !value)
								.commit();
					}
				});
		linearLayout.addView(cb);
		TextView tx = new TextView(this);
		tx.setText(R.string.dialog_update_no_more);
		linearLayout.addView(tx);
		final AlertDialog dialog = builder.create();
		// The four numbers are the view's left, top, right and bottom spacing in pixels.
		dialog.setView(linearLayout,10,0,0,10);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (!app.getIsStart()) {
						app.startTimer();
					}
					dialog.dismiss();
				}
				// Every key is consumed, so only the back branch above can close the dialog by
				// key.
				return true;
			}
		});
		// Together with the key listener this leaves the two buttons and back as the only ways to
		// close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Saves the APK as QuaraVo.apk at the root of external storage; if storage is not mounted, a
	 * toast is shown and nothing downloads.
	 */
	public void downLoad() {
		try {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				File sdDir = Environment.getExternalStorageDirectory();
				String sdPath = sdDir.getAbsolutePath() + File.separator;
				String sdFileString = sdPath + "QuaraVo.apk";
				// Shown before the thread starts, so its back key can cancel the download through
				// downFlag.
				if (waitlog3 != null)
					waitlog3.show();
				new DownLoadAPK(sdFileString).start();
			} else {
				Toast.makeText(this, getString(R.string.sdcard),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {}
	}

	/**
	 * Copies the file at StaticValues.getDownloadUrl to the given path on its own thread, so its
	 * UI work goes through myHandler as a message or a posted Runnable.
	 */
	protected class DownLoadAPK extends Thread {

		private String sdFileString;

		public DownLoadAPK(String str) {
			sdFileString = str;
		}

		public void run() {
			File apkFile = new File(sdFileString);
			FileOutputStream fos = null;
			InputStream inputStream = null;
			try {
				fos = new FileOutputStream(apkFile);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				URL url = new URL(StaticValues.getDownloadUrl());
				URLConnection con = url.openConnection();
				inputStream = con.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(inputStream);
				int data;
				byte[] buf = new byte[1024];
				// Each pass reads up to 1024 bytes, and downFlag is checked after the read, so a
				// cancelled download drops the chunk just read and keeps everything written before
				// it.
				while ((data = bis.read(buf, 0, buf.length)) != -1) {
					if (!downFlag) {
						break;
					}
					bos.write(buf, 0, data);
				}
				bos.flush();
				bis.close();
				bos.close();
				// The SDCARD message is sent even after an early stop. The handler checks downFlag
				// before installing. On any exception the partial file is deleted and the wait
				// dialog closes instead.
				Message msgMessage = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("KEY", "SDCARD");
				bundle.putString("SDCARDPATH", sdFileString);
				msgMessage.setData(bundle);
				myHandler.sendMessage(msgMessage);
			} catch (Exception e) {
				closeQuietly(inputStream);
				closeQuietly(fos);
				apkFile.delete();
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						if (waitlog3 != null)
							waitlog3.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Closes c if it is non-null and ignores any exception from close, so the cleanup in the
	 * download's catch cannot throw.
	 */
	private void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the system installer for the file, or deletes the file when isSignedLikeThisApp
	 * rejects it.
	 */
	public void installAPK(String filename) {
		File file = new File(filename);
		if (!isSignedLikeThisApp(filename)) {
			file.delete();
			return;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The package-archive MIME type makes ACTION_VIEW resolve to the package installer.
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}

	/**
	 * True only when the archive parses, has at least one signature, carries this app's package
	 * name, and its signature set equals the installed app's. Sets ignore order and repeats:
	 * archive [A, B] against installed [B, A] passes, and [A] against [A, B] fails. Any exception
	 * gives false.
	 */
	private boolean isSignedLikeThisApp(String filename) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(filename,
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (own.signatures == null || own.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(own.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Stops the application timer if it is running; ChannelMoreView calls it before closing.
	 */
	public void exit() {
		if (app.getIsStart()) {
			app.stopTimer();
		}
	}
	
	public void createDownLoadDialog() {
		waitlog3 = new ProgressDialog(this);
		waitlog3.setTitle(getString(R.string.update_title));
		waitlog3.setMessage(getString(R.string.update_newversion));
		// Back clears downFlag, which ends the copy loop and blocks the later install, then closes
		// the dialog; every key is consumed, so no other key closes it.
		waitlog3.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					downFlag = false;
					waitlog3.dismiss();
				}
				return true;
			}
		});

	}
	
	/**
	 * Generic error dialog that checkUpdate shows when there is no network.
	 */
	public void createErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_error_tilte);
		builder.setMessage(R.string.dialog_error_message);
		builder.setNegativeButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		errorDialog = builder.create();
	}

}
