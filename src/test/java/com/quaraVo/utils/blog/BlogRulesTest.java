/*
 * Checks the blog's SAX handlers against sample server replies, and checks DBManager's blog caches
 * under Robolectric. One message document, MSGS, feeds both the article and live handlers. Other
 * tests parse comments, a user, and login, post and common results through a generic helper that
 * returns the handler, so a parse and a read fit in one expression. The database tests build bare
 * articles and comments with the two factories at the end and check when a save replaces rows and
 * when it appends. The db field is opened per test and closed after each.
 */
package com.quaraVo.utils.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quaraVo.items.BlogArticle;
import com.quaraVo.items.BlogComment;
import com.quaraVo.items.BlogLive;
import com.quaraVo.items.BlogUser;
import com.quaraVo.utils.DBManager;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** The blog's SAX handlers on sample replies of the blog server, and the cache rules of DBManager. */
@RunWith(RobolectricTestRunner.class)
public class BlogRulesTest {
	/**
	 * The first message fills every field, with escaped bold tags in the body and a picture; the
	 * second has no picture and an empty image element. Each message's id comes from the msg
	 * attribute, not from a child element.
	 */
	private static final String MSGS = "<root><msg id=\"5036\"><userId>1001</userId>"
			+ "<contentBody>早上&lt;b&gt;好&lt;/b&gt;</contentBody><nickName>张三丰</nickName>"
			+ "<showTime>2024-06-11 20:35</showTime><showType>客户端</showType>"
			+ "<msgUserImage>http://h/u.png</msgUserImage><isMe>true</isMe><isPicture>1</isPicture>"
			+ "<msgImage>http://h/p.png</msgImage></msg>"
			+ "<msg id=\"5035\"><userId>1002</userId><contentBody>b</contentBody><isMe>false</isMe>"
			+ "<isPicture>0</isPicture><msgImage></msgImage></msg></root>";

	/**
	 * Set only by the database tests; the parser tests leave it null, hence the null check in
	 * close.
	 */
	private DBManager db;

