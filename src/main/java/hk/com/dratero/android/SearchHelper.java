package hk.com.dratero.android;

import android.content.Context;
import android.content.SharedPreferences;

import hk.com.dratero.android.ui.ios.SearchDomainSettings;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

import java.util.Locale;

/**
 * The web search the search pages use: the engine chosen in the search settings
 * ("search_domain"), or the default one built for the device language.
 */
public class SearchHelper {

    /** Actions ending so start one of the launcher's own screens (hub, installer). */
    public static final String hubActionSuffix = ".START";
    public static final String hubIntentAction = ShortcutRegistry.hubStartAction;

    /** The chosen engine's query URL; "" when none is chosen. */
    public static String searchDomainUrl = "";

    private static SearchHelper instance;

    private SearchHelper(Context context) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        setSearchDomain(prefs.getInt("search_domain", 0));
    }

    public static SearchHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHelper(context);
        }
        return instance;
    }

    /**
     * Index into SearchDomainSettings.domainUrls; an unknown index means no engine.
     */
    public static void setSearchDomain(int domain) {
        if (domain >= 0 && domain < SearchDomainSettings.domainUrls.length) {
            searchDomainUrl = SearchDomainSettings.domainUrls[domain];
        } else {
            searchDomainUrl = "";
        }
    }

    /**
     * The chosen engine's query URL, else the default engine's in the device language; the query
     * is appended to it.
     */
    public static String buildSearchUrl(Context context) {
        if (searchDomainUrl != null && searchDomainUrl.length() > 0) {
            return searchDomainUrl;
        }
        String lang = Locale.getDefault().getLanguage();
        return "http://www.google.com/m?hl=" + lang + "&q=";
    }
}
