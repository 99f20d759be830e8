/*
 * Reply screen that collects comment text and posts it as a comment request. onCreate reads the
 * news id, channel, type and depth flag from the extras written by
 * NewsDetailBaseActivity.openReply. The setupHeader hook submits the reply, and the initViews hook
 * hides the keyboard and closes the screen. The other base hooks do nothing, and no content view
 * is supplied.
 */
package com.quaraVo.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.api.request.CommentRequest;
import com.quaraVo.service.AdReporter;
import com.quaraVo.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 回复评论页面
 */
public class ReplyActivity extends MActivity {
    /**
     * 回复输入框
     */
    private EditText commentInput;
    /**
     * 新闻ID
     */
    private String newsId;
    /**
     * 频道ID
     */
    private String channelId;
    /**
     * 新闻类型
     */
    private String newsType;
    private boolean isDepth = false;

    /**
     * 上下文
     */
    Context context;

    @Override
    protected final void initViews() {
        hideKeyboard();
        finish();
    }

    @Override
    protected final void setupHeader() {
        String commentText = commentInput.getText().toString();
        // Empty text only shows an error toast; no request is made.
        if (CommonUtils.isEmpty(commentText)) {
            Toast.makeText(context, R.string.reply_empty_error, Toast.LENGTH_SHORT).show();
        } else {
            // 提交期间禁用发送按钮
            rightButton.setClickable(false);
            ReplyCallback callback = new ReplyCallback(this);
            Map<String, Object> postBody = new HashMap<String, Object>();
            postBody.put("news_id", newsId);
            postBody.put("news_channel_id", channelId);
            postBody.put("news_comment", commentText);
            postBody.put("news_is_depth", isDepth);
            // The "df" type maps to "1", and anything else, including null, maps to "0"; calling
            // equals on the literal avoids a null dereference.
            if ("df".equals(newsType)) {
                postBody.put("news_is_df", "1");
            } else {
                postBody.put("news_is_df", "0");
            }
            // 创建评论请求
            AdReporter.postRequest(context, CommentRequest.class, postBody, callback);
            // This toast appears right after the request is dispatched, before any response
            // arrives.
            Toast.makeText(context, R.string.okmsg_taskbegin_assessNews, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void loadData() {
    }

    @Override
    protected final void showEmptyState() {
    }

    @Override
    protected final View createHeaderView() {
        return inflater.inflate(R.layout.replytitle, null);
    }

    @Override
    protected final View createContentView() {
        return null;
    }

    /**
     * Relies on commentInput, which onCreate sets.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtonBackground();
        rightButton.setText(R.string.reply_send);
        // context is assigned here, and the header hooks use it for their toasts.
        context = this;
        commentInput = (EditText) findViewById(R.id.write_comment);
        newsId = getIntent().getStringExtra("news_id");
        channelId = getIntent().getStringExtra("news_channel_id");
        newsType = getIntent().getStringExtra("news_type");
        isDepth = getIntent().getBooleanExtra("news_is_depth", false);
    }
}
