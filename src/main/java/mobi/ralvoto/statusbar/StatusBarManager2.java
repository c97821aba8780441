/*
 * Keeps one process-wide manager that inflates a main status bar view and any number of extra
 * views stored by key, and wires each view to one shared set of network, battery, policy and
 * receiver controllers. initStatusBar builds the main view and the controllers once.
 * createStatusBarView calls it when needed, then registers each new view with the same
 * controllers. In getStatusBarViewByKey and setStatusBarVisibility the key key_main_status_bar
 * selects the main view, and other keys go through viewsByKey. A typeface loaded by setTypeface is
 * remembered and applied to views created after it.
 */
package mobi.ralvoto.statusbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class StatusBarManager2 {

    /**
     * Created on the first getInstance call and never reset here; later calls return it and ignore
     * their context argument.
     */
    private static StatusBarManager2 instance;

    /**
     * Context from the first getInstance call. Inflaters and most controllers receive its
     * application context, while ReceiverController receives the context as is.
     */
    private final Context context;
    private PhoneStatusBarView statusBarView;
    private int statusBarHeight;
    private NetworkController networkController;
    private BatteryController batteryController;
    private StatusBarPolicy statusBarPolicy;
    private ReceiverController receiverController;
    /**
     * Extra views by key. Putting a key again replaces the map entry, but the earlier view stays
     * registered with the controllers.
     */
    private final Map viewsByKey = new HashMap();
    /**
     * Null until setTypeface runs; createStatusBarView applies it to the four text views of each
     * new view.
     */
    private Typeface typeface;

    private SignalClusterView signalClusterView;
    private StatusBarManager2(final Context context){
        this.context = context;
    }

    public static StatusBarManager2 getInstance(final Context context){
        // The null check runs on every call, even after the instance exists.
        if(context == null) throw new NullPointerException();
        if(instance == null) instance = new StatusBarManager2(context);
        return instance;
    }

    /**
     * Creates the main status bar view and its controllers once.
     */
    public synchronized void initStatusBar(){
        Log.d("xyz","1 initStatusBar mStatusBarView="+statusBarView);
        // This guard turns repeat calls into no-ops, so the controllers are built once per
        // manager.
        if(statusBarView == null){
            final LayoutInflater inflater   = LayoutInflater.from(context.getApplicationContext());
            statusBarView                   = (PhoneStatusBarView) inflater.inflate(StatusBarLayoutIds.STATUS_BAR_ITEM_LAYOUT, null);
            // The height is computed once here and copied to each view made later.
            statusBarHeight                 = computeStatusBarHeight(context);
            statusBarView.statusBarHeight = statusBarHeight;
            // Only the main view sets needsLayoutUpdate; extra views set passThrough instead.
            statusBarView.needsLayoutUpdate = true;
            networkController           = new NetworkController(context.getApplicationContext());

            signalClusterView               = (SignalClusterView) statusBarView.findViewById(StatusBarIds.SIGNAL_CLUSTER);
            // The cluster found in the inflated layout is registered for signal callbacks, and it
            // receives the controller in turn.
            networkController.addSignalCallback(signalClusterView);
            signalClusterView.setNetworkController(networkController);
            batteryController               = new BatteryController(context.getApplicationContext());
            // These casts require the inflated root to implement BatteryStateListener and
            // LabelCallback; otherwise a ClassCastException is thrown.
            batteryController.addBatteryListener((BatteryStateListener) statusBarView);
            statusBarView.setBatteryController(batteryController);
            batteryController.addTimeListener((LabelCallback) statusBarView);
            // The policy is built around the main view; extra views join it later through
            // addStatusBarView.
            statusBarPolicy                 = new StatusBarPolicy(context.getApplicationContext(),statusBarView);
            statusBarView.setStatusBarPolicy(statusBarPolicy);
            statusBarPolicy.enabled = true;
            // This replaces any ReceiverController made earlier by setStatusBarListener, so a
            // listener and callback added there before initialization are not carried over.
            receiverController              = new ReceiverController(context);
            receiverController.addCallback(networkController);
            receiverController.addCallback(batteryController);
            receiverController.addCallback(statusBarPolicy);

           // Visibility changes reported for the main view's battery text are mirrored to the
           // expand and locker views through StatusBarTextSync.
           statusBarView.setBatteryTextCallback(new StatusBarTextSync(this));

        }
        Log.d("xyz","2 initStatusBar mStatusBarView="+statusBarView);
    }

    /**
     * Creates an extra status bar view and registers it under the given key.
     *
     * @param group when not null, its children are replaced by the new view
     * @return the new status bar view
     */
    public PhoneStatusBarView createStatusBarView(final String key,final ViewGroup group){
        // Makes sure the shared controllers exist before the new view is registered with them.
        if(statusBarView == null)initStatusBar();

        final LayoutInflater inflater   = LayoutInflater.from(context.getApplicationContext());
        final PhoneStatusBarView sBarView        = (PhoneStatusBarView) inflater.inflate(StatusBarLayoutIds.STATUS_BAR_ITEM_LAYOUT, null);
        sBarView.statusBarHeight = statusBarHeight;
        sBarView.passThrough = true;
        SignalClusterView signalClusterView     = (SignalClusterView) sBarView.findViewById(StatusBarIds.SIGNAL_CLUSTER);
        // The key also reaches the signal cluster, so each view's cluster knows which view it
        // belongs to.
        signalClusterView.setTypeKey(key);
        networkController.addSignalCallback(signalClusterView);
        signalClusterView.setNetworkController(networkController);
        batteryController.addBatteryListener((BatteryStateListener) sBarView);
        batteryController.addTimeListener((LabelCallback) sBarView);
        statusBarPolicy.addStatusBarView(sBarView);
        
        // With a null group the view is returned unattached, and the caller has to place it.
        if(group != null){
            group.removeAllViews();
            // The width fills the parent and the height is the computed status bar height in
            // pixels.
            group.addView(sBarView,ViewGroup.LayoutParams.MATCH_PARENT,statusBarHeight);
        }
        viewsByKey.put(key, sBarView);
        // Only a typeface set before this call reaches the new view's four text labels.
        if(typeface != null){
            TextView firstTabTextView                   = (TextView) sBarView.findViewById(StatusBarIds.FIRST_TEXT);
            firstTabTextView.setTypeface(typeface);
            TextView secondTabTextView                  = (TextView) sBarView.findViewById(StatusBarIds.SECOND_TEXT);
            secondTabTextView.setTypeface(typeface);
            TextView thirdTabTextView                   = (TextView) sBarView.findViewById(StatusBarIds.THIRD_TEXT);
            thirdTabTextView.setTypeface(typeface);
            TextView fourTabTextView                    = (TextView) sBarView.findViewById(StatusBarIds.FOURTH_TEXT);
            fourTabTextView.setTypeface(typeface);


        }
        return sBarView;
    }


    public void setStatusBarVisibility(final String key,final int visibility){
        // A null key fails the equals test and falls through to the map lookup, which HashMap
        // accepts.
        if("key_main_status_bar".equals(key) || key == "key_main_status_bar"){
            // Before initStatusBar the main view is null, and the call does nothing.
            if(statusBarView !=null)
                statusBarView.setVisibility(visibility);
        }else{
            PhoneStatusBarView view                         = (PhoneStatusBarView) viewsByKey.get(key);
            // Keys with no stored view are ignored.
            if(view != null)
                view.setVisibility(visibility);
        }
    }

    private TextView findTextView(View container,int resId){
        // Gives null when the key has no view, so each getter below can return null.
        return container != null?(TextView) container.findViewById(resId):null;
    }

    public TextView getFirstTextView(String key){
        return findTextView(getStatusBarViewByKey(key), StatusBarIds.FIRST_TEXT);
    }

    public TextView getSecondTextView(String key){
        return findTextView(getStatusBarViewByKey(key), StatusBarIds.SECOND_TEXT);
    }

    /**
     * This overload searches a group supplied by the caller instead of resolving a key.
     */
    public TextView getSecondTextView(final ViewGroup group){
        return group != null?(TextView)group.findViewById(StatusBarIds.SECOND_TEXT):null;
    }

    public TextView getThirdTextView(String key){
        return findTextView(getStatusBarViewByKey(key), StatusBarIds.THIRD_TEXT);
    }

    public TextView getFourthTextView(String key){
        return findTextView(getStatusBarViewByKey(key), StatusBarIds.FOURTH_TEXT);
    }


    public void setBatteryTextVisibility(String key,int visibility){
        PhoneStatusBarView statusBarView = getStatusBarViewByKey(key);
        // The key's own view gets a boolean: VISIBLE gives true, and GONE or INVISIBLE give false.
        if(statusBarView != null)
            statusBarView.setBatteryTextVisibility(visibility == View.VISIBLE);
        // For the main key the expand view is also updated, through the int overload, so it keeps
        // the exact value; for example, INVISIBLE stays INVISIBLE.
        if("key_main_status_bar".equals(key) ||key == "key_main_status_bar"){
            statusBarView                           = (PhoneStatusBarView) viewsByKey.get("key_expand_status_bar");
            if(statusBarView != null)
                statusBarView.setBatteryTextVisibility(visibility);
        }


    }

    public final void setExpandTextVisibility(String key,int visibility){
        // Looks only in viewsByKey and never at the main view; keys without a stored view are
        // ignored.
        PhoneStatusBarView statusBarView = (PhoneStatusBarView)viewsByKey.get(key);
        if(statusBarView != null)
            statusBarView.setBatteryTextVisibility(visibility);

    }


    public void setTypeface(String key,final String assetPath){

        Typeface loadedTypeface = null;
        try {
            loadedTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("msg"," exception e="+e.getMessage());

        }
        typeface = loadedTypeface;
        // The key must already have a view holding all four text ids; otherwise a lookup returns
        // null and setTypeface throws NullPointerException.
        TextView firstTabTextView                   = getFirstTextView(key);
        firstTabTextView.setTypeface(typeface);
        TextView secondTabTextView                  = getSecondTextView(key);
        secondTabTextView.setTypeface(typeface);
        TextView thirdTabTextView                   = getThirdTextView(key);
        thirdTabTextView.setTypeface(typeface);
        TextView fourTabTextView                    = getFourthTextView(key);
        fourTabTextView.setTypeface(typeface);

    }




    /**
     * 计算状态栏显示高度
     * @return 状态栏显示高度
     */
    private int computeStatusBarHeight(final Context context) {
        final Resources resources = Resources.getSystem();
        // getIdentifier returns 0 when the platform defines no status_bar_height dimension.
        int resourceId = resources.getIdentifier(
                "status_bar_height", "dimen", "android");
        // The fallback is 25 dp rounded to pixels: density 2.0 gives 50.5, which truncates to 50;
        // density 1.5 gives 37.5 + 0.5 = 38.
        return resourceId == 0?(int)(context.getResources().getDisplayMetrics().density * 25.0F + 0.5F):resources.getDimensionPixelSize(resourceId);
        
    }

    public void setStatusBarListener(StatusBarListener statusBarListener, StatusBarTouchListener touchListener) {
        // Creates a ReceiverController that carries the touch listener when none exists yet;
        // otherwise swaps the listener on the existing one.
        if(receiverController == null)
            receiverController = new ReceiverController(context, touchListener);
        else
            receiverController.setListener(touchListener);
        // Each call adds the given StatusBarListener as one more callback.
        receiverController.addCallback(statusBarListener);

    }



    /**
     * get statusbar network state controller
     */
    public NetworkController getNetworkController() {
        return networkController;
    }

    /**
     * get statusbar battery state controller
     */
    public BatteryController getBatteryController() {
        return batteryController;
    }

    /**
     * get statusbar policy
     */
    public StatusBarPolicy getStatusBarPolicy() {
        return statusBarPolicy;
    }

    /**
     * Synchronized like initStatusBar, so a lookup waits for a running initialization to finish.
     */
    public synchronized PhoneStatusBarView getStatusBarViewByKey(String key){
        return "key_main_status_bar".equals(key) || key == "key_main_status_bar" ?statusBarView:(PhoneStatusBarView)viewsByKey.get(key);
    }

    public void setStatusBar(StatusBarTouchListener stateListener) {
        // Requires initStatusBar first; before it, statusBarView is null and this throws
        // NullPointerException.
        statusBarView.setStatusBar(stateListener);
    }

    public int getStatusBarHeight() {
        // Zero until initStatusBar has computed the height.
        return statusBarHeight;
    }
}
