package cn.belrotor.ioslikeui;

/**
 * Callback that receives the password text as a String.
 */
public interface OnPasswordChangedListener {

    /**
     * On password changed.
     *
     * @param password the password
     */
    void onPasswordChanged(String password);
}
