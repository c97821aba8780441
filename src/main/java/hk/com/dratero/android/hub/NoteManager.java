/*
 * Gives callers one place to read, mark and trim the notes held by NoteDatabase, and shows an
 * unread note as a dialog. popupShown is a gate shared with PopupOpenListener and
 * PopupDismissListener: showPopup clears it once a dialog is shown, and either dialog button sets
 * it back.
 */
package hk.com.dratero.android.hub;

import hk.com.dratero.android.R;
import android.content.Context;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;

import java.util.List;

public class NoteManager {

	private NoteDatabase database;
	/**
	 * Cap passed to trimNotes; LoadHandler trims when the loaded list holds more items than this.
	 */
	public static int DEFAULT_MAX_NOTES = 20;
	boolean popupShown;
	private Context context;

	public NoteManager(Context context) {
		this.database = new NoteDatabase(context);
		this.context = context;
	}

	public List getNotes(Context context, int flag) {
		List list = database.queryNotes(flag);
		// An empty result becomes null, so callers test for null instead of size zero.
		if (list.size() == 0) {
			return null;
		}
		return list;
	}

	public List loadUnread(String packName) {
		return database.getUnreadNotes();
	}

	public Boolean markRead(String ID) {
		return database.markRead(ID);
	}

	public Boolean trimOldNotes() {
		return database.trimNotes(DEFAULT_MAX_NOTES);
	}

	public void showPopup(List items, Context context) {
		popupShown = true;
		// Walking from the start, the first note flagged "0" is marked read and shown. Clearing
		// popupShown then makes the next pass break, so each call shows one dialog. With flags 1,
		// 0, 0, only the second note is shown.
		if (items.size() != 0) {
			for (int i = 0; i < items.size(); i++) {
				String readFlag = ((NoteItem) items.get(i)).getReadFlag();
				if (popupShown) {
					if (readFlag.equals("0")) {
						markRead(((NoteItem) items.get(i)).getId());
						popupShown = false;
						IosLikeDialogBuilder builder = new IosLikeDialogBuilder(
								context);
						builder.setTitleText(((NoteItem) items.get(i))
								.getTitle());
						builder.setMessage(((NoteItem) items.get(i))
								.getDescription());
						builder.setCustomHeight(180);
						builder.setFirstButton(R.string.viewpoint_version_title,
								new PopupOpenListener(this, items, i,context));
						builder.setThirdButton(R.string.exit, 
								new PopupDismissListener(this));
						builder.showDialog();
					}
				} else {
					break;
				}
			}
		}
	}
}
