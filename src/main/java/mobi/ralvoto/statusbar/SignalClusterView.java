/*
 * Shows wifi, mobile signal, data type, carrier name and airplane state in one status bar cluster.
 * A network source calls setWifiIndicators, setMobileDataIndicators and setIsAirplaneMode; each
 * stores its values and re-applies child visibility, and the mobile path ends by refreshing the
 * carrier label through updateOperatorLabel, which asks NetworkController whether there is
 * service. Child views are looked up after inflation and again on attach, and most update methods
 * dereference them without checks, so they need the inflated layout. typeKey is passed to
 * TelephonyUtils with every operator-name lookup.
 */
package mobi.ralvoto.statusbar;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.ralvoto.statusbar.compat.TelephonyCompat;
import mobi.ralvoto.statusbar.widget.Ios7CarrierTextView;
import mobi.ralvoto.statusbar.widget.Ios7SignalView;
import mobi.ralvoto.statusbar.widget.Ios7WifiSignalView;

public class SignalClusterView extends LinearLayout implements SignalIndicatorListener {
	private NetworkController networkController;
	
	private Context context;

    private boolean wifiEnabled;
    private int wifiLevel;
    private boolean mobileEnabled;
    private boolean airplaneMode;
    private String mobileDataName;
    /**
     * One entry per mobile signal; only index 0 is used, filled by setMobileDataIndicators.
     */
    private int[] signalLevels;
    
    private ViewGroup wifiGroup;
    private Ios7WifiSignalView wifiSignalView;
    private ViewGroup mobileGroup;
    private Ios7SignalView mobileSignalView;
    private TextView mobileDataText;
    private ImageView airplaneImage;
    View airplaneIconView;
    
    public Ios7CarrierTextView carrierText;
    public View dataIndicatorView;
    public View dataIconView;
    public View signalIconView;
    private String typeKey = "key_main_status_bar";
    
    private void initLevels () {
        signalLevels = new int[1];
        for (int i=0; i<1; i++) {
            signalLevels[i] = 0;
        }
        mobileDataName = null;
    }
    
    public SignalClusterView (Context context) {
        this(context, null);
        this.context = context;
        initLevels();
    }
    
