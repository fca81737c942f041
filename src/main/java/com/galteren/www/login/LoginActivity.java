/*
 * Checks that both fields are filled, then a background task fetches the user API with the encoded
 * name and password in the URL path. A reply that parses as a JSON array with at least one element
 * counts as success: the credentials go into the local DataBase, replacing any earlier user, and
 * SplashActivity starts in a cleared task. Any other reply, including the empty result left by a
 * network error or text that is not a JSON array, shows the incorrect-login toast.
 */
package com.galteren.www.login;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.localdatabase.DataBase;
import com.galteren.www.ortamtakip.R;
import com.galteren.www.ortamtakip.SplashActivity;
import com.galteren.www.statics.modStatic;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sign-in screen. A user that the server knows is stored, and SplashActivity starts afresh to sign
 * in with it.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Non-null while a request is running; attemptLogin ignores taps until onPostExecute clears
     * it, so only one request is in flight at a time.
     */
    private UserLoginTask mAuthTask = null;
    private EditText txtUser;
    private EditText txtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        txtUser = findViewById(R.id.txtUser);
        txtPassword = findViewById(R.id.txtPassword);
        Button btnSignIn = findViewById(R.id.btnSignIn);
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
    }

    private void attemptLogin() {
        if (mAuthTask != null) {
            return;
        }
        String user = txtUser.getText().toString();
        String pass = txtPassword.getText().toString();
        if (TextUtils.isEmpty(user)) {
            txtUser.setError(getString(R.string.error_field_required));
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            txtPassword.setError(getString(R.string.error_field_required));
            return;
        }
        mAuthTask = new UserLoginTask(user, pass);
        mAuthTask.execute();
    }

    public void SetUser(String result, String user, String pass) {
        try {
            // result stays "" when the request failed, and new JSONArray("") throws JSONException,
            // which falls through to the toast; a reply of "[]" reaches the toast too.
            if (new JSONArray(result).length() > 0) {
                DataBase db = new DataBase(getApplicationContext());
                db.addClient(user, pass);
                Intent intentSplash = new Intent(getApplicationContext(), SplashActivity.class);
                // NEW_TASK together with CLEAR_TASK drops this screen and everything under it, so
                // Back cannot return to the login form.
                intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentSplash);
                // Returning here is what skips the error toast after a successful login.
                return;
            }
        } catch (JSONException e) {
            Log.e("Error==>", "" + e.getMessage());
        }
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_incorrect_login), Toast.LENGTH_SHORT).show();
    }

    public class UserLoginTask extends AsyncTask<Void, Void, Void> {

        private final String mUserName;
        private final String mPassword;
        private String result = "";

        UserLoginTask(String userName, String password) {
            mUserName = userName;
            mPassword = password;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Name and password are percent-encoded and joined with '-' into one path segment;
                // for example, user "a b" and password "1" give ".../a%20b-1".
                URL url = new URL(modStatic.urlUserApi + "/" + Uri.encode(mUserName) + "-" + Uri.encode(mPassword));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = rd.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    rd.close();
                    result = sb.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // Failures are only logged; result keeps its "" value and onPostExecute still
                // runs.
                Log.e("ERROR", "" + e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            // Cleared before SetUser so that after a rejected login the button can start a new
            // attempt.
            mAuthTask = null;
            SetUser(result, mUserName, mPassword);
        }
    }
}
