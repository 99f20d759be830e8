/*
 * Posts a CommentRequest through RequestExecutor to the server from ProgramStart and checks both
 * outcomes. With the server up, the answer's "result" is "0" and the last comment recorded by
 * ApiHandlers holds the three parameters as strings. With the server stopped, onFailure gets a
 * message and no result. Either way, the callback must run on the main looper's thread.
 */
package com.quaraVo.request;

import static com.quaraVo.server.ProgramStart.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.quaraVo.api.request.CommentRequest;
import com.quaraVo.server.ApiHandlers;
import com.quaraVo.server.ProgramStart;
import com.quaraVo.server.StandInServer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request's map goes to the stand-in server through the proxy; the answer comes on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = ProgramStart.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theMapIsPostedAndTheAnswerComesOnTheMainThread() throws Exception {
		Answer answer = send();
		assertEquals("0", answer.result.getString("result"));
		List<Map<String, String>> comments = ApiHandlers.comments();
		Map<String, String> kept = comments.get(comments.size() - 1);
		assertEquals("101", kept.get("news_id"));
		assertEquals("好文 & a=b", kept.get("news_comment"));
		assertEquals("false", kept.get("news_is_depth"));
	}

	@Test
	public void aServerThatIsDownIsAFailure() throws Exception {
		// Stopping the server before send makes the connection fail, so only onFailure should run.
		server.stop();
		Answer answer = send();
		assertNull(answer.result);
		assertNotNull(answer.error);
	}

	/** Posts a comment and waits for the callback, which must run on the main thread. */
	private static Answer send() throws Exception {
		// The int 101 and boolean false must arrive as "101" and "false". The comment contains &
		// and = so the check shows they are encoded rather than split into extra parameters.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("news_id", 101);
		params.put("news_comment", "好文 & a=b");
		params.put("news_is_depth", false);
		Answer answer = new Answer();
		RequestExecutor.execute(RuntimeEnvironment.getApplication(), CommentRequest.class, params, answer);
		// Waits up to 15000 ms for either callback; thread is set last in both, so result or error
		// is already in place by then.
		assertTrue(runUntil(() -> answer.thread != null, 15000));
		assertEquals(Looper.getMainLooper().getThread(), answer.thread);
		return answer;
	}

	private static class Answer implements RequestCallback {
		/**
		 * volatile lets the polling loop see the write even if a callback ran on another thread,
		 * so the thread check can then report it instead of the wait timing out.
		 */
		volatile Thread thread;
		JSONObject result;
		String error;

		@Override
		public void onSuccess(JSONObject result) {
			this.result = result;
			thread = Thread.currentThread();
		}

		@Override
		public void onFailure(String message) {
			error = message;
			thread = Thread.currentThread();
		}
	}
}
