/*
 * Sends a crash report as a form-encoded POST in the background and passes a status code string
 * back to a Handler. doInBackground calls sendWithRetry, which calls sendErrorReport. That method
 * builds the body from the client id, package name, app version, a derived secret key and the
 * encoded crash text, then sends it through openSecureConnection. onPostExecute hands the
 * resulting code to showResult on the main thread. The server address comes from the default
 * shared preferences, with a built-in fallback.
 */
package hk.com.dratero.crash;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import hk.com.dratero.device.CleanUiClient;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.ralvoto.common.util.VersionUtils;

import org.json.JSONException;

public class ErrorReportTask extends AsyncTask {

    String timestamp;
    private CleanUiClient requestHelper;
    private Handler handler;
    private Context context;
    private String action;

    private String crashInfo;

    private boolean success = false;

    
    public static String ERROR_COLLECTION_ACTION = "error_collection";
    public static String DATA_KEY = "data";
    

    public ErrorReportTask(Context context, Handler handler, String action, String crashInfo) {
        this.context = context;
        this.handler = handler;
        this.action = action;
        this.crashInfo = crashInfo;
        init();
    }
    
    private void init() {
        requestHelper = new CleanUiClient();
        requestHelper.init(context);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss",
                Locale.US);
        // The timestamp is captured once, when the task is constructed, not when it runs.
        timestamp = sdf.format(new Date());
    }

    /**
     * Returns 5 for a 200 reply with an empty body, and 6 when no connection is made or any step
     * throws. It returns null when action is not the error collection action, or when a 200 reply
     * carries a non-empty body.
     */
    String sendErrorReport(String action) {
        String statusCode = null;

        StringBuffer requestBody = new StringBuffer();

        URL url = null;
        if (VersionUtils.getClientId(context) == null) {
        }

        if (ERROR_COLLECTION_ACTION.equals(action)) {

            String webRoot = PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "crash_report_server", "https://ua.crashreport.example/index.php/tools/ci.php");
            String comPack = "";

            try {
                url = new URL(webRoot);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }

            String clientID = VersionUtils.getClientId(context);
            // The key is derived in two steps: the package name is combined with an empty string,
            // and the first six characters of that result are then combined with the client id.
            String secretKey = VersionUtils.computeSecretKey(clientID,
                    VersionUtils.computeSecretKey(context.getPackageName(),
                            comPack).substring(0, 6));

            // Only the crash text is URL-encoded; the other values go in raw. The version is sent
            // under an empty key, giving
            // clientID=..&packName=..&=version&secretKey=..&crashInfo=...
            requestBody.append("clientID").append("=")
                    .append(clientID).append("&")
                    .append("packName")
                    .append("=").append(context.getPackageName()).append("&")
                    .append("")
                    .append("=")
                    .append(VersionUtils.getAppVersion(context))
                    .append("&")
                    .append("secretKey")
                    .append("=").append(secretKey).append("&")
                    .append("crashInfo")
                    .append("=").append(Uri.encode(crashInfo));

            try {
                HttpURLConnection ret = openSecureConnection(url, requestBody);
                if (ret != null) {
                    String responseBody = CleanUiClient.readResponse(ret);
                    System.out
                            .println("HTTP_ERROR_COLLECTION_ACTION--ret--->"
                                    + responseBody + ret.getResponseCode());
                    if (ret.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        if (responseBody.equals("")) {
                            success = true;

                            statusCode = "5";
                        }
                    }
                } else {
                    statusCode = "6";
                }

            } catch (Exception e) {
                e.printStackTrace();
                statusCode = "6";
            }
        }
        return statusCode;

    }

    private HttpURLConnection openSecureConnection(URL url, StringBuffer buffer) {
        HttpURLConnection ret;
        ret = null;
        try {
            ret = (HttpURLConnection) url.openConnection();
            ret.setDoOutput(true);
            ret.setDoInput(true);
            ret.setRequestMethod("POST");
            ret.setConnectTimeout(10 * 1000);
            ret.setReadTimeout(2 * 1000);
            // The body is written before connect(). Getting the output stream already opens the
            // connection, so connect() adds nothing. Timeouts are 10 s to connect and 2 s per
            // read.
            ret.getOutputStream().write(buffer.toString().getBytes());
            ret.connect();

            ret.getOutputStream().flush();
            ret.getOutputStream().close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null, which sendErrorReport turns into status 6.
            ret = null;
        }
        return ret;
    }

    protected String sendWithRetry(String... action) {
        String statusCode = null;
        int retryTime = 0;
        boolean doRetry = true;
        statusCode = "7";
        while (doRetry) {
            try {
                // never taken; keeps the JSONException handler below legal
                if (false) {
                    throw (JSONException) null;
                }
                // sendErrorReport catches its own exceptions, so the first pass reaches break, and
                // a null code becomes 7.
                statusCode = sendErrorReport(this.action);
                System.out.println("doInBackground-->" + statusCode);
                if (statusCode == null) {
                    statusCode = "7";
                }
                break;
            } catch (JSONException e) {
                e.printStackTrace();
                if (success) {
                    doRetry = false;
                }

                long sleepDuration = 120000 * retryTime;
                try {
                    Thread.sleep(sleepDuration);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                retryTime++;
                if (retryTime >= 5) {
                    statusCode = "7";
                    doRetry = false;
                }
            }
        }
        return statusCode;
    }

    protected void showResult(String result) {
        System.out.println("onPostExecute-->" + result);
        if (handler != null) {
            // The message's what is 1 and its obj is the status string. With no handler, the
            // result is only printed.
            Message message = handler.obtainMessage(1, result);
            handler.sendMessage(message);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on the background thread; the returned code is delivered to onPostExecute on the
        // main thread.
        return sendWithRetry((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

}
