/*
 * Holds shared app-wide state and small helpers. Endpoint strings and a broker address live in
 * public static fields, and so do per-user values, which start empty and can be assigned by any
 * caller. makeRequest sends a JSON POST and returns the whole response body as one string, or "0"
 * when an I/O error stops it. The other helpers reformat date strings, check the Wi-Fi and network
 * state, show dialogs with a single OK button, do small integer sums for rectangle sizes, and
 * stack two bitmaps vertically. The fields are mutable statics with no synchronization, so one
 * copy is shared across the whole process.
 */
package com.galteren.www.statics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galteren.www.ortamtakip.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class modStatic {

   public static String url = "192.168.10.100";
    public static String port = "3128";

    public static String title = "envwatch.example";
    public static final String TAG = "envwatch.example";
    public static int timeout = 5000;

    public static String urlClientApi = "http://www.envwatch.example/api/ClientApi";
    public static String urlClientApiMqtt = "http://www.envwatch.example/api/ClientApiMqtt";
    public static String urlUserApi = "http://www.envwatch.example/api/UserApi";
    public static String urlLogOutApi = "http://www.envwatch.example/api/LogOut/";
    public static String urlProjectApi = "http://www.envwatch.example/api/ProjectApi";
    public static String urlSubdoorApi = "http://www.envwatch.example/api/SubdoorApi";
    public static String urlDataSubdoorsApi = "http://www.envwatch.example/api/DataSubdoorsApi";

    public static String urlPdfApi = "http://www.envwatch.example/api/DataPdf";
    public static String urlPdfChartApi = "http://www.envwatch.example/api/DataPdfChart";
    public static String urlExcelApi = "http://www.envwatch.example/api/DataExcelChartApi";
    public static String urlPdfPeriodApi = "http://www.envwatch.example/api/DataPdfPeriodApi";
    public static String urlPdfDownloadApi = "http://www.envwatch.example/PdfReport/pdf/";

    public static String urlDataApi = "http://www.envwatch.example/api/DataApi";
    public static String urlDataFeedApi = "http://www.envwatch.example/api/DataApiFeed";
    public static String urlDataSensorApi = "http://www.envwatch.example/api/DataApiSensors";

    public static String urlChartApi = "http://www.envwatch.example/api/ChartDataApi";

    public static String urlIndoorApi = "http://www.envwatch.example/api/IndoorApi";

    public static String urlCompanyApi = "http://www.envwatch.example/api/CompanyApi";


    public static String urlDeathApi = "http://www.envwatch.example/Api/DeathApi";
    public static String urlNotiApi = "http://www.envwatch.example/api/GcmApi";
    public static String urlGcmApi = "http://www.envwatch.example/Api/GcmApi";
    public static String urlOrderApi = "http://www.envwatch.example/Api/OrderApi";

    public static String urlParameterApi = "http://www.envwatch.example/Api/ParameterApi";

    public static String urlMqttBroker = "tcp://www.envwatch.example:1883";
    /**
     * The session fields below are public, mutable and initially empty strings, so readers see ""
     * until some code assigns them.
     */
    public static String name = "";
    public static String surname = "";
    public static String mobile = "";
    public static String company_code = "";
    public static String user_id = "";
    public static String roles = "";

    public static final String PROPERTY_REG_ID = "registration_id";
    public static String register_id = "";
    public static int notification_id = 0;
    public static final String PROPERTY_APP_VERSION = "appVersion";
    public final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


    /**
     * Parses inputDate with inputFormat, then formats the result with outputFormat, both in the
     * default locale; for example, "HH:mm:ss" to "HH:mm" turns "14:05:30" into "14:05". Only
     * ParseException is caught, and in that case "" is returned. DateFormat.parse ignores text
     * after a parsable prefix, so "14:05:30xyz" also gives "14:05".
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, java.util.Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, java.util.Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {

        }

        return outputDate;

    }


    /**
     * Blocking network I/O on the calling thread, so this must run off the Android main thread,
     * where the platform throws NetworkOnMainThreadException, which is not caught here. Any
     * IOException, including one raised while connecting or writing, leaves the result at "0".
     */
    public static String makeRequest(String uri, String json) {
        HttpURLConnection urlConnection;
        // "0", the server's own failure answer, when the request fails
        String result = "0";
        try {
            //Connect
            urlConnection = (HttpURLConnection) ((new URL(uri).openConnection()));
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestMethod("POST");
            // The method and headers must be set before connect(); changing them on a connected
            // HttpURLConnection throws.
            urlConnection.connect();

            //Write
            OutputStream outputStream = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(json);
            // Closing the writer flushes the buffered JSON. Without it, the body might not be
            // fully sent before the response is read.
            writer.close();
            outputStream.close();

            //Read
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

            String line = null;
            StringBuilder sb = new StringBuilder();

            // readLine strips line terminators, so a multi-line response is joined with no
            // separators; "{\n\"a\":1\n}" becomes "{\"a\":1}".
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }

            bufferedReader.close();
            result = sb.toString();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns "0" when Wi-Fi is off, when there is no connection info, or when the supplicant
     * state maps to anything other than CONNECTED or OBTAINING_IPADDR. Android's getSSID returns
     * the name wrapped in double quotes when it decodes as UTF-8, so callers comparing names must
     * allow for the quotes.
     */
    public static String getWifiName(Context context) {

        String ssid = "0";

        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // OBTAINING_IPADDR is accepted as well, so an SSID is reported while DHCP is still
                // running, before the link is fully up.
                NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {

                     ssid=wifiInfo.getSSID();
                }
            }
        }
        return ssid;
    }

    /**
     * True only when an active network exists and is both connected and available. This reports
     * the local link, not whether any server can be reached.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) return false;
        if (!info.isConnected()) return false;
        if (!info.isAvailable()) return false;
        return true;
    }

    /**
     * Returns width minus height; height 40 and width 100 give 60, and the result goes negative
     * when height exceeds width.
     */
    public static int CalculateRatioFull(int intRectHeight, int intRectWidth) {
        return intRectWidth - intRectHeight;
    }

    /**
     * Integer percentage of the height, truncated toward zero: height 250 at scale 30 gives 7500 /
     * 100 = 75, and 33 at 10 gives 3. The product is computed in int, so very large inputs
     * overflow.
     */
    public static int CalculateRatioEmpty(int intRectHeight, int intWidthScale) {
        return (intRectHeight * intWidthScale) / 100;
    }

    /**
     * process must contain at least two '#'-separated tokens, or nextToken throws
     * NoSuchElementException; any further tokens are ignored. "Login#Send" with msg "timeout"
     * shows "ErrorLoginSend=>timeout", with the tokens joined without spaces.
     */
    public static void ShowError(String process, String msg, Context extcontext) {

        StringTokenizer token = new StringTokenizer(process, "#");
        String tokenData = token.nextToken();
        String tokenData2 = token.nextToken();
        // The builder needs a context that can host a window, such as an Activity; the dialog is
        // shown at once and is dismissed by OK or back.
        AlertDialog.Builder builder = new AlertDialog.Builder(extcontext);
        builder.setMessage("Error" + tokenData + tokenData2 + "=>" + msg);
        builder.setCancelable(true);
        builder.setPositiveButton(extcontext.getResources().getString(R.string.btnOk),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Same single-button dialog as ShowError, but the title and content are shown exactly as
     * passed, with no token parsing.
     */
    public static void ShowInfo(String mainTitle, String content, Context extcontext) {
        // ALERT MESSAGE
        AlertDialog.Builder builder = new AlertDialog.Builder(extcontext);
        builder.setTitle(mainTitle);
        builder.setMessage(content);
        builder.setCancelable(true);
        builder.setPositiveButton(extcontext.getResources().getString(R.string.btnOk),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Draws s directly under c, both left-aligned at x 0. The width is the wider of the two and
     * the height is their sum: c at 100x50 and s at 80x30 give 100x80, with s starting at y 50 and
     * a 20-pixel strip beside s left uncovered.
     */
    public static Bitmap combineImages(Bitmap c, Bitmap s) {
        Bitmap cs = null;

        int width, height = 0;

        // Both branches compute the same height; only the width choice differs, and equal widths
        // take s's width, which is the same value.
        if (c.getWidth() > s.getWidth()) {
            width = c.getWidth();
            height = c.getHeight() + s.getHeight();
        } else {
            width = s.getWidth();
            height = c.getHeight() + s.getHeight();
        }

        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs);

        comboImage.drawBitmap(c, 0f, 0f, null);
        comboImage.drawBitmap(s, 0f, c.getHeight(), null);

        return cs;
    }
}
