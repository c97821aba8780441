/*
 * Base screen that shows a title above a selectable list; subclasses call onCreate first, then
 * supply the title, adapter and click listener through setters that act on the views looked up
 * there.
 */
package hk.com.dratero.fmquicksearch;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public abstract class ChoiceActivity extends Activity {
    protected TextView titleView;
    protected ListView listView;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // This must run before setContentView, since Android rejects window features requested
        // after content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.choice_activity);

        titleView = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.list);
    }

    public void setTitleText(int id) {
        titleView.setText(id);
    }

    public void setChoiceAdapter(ListAdapter la) {
        listView.setAdapter(la);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener l) {
        listView.setOnItemClickListener(l);
        listView.setFocusable(true);
    }
}
