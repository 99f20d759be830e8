/*
 * Checks the OAuth 1.0 signing done by WyWeibo.HmacSha1Header, and AccessToken's expiry
 * arithmetic. The first test subclasses the signer to fix the nonce and timestamp and to capture
 * the base string before it is signed, so the base string and the header can be compared with
 * fixed values.
 */
package com.quaraVo.share.wy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaraVo.share.sina.AccessToken;
import com.quaraVo.share.sina.Token;
import com.quaraVo.share.sina.WeiboException;
import com.quaraVo.share.sina.WeiboParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the share clients rest on: the OAuth 1.0 signature and the token's expiry. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

	@Test
	public void signsTheSortedEncodedBaseStringWithHmacSha1() throws Exception {
		// An array, so that the anonymous subclass can write the captured base string back to the
		// test.
		final String[] base = new String[1];
		WyHttpHeaderFactory signer = new WyWeibo.HmacSha1Header("qv2011wysecret") {
			@Override
			protected WeiboParameters generateAuthParameters(long nonce, long timestamp, Token token) {
				// The nonce and timestamp passed in are replaced with fixed ones, so the signature
				// is the same on every run.
				return super.generateAuthParameters(12345, 1318622958, token);
			}

			@Override
			protected String generateSignature(String data, Token token) throws WeiboException {
				base[0] = data;
				return super.generateSignature(data, token);
			}
		};
		WeiboParameters params = new WeiboParameters();
		params.add("status", "Hello Ladies + Gentlemen, a signed OAuth request!");
		String header = signer.getWeiboAuthHeader("POST", "http://open.t.163.com/statuses/update.json", params,
				new Token("tok", "toksecret"));
		// The base string is the method, the encoded address and the parameters sorted by name,
		// all encoded twice, so a space in status reads %2520 and a + reads %252B. The consumer
		// key and source are added by the signer.
		assertEquals("POST&http%3A%2F%2Fopen.t.163.com%2Fstatuses%2Fupdate.json&oauth_consumer_key%3Dqv2011wyapp"
				+ "%26oauth_nonce%3D12345%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D1318622958"
				+ "%26oauth_token%3Dtok%26oauth_version%3D1.0%26source%3Dqv2011wyapp%26status%3DHello%2520Ladies"
				+ "%2520%252B%2520Gentlemen%252C%2520a%2520signed%2520OAuth%2520request%2521", base[0]);
		// HMAC-SHA1 keyed "qv2011wysecret&toksecret", Base64, percent-encoded in the header
		assertTrue(header, header.startsWith("OAuth oauth_consumer_key=\"qv2011wyapp\",oauth_nonce=\"12345\","));
		// The header starts with the oauth parameters in order and ends with the signature, whose
		// + and = are percent-encoded.
		assertTrue(header, header.endsWith(",oauth_signature=\"HNFQnDdPzS9JkX%2BPRHdzOn1TXYw%3D\""));
	}

	@Test
	public void expiresInSecondsFromNowIsKeptAsAnAbsoluteTime() {
		AccessToken token = new AccessToken("tok", "key");
		long before = System.currentTimeMillis();
		// A string counts seconds from now and is kept as now plus 3600 × 1000 ms, with bounds
		// taken before and after the call to allow for time passing; a long is stored as it is.
		token.setExpiresIn("3600");
		assertTrue(token.getExpiresIn() >= before + 3600 * 1000L
				&& token.getExpiresIn() <= System.currentTimeMillis() + 3600 * 1000L);
		// the stored value comes back as it was
		token.setExpiresIn(1234L);
		assertEquals(1234L, token.getExpiresIn());
	}
}
