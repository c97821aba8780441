/*
 * Posted by setChecked; when run, reports the button's checked state at that moment to its
 * listener, if one is set.
 */
package cn.belrotor.ioslikeui;

class CheckedNotifier implements Runnable {
	
	final IosLikeToggleButton button;
	
	CheckedNotifier(IosLikeToggleButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		if (button.onCheckedChangeListener != null) {
			button.onCheckedChangeListener.onCheckedChanged(button, button.checked);
        }
	}
}
