/*
 * Writes the picture shown to a PNG file under the app's external pictures folder, named from the
 * presenter's key flag. A toast then reports the path or a failure.
 */
package com.quaraVo.views.listener;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.utils.ImageUtil;
import com.quaraVo.views.presenter.ImagePresenter;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the picture shown as a PNG in the app's pictures folder (named by the article's id) and
 * tells where.
 */
public class ImageSaveListener implements View.OnClickListener {
	private final ImagePresenter presenter;

	public ImageSaveListener(ImagePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		// Nothing is saved until a picture has been loaded.
		if (presenter.getPicture() == null) {
			return;
		}
		File dir = presenter.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// The same key flag always gives the same file name, so saving again overwrites the
		// earlier file.
		File file = new File(dir, "news_" + presenter.getKeyFlag() + ".png");
		try {
			// mkdirs creates the folder when needed. Any error in creating it, converting the
			// drawable or writing the file lands in the catch below and shows image_save_failed.
			dir.mkdirs();
			Bitmap bitmap = ImageUtil.drawableToBitmap(presenter.getPicture());
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value of 100 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// Closing in finally releases the file even when compress throws.
				out.close();
			}
			Toast.makeText(presenter.getActivity(), presenter.getActivity().getString(R.string.image_saved,
					file.getPath()), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(presenter.getActivity(), R.string.image_save_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
