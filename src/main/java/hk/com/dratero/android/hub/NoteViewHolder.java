package hk.com.dratero.android.hub;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one list row.
 * 
 */
class  NoteViewHolder{
	
	/**
	 * Back-reference to the adapter. The view fields are filled by NoteAdapter.getView.
	 */
	final NoteAdapter adapter;
	ImageView icon;
	TextView title;
	TextView description;
	NoteViewHolder(NoteAdapter adapter){
		this.adapter = adapter;
	}
}
