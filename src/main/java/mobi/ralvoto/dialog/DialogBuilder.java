/*
 * Holds every display option of a custom dialog as public fields with defaults, then copies them
 * onto a dialog in one pass. Callers construct it, set the fields, hand over the dialog with
 * setDialog and then call applyToDialog; that last call needs the dialog to be a
 * ShowSettingsClickListener. The four default button listeners and the dismiss listener keep a
 * reference to this builder. The button listeners read its dialog field only when clicked, so a
 * dialog set after they exist is still the one they dismiss.
 */
package mobi.ralvoto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import mobi.ralvoto.res.ColorIds;
import mobi.ralvoto.res.DialogStyleIds;

public class DialogBuilder {
	/**
	 * Package-visible so the default click listeners can reach it; it stays null until setDialog
	 * is called, and until then those listeners do nothing.
	 */
	Dialog dialog; 
	public View customView = null;
	public int customViewHeight = 120;
	public String positiveButtonText = null;
	public int positiveButtonResId = DialogStyleIds.positiveButtonText;
	public int positiveButtonTextColor = ColorIds.dialogButtonText;
	/**
	 * All four buttons start with this same fill colour, so each colour field has to be changed
	 * separately to restyle a single button.
	 */
	public int positiveButtonColor = Color.rgb(0, 122, 255);
	
	public String negativeButtonText = null;
	public int negativeButtonResId = DialogStyleIds.negativeButtonText;
	public int negativeButtonTextColor = ColorIds.dialogButtonText;
	public int negativeButtonColor = Color.rgb(0, 122, 255);
	
	/**
	 * Zero is the default for the neutral and extra label resources, while the positive and
	 * negative labels start from DialogStyleIds values.
	 */
	public int neutralButtonResId = 0;
	public int neutralButtonTextColor = ColorIds.dialogButtonText;
	public int neutralButtonColor = Color.rgb(0, 122, 255);
	
	public int extraButtonResId = 0;
	public int extraButtonTextColor = ColorIds.dialogButtonText;
	public int extraButtonColor = Color.rgb(0, 122, 255);
	
	public int backgroundAlpha = 255;
	public float messageTextSize = 18;
	
	public int messageResId = 0;
	public int titleResId = 0;
	public int messageGravity = 0;
	public int buttonLayout = 3;
	public int buttonOrientation = 0;
	
	public String message = "";
	public String title = "";
	public boolean dismissOnTouchOutside = false;
	public boolean showTitle = false;
	public boolean showPositiveButton = false;
	public boolean dimBackground = false;
	public boolean showCloseButton = true;
	public boolean fullScreen = false;	
	
	private final Context context;
	
	public DialogBuilder(Context context) {
		this.context = context;

    }
	
	/**
	 * Must be called before applyToDialog and before any button can be clicked, because the
	 * builder never creates a dialog itself.
	 */
	public void setDialog(Dialog dialog){
		this.dialog = dialog;
	}
	
    /** Primary click listener, by default simply dismisses the dialog */
    public View.OnClickListener positiveClickListener = new FirstDismissClickListener(
                    this);
    /**
     * The negative, neutral and extra defaults work like the positive one: each dismisses the
     * dialog this builder holds at click time.
     */
    public View.OnClickListener negativeClickListener = new SecondDismissClickListener(
                    this);
    public View.OnClickListener neutralClickListener = new ThirdDismissClickListener(
                    this);
    public View.OnClickListener extraClickListener = new FourthDismissClickListener(
                    this);

    /**
     * The default does nothing, but applyToDialog always passes this field on, so setting it to
     * null passes null to the dialog.
     */
    public DialogInterface.OnDismissListener dismissListener= new EmptyDismissListener(
    		this);
    public DialogInterface.OnCancelListener cancelListener = null;
    public boolean cancelable = false;

	
	/**
	 * Pushes every field onto the dialog, so a field changed afterwards has no effect until this
	 * is called again. The cast throws ClassCastException if the dialog is not a
	 * ShowSettingsClickListener, and a null dialog fails at the first setter call. For the
	 * positive and negative labels, both the text and the resource variant are set, the text
	 * first. The title is likewise set twice: first the resource, then the text.
	 */
	public void applyToDialog() {
		ShowSettingsClickListener dlg = (ShowSettingsClickListener)this.dialog;
		dlg.setPositiveButtonText(this.positiveButtonText , this.positiveClickListener);
		dlg.setPositiveButtonTextRes(this.positiveButtonResId, this.positiveClickListener);
		dlg.setPositiveButtonTextColor(this.positiveButtonTextColor);
		dlg.setPositiveButtonColor(this.positiveButtonColor);
		dlg.setDismissOnTouchOutside(this.dismissOnTouchOutside);
		
		dlg.setNegativeButtonText(this.negativeButtonText, this.negativeClickListener);
		dlg.setNegativeButtonTextRes(this.negativeButtonResId, this.negativeClickListener);
		dlg.setNegativeButtonTextColor(this.negativeButtonTextColor);
		dlg.setNegativeButtonColor(this.negativeButtonColor);
		
		dlg.setShowPositiveButton( this.showPositiveButton);
		dlg.setNeutralButtonTextRes(this.neutralButtonResId , this.neutralClickListener);
		dlg.setNeutralButtonTextColor(this.neutralButtonTextColor);
		dlg.setNeutralButtonColor(this.neutralButtonColor);
		
		dlg.setShowTitle(this.showTitle);   
		dlg.setExtraButtonTextRes(this.extraButtonResId, this.extraClickListener);
		dlg.setExtraButtonTextColor(this.extraButtonTextColor);
		dlg.setExtraButtonColor(this.extraButtonColor);
		dlg.setDimBackground(this.dimBackground);
		dlg.setMessageRes(this.messageResId);
		dlg.setMessage(this.message);
		dlg.setButtonLayout(this.buttonLayout);
		dlg.setButtonOrientation(this.buttonOrientation);
		dlg.setTitle(this.titleResId);
		dlg.setTitleText(this.title);
		dlg.setShowCloseButton(this.showCloseButton);
		dlg.setMessageGravity(this.messageGravity);
		dlg.setOnCancelListener(this.cancelListener);
        dlg.setCancelable(this.cancelable);
        dlg.setCustomView(customView);
        dlg.setCustomViewHeight(customViewHeight);
        
        dlg.setBackgroundAlpha(backgroundAlpha);
        dlg.setMessageTextSize(messageTextSize);
        
        dlg.setFullScreen(this.fullScreen);
        dlg.setDismissListener(this.dismissListener);
	}
	

}
