/*
 * Backs an editable grid of favorite images in which each cell shows an image loaded
 * asynchronously, a caption and a checkbox. Checked state is held only in the CheckBox views, with
 * no per-item record. The list of boxes is rebuilt from the grid's attached children whenever a
 * box is clicked or selectAll or cancelAll runs. That list drives the bulk changes and the
 * select-all box, which ends up checked only if every collected box is checked.
 */
package com.quaraVo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaraVo.items.AlbumImage;
import com.quaraVo.views.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteImagesAdapter extends BaseAdapter {

	private Context context;
	private GridView gridView;
	private CheckBox selectAllBox;
	private List<AlbumImage> imagesList;
	private List<CheckBox> checkBoxes;
	private AsyncImageLoader imgLoader;

	public FavoriteImagesAdapter(Context context, CheckBox selectAllBox, GridView gridView) {
		this.context = context;
		this.selectAllBox = selectAllBox;
		this.gridView = gridView;
		checkBoxes = new ArrayList<CheckBox>();
		imagesList = new ArrayList<AlbumImage>();
		imgLoader = new AsyncImageLoader(context);
	}

	public int getCount() {
		return imagesList.size();
	}

	public Object getItem(int position) {
		return imagesList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final AlbumImage images = imagesList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.favorite_image_edit_item, null);
		}

		final ImageView imageView = (ImageView) convertView.findViewById(R.id.album_image_list_item_image);
		TextView title = (TextView) convertView.findViewById(R.id.album_image_list_item_text);
		final String imageUrl = images.getImageUrl();
		// The tag records which URL this view should show, so the load callback can tell whether
		// the view has since been bound to another item.
		imageView.setTag(imageUrl);
		// The callback writes into the ImageView found in this call, if it still shows this item.
		imgLoader.loadDrawable(imageUrl, new AsyncImageLoader.AsyncImageLoaderCallback() {
			
			@Override
			public void imageLoaded(Drawable imageDrawable) {
				if (imageView.getTag() == imageUrl) {
					imageView.setImageDrawable(imageDrawable);
				}
			}
		});
		title.setText(images.getImageTxt());
		final CheckBox cb = (CheckBox) convertView.findViewById(R.id.album_list_e_item_checkbox);
		cb.setTag(images);
		// The listener is attached only while the box is not yet in checkBoxes; once the list has
		// been filled from the grid, boxes already in it keep the listener they have.
		if (!checkBoxes.contains(cb)) {
			cb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// On every click the list is filled from the attached grid children.
					addListCheckBox(gridView);
					boolean ifAllSelected = true;
					for (CheckBox cbTmp : checkBoxes) {
						if (!cbTmp.isChecked()) {
							ifAllSelected = false;
							break;
						}
					}
					if (ifAllSelected) {
						selectAllBox.setChecked(true);
					} else {
						selectAllBox.setChecked(false);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Each grid child must be a RelativeLayout holding the checkbox id, or the cast throws. Only
	 * views attached to the grid count as children, so boxes of cells scrolled out of view are not
	 * collected, and a grid with no children leaves the list empty.
	 */
	private void addListCheckBox(GridView gridView) {
		int count = gridView.getChildCount();
		checkBoxes.clear();
		for (int i = 0; i < count; i++) {
			View child = ((RelativeLayout) gridView.getChildAt(i)).findViewById(R.id.album_list_e_item_checkbox);
			Log.i("child", "child=" + child);
			if (child instanceof CheckBox) {
				checkBoxes.add((CheckBox) child);
			}
		}
	}

	/**
	 * Collects the grid's boxes first, as each checkbox click does.
	 */
	public void selectAll() {
		addListCheckBox(gridView);
		for (CheckBox box : checkBoxes) {
			box.setChecked(true);
		}
	}

	/**
	 * Unchecks only the boxes of cells attached to the grid at this moment.
	 */
	public void cancelAll() {
		addListCheckBox(gridView);
		for (CheckBox box : checkBoxes) {
			box.setChecked(false);
		}
	}

	public List<CheckBox> getCheckBoxes() {
		return checkBoxes;
	}

	public List<AlbumImage> getAlbumList() {
		return imagesList;
	}

	public void setAlbumList(List<AlbumImage> imagesList) {
		this.imagesList = imagesList;
	}

}
