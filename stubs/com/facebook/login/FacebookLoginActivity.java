/*
 * Part of the Facebook login stand-in: a plain login screen. The player types an account name;
 * "Log in" answers a token for that name, "Cancel" answers cancel, and an empty name an error.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FacebookLoginActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_BEHAVIOR = "login_behavior";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint("Facebook account");
        Button login = new Button(this);
        login.setText("Log in");
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        layout.addView(name);
        layout.addView(login);
        layout.addView(cancel);
        setContentView(layout);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = name.getText().toString().trim();
                Intent data = new Intent();
                if (account.isEmpty()) {
                    data.putExtra(EXTRA_ERROR, "no account name given");
                } else {
                    data.putExtra(EXTRA_TOKEN, "fb:" + account);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
