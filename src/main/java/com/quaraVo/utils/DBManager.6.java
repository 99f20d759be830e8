package com.quaraVo.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.items.bbs.BbsHotReply;
import com.quaraVo.items.bbs.BbsHotTopic;
import com.quaraVo.items.bbs.BbsImage;
import com.quaraVo.items.bbs.BbsTopic;
import com.quaraVo.items.bbs.BbsTopicDetail;
import com.quaraVo.items.forum.ForumMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBManager {

    private SQLiteDatabase database;

    // BBS topic list in the current section
    public List<BbsTopic> getBbsTopicLists(String bbsBoardId){
        List<BbsTopic> bbsTopicLists;
        Cursor cursor = database.query("bbs_topic_list", new String[]{
                        "bbs_topic_id",// 0
                        "bbs_topic_title",//1
                        "bbs_topic_userid",//2
                        "bbs_topic_createtime",//3
                        "bbs_topic_nickname",//4
                        "bbs_topic_parentid",//5
                        "bbs_topic_threadid",//6
                        "bbs_topic_boardname",//7
                        "bbs_topic_boardid"//8
                },
                "bbs_topic_boardid=?",
                new String[]{bbsBoardId}, null, null, null);
        if (cursor.getCount() > 0)
        {
            bbsTopicLists = new ArrayList<BbsTopic>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                BbsTopic bbsTopic;
                bbsTopic = new BbsTopic();
                bbsTopic.setTopicId(cursor.getString(cursor.getColumnIndex("bbs_topic_id")));
                bbsTopic.setTopicTitle(cursor.getString(cursor.getColumnIndex("bbs_topic_title")));
                bbsTopic.setTopicUserId(cursor.getString(cursor.getColumnIndex("bbs_topic_userid")));
                bbsTopic.setTopicCreateTime(cursor.getString(cursor.getColumnIndex("bbs_topic_createtime")));
                bbsTopic.setTopicNickName(cursor.getString(cursor.getColumnIndex("bbs_topic_nickname")));
                bbsTopic.setTopicParentId(cursor.getString(cursor.getColumnIndex("bbs_topic_parentid")));
                bbsTopic.setTopicThreadId(cursor.getString(cursor.getColumnIndex("bbs_topic_threadid")));
                bbsTopic.setTopicBoardName(cursor.getString(cursor.getColumnIndex("bbs_topic_boardname")));
                bbsTopic.setTopicBoardId(cursor.getString(cursor.getColumnIndex("bbs_topic_boardid")));
                bbsTopicLists.add(bbsTopic);
                cursor.moveToNext();
            }
            cursor.close();
        } else
        {
            bbsTopicLists = null;
            cursor.close();
        }
        return bbsTopicLists;
    }

    // Save hot topics in the BBS
    public void saveBbsHotTopicList(List<BbsHotTopic> bbsHotTopicLists,int isCache){
        int i;
        if (bbsHotTopicLists == null || bbsHotTopicLists.size() == 0)
        {
            return;
        }

        // Type 0 replaces the stored hot topics of this board
        if (isCache == 0)
        {
            database.delete("bbs_hot_topic_list", "bbs_topic_boardid=?",
                    new String[]{bbsHotTopicLists.get(0).getTopicBoardId().trim()});
        }
        for (i = 0; i < bbsHotTopicLists.size(); i++)
        {
            ContentValues cValues = new ContentValues();
            cValues.put("bbs_topic_id", bbsHotTopicLists.get(i).getTopicId().trim());
            cValues.put("bbs_topic_order", bbsHotTopicLists.get(i).getTopicOrder());
            cValues.put("bbs_topic_title", bbsHotTopicLists.get(i).getTopicTitle());
            cValues.put("bbs_topic_usernick", bbsHotTopicLists.get(i).getTopicUserNick());
            cValues.put("bbs_topic_createtime", bbsHotTopicLists.get(i).getTopicCreateTime());
            cValues.put("bbs_topic_boardid", bbsHotTopicLists.get(i).getTopicBoardId().trim());
            database.insert("bbs_hot_topic_list", null, cValues);
        }

        // Update the update flag
        saveBbsHotTopicUpdate(bbsHotTopicLists.get(0).getTopicBoardId().trim());
    }

    // Get cached hot topics in the BBS
    public List<BbsHotTopic> getBbsHotTopicLists(String topicBoardId){
        List<BbsHotTopic> bbsHotTopicLists;
        Cursor cursor = database.query("bbs_hot_topic_list", new String[]{
                        "bbs_topic_id",// 0
                        "bbs_topic_order",//1
                        "bbs_topic_title",//2
                        "bbs_topic_usernick",//3
                        "bbs_topic_createtime",//4
                        "bbs_topic_boardid"//5
                },
                "bbs_topic_boardid=?",
                new String[]{topicBoardId}, null, null, null);
        if (cursor.getCount() > 0)
        {
            bbsHotTopicLists = new ArrayList<BbsHotTopic>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                BbsHotTopic bbsHotTopic;
                bbsHotTopic = new BbsHotTopic();
                bbsHotTopic.setTopicId(cursor.getString(cursor.getColumnIndex("bbs_topic_id")));
                bbsHotTopic.setTopicOrder(cursor.getString(cursor.getColumnIndex("bbs_topic_order")));
                bbsHotTopic.setTopicTitle(cursor.getString(cursor.getColumnIndex("bbs_topic_title")));
                bbsHotTopic.setTopicUserNick(cursor.getString(cursor.getColumnIndex("bbs_topic_usernick")));
                bbsHotTopic.setTopicCreateTime(cursor.getString(cursor.getColumnIndex("bbs_topic_createtime")));
                bbsHotTopic.setTopicBoardId(cursor.getString(cursor.getColumnIndex("bbs_topic_boardid")));
                bbsHotTopicLists.add(bbsHotTopic);
                cursor.moveToNext();
            }
            cursor.close();
        } else
        {
            bbsHotTopicLists = null;
            cursor.close();
        }
        return bbsHotTopicLists;
    }

    // Store cached hot replies
    public void saveBbsHotReplyList(List<BbsHotReply> bbsHotReplyLists,int isCache){
        int i;
        if (bbsHotReplyLists == null || bbsHotReplyLists.size() == 0)
        {
            return;
        }

        // Type 0 replaces the stored hot replies of this board
        if (isCache == 0)
        {
            database.delete("bbs_hot_reply_list", "bbs_topic_boardid=?",
                    new String[]{bbsHotReplyLists.get(0).getTopicBoardId()});
        }
        for (i = 0; i < bbsHotReplyLists.size(); i++)
        {
            ContentValues cValues = new ContentValues();
            cValues.put("bbs_topic_id", bbsHotReplyLists.get(i).getTopicId().trim());
            cValues.put("bbs_topic_order", bbsHotReplyLists.get(i).getTopicOrder());
            cValues.put("bbs_topic_title", bbsHotReplyLists.get(i).getTopicTitle());
            cValues.put("bbs_topic_usernick", bbsHotReplyLists.get(i).getTopicUserNick());
            cValues.put("bbs_topic_createtime", bbsHotReplyLists.get(i).getTopicCreateTime());
            cValues.put("bbs_topic_boardid", bbsHotReplyLists.get(i).getTopicBoardId().trim());
            database.insert("bbs_hot_reply_list", null, cValues);
        }

        // Update the update flag
        saveBbsHotReplyUpdate(bbsHotReplyLists.get(0).getTopicBoardId().trim());
    }

    // Read cached hot replies
    public List<BbsHotReply> getBbsHotReplyLists(String topicBoardId){
        List<BbsHotReply> bbsHotReplyLists;
        Cursor cursor = database.query("bbs_hot_reply_list", new String[]{
                        "bbs_topic_id",// 0
                        "bbs_topic_order",//1
                        "bbs_topic_title",//2
                        "bbs_topic_usernick",//3
                        "bbs_topic_createtime",//4
                        "bbs_topic_boardid"//5
                },
                "bbs_topic_boardid=?",
                new String[]{topicBoardId}, null, null, null);
        if (cursor.getCount() > 0)
        {
            bbsHotReplyLists = new ArrayList<BbsHotReply>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                BbsHotReply bbsHotReply;
                bbsHotReply = new BbsHotReply();
                bbsHotReply.setTopicId(cursor.getString(cursor.getColumnIndex("bbs_topic_id")));
                bbsHotReply.setTopicOrder(cursor.getString(cursor.getColumnIndex("bbs_topic_order")));
                bbsHotReply.setTopicTitle(cursor.getString(cursor.getColumnIndex("bbs_topic_title")));
                bbsHotReply.setTopicUserNick(cursor.getString(cursor.getColumnIndex("bbs_topic_usernick")));
                bbsHotReply.setTopicCreateTime(cursor.getString(cursor.getColumnIndex("bbs_topic_createtime")));
                bbsHotReply.setTopicBoardId(cursor.getString(cursor.getColumnIndex("bbs_topic_boardid")));
                bbsHotReplyLists.add(bbsHotReply);
                cursor.moveToNext();
            }
            cursor.close();
        } else
        {
            bbsHotReplyLists = null;
            cursor.close();
        }
        return bbsHotReplyLists;
    }

    // Save the BBS topic detail
    public void saveBbsTopicDetail(BbsTopicDetail bbsTopicDetail){
        ContentValues cValues;
        if (bbsTopicDetail == null)
        {
            return;
        }

        database.delete("bbs_topic_detail", "bbs_topic_id=?", new String[]{bbsTopicDetail.getTopicId()});

        cValues = new ContentValues();
        cValues.put("bbs_topic_id", bbsTopicDetail.getTopicId().trim());
        cValues.put("bbs_topic_boardid", bbsTopicDetail.getTopicBoardId());
        cValues.put("bbs_topic_userid", bbsTopicDetail.getTopicUserId());
        cValues.put("bbs_topic_nickname", bbsTopicDetail.getTopicNickName());
        cValues.put("bbs_topic_createtime", bbsTopicDetail.getTopicCreateTime());
        cValues.put("bbs_topic_boardname", bbsTopicDetail.getTopicBoardName());
        cValues.put("bbs_topic_title", bbsTopicDetail.getTopicTitle());
        cValues.put("bbs_topic_content", bbsTopicDetail.getTopicContent());
        cValues.put("bbs_topic_pic", bbsTopicDetail.getTopicPic().trim());
        database.insert("bbs_topic_detail", null, cValues);

        if (!bbsTopicDetail.getTopicPic().equals(""))
        {
            if (getBbsImage(bbsTopicDetail.getTopicPic()) == null)
            {
                BbsImage bbsImage = new BbsImage();
                bbsImage.setImageUrl(bbsTopicDetail.getTopicPic());
                bbsImage.setImageDate(bbsTopicDetail.getTopicCreateTime());
                saveBbsImage(bbsImage,1);
            }
        }
    }

    // Read cached topic detail data
    public BbsTopicDetail getBbsTopicDetail(String bbsTopicId){
        BbsTopicDetail bbsTopicDetail;
        Cursor cursor = database.query("bbs_topic_detail", new String[]{
                        "bbs_topic_id", //0
                        "bbs_topic_boardid",//1
                        "bbs_topic_userid",//2
                        "bbs_topic_nickname",//3
                        "bbs_topic_createtime",//4
                        "bbs_topic_boardname",//5
                        "bbs_topic_title",//6
                        "bbs_topic_content",//7
                        "bbs_topic_pic",//8
                },
                "bbs_topic_id=?",
                new String[]{bbsTopicId}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            bbsTopicDetail = new BbsTopicDetail();
            bbsTopicDetail.setTopicId(cursor.getString(cursor.getColumnIndex("bbs_topic_id")));
            bbsTopicDetail.setTopicBoardId(cursor.getString(cursor.getColumnIndex("bbs_topic_boardid")));
            bbsTopicDetail.setTopicUserId(cursor.getString(cursor.getColumnIndex("bbs_topic_userid")));
            bbsTopicDetail.setTopicNickName(cursor.getString(cursor.getColumnIndex("bbs_topic_nickname")));
            bbsTopicDetail.setTopicBoardName(cursor.getString(cursor.getColumnIndex("bbs_topic_boardname")));
            bbsTopicDetail.setTopicTitle(cursor.getString(cursor.getColumnIndex("bbs_topic_title")));
            bbsTopicDetail.setTopicContent(cursor.getString(cursor.getColumnIndex("bbs_topic_content")));
            bbsTopicDetail.setTopicCreateTime(cursor.getString(cursor.getColumnIndex("bbs_topic_createtime")));
            bbsTopicDetail.setTopicPic(cursor.getString(cursor.getColumnIndex("bbs_topic_pic")));
            cursor.close();
        } else
        {
            cursor.close();
            bbsTopicDetail = null;
        }
        return bbsTopicDetail;
    }

    // Save images on the BBS page
    public void saveBbsImage(BbsImage bbsImage,int type){
        ContentValues cValues;
        if (bbsImage == null || bbsImage.equals("") || type < 0 || type > 1)
        {
            return;
        }
        String imageUrl = bbsImage.getImageUrl();
        if (type == 0)
        {
            database.delete("bbs_image", "bbs_image_url=?", new String[]{imageUrl});
        }

        // Check whether the current image exists; if not, save it, otherwise do nothing
        Cursor cursor = database.query("bbs_image", new String[]{"bbs_image_url"}, "bbs_image_url=?",
                new String[]{bbsImage.getImageUrl()}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.close();
            return;
        } else
        {
            cursor.close();
        }
        cValues = new ContentValues();
        cValues.put("bbs_image_url", bbsImage.getImageUrl().trim());
        cValues.put("bbs_image_data", bbsImage.getImageData());
        cValues.put("bbs_image_date", bbsImage.getImageDate());
        database.insert("bbs_image", null, cValues);
    }

    // Read an image on the page
    public byte[] getBbsImage(String imageUrl){
        byte[] imageData;
        Cursor cursor = database.query("bbs_image", new String[]{"bbs_image_data"}, "bbs_image_url=?",
                new String[]{imageUrl}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            imageData = cursor.getBlob(cursor.getColumnIndex("bbs_image_data"));
            cursor.close();
        } else
        {
            cursor.close();
            imageData = null;
        }
        return imageData;
    }

    // Update an image on the page
    public long updateBbsImage(byte[] imageData,String imageUrl) {
        ContentValues values = new ContentValues();
        values.put("bbs_image_data", imageData);
        database.update("bbs_image", values, "bbs_image_url=?",
                new String[] { imageUrl });
        return 0;
    }

    // Save the default BBS user
    public void saveBbsDefaultUser(BlogLogin blogLogin){
        ContentValues cValues;
        String value;
        if (blogLogin == null || blogLogin.getName().equals("") || blogLogin.getPassword().equals(""))
        {
            return;
        }

        // Name and password are stored in one value, joined by a custom separator
        deleteBbsDefaultUser();
        value = blogLogin.getName() + "...&&&peopledailyclient&&&..." + blogLogin.getPassword();
        cValues = new ContentValues();
        cValues.put("bbs_system_key", "BBS_USER");
        cValues.put("bbs_system_value", value);
        database.insert("bbs_system", null, cValues);
    }

    // Read the default BBS user
    public BlogLogin getBbsDefaultUser(){
        String[] array;
        BlogLogin blogLogin;
        Cursor cursor = database.query("bbs_system", new String[]{"bbs_system_value"}, "bbs_system_key=?",
                new String[]{"BBS_USER"}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            array = cursor.getString(cursor.getColumnIndex("bbs_system_value")).split("...&&&peopledailyclient&&&...");
            blogLogin = new BlogLogin();
            blogLogin.setName(array[0]);
            blogLogin.setPassword(array[1]);
            cursor.close();
        } else
        {
            cursor.close();
            blogLogin = null;
        }
        return blogLogin;
    }

    // Delete the default BBS user
    public void deleteBbsDefaultUser(){
        database.delete("bbs_system", "bbs_system_key = ? ", new String[]{"BBS_USER"});
    }

    // Save the BBS board update time
    public void saveBbsBoardUpdate(){
        database.delete("bbs_system", "bbs_system_key =? ", new String[]{"BBU"});
        ContentValues cValues = new ContentValues();
        cValues.put("bbs_system_key", "BBU");
        cValues.put("bbs_system_value", new Date().getTime() + "");
        database.insert("bbs_system", null, cValues);
    }

    // Read the BBS board update time
    public String getBbsBoardUpdate(){
        String string = null;
        Cursor cursor = database.query("bbs_system", new String[]{"bbs_system_key", "bbs_system_value"},
                "bbs_system_key =?", new String[]{"BBU"}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            string = cursor.getString(cursor.getColumnIndex("bbs_system_value"));
        }
        cursor.close();
        return string;
    }

    // Save the BBS topic update time
    public void saveBbsTopicUpdate(String topicId){
        database.delete("bbs_system", "bbs_system_key =? ", new String[]{"BTU" + topicId});
        ContentValues cValues = new ContentValues();
        cValues.put("bbs_system_key", "BTU" + topicId);
        cValues.put("bbs_system_value", new Date().getTime() + "");
        database.insert("bbs_system", null, cValues);
    }

    // Read the BBS topic update time
    public String getBbsTopicUpdate(String topicId){
        String string = null;
        Cursor cursor = database.query("bbs_system", new String[]{"bbs_system_key", "bbs_system_value"},
                "bbs_system_key =?", new String[]{"BTU" + topicId}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            string = cursor.getString(cursor.getColumnIndex("bbs_system_value"));
        }
        cursor.close();
        return string;
    }

    // Save the hot topic update time
    public void saveBbsHotTopicUpdate(String topicId) {
        database.delete("bbs_system", "bbs_system_key =? ", new String[]{"BHTU" + topicId});
        ContentValues cValues = new ContentValues();
        cValues.put("bbs_system_key", "BHTU" + topicId);
        cValues.put("bbs_system_value", new Date().getTime() + "");
        database.insert("bbs_system", null, cValues);
    }

    // Read the hot topic update time
    public String getBbsHotTopicUpdate(String topicId){
        String string = null;
        Cursor cursor = database.query("bbs_system", new String[]{"bbs_system_key", "bbs_system_value"},
                "bbs_system_key =?", new String[]{"BHTU" + topicId}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            string = cursor.getString(cursor.getColumnIndex("bbs_system_value"));
        }
        cursor.close();
        return string;
    }

    // Save the hot reply update time
    public void saveBbsHotReplyUpdate(String topicId){
        database.delete("bbs_system", "bbs_system_key =? ", new String[]{"BHRU" + topicId});
        ContentValues cValues = new ContentValues();
        cValues.put("bbs_system_key", "BHRU" + topicId);
        cValues.put("bbs_system_value", new Date().getTime() + "");
        database.insert("bbs_system", null, cValues);
    }

    // Read the hot reply update time
    public String getBbsHotReplyUpdate(String topicId){
        String string = null;
        Cursor cursor = database.query("bbs_system", new String[]{"bbs_system_key", "bbs_system_value"},
                "bbs_system_key =?", new String[]{"BHRU" + topicId}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            string = cursor.getString(cursor.getColumnIndex("bbs_system_value"));
        }
        cursor.close();
        return string;
    }

    // Save cached top message data
    public void saveForumTopMessages(List<ForumMessage> forumMessages,int isCache) {
        if (forumMessages == null || forumMessages.size() == 0) {
            return;
        }
        if (isCache == 0) {
            database.delete("people_forum_top_message", null, null);
        }
        for (int i = 0; i < forumMessages.size(); i++) {
            ForumMessage forumMessage = forumMessages.get(i);
            ContentValues cv = new ContentValues();
            cv.put("col_forum_message_content", forumMessage.getContent());
            cv.put("col_forum_message_fid", forumMessage.getFid());
            cv.put("col_forum_message_replied", forumMessage.getReplied());
            cv.put("col_forum_message_subject", forumMessage.getSubject());
            cv.put("col_forum_message_tid", forumMessage.getTid());
            database.insert("people_forum_top_message", null, cv);
        }
    }

    // Read top message data
    public List<ForumMessage> getForumTOPMessages(){
        List<ForumMessage> forumMessageList;
        Cursor cu = database.query("people_forum_top_message", new String[]{
                        "col_forum_message_content",//0
                        "col_forum_message_fid",//1
                        "col_forum_message_replied",//2
                        "col_forum_message_subject",//3
                        "col_forum_message_tid"//4
                },
                null,
                null, null, null, null);
        if (cu.getCount() > 0) {
            forumMessageList = new ArrayList<ForumMessage>();
            cu.moveToFirst();
            while (!cu.isAfterLast()) {
                ForumMessage forumMessage = null;
                forumMessage = new ForumMessage();
                forumMessage.setContent(cu.getString(cu
                        .getColumnIndex("col_forum_message_content")));
                forumMessage
                        .setFid(cu.getString(cu.getColumnIndex("col_forum_message_fid")));
                forumMessage
                        .setReplied(cu.getString(cu.getColumnIndex("col_forum_message_replied")));
                forumMessage.setSubject(cu.getString(cu
                        .getColumnIndex("col_forum_message_subject")));
                forumMessage
                        .setTid(cu.getString(cu.getColumnIndex("col_forum_message_tid")));
                forumMessageList.add(forumMessage);
                cu.moveToNext();
            }
            cu.close();
        } else
        {
            cu.close();
            forumMessageList = null;
        }
        return forumMessageList;
    }

    // Save the forum memory record
    public void saveForumMemeryRecord(String data){
        database.delete("people_forum_system", "col_forum_system_key =? ",
                new String[] {"FORUM_MEMERY_RECORD"});
        ContentValues cValues = new ContentValues();
        cValues.put("col_forum_system_key", "FORUM_MEMERY_RECORD");
        cValues.put("col_forum_system_value", data);
        database.insert("people_forum_system", null, cValues);
    }

    // Read the forum memory record
    public String getForumMemeryRecord(){
        String memeryRecord = null;
        Cursor cu = database.query("people_forum_system", new String[] {
                        "col_forum_system_key", "col_forum_system_value" },
                "col_forum_system_key =?", new String[] { "FORUM_MEMERY_RECORD" },
                null, null, null);

        if (cu.getCount() > 0) {
            cu.moveToFirst();
            memeryRecord = cu.getString(cu
                    .getColumnIndex("col_forum_system_value"));
        }
        cu.close();
        return memeryRecord;
    }

    // Save cached reply message data
    public void saveForumReplyMessages(List<ForumMessage> forumMessages,int isCache) {
        if (forumMessages == null || forumMessages.size() == 0) {
            return;
        }
        if (isCache == 0) {
            database.delete("people_forum_reply_message", null, null);
        }
        for (int i = 0; i < forumMessages.size(); i++)
        {
            ForumMessage forumMessage = forumMessages.get(i);
            ContentValues cv = new ContentValues();
            cv.put("col_forum_message_content", forumMessage.getContent());
            cv.put("col_forum_message_fid", forumMessage.getFid());
            cv.put("col_forum_message_replied", forumMessage.getReplied());
            cv.put("col_forum_message_subject", forumMessage.getSubject());
            cv.put("col_forum_message_tid", forumMessage.getTid());
            database.insert("people_forum_reply_message", null, cv);
        }
        saveForumMessageUpdate("REPLY" + forumMessages.get(0).getFid());
    }

    // Read cached reply message data
    public List<ForumMessage> getForumReplyMessages(String fid){
        List<ForumMessage> forumMessageList;
        Cursor cu = database.query("people_forum_reply_message", new String[]{
                        "col_forum_message_content",//0
                        "col_forum_message_fid",//1
                        "col_forum_message_replied",//2
                        "col_forum_message_subject",//3
                        "col_forum_message_tid"//4
                },
                "col_forum_message_fid =?",
                new String[]{fid}, null, null, null);
        if (cu.getCount() > 0)
        {
            forumMessageList = new ArrayList<ForumMessage>();
            cu.moveToFirst();
            while (!cu.isAfterLast())
            {
                ForumMessage forumMessage = null;
                forumMessage = new ForumMessage();
                forumMessage.setContent(cu.getString(cu
                        .getColumnIndex("col_forum_message_content")));
                forumMessage.setFid(fid);
                forumMessage
                        .setReplied(cu.getString(cu.getColumnIndex("col_forum_message_replied")));
                forumMessage.setSubject(cu.getString(cu
                        .getColumnIndex("col_forum_message_subject")));
                forumMessage
                        .setTid(cu.getString(cu.getColumnIndex("col_forum_message_tid")));
                forumMessageList.add(forumMessage);
                cu.moveToNext();
            }
            cu.close();
        } else
        {
            cu.close();
            forumMessageList = null;
        }
        return forumMessageList;
    }

    // Save cached hot message data
    public void saveForumHotMessages(List<ForumMessage> forumMessages,int isCache) {
        if (forumMessages == null || forumMessages.size() == 0) {
            return;
        }
        if (isCache == 0) {
            database.delete("people_forum_hot_message", null, null);
        }
        for (int i = 0; i < forumMessages.size(); i++) {
            ForumMessage forumMessage = forumMessages.get(i);
            ContentValues cv = new ContentValues();
            cv.put("col_forum_message_content", forumMessage.getContent());
            cv.put("col_forum_message_fid", forumMessage.getFid());
            cv.put("col_forum_message_replied", forumMessage.getReplied());
            cv.put("col_forum_message_subject", forumMessage.getSubject());
            cv.put("col_forum_message_tid", forumMessage.getTid());
            database.insert("people_forum_hot_message", null, cv);
        }
        saveForumMessageUpdate("HOT_MESSAGE" + forumMessages.get(0).getFid());
    }
}
