/*
 * Account settings screen where each of four account kinds shows either a bind or an unbind button
 * plus a status text, all driven by values in the inherited prefs. onCreate looks up the views and
 * sends every bind and unbind click to one shared listener. onResume switches a row to bound when
 * a stored token qualifies. onActivityResult saves a token returned by an authorization screen. In
 * this class rows are only switched to the bound state, never back.
 */
package com.quaraVo.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.share.tencent.OAuthInfo;
import com.quaraVo.util.CommonUtils;

public class AccountSettingActivity extends BaseActivity {
	private TextView titleView;
    private Button backButton;
    Button sinaBindButton;
    Button sinaUnbindButton;
    TextView sinaStatusView;
    Button wyBindButton;
    Button wyUnbindButton;
    TextView wyStatusView;
    Button accountBindButton;
    Button accountUnbindButton;
    TextView accountStatusView;
    Button tencentBindButton;
    Button tencentUnbindButton;
    TextView tencentStatusView;
    /**
     * Created during field initialization with this activity, and shared by all eight bind and
     * unbind buttons.
     */
    private View.OnClickListener accountClickListener = new AccountClickListener(AccountSettingActivity.this);
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 2 is handled, and data must then carry an OAuthInfo under oauth. Status
		// 0 counts as success: the tencent row switches to bound, and the token and expiry are
		// saved under tencent_access_token and tencent_expiresin, which onResume reads back. Any
		// other status shows an authorization-failed toast.
		if (resultCode==2){
			OAuthInfo oauthInfo=(OAuthInfo)data.getExtras().getSerializable("oauth");
			if (oauthInfo.getStatus()==0){
				tencentBindButton.setVisibility(View.GONE);
				tencentUnbindButton.setVisibility(View.VISIBLE);
				tencentStatusView.setText(getString(R.string.account_bound));
				Toast.makeText(getApplicationContext(), R.string.account_bind_success, Toast.LENGTH_SHORT).show();
				String oauthToken=oauthInfo.getAccessToken();
				String oauthExpired=oauthInfo.getExpiresIn();
				// Two separate edits, each committed synchronously.
				prefs.edit().putString("tencent_access_token", oauthToken).commit();
				prefs.edit().putString("tencent_expiresin", oauthExpired).commit();
			} else {
				Toast.makeText(getApplicationContext(), R.string.message_auth_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quaravo_account);
		titleView = (TextView) findViewById(R.id.newsHead);
		titleView.setText(R.string.account_title);
		backButton = (Button) findViewById(R.id.actionButton);
    	// backButton gets its own listener, separate from the one shared by the account rows.
    	backButton.setOnClickListener(new AccountBindClickListener(this));
		
		sinaBindButton = (Button) findViewById(R.id.account_sina_bind);
		sinaBindButton.setOnClickListener(accountClickListener);
		sinaUnbindButton = (Button) findViewById(R.id.account_sina_unbind);
		sinaUnbindButton.setOnClickListener(accountClickListener);
		sinaStatusView = (TextView) findViewById(R.id.account_sina_access_token);
		
		wyBindButton = (Button) findViewById(R.id.account_wangyi_bind);
		wyBindButton.setOnClickListener(accountClickListener);
		wyUnbindButton = (Button) findViewById(R.id.account_wangyi_unbind);
		wyUnbindButton.setOnClickListener(accountClickListener);
		wyStatusView = (TextView) findViewById(R.id.account_wangyi_access_token);
		
		accountBindButton = (Button) findViewById(R.id.account_people_bind);
		accountBindButton.setOnClickListener(accountClickListener);
		accountUnbindButton = (Button) findViewById(R.id.account_people_unbind);
		accountUnbindButton.setOnClickListener(accountClickListener);
		accountStatusView = (TextView) findViewById(R.id.account_people_access_token);
		
		tencentBindButton = (Button) findViewById(R.id.account_tencent_bind);
		tencentBindButton.setOnClickListener(accountClickListener);
		tencentUnbindButton = (Button) findViewById(R.id.account_tencent_unbind);
		tencentUnbindButton.setOnClickListener(accountClickListener);
		tencentStatusView = (TextView) findViewById(R.id.account_tencent_access_token);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The stored value must be three comma-separated parts whose third is an expiry time in
		// epoch milliseconds, and the row shows bound only while that time is still ahead. E.g.
		// "a,b,5000" counts as bound until the clock passes 5000 ms. Any other number of parts
		// leaves the row as it is, and a non-numeric third part makes parseLong throw.
		String sinaKey = prefs.getString("sina_access_token_expert", "");
		if(!CommonUtils.isEmpty(sinaKey)) {
			String[] sina_token = sinaKey.split(",");
			if (sina_token.length == 3 && System.currentTimeMillis() < Long.parseLong(sina_token[2])) {
				sinaUnbindButton.setVisibility(View.VISIBLE);
				sinaBindButton.setVisibility(View.GONE);
				sinaStatusView.setText(getString(R.string.account_bound));
			}
		}
		// The other three rows only check that their stored value is non-empty, with no expiry
		// test.
		String wyKey = prefs.getString("wy.access.token", "");
		if(!CommonUtils.isEmpty(wyKey)) {
			wyUnbindButton.setVisibility(View.VISIBLE);
			wyBindButton.setVisibility(View.GONE);
			wyStatusView.setText(getString(R.string.account_bound));
		}
		// The row counts as bound only when both username and password are stored.
		String username = prefs.getString("username", "");
		String password = prefs.getString("password", "");
		if(!CommonUtils.isEmpty(username) && !CommonUtils.isEmpty(password)) {
			accountBindButton.setVisibility(View.GONE);
			accountUnbindButton.setVisibility(View.VISIBLE);
			accountStatusView.setText(getString(R.string.account_bound));
		}
		String tencentKey = prefs.getString("tencent_access_token", "");
		if(!CommonUtils.isEmpty(tencentKey)) {
			tencentBindButton.setVisibility(View.GONE);
			tencentUnbindButton.setVisibility(View.VISIBLE);
			tencentStatusView.setText(getString(R.string.account_bound));
		}
	}
}