    public SignalClusterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLevels();
    }
    
    public void setNetworkController ( NetworkController networkController ) {
    	this.networkController = networkController;
    }
    
    public void setTypeKey (String key) {
    	typeKey = key;
    }
    
    @Override
    protected void onFinishInflate () {
        super.onFinishInflate();
        wifiGroup = (ViewGroup) findViewById(ViewIds.wifiGroup);
        wifiSignalView = (Ios7WifiSignalView) findViewById(ViewIds.wifiSignalView);
        mobileGroup = (ViewGroup) findViewById(ViewIds.mobileGroup);
        mobileSignalView = (Ios7SignalView) findViewById(ViewIds.mobileSignalView);
        mobileDataText = (TextView) findViewById(ViewIds.mobileDataText);
        airplaneImage = (ImageView) findViewById(ViewIds.airplaneImage);
        airplaneIconView = findViewById(ViewIds.airplaneIconView);
        carrierText = (Ios7CarrierTextView) findViewById(ViewIds.carrierText);
        dataIndicatorView = findViewById(ViewIds.dataIndicatorView);
        dataIconView = findViewById(ViewIds.dataIconView);
        signalIconView = findViewById(ViewIds.signalIconView);
        this.updateWifiVisibility();
    }
    
    @Override
    protected void onAttachedToWindow () {
        super.onAttachedToWindow();
        // Children are looked up again on attach, then the carrier label is refreshed from the
        // current service state.
        wifiGroup = (ViewGroup) findViewById(ViewIds.wifiGroup);
        wifiSignalView = (Ios7WifiSignalView) findViewById(ViewIds.wifiSignalView);
        mobileGroup = (ViewGroup) findViewById(ViewIds.mobileGroup);
        mobileSignalView = (Ios7SignalView) findViewById(ViewIds.mobileSignalView);
        mobileDataText = (TextView) findViewById(ViewIds.mobileDataText);
        airplaneImage = (ImageView) findViewById(ViewIds.airplaneImage);
        airplaneIconView = findViewById(ViewIds.airplaneIconView);
        carrierText = (Ios7CarrierTextView) findViewById(ViewIds.carrierText);
        dataIndicatorView = findViewById(ViewIds.dataIndicatorView);
        dataIconView = findViewById(ViewIds.dataIconView);
        signalIconView = findViewById(ViewIds.signalIconView);
        this.updateWifiVisibility();
        this.updateOperatorLabel();
    }
    
    @Override
    protected void onDetachedFromWindow(){
    	super.onDetachedFromWindow();
    }

	@Override
	public void setWifiIndicators(boolean visible, int strengthIcon, int activityIcon, String contentDescription) {
		wifiEnabled = visible;
	    // strengthIcon is kept as a level, which updateWifiVisibility hands to the wifi view
	    // together with 3.
	    wifiLevel = strengthIcon;
	    updateWifiVisibility();
	}

	@Override
	public void setMobileDataIndicators(boolean visible, int strengthIcon, int activityIcon, String dataTypeDescriptionId, 
			String strengthDescription, String activityDescription) {
		mobileEnabled = visible;
		signalLevels[0] = strengthIcon;
		mobileDataName = dataTypeDescriptionId;
		updateMobileVisibility();
	}

	@Override
	public void setIsAirplaneMode(boolean airplaneMode) {
		Log.d("ddd", "SignalClusterView setIsAirplaneMode()....=========is=" + airplaneMode);
		this.airplaneMode = airplaneMode;
		if (airplaneMode) {
            // Airplane mode swaps the signal bars for the airplane image; leaving it restores the
            // bars but leaves signalIconView to the other update paths.
            signalIconView.setVisibility(View.VISIBLE);
            mobileSignalView.setVisibility(View.GONE);
            airplaneImage.setVisibility(View.VISIBLE);
        } else {
            mobileSignalView.setVisibility(View.VISIBLE);
            airplaneImage.setVisibility(View.GONE);
        }
	}
	
    public void setMobileLayoutVisibility ( int visibility, String operate ) {
        // In airplane mode the given visibility and operator text are ignored and the airplane
        // image stays shown.
        if (airplaneMode) {
            signalIconView.setVisibility(View.VISIBLE);
            airplaneImage.setVisibility(View.VISIBLE);
        } else {
            this.setCarrierText(operate);
            signalIconView.setVisibility(visibility);
            mobileSignalView.setVisibility(View.VISIBLE);
            airplaneImage.setVisibility(View.GONE);
        }
    }
    
    private void updateWifiVisibility () {
        // Nothing happens before wifiGroup is found. Wifi being on hides the mobile data icon;
        // turning wifi off does not restore it, which waits for updateMobileVisibility.
        if (this.wifiGroup != null) {
            if (this.wifiEnabled) {
                this.wifiGroup.setVisibility(View.VISIBLE);
                wifiSignalView.setSignalLevel(wifiLevel, 3);
                dataIconView.setVisibility(View.GONE);
            } else {
                this.wifiGroup.setVisibility(View.GONE);
            }
        }
    }
    
    private void updateMobileVisibility () {
        if (mobileGroup != null) {
            if (mobileEnabled) {
                mobileGroup.setVisibility(View.VISIBLE);
                // dataIndicatorView is looked up again if still missing; dataIconView shows only
                // while wifi is off.
                if (dataIndicatorView == null) dataIndicatorView = this.findViewById(ViewIds.dataIndicatorView);
                dataIndicatorView.setVisibility(View.VISIBLE);
                dataIconView.setVisibility(wifiEnabled ? View.GONE : View.VISIBLE);
                carrierText.setVisibility(View.VISIBLE);
                mobileSignalView.setSignalLevel(
                        signalLevels[0], 5);
                mobileDataText.setText(mobileDataName);
                boolean isAirplane = false;
                // Airplane state is read from system settings here, not from the airplaneMode
                // field; from API 17 the setting lives in Settings.Global, reached through
                // TelephonyCompat, and before that in Settings.System, where 1 means on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                	isAirplane = TelephonyCompat.getAirplaneModeOn(context.getContentResolver()) != 0;
                } else {
                	isAirplane = Settings.System.getInt(context.getContentResolver(),
    						Settings.System.AIRPLANE_MODE_ON, 0) == 1;
				}
                // In airplane mode the carrier, data views and bars are hidden and the airplane
                // image shown, overriding the visibility set just above.
                if (isAirplane) {
                    carrierText.setVisibility(View.GONE);
                    dataIndicatorView.setVisibility(View.GONE);
                    dataIconView.setVisibility(View.GONE);
                    signalIconView.setVisibility(View.VISIBLE);
                    airplaneImage.setVisibility(View.VISIBLE);
                    mobileSignalView.setVisibility(View.GONE);
                } else {
                    airplaneImage.setVisibility(View.GONE);
                    mobileSignalView.setVisibility(View.VISIBLE);
                }
            } else {
                mobileGroup.setVisibility(View.GONE);
                carrierText.setVisibility(View.GONE);
                dataIndicatorView.setVisibility(View.GONE);
                dataIconView.setVisibility(View.GONE);
            }
            if (mobileEnabled && wifiEnabled && airplaneMode) {
                airplaneIconView.setVisibility(View.GONE);
            } else {
                airplaneIconView.setVisibility(View.GONE);
            }
            // The data type text hides whenever wifi is on, whether or not mobile is enabled.
            mobileDataText.setVisibility(wifiEnabled ? View.GONE : View.VISIBLE);
            this.updateOperatorLabel();
        }
    }
    
    public void updateOperatorLabel () {
        // A missing NetworkController counts as out of service.
        final boolean inService = networkController != null ? networkController.isInService() : false;
        if (inService) {
            // sub is an out-parameter: TelephonyUtils writes into sub[0], which is then used as
            // signalIconView's visibility.
            int[] sub = new int[1];
            this.setCarrierText(TelephonyUtils.getOperatorNameWithType(typeKey, context, sub));
            signalIconView.setVisibility(sub[0]);
        } else {
            this.setCarrierText(TelephonyUtils.getOperatorName(typeKey, context));
            // Out of service hides signalIconView unless airplane mode holds the airplane image
            // there.
            if (!airplaneMode) signalIconView.setVisibility(View.GONE);
        }
    }
    
    private void setCarrierText ( CharSequence text ) {
    	// carrierText is looked up lazily, so this works before onFinishInflate stored it; if the
    	// view is still absent the text is dropped.
    	if (this.carrierText == null) this.carrierText = (Ios7CarrierTextView) this.findViewById(ViewIds.carrierText);
    	if (this.carrierText != null) this.carrierText.setSelfText(text);
    }
    
    public void setOperateName ( int resId ) {
    	if (this.carrierText == null) this.carrierText = (Ios7CarrierTextView) this.findViewById(ViewIds.carrierText);
    	if (this.carrierText != null) this.carrierText.setSelfText(resId);
    }
    
    public void setOperateNameVisibility ( int v ) {
    	if (this.carrierText == null) this.carrierText = (Ios7CarrierTextView) this.findViewById(ViewIds.carrierText);
    	if (this.carrierText != null) this.carrierText.setVisibility(v);
    	// dataIndicatorView changes together with the carrier name and must already have been
    	// found after inflation.
    	this.dataIndicatorView.setVisibility(v);
    }
    
    public void setMobileGroupVisibility ( int visibility ) {
    	if (this.mobileGroup == null) mobileGroup = (ViewGroup) this.findViewById(ViewIds.mobileGroup);
    	if (this.mobileGroup != null) this.mobileGroup.setVisibility(visibility);
    }
}
