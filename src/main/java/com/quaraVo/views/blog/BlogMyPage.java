/*
 * Shows the signed-in user's home feed of blog articles, with buttons that open the other blog
 * pages, log out, refresh the feed or load more of it. onCreate builds the list from articles
 * cached in DBManager, and a trailing "more" placeholder row is appended as the last item.
 * MyHandler runs the refresh and "more" requests through SaxManager, saves the results to the
 * database and redraws the list. A background thread (run) then fetches avatar and content images
 * and posts "image" messages so the handler redraws on the thread that owns it. The shared
 * threadFlag lets any of these paths stop the image loader before the article list is replaced or
 * the activity finishes.
 */
package com.quaraVo.views.blog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.quaraVo.items.BlogArticle;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.MyViewBinder;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.blog.BlogStaticValues;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的首页
 */
public class BlogMyPage extends Activity implements AdapterView.OnItemClickListener,
        Runnable {
    // 用于数据库
    private DBManager dbManager;
    /**
     * Replaced with a new SaxManager each time the handler serves a refresh or "more" request.
     */
    private SaxManager saxManager;
    // ui
    private Button buttonLive;
    private Button buttonPost;
    private Button buttonSearch;
    private Button buttonMe;
    private Button buttonLogout;
    private Button buttonRefresh;
    // 用于文章
    private List<BlogArticle> articles;
    private BlogArticle article;
    /**
     * Index of the "more" placeholder, which equals the count of real articles shown; it is passed
     * as the start offset when the next page is requested.
     */
    private int morePosition = 0;
    private SimpleAdapter listItemAdapter;
    private ListView articleListView;
    /**
     * Row maps for the adapter, kept parallel to articles: index i in both lists describes the
     * same row, which run() relies on when it replaces rows by index.
     */
    private ArrayList<HashMap<String, Object>> listItems;
    // 用于对话框
    private Dialog errorDialog;
    // 用于刷新
    private MyHandler myHandler = new MyHandler();
    private String myId;

    // 用于判断线程
    private boolean threadFlag;

    /**
     * 初始化操作按钮
     */
    private void initButtons() {
        buttonLive = (Button) this.findViewById(R.id.index_top_live);
        buttonPost = (Button) this.findViewById(R.id.index_top_add);
        buttonSearch = (Button) this.findViewById(R.id.index_top_search);
        buttonLogout = (Button) this.findViewById(R.id.index_top_logout);
        buttonRefresh = (Button) this.findViewById(R.id.index_top_refresh);
        buttonMe = (Button) this.findViewById(R.id.index_top_me);

        // Each navigation button clears threadFlag first, so the image loader stops before the
        // activity finishes and the database is closed.
        buttonLive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                threadFlag = false;
                showLivePage();
            }
        });
        buttonPost.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                threadFlag = false;
                showPostPage();
            }
        });
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                threadFlag = false;
                showSearchPage();
            }
        });
        buttonLogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Asks for confirmation; only the positive button logs out, and the negative
                // button just closes the dialog.
                errorDialog = new AlertDialog.Builder(BlogMyPage.this)
                        .setTitle(R.string.dialog_logout_title)
                        .setMessage(R.string.dialog_logout_message)
                        .setPositiveButton(R.string.button_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        logout();
                                    }
                                })
                        .setNegativeButton(R.string.button_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                    }
                                }).create();
                errorDialog.show();
            }
        });
        buttonRefresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The wait dialog stays open until showArticles or the handler's error path
                // dismisses it once the refreshed list is built.
                errorDialog = new AlertDialog.Builder(BlogMyPage.this)
                        .setTitle(R.string.dialog_wait_title_wait)
                        .setMessage(R.string.dialog_wait_message_wait).create();
                errorDialog.show();
                myHandler = new MyHandler();
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("optionKey", "refresh");
                msg.setData(bundle);
                // Sent after a one-second delay, so the wait dialog is on screen before the
                // handler starts the request.
                myHandler.sendMessageDelayed(msg, 1000);
            }
        });
        buttonMe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDefaultUserPage();
            }
        });
    }

    /**
     * 注销
     */
    private void logout() {
        try {
            // The stored default user is deleted before the login page starts, so that page starts
            // with no saved login; the database is closed only after the intent is started.
            dbManager.deleteBlogDefaultUser();
            Intent intent = new Intent(BlogMyPage.this, BlogLoginPage.class);
            startActivity(intent);
            dbManager.close();
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myindexpage);
        try {
            // The DBManager must exist before initButtons and showArticles, which both use it; any
            // exception here is swallowed and leaves the layout empty.
            dbManager = new DBManager(this);
            articleListView = (ListView) this.findViewById(R.id.index_article_list);
            threadFlag = true;
            initButtons();
            showArticles();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Delegates to onDestory, which calls super.onDestroy, closes the database and stops the
        // image loader.
        onDestory();
    }

    public void onDestory() {
        super.onDestroy();
        dbManager.close();
        threadFlag = false;
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes any open dialog and the database before finishing; the event is then still
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (errorDialog != null) {
                errorDialog.dismiss();
            }
            dbManager.close();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            MobclickAgent.onResume(this);
            // A non-zero "updateIdRefresh" value in the database triggers one reload of the list
            // from the cache, and the value is deleted first so the next resume does not reload
            // again.
            if (dbManager.getBlogUpdate("updateIdRefresh") != 0) {
                dbManager.deleteBlogUpdate("updateIdRefresh");
                showArticles();
            }
        } catch (Exception e) {
        }
    }

    private void showArticles() {
        try {
            // Stops any running image loader before articles and listItems are replaced with fresh
            // objects.
            threadFlag = false;
            articles = dbManager.getBlogIndex();
            myId = dbManager.getBlogDefaultUser().getId();
            // With no cached articles, a single placeholder row is shown, no loader thread is
            // started, and threadFlag stays false.
            if (articles == null || articles.size() == 0) {
                setNullValue();
                if (errorDialog != null) {
                    errorDialog.dismiss();
                }
                return;
            }
            // The "more" row is a BlogArticle with only its body text set, so it can sit in the
            // same list and adapter as real articles.
            BlogArticle more = new BlogArticle();
            more.setContentBody(getString(R.string.button_more));
            articles.add(more);

            listItems = new ArrayList<HashMap<String, Object>>();
            // 生成适配器的ImageItem 与动态数组的元素相对应
            int[] values = new int[]{R.id.article_pic,
                    R.id.article_name, R.id.article_content, R.id.article_time,
                    R.id.article_source, R.id.article_content_image};
            int size = articles.size();
            for (int i = 0; i < size; i++) {
                BlogArticle item = (BlogArticle) articles.get(i);
                HashMap<String, Object> mapItem = new HashMap<String, Object>();
                mapItem.put(BlogStaticValues.ARTICLE_KEYS[0],
                        item.getMsgImage());
                mapItem.put(BlogStaticValues.ARTICLE_KEYS[1],
                        item.getNickName());
                mapItem.put(BlogStaticValues.ARTICLE_KEYS[2],
                        item.getContentBody());
                mapItem.put(BlogStaticValues.ARTICLE_KEYS[3],
                        item.getShowTime());
                mapItem.put(BlogStaticValues.ARTICLE_KEYS[4],
                        item.getShowType());
                // The content image starts empty; run() fills it in later by replacing the whole
                // row map.
                mapItem.put(BlogStaticValues.ARTICLE_KEYS[5], null);
                listItems.add(mapItem);
            }
            listItemAdapter = new SimpleAdapter(this, listItems,
                    R.layout.article, BlogStaticValues.ARTICLE_KEYS, values);
            listItemAdapter.setViewBinder(new MyViewBinder());
            articleListView.setAdapter(listItemAdapter);
            articleListView.setOnItemClickListener(this);
            // For example, 20 cached articles plus the placeholder give a size of 21, so
            // morePosition is 20.
            morePosition = articles.size() - 1;
            if (errorDialog != null) {
                errorDialog.dismiss();
            }
            // The loader starts only after the adapter is set, because run() writes into listItems
            // by index.
            threadFlag = true;
            new Thread(this).start();
        } catch (Exception e) {
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // With no articles there is no row to open; this also covers clicks on the empty-list
        // placeholder row.
        if (position == -1 || articles == null || articles.size() == 0) {
            return;
        }
        article = (BlogArticle) articles.get(position);
        if (article == null) {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        } else {
            // The last position is always the "more" placeholder, which asks the handler for the
            // next page instead of opening a detail page.
            if (position == articles.size() - 1) {
                // 查看更多
                errorDialog = new AlertDialog.Builder(BlogMyPage.this)
                        .setTitle(R.string.dialog_wait_title_wait)
                        .setMessage(R.string.dialog_wait_message_wait).create();
                errorDialog.show();
                myHandler = new MyHandler();
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("optionKey", "more");
                msg.setData(bundle);
                myHandler.sendMessageDelayed(msg, 1000);
            } else {
                showCommentPage();
            }
        }
    }

    /**
     * 转至评论页面
     */
    public void showCommentPage() {
        Intent intent = new Intent(BlogMyPage.this, BlogDetailPage.class);
        // The detail page receives the clicked article's id under the "contentId" key.
        intent.putExtra("contentId", article.getId());
        startActivity(intent);
    }

    /**
     * 转至实况页面
     */
    public void showLivePage() {
        Intent intent = new Intent(this, BlogLivePage.class);
        startActivity(intent);
        dbManager.close();
        finish();
    }

    /**
     * 转至发贴页面
     */
    public void showPostPage() {
        Intent intent = new Intent(BlogMyPage.this, BlogPostPage.class);
        startActivity(intent);
        dbManager.close();
        finish();
    }

    /**
     * 转至搜索页面
     */
    public void showSearchPage() {
        Intent intent = new Intent(this, BlogSearchPage.class);
        startActivity(intent);
        dbManager.close();
        finish();
    }

    /**
     * 转至默认用户页
     */
    private void showDefaultUserPage() {
        Intent intent = new Intent(this, BlogUserPage.class);
        // The user page receives the literal "defaultUser" under the same "contentId" key that the
        // detail page receives for article ids.
        intent.putExtra("contentId", "defaultUser");
        startActivity(intent);
    }

    /**
     * 没有文章时，显示的界面
     */
    private void setNullValue() {
        // The adapter is built from the one-row list returned by BlogStaticValues.getListItems for
        // the "list is null" text, with its shared KEYS and VALUES mapping.
        SimpleAdapter listItemAdapter = new SimpleAdapter(this,
                BlogStaticValues.getListItems(getString(R.string.value_list_is_null)),
                R.layout.null_item, BlogStaticValues.KEYS,
                BlogStaticValues.VALUES);
        articleListView.setAdapter(listItemAdapter);
    }

    /**
     * Dispatches on the "optionKey" string in each message's data: "refresh", "more" or "image";
     * messages with any other key or no key are ignored.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        // 接受数据
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                // myId may be unset if showArticles returned early or failed, so it is read again
                // from the stored default user before any request.
                if (myId == null || myId.equals("")) {
                    BlogLogin login = dbManager.getBlogDefaultUser();
                    myId = login.getId();
                }
                if (msg.getData().getString("optionKey") != null
                        && msg.getData().getString("optionKey")
                        .equals("refresh")) {
                    // Requests 20 articles from offset 0, saves them with flag 0, and then
                    // rebuilds the whole list from the database through showArticles.
                    threadFlag = false;
                    saxManager = new SaxManager(74);
                    articles = saxManager.getBlogIndex(myId, 0, 20);
                    dbManager.saveBlogIndex(articles, 0);
                    showArticles();
                } else if (msg.getData().getString("optionKey") != null
                        && msg.getData().getString("optionKey").equals("more")) {
                    threadFlag = false;
                    saxManager = new SaxManager(74);
                    // Requests 10 articles starting at morePosition, the count of articles already
                    // listed.
                    List<BlogArticle> moreArticles = saxManager.getBlogIndex(
                            myId, morePosition, 10);
                    // An empty page leaves the list as it is and only closes the wait dialog; the
                    // image loader is not restarted in this case.
                    if (moreArticles == null || moreArticles.size() == 0) {
                        if (errorDialog != null) {
                            errorDialog.dismiss();
                        }
                        return;
                    }
                    dbManager.saveBlogIndex(moreArticles, 1);
                    // The old placeholder is removed from both parallel lists before the new page
                    // and a fresh placeholder are appended, keeping the placeholder last.
                    articles.remove(articles.size() - 1);
                    listItems.remove(listItems.size() - 1);
                    BlogArticle more = new BlogArticle();
                    more.setContentBody(getString(R.string.button_more));
                    moreArticles.add(more);
                    articles.addAll(moreArticles);
                    // Continuing the example, 20 articles plus 10 new ones and a new placeholder
                    // give 31 entries, so morePosition becomes 30.
                    morePosition = articles.size() - 1;

                    int size = moreArticles.size();
                    for (int i = 0; i < size; i++) {
                        BlogArticle item = (BlogArticle) moreArticles.get(i);
                        HashMap<String, Object> mapItem = new HashMap<String, Object>();
                        mapItem.put(BlogStaticValues.ARTICLE_KEYS[0],
                                item.getMsgImage());
                        mapItem.put(BlogStaticValues.ARTICLE_KEYS[1],
                                item.getNickName());
                        mapItem.put(BlogStaticValues.ARTICLE_KEYS[2],
                                item.getContentBody());
                        mapItem.put(BlogStaticValues.ARTICLE_KEYS[3],
                                item.getShowTime());
                        mapItem.put(BlogStaticValues.ARTICLE_KEYS[4],
                                item.getShowType());
                        mapItem.put(BlogStaticValues.ARTICLE_KEYS[5], null);
                        listItems.add(mapItem);
                    }
                    // The same adapter instance is kept, so notifyDataSetChanged is enough after
                    // listItems has been extended.
                    listItemAdapter.notifyDataSetChanged();
                    if (errorDialog != null) {
                        errorDialog.dismiss();
                    }
                    threadFlag = true;
                    new Thread(BlogMyPage.this).start();
                } else if (msg.getData().getString("optionKey") != null
                        && msg.getData().getString("optionKey").equals("image")) {
                    // Sent by run() after it swaps in a row with images; redrawing here keeps
                    // adapter updates on the handler's thread.
                    listItemAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // Any failure in a request only closes the wait dialog, so the previous list stays
                // on screen.
                if (errorDialog != null)
                    errorDialog.dismiss();
            }
        }
    }

    public void run() {
        try {
            byte[] bmp, bmpContent;
            // Stops one short of the end so the "more" placeholder is never given images.
            int size = articles.size() - 1;
            for (int i = 0; i < size && threadFlag; i++) {
                BlogArticle item = (BlogArticle) articles.get(i);
                bmp = null;
                bmpContent = null;
                boolean loadImage = false, loadContent = false;
                // Articles without an avatar name keep a null avatar; an avatar already held by
                // the article is reused but does not by itself cause the row to be replaced.
                if (item.getMsgImageName() == null) {

                } else if (item.getMsgImage() != null) {
                    bmp = item.getMsgImage();
                    loadImage = false;
                } else {
                    String name = item.getMsgImageName();
                    // Looks in the database cache first and downloads only on a miss, then caches
                    // the download with flag 0, so each image is fetched over the network at most
                    // once while it stays cached.
                    bmp = dbManager.getBlogImage(name);
                    if (bmp == null) {
                        bmp = BlogStaticValues.getImage(name);
                        if (bmp != null) {
                            dbManager.saveBlogImage(name, bmp, 0);
                            loadImage = true;
                        }
                    } else {
                        loadImage = true;
                    }
                }

                // Content images are skipped when the article's flag is "0" or it has no content
                // image name; otherwise the same cache-then-download lookup is used.
                if (item.getIsContentImage().equals("0")
                        || item.getContentImage() == null) {

                } else {
                    String name = item.getContentImage();
                    bmpContent = dbManager.getBlogImage(name);
                    if (bmpContent == null) {
                        bmpContent = BlogStaticValues.getImage(name);
                        if (bmpContent != null) {
                            dbManager.saveBlogImage(name, bmpContent, 0);
                            loadContent = true;
                        }
                    } else {
                        loadContent = true;
                    }
                }
                // A row is replaced only when at least one image came from the cache or a
                // download, so rows with nothing new are left untouched and cause no redraw.
                if (loadImage || loadContent) {
                    HashMap<String, Object> mapItem = new HashMap<String, Object>();
                    mapItem.put(BlogStaticValues.ARTICLE_KEYS[0], bmp);
                    mapItem.put(BlogStaticValues.ARTICLE_KEYS[1],
                            item.getNickName());
                    mapItem.put(BlogStaticValues.ARTICLE_KEYS[2],
                            item.getContentBody());
                    mapItem.put(BlogStaticValues.ARTICLE_KEYS[3],
                            item.getShowTime());
                    mapItem.put(BlogStaticValues.ARTICLE_KEYS[4],
                            item.getShowType());
                    mapItem.put(BlogStaticValues.ARTICLE_KEYS[5], bmpContent);
                    // Replaces index i in place, which matches article i because listItems and
                    // articles are built in the same order.
                    listItems.set(i, mapItem);
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("optionKey", "image");
                    msg.setData(bundle);
                    // Uses the field handler, so the redraw runs in MyHandler on its own thread
                    // rather than on this loader thread.
                    myHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
        }
    }
}
