/*
 * Binds SimpleAdapter row values into ImageViews: a byte array is decoded and shown as a bitmap, a
 * null value clears the image, and any other view/value pair returns false so the adapter uses its
 * default binding.
 */
package com.quaraVo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class MyViewBinder implements SimpleAdapter.ViewBinder {
	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if ((view instanceof ImageView) & (data instanceof byte[])) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) data);
				// Bytes that cannot be decoded give a null bitmap, which leaves the view empty.
				Bitmap bitmap = BitmapFactory.decodeStream(bais);
				bais.close();
				ImageView iv = (ImageView) view;
				iv.setImageBitmap(bitmap);
			} catch (IOException e) {
			}
			return true;
		}else if((data == null) & (view instanceof ImageView)){
			   ImageView iv = (ImageView) view;
			   iv.setImageBitmap(null);
			   return true;
		   }
		return false;
	}
}
