/*
 * Checks connectivity and saved credentials at launch, signs the user in against two web endpoints
 * and opens the main screen with the parsed site data. onCreate either sends the user to
 * LoginActivity or loads the first stored user name and password into fields. onResume then starts
 * UserLoginTask, whose onPostExecute calls SetUser. SetUser fills the shared modStatic profile
 * fields and starts IndoorLoginTask, whose onPostExecute calls SetSubdoor. SetSubdoor builds the
 * indoor, subdoor, reading and project lists and hands them to MainActivity. An empty result at
 * either step goes to LoginActivity, and a parse failure shows the check-internet message and
 * closes the screen.
 */
package com.galteren.www.ortamtakip;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galteren.www.fcmessage.MyFirebaseInstanceIDService;
import com.galteren.www.localdatabase.DataBase;
import com.galteren.www.login.LoginActivity;
import com.galteren.www.models.Clients;
import com.galteren.www.models.Datas;
import com.galteren.www.models.Indoors;
import com.galteren.www.models.Projects;
import com.galteren.www.models.Subdoors;
import com.galteren.www.statics.modStatic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity  extends AppCompatActivity {
    /**
     * Rows read from the local DataBase, each a map holding at least the "user" and "pass" keys.
     */
    ArrayList<HashMap<String, String>> user;
    /**
     * Passed along the task chain as the state argument: "0" means no stored credentials were
     * found and "1" means they came from the local database.
     */
    private String loginState="0";
    /**
     * Only ever cleared in onPostExecute; onResume starts its own task instead of keeping it here.
     */
    private UserLoginTask mAuthTask = null;
    private IndoorLoginTask mAuthTaskIndoor = null;
    /**
     * Filled by UserLoginTask on its background thread and read by SetUser on the UI thread. If
     * the request throws, it keeps its previous value, which is "" on the first run.
     */
    String resultUser = "";
     /**
      * The same hand-off for IndoorLoginTask and SetSubdoor.
      */
     String resultSubdoor = "";
    public String userName = "";
    public String password = "";
    ArrayList<Indoors> lstIndoors = new ArrayList<>();
    ArrayList<Subdoors> lstSubdoors = new ArrayList<>();
    ArrayList<Clients> lstClients = new ArrayList<>();
    ArrayList<Projects> lstProjects = new ArrayList<>();
    private ArrayList<Datas> lstNewDatasChild = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // With no connection the activity shows a message and closes, without reading stored
        // credentials.
        if (modStatic.isInternetAvailable(getApplicationContext()))
        {

            DataBase db = new DataBase(getApplicationContext());
            user = db.ListClient();
            // An empty client table means nobody has logged in on this device yet, so the login
            // screen takes over and this splash closes.
            if (user.size() == 0) {
                loginState = "0";
                Intent intentMain = new Intent(SplashActivity.this.getApplicationContext(), LoginActivity.class);
                SplashActivity.this.startActivity(intentMain);
                SplashActivity.this.finish();

            } else {
                loginState = "1";
                String users[] = new String[user.size()];
                String passs [] = new String[user.size()];

                for (int i = 0; i < user.size(); i++) {
                    users[i] = user.get(i).get("user");
                    passs[i] =   user.get(i).get("pass");
                    // Each pass overwrites these with index 0, so the first stored row supplies
                    // the credentials however many rows exist.
                    userName = users[0];
                    password = passs[0];
                }


            }
        }
        else
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
            SplashActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen sends the login request again with
        // the current userName and password.
        if (modStatic.isInternetAvailable(getApplicationContext())) {
            UserLoginTask mMakeResultTask = new UserLoginTask(userName, password, loginState);
            mMakeResultTask.execute();
        }
    }



    /**
     * Handles the user endpoint's response. A non-empty JSON array counts as a successful login.
     * An empty array means the credentials were rejected. Text that is not a JSON array, including
     * the empty string left when the request failed, throws JSONException and lands in the catch
     * block.
     */
    public void SetUser(String result,String Username,String Pass,String state) {
        try {
            JSONArray userResult = new JSONArray(result);
            if (userResult.length() > 0)
            {
                JSONObject item =null;
                // Stores the credentials locally when the state argument is "0", so the next
                // launch can sign in without the login screen.
                if (state == "0")
                {
                    //Database connectivity
                    DataBase db = new DataBase(getApplicationContext());
                    db.addClient(Username, Pass);
                }

                // Every element writes to the same static fields, so with several elements the
                // values of the last one remain in modStatic.
                for (int i = 0; i < userResult.length(); i++)
                {
                    item = userResult.getJSONObject(i);
                    modStatic.company_code = item.getString("C_CODE");
                    modStatic.user_id = item.getString("ID");
                    modStatic.roles = item.getString("ROLES");
                    modStatic.name = item.getString("NAME");
                    modStatic.surname = item.getString("SURNAME");
                    modStatic.mobile = item.getString("MOBILE");

                }


                // The second request only starts after the profile is stored, so screens opened
                // later can read modStatic.company_code and the other profile fields. It passes
                // the loginState field rather than the state argument.
                IndoorLoginTask mMakeResultIndoorTask = new IndoorLoginTask(Username, Pass, loginState);
                mMakeResultIndoorTask.execute();

            } else {
                // The server accepted the request but returned no user, so the saved credentials
                // no longer match and the user must log in again.
                Intent intentMain = new Intent(SplashActivity.this.getApplicationContext(), LoginActivity.class);
                SplashActivity.this.startActivity(intentMain);
                SplashActivity.this.finish();

            }

        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
            SplashActivity.this.finish();
        }
    }

    /**
     * Builds one "H_CODE-H_NAME" label per element, for example H_CODE "3" and H_NAME "Barn" give
     * "3-Barn", and sends the array to MainActivity under the "indoor" extra. This screen stays
     * open, and a parse error is dropped without any message.
     */
    public void SetIndoor(String result,String Username,String Pass,String state) {
        try {
            String elements[] = null;
            JSONArray userResult = new JSONArray(result);
            // The array is sized before the emptiness check, so an empty response yields a
            // zero-length array that is then never sent.
            elements = new String[userResult.length()];
            if (userResult.length() > 0)
            {
                JSONObject item =null;
                if (state == "0")
                {
                    //Database connectivity
                    DataBase db = new DataBase(getApplicationContext());
                    db.addClient(Username, Pass);
                }

                for (int i = 0; i < userResult.length(); i++)
                {
                    item = userResult.getJSONObject(i);
                    elements[i] = "" + item.getString("H_CODE") + "-" + item.getString("H_NAME");
                }
                MyFirebaseInstanceIDService instanceIdService = new MyFirebaseInstanceIDService();
                instanceIdService.onTokenRefresh();
//              Display data of indoor from userSplashActivity to the Main Activity.
              Intent intentIndoers = new Intent(SplashActivity.this.getApplicationContext(), MainActivity.class);
               intentIndoers.putExtra("indoor", elements);
               startActivity(intentIndoers);

            } else {
                Intent intentMain = new Intent(SplashActivity.this.getApplicationContext(), LoginActivity.class);
                SplashActivity.this.startActivity(intentMain);

            }

        } catch (JSONException e) {
        }
    }

    /**
     * Parses the nested site response into four lists. Each top-level element is one indoor, whose
     * SUBDOOR, CLIENTS and PROJECTS values are themselves JSON arrays read as text. Any missing
     * key aborts the whole parse through JSONException, and then no partial list is sent.
     */
    public void SetSubdoor(String result,String Username,String Pass,String state) {
        try
        {


            JSONArray userResult = new JSONArray(result);
            if (userResult.length() > 0)
            {
                JSONObject item =null;
                if (state == "0")
                {
                    //Database connectivity
                    DataBase db = new DataBase(getApplicationContext());
                    db.addClient(Username, Pass);
                }
                // The lists are fields, so they are cleared before refilling to keep data from an
                // earlier call out of the result.
                lstIndoors.clear();
                lstSubdoors.clear();
                lstProjects.clear();
                lstNewDatasChild.clear();
                for (int i = 0; i < userResult.length(); i++)
                {
                    item = userResult.getJSONObject(i);
                    Indoors indoors = new Indoors();
                    indoors.C_CODE =  item.getString("C_CODE");
                    indoors.H_CODE = item.getString("H_CODE");
                    indoors.H_NAME = item.getString("H_NAME");
                    lstIndoors.add(indoors);

                    // Reading the nested array as a string gives its JSON text, so an empty array
                    // compares equal to "[]" and is skipped without a second parse.
                    String SUBDOOR = item.getString("SUBDOOR");
                    if (!SUBDOOR.equals("[]"))
                    {
                        JSONArray SUBDOORResult = new JSONArray(SUBDOOR);
                        if (SUBDOORResult.length() > 0) {
                            JSONObject item2 = null;
                            for (int j = 0; j < SUBDOORResult.length(); j++) {
                                item2 = SUBDOORResult.getJSONObject(j);
                                Subdoors Subdoors = new Subdoors();
                                Subdoors.C_CODE = item2.getString("C_CODE");
                                Subdoors.H_CODE = item2.getString("H_CODE");
                                Subdoors.S_CODE = item2.getString("S_CODE");
                                Subdoors.S_NAME = item2.getString("S_NAME");
                                lstSubdoors.add(Subdoors);
                            }

                            // CLIENTS and PROJECTS are read only inside the non-empty SUBDOOR
                            // branch, so an indoor with no subdoors contributes none of its
                            // readings or projects.
                            String CLIENTS = item.getString("CLIENTS");
                            if (!CLIENTS.equals("[]"))
                            {
                                JSONArray CLIENTSResult = new JSONArray(CLIENTS);
                                if (CLIENTSResult.length() > 0) {
                                    JSONObject item3 = null;
                                    for (int k = 0; k < CLIENTSResult.length(); k++)
                                    {
                                        item3 = CLIENTSResult.getJSONObject(k);
                                        Datas data = new Datas();
                                        data.U_CODE = item3.getString("U_CODE");
                                        // The display name is the sensor name followed by two
                                        // spaces and the localized outside-temperature label.
                                        data.U_NAME = item3.getString("U_NAME") + "  " + getResources().getString(R.string.outsidetemp);
                                        data.INSERT_TIME = item3.getString("INSERT_TIME");
                                        // Converts the server's ISO-style timestamp into a day,
                                        // short month, year and time form for display, replacing
                                        // the raw value in place.
                                        data.INSERT_TIME = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy HH:mm", data.INSERT_TIME);
                                        data.TEMPERATURE = item3.getString("TEMPERATURE");
                                        data.HUMIDITY = item3.getString("HUMIDITY");
                                        lstNewDatasChild.add(data);
                                    }
                                }
                            }
                            String PROJECTS = item.getString("PROJECTS");
                            if (!PROJECTS.equals("[]"))
                            {
                                JSONArray PROJECTSResult = new JSONArray(PROJECTS);
                                if (PROJECTSResult.length() > 0) {
                                    JSONObject item4 = null;

                                    for (int l = 0; l < PROJECTSResult.length(); l++)
                                    {
                                        item4 = PROJECTSResult.getJSONObject(l);
                                        Projects Projects = new Projects();
                                        Projects.C_CODE = item4.getString("C_CODE");
                                        Projects.H_CODE = item4.getString("H_CODE");
                                        Projects.S_CODE = item4.getString("S_CODE");
                                        Projects.PROJECT_NUMBER = item4.getString("PROJECT_NUMBER");
                                        Projects.CHICK_COUNTER = item4.getString("CHICK_COUNTER");
                                        Projects.DEAD_CHICKS = item4.getString("DEAD_CHICKS");
                                        Projects.DEAD_CHICKS_DIFF = item4.getString("DEAD_CHICKS_DIFF");
                                        Projects.ST_DATE = item4.getString("ST_DATE");
                                        Projects.AGE = item4.getString("AGE");
                                        // Project start and end dates drop the time part and keep
                                        // only day, month and year.
                                        Projects.ST_DATE = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy", Projects.ST_DATE);
                                        Projects.END_DATE = item4.getString("END_DATE");
                                        Projects.END_DATE = modStatic.formateDateFromstring("yyyy-MM-dd'T'HH:mm:ss", "dd, MMM yyyy", Projects.END_DATE);

                                        lstProjects.add(Projects);


                                    }
                                }
                            }
                        }
                    }
                }
                // Asks the messaging service to refresh its token once the data is parsed, just
                // before the main screen opens.
                MyFirebaseInstanceIDService instanceIdService = new MyFirebaseInstanceIDService();
                instanceIdService.onTokenRefresh();

                Intent intentIndoers = new Intent(SplashActivity.this.getApplicationContext(), MainActivity.class);
                // The four lists travel as serializable extras under the keys that
                // SubdoorsActivity later reads back, for example "lstSubdoors", "lstDatas" and
                // "lstProjects".
                intentIndoers.putExtra("lstIndoors",lstIndoors);
                intentIndoers.putExtra("lstSubdoors",lstSubdoors);
                intentIndoers.putExtra("lstDatas",lstNewDatasChild);
                intentIndoers.putExtra("lstProjects",lstProjects);
                startActivity(intentIndoers);
                // Closes the splash so Back from the main screen does not return here.
                finish();

            } else {
                Intent intentMain = new Intent(SplashActivity.this.getApplicationContext(), LoginActivity.class);
                SplashActivity.this.startActivity(intentMain);
                SplashActivity.this.finish();

            }

        } catch (JSONException e) {
            Log.e("Error==>",e.getMessage());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgCheckInternet), Toast.LENGTH_SHORT).show();
            SplashActivity.this.finish();
        }
    }

    /**
     * Represents an asynchronous login/registration task used to authenticate
     * the user.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Void> {


        /**
         * User name and password are put into the request path, each URI-encoded and joined by a
         * hyphen after a slash.
         */
        private final String mUserName;
        private final String mPassword;
        private String mUrl;
        private final String mState;

        UserLoginTask(String userName, String password, String state) {
            mUserName = userName;
            mPassword = password;

            mState = state;

        }

        @Override
        protected Void doInBackground(Void... params) {

            URL url;

            try {
                // Encoding each part keeps a slash or space inside the credentials from breaking
                // the path. A hyphen is left as it is, so the server sees the first hyphen
                // ambiguously only if a name contains one.
                url = new URL(modStatic.urlUserApi+"/"+Uri.encode(mUserName)+"-"+Uri.encode(mPassword));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;

                    // The body is read line by line and rebuilt with a newline after each line.
                    // The JSON parser ignores that whitespace.
                    while ((line = rd.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    rd.close();
                    resultUser = sb.toString();
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            mAuthTask = null;
            // Runs on the UI thread, which lets SetUser start activities and show toasts.
            SetUser(resultUser, mUserName, mPassword,mState);
        }
    }
    /**
     * The second stage of the launch chain: fetches the site tree for the same credentials from
     * the subdoor endpoint and passes it to SetSubdoor.
     */
    public class IndoorLoginTask extends AsyncTask<Void, Void, Void> {


        private final String mUserName;
        private final String mPassword;
        private String mUrl;
        private final String mState;

        IndoorLoginTask(String userName, String password,String state) {
            mUserName = userName;
            mPassword = password;

            mState =state;

        }

        @Override
        protected Void doInBackground(Void... params) {

            URL url;

            try {
                // Uses the same path format as the user request, differing only in the base URL
                // taken from modStatic.
                url = new URL(modStatic.urlSubdoorApi+"/"+Uri.encode(mUserName)+"-"+Uri.encode(mPassword));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;

                    while ((line = rd.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    rd.close();
                    resultSubdoor = sb.toString();




                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            mAuthTaskIndoor = null;
             // The response goes to SetSubdoor, which opens MainActivity with the parsed lists.
             SetSubdoor(resultSubdoor, mUserName, mPassword,mState);
        }
    }
}
