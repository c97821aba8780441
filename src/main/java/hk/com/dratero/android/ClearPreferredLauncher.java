package hk.com.dratero.android;

import android.app.ListActivity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Only sets the layout. columnNames and columnTitleIds are parallel arrays and must keep the same
 * length and order.
 */
public class ClearPreferredLauncher extends ListActivity {

    private List appList = new ArrayList();
    private String []columnNames = new String[]{"icon", "label",
                "default", "pkgname", "clssname"};
    private int []columnTitleIds = new int[]{2131624506,
                2131624507, 2131624508,
                2131624509, 2131624510};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130903069);
    }
}
