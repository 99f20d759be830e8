/*
 * Login screen with username and password fields; the activity itself handles clicks on both
 * buttons. A login tap with both fields filled shows progress, encodes both values with the GBK
 * charset and runs a LoginTask; if either field is empty, a toast appears instead. Any other click
 * closes the screen. The caller's origin and share text and picture are kept from the intent.
 */
package com.quaraVo.views;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.util.CommonUtils;

/**
 * 用户账号登陆页面:用户名，密码输入页面。
 */
public class RmLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 登陆按钮。
     */
    private Button loginButton;
    /**
     * 取消登陆按钮。
     */
    private Button cancelButton;
    /**
     * 「用户名」输入框。
     */
    private EditText usernameInput;
    /**
     * 「密码」输入框。
     */
    private EditText passwordInput;
    /**
     * 登录中界面。
     */
    ProgressBar progressBar;

    /**
     * 界面来源
     */
    String loginFrom;
    String shareContent;
    String sharePicture;

    @Override
    public void onClick(View v) {
        // Any view other than the login button, which here means the cancel button, finishes the
        // activity.
        if (v == loginButton) {
            String username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();

            // Both fields must be non-empty before anything is sent.
            if (!CommonUtils.isEmpty(username) && !CommonUtils.isEmpty(password)) {
                try {
                    progressBar.setVisibility(View.VISIBLE);
                    // Both values are encoded with the "gbk" charset before they reach the task.
                    username = CommonUtils.encode(username, "gbk");
                    password = CommonUtils.encode(password, "gbk");
                    LoginTask commentLogin = new LoginTask(this, username, password);
                    commentLogin.execute();
                } catch (Exception e) {
                    Toast.makeText(this, R.string.tip_login_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.usernamepasswordisempty, Toast.LENGTH_SHORT).show();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quaravo_login);
        // 界面来源
        loginFrom = getIntent().getStringExtra("wy_login_from");
        shareContent = getIntent().getStringExtra("share_content");
        sharePicture = getIntent().getStringExtra("share_picture");
        // 登陆
        loginButton = (Button) findViewById(R.id.my_commentlogin);
        loginButton.setOnClickListener(this);
        // 取消登陆
        cancelButton = (Button) findViewById(R.id.cancle_commentlogin);
        cancelButton.setOnClickListener(this);
        // 用户名输入框
        usernameInput = (EditText) findViewById(R.id.name_editText);
        // 密码输入框
        passwordInput = (EditText) findViewById(R.id.password_editText);
        // 进度显示
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

}
