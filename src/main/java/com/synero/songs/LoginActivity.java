package com.synero.songs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.synero.asyncTask.LoadProfile;
import com.synero.interfaces.ProfileListener;
import com.synero.utils.Methods;
import com.synero.utils.SharedPref;

// Opened by Methods.clickLogin it returns to the profile; opened by loadLogout, it opens MainActivity.
public class LoginActivity extends AppCompatActivity {

    /**
     * Set to true by Methods.loadLogout, and read as false when absent.
     */
    public static final String EXTRA_FROM_LOGOUT = "from_logout";

    EditText et_email, et_password;
    Methods methods;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        methods = new Methods(this);
        sharedPref = new SharedPref(this);
        et_email = findViewById(R.id.et_login_email);
        et_password = findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        String email = et_email.getText().toString().trim();
        // The email is trimmed, but the password is sent exactly as typed.
        String password = et_password.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, getString(R.string.enter_email_password), Toast.LENGTH_SHORT).show();
            return;
        }
        new LoadProfile(new ProfileListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String responseStr, String message, String user_id, String name,
                              String email, String mobile, String image) {
                // success "1" only means the reply was read; its status must also be "1".
                if (success.equals("1") && responseStr.equals("1")) {
                    sharedPref.setLoginDetails(user_id, name, email, mobile, image);
                    // loadLogout cleared the task, so finishing without starting MainActivity
                    // would leave no screen at all.
                    if (getIntent().getBooleanExtra(EXTRA_FROM_LOGOUT, false)) {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, success.equals("1") ? message : getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                }
            }
        }, methods.getAPIRequest("https://app.example/api/v1/login", 0, "", "", "", "", "", email, password, "",
                "", "", "", "", "", "", "", null)).execute("https://app.example/api/v1/login");
    }
}
