/*
 * Runs the usage-data upload as a Handler callback on the service's main looper. A start or retry
 * message reads the server address from the home_settings preferences. A worker thread then sends
 * the unsent rows and posts back either a stop message or, after one second, a retry. The stop
 * message ends the service.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the usage rows not yet submitted (UDCollectorProvider's userdata) to the usage-data
 * server, whose address is the "ud_server_url" setting; sent rows are marked submitted. A failed
 * send is tried again up to maxRetries times.
 */
class AlarmSubmitHandler implements Handler.Callback {

    final UDAlarmSubmitService service;

    AlarmSubmitHandler(UDAlarmSubmitService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1 start, 2 running (a retry), 3 stop
        if (msg.what == 3) {
            service.stopSelf();
            return true;
        }
        final android.content.SharedPreferences prefs = service.getSharedPreferences("home_settings", android.content.Context.MODE_PRIVATE);
        final String address = prefs.getString("ud_server_url", null);
        // With no address configured there is nothing to send to, so the service stops without
        // trying.
        if (address == null || address.length() == 0) {
            service.stopSelf();
            return true;
        }
        // Replies from the worker thread come back through this same callback on the main thread,
        // so a retry re-reads the address.
        final Handler handler = new Handler(service.getMainLooper(), this);
        new Thread("UDSubmit") {
            @Override
            public void run() {
                boolean ok = submit(address);
                // Success stops the service at once; otherwise each failure bumps the service's
                // counter, and the third failure stops it instead of scheduling another try.
                if (ok || ++service.counter >= 3) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessageDelayed(2, 1000L);
                }
            }
        }.start();
        return true;
    }

    private boolean submit(String address) {
        Cursor c = service.getContentResolver().query(UDCollectorProvider.USER_DATA_URI, null,
                "submitted=0", null, null);
        if (c == null) {
            return false;
        }
        // Each row becomes one line of type, data and datetime separated by tabs; the ids collect
        // into placeholders for the update below.
        StringBuilder body = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        List<String> idArgs = new ArrayList<String>();
        try {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndexOrThrow("_id"));
                body.append(c.getString(c.getColumnIndexOrThrow("type"))).append('\t')
                        .append(c.getString(c.getColumnIndexOrThrow("data"))).append('\t')
                        .append(c.getLong(c.getColumnIndexOrThrow("datetime"))).append('\n');
                // For example, ids 4 and 9 give "?,?" with args {"4","9"}, and later the clause
                // "_id IN (?,?)".
                ids.append(ids.length() > 0 ? ",?" : "?");
                idArgs.add(Long.toString(id));
            }
        } finally {
            c.close();
        }
        // No unsent rows counts as success, so the caller stops rather than retries.
        if (ids.length() == 0) {
            return true;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address + "?channelID="
                    + UDCollector.getChannel(service)).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Any status other than 200 leaves the rows unsent for the next try.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
        } catch (java.io.IOException e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Only the ids read above are marked, so rows added after the query stay unsent for a
        // later run.
        ContentValues values = new ContentValues();
        values.put("submitted", 1);
        service.getContentResolver().update(UDCollectorProvider.USER_DATA_URI, values,
                "_id IN (" + ids + ")", idArgs.toArray(new String[idArgs.size()]));
        return true;
    }
}
