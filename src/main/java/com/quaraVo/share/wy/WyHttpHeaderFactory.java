/*
 * Builds the OAuth 1.0 parameter sets used to sign requests, taking the app key from WyWeibo.
 */
package com.quaraVo.share.wy;

import com.quaraVo.share.sina.HttpHeaderFactory;
import com.quaraVo.share.sina.Token;
import com.quaraVo.share.sina.WeiboException;
import com.quaraVo.share.sina.WeiboParameters;

/**
 * Http Header generator
 *
 */
public abstract class WyHttpHeaderFactory extends HttpHeaderFactory {

    /**
     * Merges the parameters in a fixed order: auth fields, then source set to the app key, then
     * the caller's parameters, then those parsed from the URL. It hands the combined set to
     * generateSignatureList and returns that result.
     */
    protected WeiboParameters generateSignatureParameters(WeiboParameters authParams,
            WeiboParameters params, String url) throws WeiboException {
        WeiboParameters signatureParams = new WeiboParameters();
        signatureParams.addAll(authParams);
        signatureParams.add("source", WyWeibo.getAppKey());
        signatureParams.addAll(params);
        parseUrlParameters(url, signatureParams);
        WeiboParameters lsp = generateSignatureList(signatureParams);
        return lsp;
    }


    /**
     * Always adds the five core fields, with HMAC-SHA1 as the signature method and version 1.0.
     * With a token it adds oauth_token; without one it adds source instead.
     */
    protected WeiboParameters generateAuthParameters(long nonce,
            long timestamp, Token token) {

        WeiboParameters authParams = new WeiboParameters();
        authParams.add("oauth_consumer_key", WyWeibo.getAppKey());
        authParams.add("oauth_nonce", String.valueOf(nonce));
        authParams.add("oauth_signature_method", "HMAC-SHA1");
        authParams.add("oauth_timestamp", String.valueOf(timestamp));
        authParams.add("oauth_version", "1.0");

        if (token != null) {
            authParams.add("oauth_token", token.getToken());
        } else {
            authParams.add("source", WyWeibo.getAppKey());
        }

        return authParams;
    }
}
