/*
 * Drives the contact detail screen and the crop screen under Robolectric, checking what each
 * screen shows, what intents it starts and what it writes to the contacts provider. The setup
 * method adds one contact through DialerHost and keeps its id, so tests can build the screen from
 * that id or query the provider row. A screen is reached either through the dialer's Contacts tab,
 * by tapping the first row, or built directly from an intent carrying an id or an insert action.
 * Started intents are read back from the application's shadow. The crop tests write a real bitmap
 * to a file and draw it in native graphics mode.
 */
package hk.com.dratero.android.dialer.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import hk.com.dratero.android.dialer.DialerHost;
import hk.com.dratero.android.dialer.DialerRun;
import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.widget.ContactDetailItemCategoryView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contact detail screen shows, calls, messages, edits, saves and deletes; the crop screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {
    /**
     * Row id returned by DialerHost.addContact; used as the CONTACT_ID extra (as a string) and in
     * _id selections against the provider.
     */
    private long alice;

    @Before
    public void contact() throws Exception {
        // install runs before addContact, which gives the contact one phone number and one email
        // that the later assertions read back.
        DialerHost.install();
        alice = DialerHost.addContact("Alice Adams", false, "alice@example.com", "5551234");
    }

    /**
     * Robolectric's setup takes the activity through create, start and resume and makes it
     * visible; the settle after it runs before any test reads the views.
     */
    private ContactDetailActivity detail(Intent intent) {
        ContactDetailActivity screen = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        DialerRun.settle();
        return screen;
    }

    /** The dialer's Contacts tab, Alice's row tapped. */
    private ContactDetailActivity aliceDetail() {
        // Starts the dialer's main screen with no intent and takes its Contacts tab.
        ContactsTab tab = DialerRun.tab(DialerRun.start(null).get(), DialerRun.CONTACTS);
        // Waits until the tab's list has loaded, so position 0 in the next click is a real row.
        DialerRun.settleUntil(() -> tab.contacts != null && !tab.contacts.isEmpty());
        // With one contact added, row 0 is that contact; the click starts the detail screen, and
        // its intent is taken from the started queue.
        tab.sectionListView.performItemClick(null, 0, 0);
        return detail(nextStarted());
    }

    /**
     * Takes the next started intent off the application's shadow; it is null when nothing was
     * started, which the is_call test relies on.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * No projection and no selection args, so selections are built inline; a null selection
     * returns every row of the uri.
     */
    private static Cursor query(Uri uri, String selection) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, null, null);
    }

    @Test
    public void showsTheNumberAndEmailAndCallsMessagesAndMails() {
        ContactDetailActivity screen = aliceDetail();
        ContactDetailItemCategoryView numbers = (ContactDetailItemCategoryView) screen.findViewById(R.id.display_body_number);
        ContactDetailItemCategoryView mail = (ContactDetailItemCategoryView) screen.findViewById(R.id.display_body_mail);
        assertEquals("Alice Adams", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("5551234", ((TextView) numbers.getChildAt(0).findViewById(R.id.item_text)).getText().toString());
        assertEquals("alice@example.com", ((TextView) mail.getChildAt(0).findViewById(R.id.item_text)).getText().toString());

        // A number row's layout_1 starts ACTION_CALL with a tel: uri of the stored digits.
        numbers.getChildAt(0).findViewById(R.id.layout_1).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5551234"), call.getData());

        // The same row's sms_layout starts an intent whose data is an smsto: uri of the number.
        numbers.getChildAt(0).findViewById(R.id.sms_layout).performClick();
        assertEquals(Uri.parse("smsto:5551234"), nextStarted().getData());

        // On the email category the phone_layout view starts ACTION_SEND, with the address as the
        // first entry of the EXTRA_EMAIL array.
        mail.getChildAt(0).findViewById(R.id.phone_layout).performClick();
        Intent email = nextStarted();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("alice@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void rowActionsAreBlockedWhileIsCallIsSet() {
        // The preference is set before the screen is built, and the screen is built from a
        // CONTACT_ID extra rather than through the tab, so no earlier started intent sits in the
        // queue.
        AppUtils.setBooleanPref(RuntimeEnvironment.getApplication(), "is_call", true);
        ContactDetailActivity screen = detail(new Intent().putExtra("CONTACT_ID", String.valueOf(alice)));
        ContactDetailItemCategoryView numbers = (ContactDetailItemCategoryView) screen.findViewById(R.id.display_body_number);

        numbers.getChildAt(0).findViewById(R.id.layout_1).performClick();

        // The call click started nothing while is_call was true.
        assertNull(nextStarted());
    }

    @Test
    public void editingTheNameAndSavingWritesTheProvider() {
        ContactDetailActivity screen = aliceDetail();
        // The first right-button press enters edit mode; the second press, after the name change,
        // saves.
        screen.findViewById(R.id.buttonRight).performClick();
        DialerRun.settle();
        // In edit mode each number row holds an EditText filled with the stored number.
        EditText number = (EditText) ((ContactDetailItemCategoryView) screen.findViewById(R.id.display_body_number))
                .getChildAt(0).findViewById(R.id.et_item_text);
        assertEquals("5551234", number.getText().toString());
        // a digit is about 0.6 of the text size wide
        assertTrue(number.getWidth() >= number.getTextSize() * 0.6f * "5551234".length());
        ((EditText) screen.findViewById(R.id.add_edit_name)).setText("Alice Baker");

        screen.findViewById(R.id.buttonRight).performClick();
        DialerRun.settle();

        // Checks the provider row by _id, not only the screen.
        try (Cursor contact = query(ContactsContract.Contacts.CONTENT_URI, "_id = " + alice)) {
            assertTrue(contact.moveToFirst());
            assertEquals("Alice Baker", contact.getString(contact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
        }
        // The name header shows the saved name after the save.
        assertEquals("Alice Baker", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void anEmailPassedInIsSavedAsTheNewContactsEmail() {
        // An insert intent with the contact dir type opens an empty form; the extra named phone
        // carries an email address, and the test expects it stored as an Email data row.
        ContactDetailActivity screen = detail(new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.dir/contact")
                .putExtra("phone", "bob@example.com"));
        ((EditText) screen.findViewById(R.id.add_edit_name)).setText("Bob");

        screen.findViewById(R.id.buttonRight).performClick();
        DialerRun.settle();

        // data1 is the address column of an Email row; the display name in that row must be the
        // new contact's.
        try (Cursor email = query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, "data1 = 'bob@example.com'")) {
            assertTrue(email.moveToFirst());
            assertEquals("Bob", email.getString(email.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
        }
    }

    @Test
    public void anEventDeletedFromANewContactIsNotSaved() {
        ContactDetailActivity screen = detail(new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.dir/contact"));
        ((EditText) screen.findViewById(R.id.add_edit_name)).setText("Bob");
        ContactDetailItemCategoryView events = (ContactDetailItemCategoryView) screen.findViewById(R.id.display_body_birthday);
        // The last child of the events category adds an event row, which then sits at index 0.
        events.getChildAt(events.getChildCount() - 1).performClick();
        View event = events.getChildAt(0);
        // Tapping the field opens a DatePickerDialog; updateDate takes a zero-based month, so
        // (2000, 0, 2) is 2 January 2000, queried below as 2000-01-02.
        event.findViewById(R.id.et_item_text).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DialerRun.settle();

        // iv_rm_layout shows the row's delete button; btn_del then removes the row before the form
        // is saved.
        event.findViewById(R.id.iv_rm_layout).performClick();
        event.findViewById(R.id.btn_del).performClick();
        screen.findViewById(R.id.buttonRight).performClick();
        DialerRun.settle();

        // No data row of any kind may hold the date after the save.
        try (Cursor dates = query(ContactsContract.Data.CONTENT_URI, "data1 = '2000-01-02'")) {
            assertEquals(0, dates.getCount());
        }
    }

    @Test
    public void ringtoneRowReadsDefaultUntilATonePickedIsSaved() {
        ContactDetailActivity screen = aliceDetail();
        // The display row and the edit row both read the default label while no tone is set.
        assertEquals("Default ringtone", ((TextView) screen.findViewById(R.id.tv_ring_display_right)).getText().toString());
        screen.findViewById(R.id.buttonRight).performClick();
        assertEquals("Default ringtone", ((TextView) screen.findViewById(R.id.tv_ring_right)).getText().toString());

        // The ringtone row starts a picker for a result; receiveResult hands back RESULT_OK with
        // the picked uri.
        screen.findViewById(R.id.rl_ring_display).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        screen.findViewById(R.id.buttonRight).performClick();
        DialerRun.settle();

        // CUSTOM_RINGTONE holds the picked uri as a string.
        try (Cursor contact = query(ContactsContract.Contacts.CONTENT_URI, "_id = " + alice)) {
            assertTrue(contact.moveToFirst());
            assertEquals(tone.toString(), contact.getString(contact.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE)));
        }
    }

    @Test
    public void aTonePickedThenCancelledIsNotSavedByALaterDone() {
        // Edit mode, a tone picked, then the left button cancels; the next two right presses enter
        // edit mode again and save, so the dropped tone must not reach the provider.
        ContactDetailActivity screen = aliceDetail();
        screen.findViewById(R.id.buttonRight).performClick();
        screen.findViewById(R.id.rl_ring_display).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/internal/audio/media/7")));
        screen.findViewById(R.id.buttonLeft).performClick();

        screen.findViewById(R.id.buttonRight).performClick();
        screen.findViewById(R.id.buttonRight).performClick();
        DialerRun.settle();

        try (Cursor contact = query(ContactsContract.Contacts.CONTENT_URI, "_id = " + alice)) {
            assertTrue(contact.moveToFirst());
            // The contact never had a custom ringtone, so the column stays null.
            assertNull(contact.getString(contact.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE)));
        }
    }

    @Test
    public void cancelDropsTheEdit() {
        ContactDetailActivity screen = aliceDetail();
        screen.findViewById(R.id.buttonRight).performClick();
        ((EditText) screen.findViewById(R.id.add_edit_name)).setText("Alice Baker");

        screen.findViewById(R.id.buttonLeft).performClick();
        DialerRun.settle();

        // Cancel leaves edit mode on the same screen instead of finishing it.
        assertFalse(screen.isFinishing());
        assertEquals("Alice Adams", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        // Here the contact is read through its own uri with a null selection.
        try (Cursor contact = query(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, alice), null)) {
            assertTrue(contact.moveToFirst());
            assertEquals("Alice Adams", contact.getString(contact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
        }
    }

    @Test
    public void deleteRemovesTheContact() {
        ContactDetailActivity screen = aliceDetail();
        screen.findViewById(R.id.buttonRight).performClick();

        // The delete button opens an AlertDialog list; options are matched by item id against the
        // string resource id, so the test does not depend on their order.
        screen.findViewById(R.id.button_edit_delete).performClick();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter options = sheet.getListView().getAdapter();
        for (int i = 0; i < options.getCount(); i++) {
            if (options.getItemId(i) == R.string.ed7_delete_contact) {
                shadowOf(sheet).clickOnItem(i);
            }
        }

        // Choosing delete finishes the screen and removes the contact row.
        assertTrue(screen.isFinishing());
        try (Cursor contact = query(ContactsContract.Contacts.CONTENT_URI, "_id = " + alice)) {
            assertEquals(0, contact.getCount());
        }
    }

    /** The crop screen as the contact screen opens it, on the picture given. */
    private static FmCropActivity openCrop(Bitmap source) throws Exception {
        // The picture is written as a PNG in the app's files dir, and its path is passed as the
        // bitmap_path extra.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Robolectric.buildActivity(FmCropActivity.class,
                new Intent().putExtra("bitmap_path", picture.getPath())).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropScreenWritesARoundedPicture() throws Exception {
        // A solid blue 600x600 square, so a dimmed pixel shows as a lower blue channel.
        Bitmap source = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        FmCropActivity crop = openCrop(source);
        // the screen dims the picture outside the circle that is kept
        View content = crop.findViewById(android.R.id.content);
        // Draws the content view into a bitmap of its own size; pixel (2, 2) lies outside the kept
        // circle and the centre inside it.
        Bitmap shown = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(shown));
        assertTrue(Color.blue(shown.getPixel(2, 2)) < Color.blue(shown.getPixel(content.getWidth() / 2, content.getHeight() / 2)));

        crop.findViewById(R.id.fm_crop_btn_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The save writes mCropTempPic.jpg in the files dir; its corner pixel must be fully
        // transparent.
        Bitmap saved = BitmapFactory.decodeFile(new File(crop.getFilesDir(), "mCropTempPic.jpg").getPath());
        assertNotNull(saved);
        assertEquals(Color.TRANSPARENT, saved.getPixel(0, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropScreenTakesAPictureBlankOnItsLeftSide() throws Exception {
        Bitmap source = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        // a blue band on the right, the rest of the picture left transparent
        Canvas canvas = new Canvas(source);
        // The clip limits drawing to x from 400 to 600, so the left two thirds stay transparent.
        canvas.clipRect(400, 0, 600, 600);
        canvas.drawColor(Color.BLUE);
        FmCropActivity crop = openCrop(source);

        crop.findViewById(R.id.fm_crop_btn_save).performClick();

        // Saving still returns RESULT_OK when the left part of the picture has no opaque pixels.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savingAPictureDraggedOutOfTheSquareClosesTheCropScreen() throws Exception {
        FmCropActivity crop = openCrop(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        // The drag runs from x 0 to the last pixel column at y 100, across the full screen width.
        int width = crop.getResources().getDisplayMetrics().widthPixels;
        // obtain takes down time, event time, action, x, y and meta state.
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, width - 1, 100, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, width - 1, 100, 0));

        crop.findViewById(R.id.fm_crop_btn_save).performClick();

        // After that drag, save finishes the screen with RESULT_CANCELED.
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}
