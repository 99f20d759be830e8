/*
 * Shows the user's saved favorites, news in a ListView or images in a GridView depending on the
 * favType extra, and deletes the checked ones. initLayout creates both adapters and wires up the
 * back button, the delete button and the select-all box. onCreate then fills one of the two views
 * from DBManager. The delete button runs doDelFavorite, which removes each checked item from the
 * database and reports how many were removed before the screen closes.
 */
package com.quaraVo.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.AlbumImage;
import com.quaraVo.items.WebNewsList;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.FavoriteEditListViewAdapter;
import com.quaraVo.utils.FavoriteImagesAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class FavoriteEditListActivity extends BaseActivity {
	private List<AlbumImage> imageList;
	private DBManager dbManager;
	private TextView topBarTitle;
	private Button goBackBtn;
	private Button delBtn;
	private ListView listView;
	private GridView imageView;
	private CheckBox selectAllBox;
	private FavoriteEditListViewAdapter listAdapter;
	private FavoriteImagesAdapter listItemAdapter;
	private int favType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The database is opened first and closed unconditionally in onDestroy.
		dbManager=new DBManager(this);
		// 获取传递过来的参数
		Bundle bundle = getIntent().getExtras();
		// favType 0 selects news; any other value selects images. The intent must carry extras.
		favType=bundle.getInt("favType");
		
		setContentView(R.layout.favorite_list_edit);
		myHandler = new MyHandler();
		set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
		app=(MyApplication)getApplicationContext();
		app.setHandler(myHandler);
		
		initLayout();
		if(favType==0){
			getData();
		}else{
			getImageData();
		}
	}
	
	@Override
	protected void onDestroy() {
		dbManager.close();
		super.onDestroy();
	}
	
	private void initLayout(){
		topBarTitle=(TextView)findViewById(R.id.top_bar_title);
		topBarTitle.setText("删除收藏");
		goBackBtn=(Button)findViewById(R.id.go_back);
		goBackBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
        });
		delBtn=(Button)findViewById(R.id.edit);
		delBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Deletion and its toast run synchronously before finish.
				doDelFavorite();
				finish();
			}
        });
		
		selectAllBox=(CheckBox)findViewById(R.id.favorite_list_e_selectall);
		selectAllBox.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CheckBox cb=(CheckBox)v;
				// Select-all and clear-all act only on the adapter that matches favType.
				if(cb.isChecked()){
					if(favType==0){
						listAdapter.selectAll();
					}else{
						listItemAdapter.selectAll();
					}
					
				}else{
					if(favType==0){
						listAdapter.cancelAll();
					}else{
						listItemAdapter.cancelAll();
					}
					
				}
			}
        });
		
		//listView
		listView=(ListView)findViewById(R.id.favorite_list_e_listview);
		listAdapter=new FavoriteEditListViewAdapter(this,selectAllBox);

		imageView=(GridView)findViewById(R.id.fav_image_list_gridview);
		imageView.setOnItemClickListener(new GallerySelectClickListener());
		
		// The image adapter is attached to the grid in both modes, while the news adapter is
		// attached only in getData.
		listItemAdapter = new FavoriteImagesAdapter(this, selectAllBox, imageView);
    	imageView.setAdapter(listItemAdapter);
	}
	

	private void getData(){
		List<WebNewsList> newsList=dbManager.getFavoriteNewsList();
		listAdapter.setNewsList(newsList);
		listView.setAdapter(listAdapter);
		imageView.setVisibility(GridView.GONE);
		listView.setVisibility(ListView.VISIBLE);
	}
	private void getImageData()
	{
		imageList=dbManager.getFavoriteImagesList();
		// Only a non-empty image list switches the views, otherwise their visibility stays as the
		// layout sets it. imageList is also what the grid click listener indexes.
		if(imageList!=null&& !imageList.isEmpty()){
			listItemAdapter.setAlbumList(imageList);
			listItemAdapter.notifyDataSetChanged();
			imageView.setVisibility(GridView.VISIBLE);
			listView.setVisibility(ListView.GONE);
		}
	}

	private void doDelFavorite(){
		List<CheckBox> checkBoxes;
		// sum counts the deleted items in both modes and goes into the result toast.
		int sum=0;
		if(favType==0){
			// News are deleted by id and channel from the adapter's selection, which also holds
			// checked rows that have no view on screen.
			for(WebNewsList news:listAdapter.getSelectedNews()){
				dbManager.delFavorite(news.getNewsId(), news.getNewsChannel(), "news");
				sum++;
			}
			// In news mode the checkbox list is left empty, so the image loop below does nothing.
			checkBoxes=new ArrayList<CheckBox>();
		}else{
			checkBoxes=listItemAdapter.getCheckBoxes();
		}
		for(int i=0;i<checkBoxes.size();i++){
			CheckBox checkBox=checkBoxes.get(i);
			if(checkBox.isChecked()){
				// Each checkbox carries its image as tag; images are deleted by id alone.
				AlbumImage image=(AlbumImage)checkBox.getTag();
				dbManager.delFavorite(image.getImageId(), "", "images");
				
				sum++;
			}
		}
        // MessageFormat inserts sum into the del_favorite_result text, and the toast is shown at
        // the bottom, 80 pixels up.
        Toast toast=Toast.makeText(FavoriteEditListActivity.this, MessageFormat.format((String) getText(R.string.del_favorite_result), sum), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM , 0, 80);
		toast.show();
	}
	
	private class GallerySelectClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			   Intent intent = new Intent(FavoriteEditListActivity.this, GalleryImageViewActivity.class);
			   // The grid position indexes imageList directly, so the grid must show images in the
			   // same order as the list given to the adapter.
			   intent.putExtra("newsId",imageList.get(position).getImageId());
			   intent.putExtra("newsTxt",imageList.get(position).getImageTxt());
			   startActivity(intent);
       }
    }

	
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            // Handles the same three messages as CustomView's handler: 100 for the update prompt,
            // "SDCARD" to install a downloaded APK, and "OK" for the sdcard toast.
            if (msg.what == 100) {// 处理消息
			    if(app.getIsStart()){
				    app.stopTimer();
			    }			
    			String m=set_prefs.getString("updateMsg", "是否下载更新");
    			createUpdateDialog(m);
		    }
    		if (msg.getData().getString("KEY") != null
    				&& msg.getData().getString("KEY").equals("SDCARD")) {
    			if (waitlog3.isShowing()) {
    				waitlog3.dismiss();
    			}
    			String sdPath = msg.getData().getString("SDCARDPATH");
    			if(downFlag){
    				installAPK(sdPath) ;
    			}				
    		}
    		if (msg.getData().getString("KEY") != null
    				&& msg.getData().getString("KEY").equals("OK")) {
		    	waitlog3.dismiss();
    			Toast.makeText(FavoriteEditListActivity.this, getString(R.string.sdcard),
    					Toast.LENGTH_LONG).show();
    		}
		}
	}

}
