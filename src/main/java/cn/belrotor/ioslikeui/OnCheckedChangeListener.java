package cn.belrotor.ioslikeui;

public interface OnCheckedChangeListener
{
    /**
     * <p>Called when the checked state of a toggle button has changed.</p>
     * 
     * @param buttonView The toggle button whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    void onCheckedChanged(IosLikeToggleButton buttonView, boolean isChecked);
}
