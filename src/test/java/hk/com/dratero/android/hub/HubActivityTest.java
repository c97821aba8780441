/*
 * Robolectric tests that drive HubActivity by finding its ListViews in the window's view tree,
 * clicking rows, and checking through the shadows which activity each click started. lists walks
 * the tree and click fills a list's rows before clicking, so together the two helpers stand in for
 * a tap. The first test builds a Launcher before the hub because the About screen is expected on
 * the launcher's shadow. The second test seeds the notes provider through a content resolver,
 * follows the Messages row into PushMsgActivity, and reads the note back to see its read flag
 * change.
 */
package hk.com.dratero.android.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dratero.android.notes.NotesStandInProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import hk.com.dratero.android.CoreTestBase;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.ui.ios.AboutUsActivity;
import hk.com.dratero.android.ui.ios.IosLikeSettingActivity;
import hk.com.dratero.android.ui.ios.PluginSettingActivity;
import mobi.ralvoto.wallpaper.OnlineGalleryActivity;

/** Each hub row opens its screen; the Messages row lists a note of the notes app, read and opened. */
@RunWith(RobolectricTestRunner.class)
public class HubActivityTest extends CoreTestBase {

    /**
     * Collects every ListView under view, depth first and in child order, appending to found and
     * returning it. The children of a ListView are not searched. The list indexes the tests use,
     * get(0) to get(3), follow this traversal order.
     */
    public static List<ListView> lists(View view, List<ListView> found) {
        if (view instanceof ListView) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    public static void click(ListView list, int position) {
        // populateItems lays the adapter's rows out as children, so getChildAt(position) has a
        // view to hand over; without it the list may have no child at that index.
        shadowOf(list).populateItems();
        // One value serves as the child index, the position and the row id, so position counts
        // visible rows from the first child.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void eachRowOpensItsScreen() {
        // The launcher is built first and kept, because the About row's screen is expected on the
        // launcher's shadow, not on the hub's.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent start = new Intent("hk.com.dratero.android.hub.HubActivity.START");
        HubActivity hub = Robolectric.buildActivity(HubActivity.class, start).setup().get();
        List<ListView> lists = lists(hub.getWindow().getDecorView(), new ArrayList<ListView>());
        // The four lists are used as follows: 0 holds messages, 1 holds wallpaper at position 1
        // and plugins at 2, 2 holds settings, and 3 holds about.
        assertEquals(4, lists.size());
        ShadowActivity shadow = shadowOf(hub);

        click(lists.get(1), 1); // wallpaper: the online gallery, for a result
        // The gallery is started for a result with request code 1, and receiveResult below matches
        // on the same intent to deliver OK back to the hub.
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(OnlineGalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals("V1OnlinePictures", gallery.intent.getStringExtra("online_wallpaper_tag_name"));
        assertEquals(1, gallery.requestCode);

        click(lists.get(1), 2); // plugins
        // getNextStartedActivity takes the oldest queued intent, so each check reads the intent
        // from the click just before it.
        assertEquals(PluginSettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(lists.get(2), 0); // settings
        assertEquals(IosLikeSettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(lists.get(3), 0); // about: the launcher opens the About screen over the hub
        assertEquals(AboutUsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // The gallery's OK (a wallpaper was set) closes the hub.
        shadow.receiveResult(gallery.intent, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void aNoteIsListedAndTappingMarksItReadAndOpensItsUrl() {
        Robolectric.setupContentProvider(NotesStandInProvider.class, NotesStandInProvider.AUTHORITY);
        Uri notes = Uri.parse("content://com.dratero.android.notes/note");
        ContentValues note = new ContentValues();
        note.put("strTitle", "New theme pack");
        note.put("strDescription", "Ten new themes");
        note.put("urlDetails", "http://127.0.0.1/notes/1");
        // The note starts unread as the string "0"; after the tap the final query expects "1".
        note.put("isFlagRead", "0");
        note.put("strType", "URL");
        RuntimeEnvironment.getApplication().getContentResolver().insert(notes, note);

        // No START action is given here, and the messages list is still expected at index 0.
        HubActivity hub = Robolectric.buildActivity(HubActivity.class).setup().get();
        click(lists(hub.getWindow().getDecorView(), new ArrayList<ListView>()).get(0), 0); // messages
        Intent notesList = shadowOf(hub).getNextStartedActivity();
        assertEquals(PushMsgActivity.class.getName(), notesList.getComponent().getClassName());
        PushMsgActivity activity = Robolectric.buildActivity(PushMsgActivity.class, notesList).setup().get();
        // Runs the main looper's queued work before counting, so the list has been filled; the
        // expected count of 1 is the single note inserted above.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.listView.getAdapter().getCount());

        click(activity.listView, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/notes/1", open.getDataString());
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(notes, null, null, null, null);
        // The query has no selection, so the first row is the only note inserted.
        c.moveToFirst();
        assertEquals("1", c.getString(c.getColumnIndex("isFlagRead")));
        c.close();
    }
}
