package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.tab.EntryAdapter;

/**
 * The A-Z contact list. Rows map one to one onto the linked adapter's contacts (whose lookupKey
 * starts with the section letter: the letter itself on the contacts tab, the whole sort key on the
 * pick screen), so a list position is a contact index. The first row of each section
 * carries its letter, the height the pinned header covers; the pinned header shows the letter of
 * the top row and is pushed up by the next section.
 */
public class SectionListAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter,
        AbsListView.OnScrollListener {
    private final LayoutInflater inflater;
    private final Typeface typeface;
    private EntryAdapter linkedAdapter;

    /**
     * showSectionHeaders is the callers' list mode (always false in this app); every section start
     * carries its letter whatever it says, since the pinned header would otherwise hide a row.
     */
    public SectionListAdapter(LayoutInflater inflater, EntryAdapter linkedAdapter, boolean showSectionHeaders,
            Context context) {
        this.inflater = inflater;
        this.linkedAdapter = linkedAdapter;
        this.typeface = BaseUtil.getTypeface(context);
    }

    public void setStandardArrayAdapter(EntryAdapter adapter) {
        linkedAdapter = adapter;
    }

    public EntryAdapter getLinkedAdatper() {
        return linkedAdapter;
    }

    private String getSection(int position) {
        return BaseUtil.getAlpha(((ContactInfo) linkedAdapter.getItem(position)).lookupKey);
    }

    private boolean isSectionStart(int position) {
        return position == 0 || !getSection(position).equals(getSection(position - 1));
    }

    @Override
    public int getCount() {
        return linkedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return linkedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialer_section_list_item, parent, false);
            ((TextView) convertView.findViewById(R.id.name)).setTypeface(typeface);
        }
        ContactInfo contact = (ContactInfo) getItem(position);
        TextView header = (TextView) convertView.findViewById(R.id.header);
        if (isSectionStart(position)) {
            header.setText(getSection(position));
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(contact.displayName);
        return convertView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0 || position >= getCount()) {
            return PINNED_HEADER_GONE;
        }
        if (position + 1 < getCount() && isSectionStart(position + 1)) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView text = (TextView) header.findViewById(R.id.header);
        text.setText(getSection(position));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }
}
