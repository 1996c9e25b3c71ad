/*
 * Sends the typed name to UserApi.login. On a result whose flag is set, it stores the returned
 * user id and sign key in UserSession, saves the user info, sets the "ischangeuser" preference and
 * closes the screen. A missing body or a false flag writes a message into messageText and leaves
 * the screen open for another try. The callback runs once the call completes; nothing else is kept
 * between taps.
 */
package com.hw.sixread.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.hw.sixread.R;
import com.hw.sixread.api.UserApi;
import com.hw.sixread.comment.http.ApiFactory;
import com.hw.sixread.comment.http.HttpResult;
import com.hw.sixread.lib.UserSession;
import com.hw.sixread.lib.entity.UserInfo;
import com.hw.sixread.lib.utils.SharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stands in for the app's login screen (not in the tree): a plain screen that takes a user name, gets that
 * user's id and sign from the server and keeps them in UserSession.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText nameEdit;
    private TextView messageText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        nameEdit = (EditText) findViewById(R.id.et_user_name);
        messageText = (TextView) findViewById(R.id.tv_login_message);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        // The name is trimmed before it is sent; "1" fills the call's second parameter.
        ApiFactory.create(UserApi.class).login(nameEdit.getText().toString().trim(), "1")
                .enqueue(new Callback<HttpResult<UserInfo>>() {
                    @Override public void onResponse(Call<HttpResult<UserInfo>> call, Response<HttpResult<UserInfo>> response) {
                        HttpResult<UserInfo> result = response.body();
                        // Retrofit leaves body() null for an error HTTP status, so that case shows
                        // the network error text, while a false flag shows the server's own
                        // message.
                        if (result == null || !result.isFlag()) {
                            messageText.setText(result == null ? getString(R.string.login_net_error) : result.getMessage());
                            return;
                        }
                        UserInfo info = result.getContent();
                        UserSession.setUserId(info.getUser_id());
                        UserSession.setUserSignKey(info.getSign_key());
                        UserSession.setUserFlag("1");
                        UserSession.saveUserInfo(info);
                        // The user-changed mark goes into SharedPrefs before finish() closes the
                        // screen.
                        SharedPrefs.putBoolean(LoginActivity.this, "ischangeuser", true);
                        finish();
                    }

                    @Override public void onFailure(Call<HttpResult<UserInfo>> call, Throwable t) {
                        // Retrofit reports both network errors and a failed conversion here, and
                        // both show the fixed login_net_error text.
                        messageText.setText(R.string.login_net_error);
                    }
                });
    }
}
