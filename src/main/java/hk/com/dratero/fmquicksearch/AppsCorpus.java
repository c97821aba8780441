/*
 * Searches installed launcher activities by label. query asks the package manager for every
 * MAIN/LAUNCHER activity and keeps those whose label passes Corpus.matches. It adds a
 * Suggestion.Item with an explicit launch intent for each one kept, stopping once limit items are
 * added. Hint, label and icon come from app resources.
 */
package hk.com.dratero.fmquicksearch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import hk.com.dratero.android.R;

import java.util.List;

/**
 * The installed apps, read from the package manager: every launchable activity whose label
 * matches the query.
 */
class AppsCorpus extends Corpus {

    AppsCorpus(Context context) {
        super(context, "apps");
    }

    @Override
    public CharSequence getHintText() {
        return context.getString(R.string.search_hint_apps);
    }

    @Override
    public CharSequence getLabel() {
        return context.getString(R.string.search_corpus_apps);
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(R.drawable.search_app_icon);
    }

    @Override
    void query(String query, int limit, List<Suggestion.Item> out) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(main, 0);
        int count = 0;
        for (ResolveInfo ri : apps) {
            // Checked before each entry, so a limit of 0 adds nothing; results come in the package
            // manager's order, not sorted.
            if (count >= limit) {
                break;
            }
            CharSequence label = ri.loadLabel(pm);
            if (label == null || !matches(label.toString(), query)) {
                continue;
            }
            Intent launch = new Intent(Intent.ACTION_MAIN);
            launch.addCategory(Intent.CATEGORY_LAUNCHER);
            launch.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
            // NEW_TASK is required when the intent is started from a context that is not an
            // activity.
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Each item carries the label, the package name, the app's own icon and the launch
            // intent.
            out.add(new Suggestion.Item(this, label.toString(), ri.activityInfo.packageName,
                    ri.loadIcon(pm), launch, false));
            count++;
        }
    }
}
