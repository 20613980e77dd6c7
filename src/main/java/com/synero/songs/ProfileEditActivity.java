package com.synero.songs;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.synero.asyncTask.LoadProfile;
import com.synero.interfaces.ProfileListener;
import com.synero.utils.Constant;
import com.synero.utils.Methods;
import com.synero.utils.SharedPref;

// Saves name, email and mobile on the server and in SharedPref, and raises Constant.isUpdate.
public class ProfileEditActivity extends AppCompatActivity {

    EditText et_name, et_email, et_mobile;
    Methods methods;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);

        methods = new Methods(this);
        sharedPref = new SharedPref(this);
        et_name = findViewById(R.id.et_profedit_name);
        et_email = findViewById(R.id.et_profedit_email);
        et_mobile = findViewById(R.id.et_profedit_mobile);
        et_name.setText(sharedPref.getUserName());
        et_email.setText(sharedPref.getUserEmail());
        et_mobile.setText(sharedPref.getUserMobile());
        findViewById(R.id.btn_profedit_update).setOnClickListener(v -> save());
    }

    private void save() {
        // getAPIRequest drops empty fields, so clearing the mobile sends no mobile key at all
        // rather than a blank one.
        new LoadProfile(new ProfileListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String responseStr, String message, String user_id, String name,
                              String email, String mobile, String image) {
                if (success.equals("1") && responseStr.equals("1")) {
                    // The values stored are the reply's, not the fields'. They are empty strings
                    // when the reply has no data object.
                    sharedPref.setUserName(name);
                    sharedPref.setUserEmail(email);
                    sharedPref.setUserMobile(mobile);
                    Constant.isUpdate = true;
                    finish();
                } else {
                    Toast.makeText(ProfileEditActivity.this, success.equals("1") ? message : getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                }
            }
        }, methods.getAPIRequest("https://app.example/api/v1/profile_update", 0, "", "", "",
                et_name.getText().toString().trim(), "", et_email.getText().toString().trim(), "",
                et_mobile.getText().toString().trim(), "", "", "", "", "", sharedPref.getUserID(), "", null))
                .execute("https://app.example/api/v1/profile_update");
    }
}
