/*
 * Fetches an AppInfo detail in the background and posts it to a Handler. loadDetail runs off the
 * main thread and publishes its result as progress. deliverDetail then runs on the UI thread and
 * sends the result as a message with what 11 and the AppInfo as obj.
 */
package hk.com.dratero.android.theme.manager.online;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AppDetailLoadTask extends AsyncTask<Object, Object, Integer> {

    private Handler handler;

    AppDetailLoadTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Integer doInBackground(Object... objs) {

        return loadDetail((Uri[]) objs);
    }

    @Override
    protected void onPostExecute(Integer result) {

        onDetailLoaded(result);
    }

    @Override
    protected void onProgressUpdate(Object... objs) {

        deliverDetail((AppInfo[]) objs);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onCancelled() {

    }

    /**
     * Returns 0 when uris is null. It returns -1 as soon as any fetch yields null, and nothing is
     * published then. Otherwise it returns 100. With several Uris only the last AppInfo is
     * published. With an empty array a null entry is published, which deliverDetail ignores.
     */
    protected Integer loadDetail(Uri... uris) {
        AppInfo appInfo = null;
        if (uris != null) {
            for (Uri uri : uris) {
                appInfo = ThemeJsonParser.fetchPreview(uri.toString());
                if (appInfo == null) {
                    Log.d("AppLoadDetailTask",
                            "Get PreviewData form server error !");
                    return -1;
                }
            }
        } else {
            Log.d("AppLoadDetailTask", "params Uri null!");
            return 0;
        }
        this.publishProgress(new AppInfo[]{appInfo});
        return 100;
    }

    protected void onDetailLoaded(Integer result) {
        // do nothing
    }

    protected void deliverDetail(AppInfo... detail) {
        if (detail != null) {
            AppInfo ai = detail[0];
            if (ai != null) {
                Message msg = new Message();
                msg.what = 11;
                msg.obj = ai;
                handler.sendMessage(msg);
            }
        }
    }
}