	@After
	public void close() {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Returns the same handler it was given, typed as the caller's handler class, so a getter can
	 * be chained onto the call.
	 */
	private static <H extends DefaultHandler> H parse(H handler, String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		return handler;
	}

	@Test
	public void messageHandlersReadPostsWithTheirPictures() throws Exception {
		List<BlogArticle> articles = parse(new BlogArticleSaxHandler(), MSGS).getArticles();
		assertEquals(2, articles.size());
		BlogArticle a = articles.get(0);
		assertEquals("5036", a.getId());
		assertEquals("1001", a.getUserId());
		// The escaped bold tags are removed and the plain text is left.
		assertEquals("早上好", a.getContentBody());
		assertEquals("true", a.getIsMe());
		assertEquals("1", a.getIsContentImage());
		assertEquals("http://h/p.png", a.getContentImage());
		// msgUserImage ends up in msgImageName, while msgImage becomes the content image.
		assertEquals("http://h/u.png", a.getMsgImageName());
		// isPicture is kept as the raw string, here 0 for the second message.
		assertEquals("0", articles.get(1).getIsContentImage());

		// The live handler reads the same document into the same two entries, including the
		// poster's nickname and the picture.
		List<BlogLive> lives = parse(new BlogLiveSaxHandler(), MSGS).getLive();
		assertEquals(2, lives.size());
		assertEquals("张三丰", lives.get(0).getNickName());
		assertEquals("http://h/p.png", lives.get(0).getContentImage());
	}

	@Test
	public void commentsUsersAndResults() throws Exception {
		List<BlogComment> comments = parse(new BlogCommentSaxHandler(), "<root><comment id=\"7002\">"
				+ "<contentId>5036</contentId><userId>1003</userId><replyBody>哪里？</replyBody>"
				+ "<nickName>王五</nickName><yesDel>1</yesDel></comment></root>").getArticles();
		assertEquals(1, comments.size());
		// the comment's own id is its reply id; its id is the post's
		assertEquals("7002", comments.get(0).getReplyId());
		assertEquals("5036", comments.get(0).getId());
		assertEquals("哪里？", comments.get(0).getContentBody());

		BlogUser user = parse(new BlogUserSaxHandler(), "<root><user id=\"1002\"><nickName>李四</nickName>"
				+ "<homeCityName>上海</homeCityName><followerNum>2</followerNum><focusonNum>1</focusonNum>"
				+ "<msgNum>10</msgNum><sex>女</sex><userInfo>记者</userInfo><userHead>http://h/u.png</userHead>"
				+ "<userHeadSmall>http://h/s.png</userHeadSmall><isMyFocuson>1</isMyFocuson></user></root>").getUsers().get(0);
		// The id comes from the user element's attribute, and homeCityName is stored as homeCity.
		assertEquals("1002", user.getId());
		assertEquals("上海", user.getHomeCity());
		assertEquals("2", user.getFollowerNum());
		assertEquals("1", user.getIsMyFocusOn());
		// of the two head images, the one given last names the picture
		assertEquals("http://h/s.png", user.getImageName());

		// login returns the user id when the result is success, and 'fail' otherwise.
		assertEquals("1001", parse(new BlogLoginSaxHandler(),
				"<root><result>success</result><userId>1001</userId><errorCode></errorCode></root>").login());
		assertEquals("fail", parse(new BlogLoginSaxHandler(),
				"<root><result>fail</result><userId></userId><errorCode>1</errorCode></root>").login());
		// post returns the new content id when the result is success.
		assertEquals("7004", parse(new BlogPostSaxHandler(),
				"<root><result>success</result><contentId>7004</contentId></root>").post());
		assertEquals("success", parse(new BlogCommonSaxHandler(), "<root><result>success</result></root>").getResult());
		// A result other than success, here 'error', is reported as 'fail'.
		assertEquals("fail", parse(new BlogCommonSaxHandler(), "<root><result>error</result></root>").getResult());
	}

	@Test
	public void theIndexIsReplacedOrExtended() {
		db = new DBManager(RuntimeEnvironment.getApplication());
		// For the index, flag 0 replaces every row whatever the user, and 1 appends: 2 + 1 gives 3
		// rows, then a page-0 save of one article leaves only that article.
		db.saveBlogIndex(Arrays.asList(article("1", "u"), article("2", "u")), 0);
		db.saveBlogIndex(Arrays.asList(article("3", "v")), 1);
		assertEquals(3, db.getBlogIndex().size());
		db.saveBlogIndex(Arrays.asList(article("4", "u")), 0);
		assertEquals(1, db.getBlogIndex().size());
		assertEquals("4", db.getBlogIndex().get(0).getId());
	}

	@Test
	public void aUsersPostsReplaceOnlyTheirOwn() {
		db = new DBManager(RuntimeEnvironment.getApplication());
		// Here a page-0 save replaces only the rows of the saved articles' user. The second call
		// for v leaves u's two rows, and the third replaces u's rows with articles 2 and 5.
		db.saveBlogArticles(Arrays.asList(article("1", "u"), article("2", "u")), 0);
		db.saveBlogArticles(Arrays.asList(article("3", "v")), 0);
		db.saveBlogArticles(Arrays.asList(article("2", "u"), article("5", "u")), 0);
		assertEquals(2, db.getBlogArticles("u").size());
		// Rows come back in saving order, so article 2 comes first.
		assertEquals("2", db.getBlogArticles("u").get(0).getId());
		assertEquals(1, db.getBlogArticles("v").size());
		// Flag 1 appends to u's two rows, which gives three.
		db.saveBlogArticles(Arrays.asList(article("6", "u")), 1);
		assertEquals(3, db.getBlogArticles("u").size());
	}

	@Test
	public void aProfileIsKeptWithItsFollowFlag() {
		db = new DBManager(RuntimeEnvironment.getApplication());
		// An unknown user gives null rather than an empty profile.
		assertNull(db.getBlogBlogUser("1002"));
		BlogUser user = new BlogUser();
		user.setId("1002");
		user.setNickName("李四");
		user.setIsMyFocusOn("1");
		db.saveBlogUser(user, 0);
		assertEquals("李四", db.getBlogBlogUser("1002").getNickName());
		assertEquals("1", db.getBlogBlogUser("1002").getIsMyFocusOn());
		user.setIsMyFocusOn("0");
		// Saving the same id again overwrites the stored row, so the follow flag then reads 0.
		db.saveBlogUser(user, 0);
		assertEquals("0", db.getBlogBlogUser("1002").getIsMyFocusOn());
	}

	@Test
	public void commentsAreKeptUnderTheirPost() {
		db = new DBManager(RuntimeEnvironment.getApplication());
		// The post id is passed apart from the list, and a page-0 save replaces only that post's
		// comments.
		db.saveBlogComments(Arrays.asList(comment("7001", "5036"), comment("7002", "5036")), "5036", 0);
		db.saveBlogComments(Arrays.asList(comment("7003", "5035")), "5035", 0);
		assertEquals(2, db.getBlogComents("5036").size());
		assertEquals("7001", db.getBlogComents("5036").get(0).getReplyId());
		db.saveBlogComments(Arrays.asList(comment("7002", "5036")), "5036", 0);
		assertEquals(1, db.getBlogComents("5036").size());
		// Saving an empty list clears the post's comments, after which the getter returns null,
		// while post 5035 keeps its one comment.
		db.saveBlogComments(new ArrayList<BlogComment>(), "5036", 0);
		assertNull(db.getBlogComents("5036"));
		assertEquals(1, db.getBlogComents("5035").size());
	}

	/**
	 * Builds an article with only an id and a user, which is all the cache rules key on.
	 */
	private static BlogArticle article(String id, String user) {
		BlogArticle a = new BlogArticle();
		a.setId(id);
		a.setUserId(user);
		return a;
	}

	/**
	 * The comment's own id goes in replyId and the post's id in id, the same mapping the comment
	 * handler uses.
	 */
	private static BlogComment comment(String id, String post) {
		BlogComment c = new BlogComment();
		c.setReplyId(id);
		c.setId(post);
		return c;
	}
}
