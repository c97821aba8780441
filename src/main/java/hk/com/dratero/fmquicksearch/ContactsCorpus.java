/*
 * Searches contacts by display name through the contacts provider. findName tells CorpusRegistry
 * whether the provider exists and what to call this corpus. query runs a LIKE search for names
 * with a word that starts with the query and rechecks each row with Corpus.matches. Each contact
 * kept becomes an item whose intent views that contact.
 */
package hk.com.dratero.fmquicksearch;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;

import hk.com.dratero.android.R;
import hk.com.dratero.android.util.LogUtils;

import java.util.List;

/**
 * The contacts of the contacts provider whose display name matches the query. Its name is the
 * provider's package plus "/contacts".
 */
class ContactsCorpus extends Corpus {

    ContactsCorpus(Context context, String name) {
        super(context, name);
    }

    /**
     * The corpus name for the contacts provider, or null when no contacts provider is there.
     */
    static String findName(Context context) {
        // Acquiring a client only tests that the provider is there; it is released at once because
        // nothing is queried through it.
        android.content.ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(ContactsContract.AUTHORITY);
        if (client == null) {
            return null;
        }
        client.release();
        ProviderInfo info = context.getPackageManager()
                .resolveContentProvider(ContactsContract.AUTHORITY, 0);
        // Falls back to the authority itself when the package is unknown, which gives
        // "com.android.contacts/contacts".
        String pkg = info != null && info.packageName != null ? info.packageName : ContactsContract.AUTHORITY;
        return pkg + "/contacts";
    }

    @Override
    public CharSequence getHintText() {
        return context.getString(R.string.search_hint_contacts);
    }

    @Override
    public CharSequence getLabel() {
        return context.getString(R.string.search_corpus_contacts);
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(R.drawable.search_contact_icon);
    }

    @Override
    void query(String query, int limit, List<Suggestion.Item> out) {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        // Trimmed so the LIKE patterns agree with matches, which trims the query too.
        String q = query.trim();
        Cursor c = null;
        try {
            // For "ann" the arguments are "ann%" and "% ann%": names that start with it, or have a
            // later word that starts with it, sorted by display name.
            c = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                    ContactsContract.Contacts.DISPLAY_NAME + " LIKE ? OR "
                            + ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?",
                    new String[]{q + "%", "% " + q + "%"},
                    ContactsContract.Contacts.DISPLAY_NAME);
            if (c == null) {
                return;
            }
            int count = 0;
            // The limit counts only rows that pass matches, so rejected rows do not use it up.
            while (count < limit && c.moveToNext()) {
                long id = c.getLong(0);
                String name = c.getString(1);
                // The provider's LIKE may ignore case differently; the word-start rule decides.
                if (!matches(name, q)) {
                    continue;
                }
                Intent view = new Intent(Intent.ACTION_VIEW,
                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
                view.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Every contact item uses this corpus' icon.
                out.add(new Suggestion.Item(this, name, null, getIcon(), view, false));
                count++;
            }
        } catch (RuntimeException e) {
            // A provider failure is logged and ends the query; items added before it stay in out.
            LogUtils.logWarning("QSB.ContactsCorpus", "contacts query failed: " + e);
        } finally {
            // Closed on success and on failure alike.
            if (c != null) {
                c.close();
            }
        }
    }
}
