/*
 * List activity that sets the clear_preferred_launcher layout when it is created.
 */
package hk.com.dratero.android;

import android.app.ListActivity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ClearPreferredLauncher extends ListActivity {

    private List appList = new ArrayList();
    /**
     * These keys line up by index with the view ids in columnTitleIds, so both arrays must keep
     * five entries in the same order.
     */
    private String []columnNames = new String[]{"icon", "label",
                "default", "pkgname", "clssname"};
    private int []columnTitleIds = new int[]{R.id.launcher_icon,
                R.id.launcher_label, R.id.launcher_perferred,
                R.id.launcher_pkgname, R.id.launcher_clssname};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clear_preferred_launcher);
    }
}
