/*
 * Shows a single-choice list of web search providers. The three static arrays are read by the same
 * index, giving a value, a label resource and a query URL prefix. The current choice arrives in
 * the "search_domain" extra. Tapping any row saves its value to preferences, returns it in a new
 * result intent and finishes.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.R;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchDomainSettings extends AbsSettingsActivity implements
        AdapterView.OnItemClickListener {
    /**
     * All three arrays must keep the same length and order. A list position indexes them directly,
     * so row i stands for domainValues[i], domainLabelIds[i] and domainUrls[i].
     */
    public static final int[] domainValues = {0, 1, 2, 3, 4, 5};
    public static final int[] domainLabelIds = {
            R.string.search_web_none,
            R.string.search_google,
            R.string.search_yahoo,
            R.string.search_bing,
            R.string.search_baidu,
            R.string.search_yandex
    };
    public static final String[] domainUrls = {
            "",
            "http://www.google.com/m?q=",
            "http://m.yahoo.com/search?q=",
            "http://m.bing.com/search?q=",
            "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=",
            "http://yandex.ru/touchsearch?clid=YOUR_YANDEX_CLID&text="
    };
    private SharedPreferences prefs;
    private Intent intent;
    private int initialDomain;
    private IosLikeListContainer domainList;
    private List domainItems;
    private int selectedIndex;

    @Override
    protected void initContent() {
        prefs = SettingsHelper.getInstance(this).getPreferences();
        intent = getIntent();
        // With no extra the value is 0, which selects the first row.
        initialDomain = intent.getIntExtra("search_domain", 0);
        setTitle(R.string.search_web_settings_title);

        domainList = new IosLikeListContainer(this);

        MenuItem2 mi;
        domainItems = new ArrayList();
        for (int i = 0; i < domainLabelIds.length; i++) {
            mi = new MenuItem2("domain_index_" + i, 4, null,
                    getString(domainLabelIds[i]), "false", null);
            // If no value matches the incoming one, no row is checked and selectedIndex keeps its
            // default of 0.
            if (initialDomain == domainValues[i]) {
                selectedIndex = i;
                mi.value = "true";
            }
            domainItems.add(mi);
        }
        domainList.setItems(domainItems);
        domainList.getListView().setOnItemClickListener(this);

        addView(domainList);
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Tapping the already checked row only saves and closes. Tapping another row first moves
        // the check mark, then saves.
        if (selectedIndex != position) {
            selectDomain(position);
            saveDomain(position);
        } else {
            saveDomain(position);
        }
    }

    private void selectDomain(int i) {
        // The old row is unchecked before the new one is checked, so exactly one row shows as
        // selected after refresh.
        MenuItem2 previousSelect = (MenuItem2) domainItems.get(selectedIndex);
        MenuItem2 select = (MenuItem2) domainItems.get(i);
        previousSelect.value = "false";
        select.value = "true";
        domainList.refresh();

        selectedIndex = i;
    }

    private void saveDomain(int i) {
        // The preference and the result both hold the same domain value. For example, tapping the
        // row at position 3 stores and returns 3.
        prefs.edit().putInt("search_domain", domainValues[i]).commit();
        // The result is a fresh intent, not the launching one, so it carries only "search_domain".
        Intent result = new Intent();
        result.putExtra("search_domain", domainValues[i]);
        setResult(RESULT_OK, result);
        finish();
    }
}
