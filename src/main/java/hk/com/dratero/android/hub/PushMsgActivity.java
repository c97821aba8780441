/*
 * Lists push notes and opens them on tap. Popup notes get a confirm dialog; others are marked read
 * and shown through an ACTION_VIEW intent for their details URL. Each start sends message 0 to
 * messageHandler, and onDestroy releases any pending sortable entries.
 */
package hk.com.dratero.android.hub;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeDialog;
import cn.belrotor.ioslikeui.IosLikeDialogBuilder;

import hk.com.dratero.android.R;

import java.util.ArrayList;
import java.util.List;

public class PushMsgActivity extends AbsSettingsActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	ListView listView;
	NoteAdapter dialog;
	List items;
	Handler messageHandler = new LoadHandler(this);
	private ArrayList pendingEntries;
	NoteManager helper;
	private TextView emptyView;
	@Override
	protected void initContent() {
		setTitle(R.string.title_push_msg);
		// Views are looked up only after the layout is added, since the activity's findViewById
		// searches its own view tree.
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.push_msg_list, null);
		addLinearView(linearLayout);
		listView = (ListView) findViewById(R.id.listView1);
		emptyView =(TextView) findViewById(R.id.empty_view);
		emptyView.setText(getString(R.string.no_push_note));
		listView.setOnItemClickListener(this);
	}

	private void releasePendingEntries() {
        if (pendingEntries != null) {
            // Each entry's children are cleared and then the list is dropped, so a repeat call
            // does nothing.
            for (final SortableView entry : (ArrayList<SortableView>) pendingEntries) {
                entry.clearChildren();
            }
            pendingEntries.clear();
            pendingEntries = null;
        }
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePendingEntries();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Sent on each start, so returning to the screen triggers the handler again.
		Message message = messageHandler.obtainMessage();
		message.what = 0;
		messageHandler.sendMessage(message);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Greys the title and content at once to mark the note as opened. items must already be
		// loaded, since position indexes it.
		TextView tv = (TextView) view.findViewById(R.id.messageTitleText);
		tv.setTextColor(Color.GRAY);
		tv = (TextView) view.findViewById(R.id.messageDescriptionText);
		tv.setTextColor(Color.GRAY);
        // A fresh NoteManager is made on each click and kept in helper.
        helper = new NoteManager(PushMsgActivity.this);
		// The type check is case-sensitive, so any other type, or null, takes the else branch.
		if("POPUP".equals(((NoteItem) items.get(position)).getType())){
			showConfirmDialog(position);
		}else{
			helper.markRead(((NoteItem) items.get(position)).getId());
			// startActivity throws ActivityNotFoundException if nothing can view the URL.
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(((NoteItem) items.get(position)).getDetailsUrl()));
			startActivity(it);
		}	
	}
	
    private void showConfirmDialog(int index){
        
    	IosLikeDialogBuilder builder = new IosLikeDialogBuilder(this);
    	
		builder.setTitleText(((NoteItem) items.get(index)).getTitle());
		builder.setMessage(((NoteItem) items.get(index)).getDescription());
		builder.setCustomHeight(150);

		// The OK listener gets the index so it acts on the same note. The cancel listener goes in
		// the third button slot.
		builder.setFirstButton(R.string.push_msg_ook, new ItemClickListener(this,index));
		builder.setThirdButton(R.string.push_msg_cancel, new EmptyClickListener(this));
		builder.showDialog();
		((IosLikeDialog)IosLikeDialogBuilder.getLatestDialog()).setDismissBlocked(true);

    	
    }
 	
}
