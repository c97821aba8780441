/*
 * Builds a settings screen of three lists, added in this order: the device name row, the search
 * domain row with the search page and hot word switches, and a checked list of search sources from
 * the corpus registry. Source rows hold "true" or "false" in their value. Taps flip them, and
 * onStop writes the keys of the unchecked ones to "search_content_key", which loadAppList reads
 * back to uncheck the same rows on the next start. A new domain arrives through onActivityResult
 * with request code 101, and the device name through the package-level updateDeviceName and
 * showRenameDialog.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.CheckMarkHelper;
import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.LauncherConfig;
import hk.com.dratero.android.R;
import hk.com.dratero.android.SearchHelper;
import hk.com.dratero.android.ui.ios.cb.EffectsHotWordSwitchCb;
import hk.com.dratero.android.ui.ios.cb.SearchPageSwitchCb;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;
import hk.com.dratero.fmquicksearch.Corpus;
import hk.com.dratero.fmquicksearch.QsbApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * search page settings activity, you can manage the search hot word
 */
public class SearchPageSettings extends AbsSettingsActivity implements
        AdapterView.OnItemClickListener {
    private List items;
    private IosLikeListContainer listContainer;
    SharedPreferences prefs;
    private Map appItemMap;
    private Collection apps;
    private String savedContent;
    Context context;
    String deviceName;
    private MenuItem2 deviceItem;
    int searchDomain;
    private IosLikeListContainer domainContainer;
    private MenuItem2 domainItem;
    private ArrayList hotWordItems;
    private ListItem hotWordItem;

    @Override
    protected void initContent() {
        // context must be set first, and initDeviceItem must run before initSearchDomainItem,
        // because the domain row is built with deviceName as its value.
        context = this;
        setTitle(R.string.settings_search_page_title);
        prefs = SettingsHelper.getInstance(this).getPreferences();

        initDeviceItem();

        initSearchDomainItem();

        loadAppList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Flips the tapped source row: "false" becomes "true" and anything else "false", with the
        // row's check mark following; nothing is saved until onStop.
        TextView label =(TextView)view.findViewById(R.id.view_settings_item_checkmark);;
        MenuItem2 item = (MenuItem2) items.get(position);
        if ("false".equals(item.value)) {
            item.value = "true";
            CheckMarkHelper.setChecked(label, true);
        } else {
            item.value = "false";
            CheckMarkHelper.setChecked(label, false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // keys of the unchecked sources, separated by ':'
        StringBuilder stringBuilder = new StringBuilder();
        // Only unchecked rows are written, each followed by ':', so unchecked "apps" and "com.x"
        // give "apps:com.x:"; with none unchecked the empty string is stored.
        for (Object component : items) {
            ListItem in = (MenuItem2) component;
            if ("false".equals(((MenuItem2) in).value)) {
                stringBuilder.append(in.getKey()).append(":");
            }
        }
        prefs.edit().putString("search_content_key", stringBuilder.toString()).commit();
    }
    private void initDeviceItem() {
        // An empty or missing stored name falls back to the default device title, using the pad
        // wording when LauncherConfig.padMode is set.
        deviceName = prefs.getString("device_name", "");
        if (deviceName == null || deviceName.equals("")) {
            LauncherConfig.getInstance(null);
            if (LauncherConfig.padMode) {
                deviceName = context.getResources().getString(R.string.title_default_device_pad);
            } else {
                deviceName = context.getResources().getString(R.string.title_default_device);
            }

        }

        List itemList = new ArrayList();
        listContainer = new IosLikeListContainer(this);
        deviceItem = new MenuItem2("search_page_settings",
                7, null,
                getString(R.string.settings_search_device), deviceName, null);
        itemList.add(deviceItem);

        listContainer.setItems(itemList);
        listContainer.getListView().setOnItemClickListener(new SearchPageItemClickListener(this));
        addView(listContainer);
    }

    private  void initSearchDomainItem(){
        // The stored "search_domain" indexes SearchDomainSettings.domainLabelIds to get the label
        // shown as the row's tag.
        searchDomain = prefs.getInt("search_domain", 0);
        List itemList = new ArrayList();
        domainContainer = new IosLikeListContainer(this);
        domainItem = new MenuItem2("search_domain_settings",
                1, null,
                getString(R.string.settings_search_domain), deviceName, null);
        domainItem.setTag(context.getString(SearchDomainSettings.domainLabelIds[searchDomain]));
        itemList.add(domainItem);
        SearchPageSwitchCb cb = new SearchPageSwitchCb(this);
        itemList.add(new MenuItem2("settings_search_page", 0, null, getString(R.string.settings_search_page_title), cb));
        // The hot word row sits in its own list so setHotWordVisible can add or remove it as a
        // group; it starts in the container only when "search_page_switch" is true or unset.
        hotWordItems = new ArrayList();
        EffectsHotWordSwitchCb hotSwitch = new EffectsHotWordSwitchCb();
        hotWordItem =  new MenuItem2("settings_hot_word_name", 0, null, getString(R.string.settings_hot_word_name), hotSwitch);
        hotWordItems.add(hotWordItem);
        boolean hotVisible = prefs.getBoolean("search_page_switch", true);
        if (hotVisible) {
            itemList.add(hotWordItem);
        }
        domainContainer.setItems(itemList);
        domainContainer.getListView().setOnItemClickListener(new SearchDomainClickListener(this));
        addView(domainContainer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    // A missing extra falls back to domain 0; the index then updates both the
                    // row's label and SearchHelper.
                    searchDomain = data.getIntExtra("search_domain", 0);
                    domainItem.setTag(context.getString(SearchDomainSettings.domainLabelIds[searchDomain]));
                    SearchHelper.setSearchDomain(searchDomain);
                }
                break;
        }
    }

    /**
     * Does nothing before initDeviceItem has built listContainer; afterwards it copies deviceName
     * into the row, passes it to LauncherConfig.setDeviceTitle and refreshes the list.
     */
    final void updateDeviceName() {
        if (listContainer != null) {
            deviceItem.value = deviceName;
            LauncherConfig.getInstance(context).setDeviceTitle(this, deviceName);
            listContainer.refresh();
        }
    }

    private void loadAppList() {
        final QsbApplication app = QsbApplication.getInstance(this);
        apps = app.getCorpusRegistry().getAll();
        items = new ArrayList();
        appItemMap = new HashMap();
        PackageManager pm = getPackageManager();
        // Each corpus becomes one row. The corpus named "apps" is keyed "apps"; any other is keyed
        // by the text before the first '/' in its name and labelled with that package's
        // application label. Rows are stored by key, so corpora sharing a package collapse into
        // one row, the last one put. A corpus whose package lookup throws is skipped.
        for (Iterator iter = apps.iterator(); iter.hasNext();) {
            Corpus corpus = (Corpus) iter.next();
            try {
                if ("apps".equals(corpus.getName())) {
                    appItemMap.put("apps", new MenuItem2("apps",
                            4, null, getString(R.string.title_app_list),
                            "true", null));
                } else {
                    String[] componentStr = corpus.getName().split("/");
                    ApplicationInfo ai = pm.getApplicationInfo(componentStr[0],
                            16384);
                    String label = ai.loadLabel(pm).toString();
                    appItemMap.put(componentStr[0], new MenuItem2(componentStr[0],
                            4, null, label, "true", null));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Row order is the HashMap's value order.
        items = new ArrayList(appItemMap.values());

        savedContent = prefs.getString("search_content_key", "");
        // Blank pieces, such as the single one from an empty stored string, are skipped; every row
        // whose key equals a stored piece starts unchecked.
        String[] array = savedContent.split(":");
        for (String a : array) {
            if (a.trim().length() == 0) {
                continue;
            }
            for (Object in : items) {
                if (a.equals(((ListItem) in).getKey())) {
                    ((MenuItem2) in).value = "false";
                }
            }
        }

        IosLikeListContainer sourceContainer = new IosLikeListContainer(this);
        sourceContainer.setTitle(R.string.title_qsb_enable);
        sourceContainer.setItems(items);
        sourceContainer.getListView().setOnItemClickListener(this);
        addView(sourceContainer);
    }

    final void showRenameDialog(){
        IosLikeDialogBuilder builder = new IosLikeDialogBuilder(this);
        builder.setTitleText(context.getResources().getString(R.string.settings_search_device));
        EditText text = new EditText(this);
        text.setSingleLine();
        builder.setCustomView(text);
        text.setText(deviceName);
        // The input area is three text sizes high, and the name is cut to 8 characters; a touch
        // outside the dialog cancels it.
        builder.setCustomHeight((int) (text.getTextSize() * 3));
        text.setFocusable(true);
        text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        text.setFocusableInTouchMode(true);
        text.requestFocus();
        // OK hands the field to DeviceNameSaveListener, and Cancel has no listener.
        builder.setFirstButton(R.string.str_ok, new DeviceNameSaveListener(this, text));
        builder.setThirdButton(R.string.str_cancel, null).showDialog();
        IosLikeDialogBuilder.getLatestDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Adding or removing the hot word list and refreshing shows or hides its row while the screen
     * is open.
     */
    public void setHotWordVisible(boolean visible) {
        if (visible) {
            domainContainer.addItems(hotWordItems);
        } else {
            domainContainer.removeItems(hotWordItems);
        }
        domainContainer.refresh();
    }
}
