package com.quaraVo.share.sina;

import android.content.Context;

import java.io.IOException;

public class AsyncWeiboRunner {

    private Weibo mWeibo;

    /**
     * The given Weibo must not be null, since every request calls it.
     */
    public AsyncWeiboRunner(Weibo weibo) {
        mWeibo = weibo;
    }


    public void request(final Context context, final String url, final WeiboParameters params,
            final String httpMethod, final RequestListener listener) {
            new Thread() {
            	public void run() {
            		try {	
                        // The access token is read from mWeibo at each request, so a token set
                        // after construction is still used.
                        String resp = mWeibo.request(context, url, params, httpMethod, mWeibo.getAccessToken());
                        // Each request calls exactly one of onComplete or onError; onIOException
                        // is never called here.
                        listener.onComplete(resp);
                    } catch (WeiboException e) {
                        listener.onError(e);
                    } 
            	}
            }.start();
    }



    /**
     * Callback interface for Weibo request.
     *
     */
    public interface RequestListener {

        /**
         * Called when a Weibo request completes.
         *
         * @param response The text response.
         */
        public void onComplete(String response);

        /**
         * Called when an IO exception occured.
         *
         * @param e The IO exception.
         */
        public void onIOException(IOException e);

        /**
         * Called when a Weibo server responds with an error.
         *
         * @param e The Weibo exception.
         */
        public void onError(WeiboException e);
    }

}
