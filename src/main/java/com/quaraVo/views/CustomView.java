/*
 * Lets the user reorder and edit two channel lists, a top section and a more section, loaded from
 * DBManager, and saves them back when Back is pressed. onCreate reads both lists. UpdateDisplay
 * turns them into maps and shows them in one DragableListView through a MergeAdapter, with a text
 * header before each section, and the drop listener moves maps between topData and moreData.
 * Data-set observers on the two section adapters set dirty flags, and onKeyDown writes back only
 * the lists whose flag is set. MyHandler reacts to update and download messages that the
 * application posts to it.
 */
package com.quaraVo.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.WebChannelList;
import com.quaraVo.utils.BasePageViewAdapter;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.DragableListView;
import com.quaraVo.utils.MergeAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomView extends BaseActivity {

	private DragableListView customColumnList;
	private DBManager dbManager;
	private List<WebChannelList> channelsTop;
	private List<WebChannelList> channelsMore;
	private ArrayList<HashMap<String, Object>> topData = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> moreData = new ArrayList<HashMap<String, Object>>();
	private BasePageViewAdapter topAdapter = null;
	private BasePageViewAdapter moreAdapter = null;
	private MergeAdapter adapter = null;
	public static final String HEADLINE = "headline";
	private static final String KEY_SORT = "sort";
	private static final String TOP = "导航";
	private static final String MORE = "更多";
	/**
	 * Set by the data-set observers whenever the matching section adapter is notified, and cleared
	 * once that list has been saved.
	 */
	private boolean topDataChangedFlag = false;
	private boolean moreDataChangedFlag = false;
	/**
	 * First entry of the stored top list; it is kept out of topData, so it cannot be dragged or
	 * deleted, and it is put back first when the top list is saved.
	 */
	private WebChannelList headLine;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom);
		// The handler is registered with the application so that its messages arrive here;
		// set_prefs is read later by MyHandler.
		myHandler = new MyHandler();
		set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
		app=(MyApplication)getApplicationContext();
		app.setHandler(myHandler);
        
        // If the database read throws, both channel lists stay null, and UpdateDisplay shows only
        // the two section headers.
        try {
			dbManager=new DBManager(this);
			channelsTop=dbManager.getWebChannelTopColumn();
			channelsMore=dbManager.getWebChannelMoreColumn();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Order matters: UpdateDisplay sets the adapter on customColumnList and setListeners
		// attaches the drop listener to it, so the view must be looked up first.
		findViewById();
        UpdateDisplay();
        setListeners();
    }
    
    private void findViewById(){
    	customColumnList = (DragableListView) findViewById(R.id.custom_column_list);
    	customColumnList.setSelected(false);
    	customColumnList.setFocusable(false);
    	customColumnList.setClickable(false);
    }
    
    private void UpdateDisplay(){
    	try {
			if(channelsTop!=null &&channelsTop .size()!=0){
				topData.clear();
				for(int i=0;i<channelsTop.size();i++){
					// Index 0 becomes headLine, so topData holds one entry fewer than channelsTop.
					if(i==0){
						headLine=channelsTop.get(i);
					}else{
						WebChannelList WebChannelList = channelsTop.get(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("tname", WebChannelList.getChannelName());
                        map.put("tid", WebChannelList.getChannelId());
                        // The value "sort" is non-empty, so ButtonItem enables the sort image on
                        // every row.
                        map.put(KEY_SORT, "sort");
                        topData.add(map);
					}
				}
			}
			if(channelsMore!=null && channelsMore.size()!=0){
				moreData.clear();
				for(int i=0;i<channelsMore.size();i++){
					WebChannelList WebChannelList = channelsMore.get(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("tname", WebChannelList.getChannelName());
                    map.put("tid", WebChannelList.getChannelId());
                    map.put(KEY_SORT, "sort");
                    moreData.add(map);
				}
			}
			
			
		} catch (Exception e) {
		}
    	// Positions in the merged list are: 0 for the 导航 header, 1 to topData.size() for top rows,
    	// topData.size()+1 for the 更多 header, then the more rows. With 3 top and 4 more rows, the
    	// more rows sit at positions 5 to 8; drop and delTopClickListener both rely on this
    	// mapping.
    	adapter = new MergeAdapter();

    	topAdapter = new BasePageViewAdapter(this, topData,
    			R.layout.custom_column_list_item, new String[] { "tname",
    					KEY_SORT }, new int[] { R.id.custom_column_item,
    					R.id.custom_column_sort }, null);
    	topAdapter.setViewBinder(new ButtonItem());
    	
    	moreAdapter = new BasePageViewAdapter(this, moreData,
    			R.layout.custom_column_list_item, new String[] { "tname",
    					KEY_SORT }, new int[] { R.id.custom_column_item,
    					R.id.custom_column_sort }, null);
    	moreAdapter.setViewBinder(new ButtonItem());
        
    	TextView topTx = new TextView(this);
    	topTx.setText(TOP);			
    	topTx.setBackgroundResource(R.drawable.top_column_bg);
    	topTx.setGravity(Gravity.LEFT);
    	topTx.setGravity(Gravity.CENTER_VERTICAL);
    	topTx.setPadding(10, 0, 0, 0);
    	topTx.setTextAppearance(CustomView.this, R.style.comment_column_480320_style);
    	
    	TextView moreTx = new TextView(this);
    	moreTx.setText(MORE);			
    	moreTx.setBackgroundResource(R.drawable.top_column_bg);
    	moreTx.setGravity(Gravity.LEFT);
    	moreTx.setGravity(Gravity.CENTER_VERTICAL);
    	moreTx.setPadding(10, 0, 0, 0);
    	moreTx.setTextAppearance(CustomView.this, R.style.comment_column_480320_style);
    	
        adapter.addView(topTx);
        adapter.addAdapter(topAdapter);
        adapter.addView(moreTx);
        adapter.addAdapter(moreAdapter);
        customColumnList.setAdapter(adapter);
        // dragMaxX is the screen width in pixels and dragMinX is 100 pixels less, so on a
        // 480-pixel-wide screen the list gets 380 to 480.
        customColumnList.dragMaxX  = getScreenWidth(this);
        customColumnList.dragMinX  = customColumnList.dragMaxX -100;
        // The observers are registered only after both adapters are filled and attached, so
        // building the lists sets no dirty flag.
        topAdapter.registerDataSetObserver(new topDataSetObserver());
        moreAdapter.registerDataSetObserver(new moreDataSetObserver());
    }
    
    /**
     * from and to are merged-list positions; the dragged map is removed from its section and
     * inserted into the section under the drop point.
     */
    private DragableListView.DropListener onDrop = new DragableListView.DropListener() {

	    @Override
	    public void drop(int from, int to) {
	        int topDatalen=topData.size();
	        int moreDatalen=moreData.size();
	        // positions relative to the end of the top section
	        int fromOffset=from-topDatalen;
	        int toOffset=to-topDatalen;
	        Object o=null;
	        ArrayList<HashMap<String, Object>> tmpData=null;
	        // A fromOffset of 0 or less means a top row at index from-1. A fromOffset of 1 is the
	        // 更多 header: neither branch matches, tmpData stays null and nothing moves.
	        if(fromOffset<=0){
	        	o=topData.get(from-1);
	        	tmpData=topData;
	        }else if(fromOffset-2>=0 && fromOffset-2<=moreDatalen){
	        	o=moreData.get(fromOffset-2);
	        	tmpData=moreData;
	        }
	        if(tmpData!=null){
		        // The top section target includes the 更多 header position (toOffset 1); to>0
		        // excludes the 导航 header.
		        if(toOffset<=1 && to>0){
		        	tmpData.remove(o);
		        	// from<to can only mean a top row moved down, and its removal shifts later
		        	// indices by one, hence to-2. With 3 top rows, dropping row 1 on the header at
		        	// position 4 inserts at index 2, the end of the shortened list.
		        	if(from<to){
		        		topData.add(to-2, (HashMap<String, Object>) o);
		        	}else{
		        		// Index to-1 lands the item at position to. Example with 3 top and 4 more
		        		// rows, dragging 6 to 2: fromOffset 3 picks moreData[1], toOffset -1
		        		// targets top, and the item is inserted at index 1.
		        		if(to-2>topData.size()){
		        			topData.add((HashMap<String, Object>) o);
		        		}else{
		        			topData.add(to-1, (HashMap<String, Object>) o);
		        		}
		        	}
		        }else if(toOffset-2 >= 0 && toOffset-2<=moreDatalen){
		        	tmpData.remove(o);
		        	// A move down inside the more section has already removed an earlier element,
		        	// so the index is one lower, toOffset-3.
		        	if(from<to && fromOffset-2>=0 && fromOffset-2<=moreDatalen){
		        		moreData.add(toOffset-3, (HashMap<String, Object>) o);
		        	}else{
		        		if(toOffset-2>moreData.size()){
		        			moreData.add((HashMap<String, Object>) o);
		        		}else{
		        			moreData.add(toOffset-2, (HashMap<String, Object>) o);
		        		}
		        	}
		        }
	        }
	        // Notifying both section adapters fires both observers, so every drop marks both lists
	        // for saving.
	        topAdapter.notifyDataSetChanged();
	        moreAdapter.notifyDataSetChanged();
	        adapter.notifyDataSetChanged();
	    }
	};
    
    /**
     * Returns the application display width in pixels.
     */
    public static int getScreenWidth(Context context) {  
    	 DisplayMetrics dm = new DisplayMetrics();  
    	return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    } 
    
    /**
     * Deletes the row at getMyItemNum using the same position mapping: up to topData.size() it is
     * top index itemnum-1, otherwise more index itemnum-topData.size()-2.
     */
    private View.OnClickListener delTopClickListener = new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
	        int itemnum =customColumnList.getMyItemNum();
	        if (itemnum != ListView.INVALID_POSITION ) {
	        	if(itemnum<=topData.size()){
	        		topData.remove(itemnum-1);
	        	}else{
	        		moreData.remove(itemnum-topData.size()-2);
	        	}
	        }
	        moreAdapter.notifyDataSetChanged();
	        topAdapter.notifyDataSetChanged(); 
	        adapter.notifyDataSetChanged(); 
	    }
    };
    
    /**
     * Enables an ImageView only when its bound text is non-empty, and returns true only for
     * ImageViews.
     */
    private class ButtonItem implements BasePageViewAdapter.ViewBinder {
	    @Override
	    public boolean setViewValue(View view, Object data,
	            String textRepresentation) {
	        if (view instanceof ImageView) {
	        	if(textRepresentation.equals("")){
	        		view.setEnabled(false);
	        	}else{
	        		view.setEnabled(true);
	        	}
	            return true;
	        } else {
	            return false;
	        }

	    }
    }
    
	private void setListeners(){
		customColumnList.setDropListener(onDrop);
	} 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Rebuilds the stored top list with headLine first, then the topData rows in display
			// order, each carrying only id and name.
			if(topDataChangedFlag && dbManager!=null){
				channelsTop=new ArrayList<WebChannelList>();
				channelsTop.add(headLine);
				for(int i=0;i<topData.size();i++){
					WebChannelList channelList=new WebChannelList();
					channelList.setChannelId((String) topData.get(i).get("tid"));
					channelList.setChannelName((String) topData.get(i).get("tname"));
					channelsTop.add(channelList);
				}
				dbManager.saveWebChannelTopColumn(channelsTop);
				topDataChangedFlag=false;
			}
			if(moreDataChangedFlag && dbManager!=null){
				channelsMore=new ArrayList<WebChannelList>();
				for(int i=0;i<moreData.size();i++){
					WebChannelList channelList=new WebChannelList();
					channelList.setChannelId((String) moreData.get(i).get("tid"));
					channelList.setChannelName((String) moreData.get(i).get("tname"));
					channelsMore.add(channelList);
				}
				dbManager.saveWebChannelMoreColumn(channelsMore);
				moreDataChangedFlag=false;
			}
			// The field is nulled after closing, so onDestroy does not close the database a second
			// time; returning true consumes the Back key.
			this.finish();
			if(dbManager!=null){
				dbManager.close();
				dbManager=null;
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private class topDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			topDataChangedFlag=true;
		}

	}
	
	private class moreDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			moreDataChangedFlag=true;
		}

	}
	
    class MyHandler extends android.os.Handler {
    	public MyHandler() {
    	}

    	public MyHandler(Looper L) {
    		super(L);
    	}

    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		// Message 100 stops the application timer if it is running, then shows the update
    		// dialog with the stored "updateMsg" text or a default prompt.
    		if (msg.what == 100) {// 处理消息
    			if(app.getIsStart()){
    				app.stopTimer();
    			}			
    			String m=set_prefs.getString("updateMsg", "是否下载更新");
    			createUpdateDialog(m);
    		}
    		// "SDCARD" dismisses the wait dialog and installs the APK at SDCARDPATH, but only
    		// while downFlag is set.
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
    		// "OK" dismisses the wait dialog and shows the sdcard string as a toast.
    		if (msg.getData().getString("KEY") != null
    				&& msg.getData().getString("KEY").equals("OK")) {
    			waitlog3.dismiss();
    			Toast.makeText(CustomView.this, getString(R.string.sdcard),
    					Toast.LENGTH_LONG).show();
    		}
    	}
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Closes the database only if the Back handler has not already closed it.
		if(dbManager!=null){
			dbManager.close();
			dbManager=null;
		}
		super.onDestroy();
	}
}
