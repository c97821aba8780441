package cn.belrotor.ioslikeui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hk.com.dratero.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Test
    public void textAlertShowsTitleMessageAndTwoButtonsAndAButtonRunsItsCallbackThenCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        final List<View> confirmed = new ArrayList<View>();
        Alerts.showTextAlert(activity, "Reset the layout?", "Layout", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed.add(v);
            }
        }, null);
        ShadowLooper.idleMainLooper();

        Dialog dialog = IosLikeDialogBuilder.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Layout", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Reset the layout?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        Button ok = (Button) dialog.findViewById(4097);
        Button cancel = (Button) dialog.findViewById(4099);
        assertEquals("OK", ok.getText().toString());
        assertEquals("Cancel", cancel.getText().toString());

        ok.performClick();
        assertEquals(1, confirmed.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theDefaultCallbackOfAButtonOnlyClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        Alerts.showResourceAlert(activity, R.string.return_button, R.string.iphone_dlg_btn_ok_str);
        ShadowLooper.idleMainLooper();
        Dialog dialog = IosLikeDialogBuilder.getLatestDialog();
        ((Button) dialog.findViewById(4097)).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aDialogOpenedFromAButtonOfAShowingDialogShowsAtOnce() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        Alerts.showTextAlert(activity, "Reset the layout?", "Layout", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alerts.showResourceAlert(activity, R.string.return_button, R.string.iphone_dlg_btn_ok_str);
            }
        }, null);
        ShadowLooper.idleMainLooper();
        Dialog first = IosLikeDialogBuilder.getLatestDialog();

        long start = System.currentTimeMillis();
        ((Button) first.findViewById(4097)).performClick();
        assertTrue(System.currentTimeMillis() - start < 2000);
        Dialog second = IosLikeDialogBuilder.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        ((Button) second.findViewById(4097)).performClick();
        assertFalse(second.isShowing());
    }

    @Test
    public void actionSheetListsItsOptionsAndTellsWhichOneWasChosen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        final List<Integer> chosen = new ArrayList<Integer>();
        new ActionSheet(activity, new long[] { R.string.no_title, R.string.iphone_dlg_btn_ok_str,
                R.string.transparent_separator, R.string.iphone_dlg_btn_cancel_str },
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface d, int which) {
                        chosen.add(which);
                    }
                }).show();
        ShadowLooper.idleMainLooper();

        android.app.AlertDialog sheet = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView options = sheet.getListView();
        // OK, the gap before the cancel group, Cancel.
        assertEquals(3, options.getAdapter().getCount());
        View ok = options.getAdapter().getView(0, null, options);
        assertEquals("OK", ((TextView) ok.findViewById(R.id.option_text)).getText().toString());
        options.performItemClick(ok, 0, 0);
        assertEquals(Integer.valueOf(0), chosen.get(0));
    }
}
