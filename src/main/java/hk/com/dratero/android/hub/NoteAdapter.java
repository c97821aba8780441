/*
 * Supplies NoteItem rows to a list view. It inflates a row layout only when no recycled row is
 * given and keeps the row's three child views in a NoteViewHolder stored as the row's tag. Each
 * call then rebinds the icon, title and description for its position. Icons are loaded by URL
 * through an ImageLoader, and the text turns gray when the note's read flag is "1".
 */
package hk.com.dratero.android.hub;

import hk.com.dratero.android.R;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class NoteAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public NoteAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each adapter makes its own ImageLoader from the context it was given.
		imageLoader = new ImageLoader(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the NoteItem at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteViewHolder noteIcon;
		// A null convertView means there is no recycled row, so the views are looked up once here;
		// otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.push_msg_list_item, null);
			noteIcon = new NoteViewHolder(this);
			noteIcon.icon = (ImageView) convertView
					.findViewById(R.id.messageLauncherIcon);
			noteIcon.title = (TextView) convertView
					.findViewById(R.id.messageTitleText);
			noteIcon.description = (TextView) convertView
					.findViewById(R.id.messageDescriptionText);
			convertView.setTag(noteIcon);
		} else {
			noteIcon = (NoteViewHolder) convertView.getTag();
		}
		String url = ((NoteItem) items.get(position)).getIconUrl();
		// With no icon URL, the icon view is cleared, since rows are reused.
		if (url != null) {
			noteIcon.icon.setTag(url);
			imageLoader.displayImage(url, noteIcon.icon);
		} else {
			noteIcon.icon.setTag(null);
			imageLoader.imageViews.remove(noteIcon.icon);
			noteIcon.icon.setImageDrawable(null);
		}
		String readFlag = ((NoteItem) items.get(position)).getReadFlag();                                
		// "1" marks a read note; every other value, including "0", is shown in black.
		if (readFlag.equals("1")) {
			noteIcon.description.setTextColor(Color.GRAY);
			noteIcon.title.setTextColor(Color.GRAY);
		} else {               
			noteIcon.description.setTextColor(Color.BLACK);
			noteIcon.title.setTextColor(Color.BLACK);
		}
		noteIcon.description.setText(((NoteItem) items.get(position)).getDescription());
		noteIcon.title.setText(((NoteItem) items.get(position)).getTitle());
		// The title is forced to a single line on every bind, while the description keeps its
		// default wrapping.
		noteIcon.title.setSingleLine(true);
		return convertView;
	}
}
