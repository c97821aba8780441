/*
 * Shows the installed themes in a grid and lets the user open one theme's preview pages, apply it
 * or uninstall it. onCreate wires the views, builds the grid adapter over the same themes list the
 * activity keeps, and starts a background load task that is handed this activity. A grid tap
 * stores selectedIndex under themesLock and swaps to the detail view, which rebuilds the preview
 * gallery from that theme's bitmaps. Apply writes the choice into the "settings" preferences and
 * finishes with RESULT_OK. Delete opens the system uninstall screen, and onResume reloads the list
 * once that package is gone.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrotor.theme.ThemeInfo;
import cn.belrotor.theme.ThemeScanner;
import hk.com.dratero.android.apkinstaller.IPhoneNavigationLayout;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;
import hk.com.dratero.android.theme.manager.Dimens;
import hk.com.dratero.android.theme.manager.LayoutIds;
import hk.com.dratero.android.theme.manager.Strings;
import hk.com.dratero.android.theme.manager.ViewIds;
import hk.com.dratero.android.theme.manager.layout;

import java.util.ArrayList;

public class ThemeManagerActivity extends MultiLanguageBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    
    /**
     * 是否应用了主题 
     */
    static boolean themeApplied = false;

    /**
     * Private "settings" preferences. current_theme is read at start to seed the grid, and Apply
     * writes current_theme, current_maker and the two change flags.
     */
    SharedPreferences prefs;

    /**
     * List of ThemeInfo entries. The grid adapter is built over this same list object, so both
     * work on the same entries.
     */
    ArrayList themes;

    ThemePreviewAdapter themeAdapter;

    /**
     * 加载主题列表的异步加载任务 
     */
    private ThemeLoadTask loadTask;

    private TextView titleView;

    private ThemePreviewGridView themeGrid;

    private ThemePreviewGalleryView previewGallery;

    private Button applyButton;

    private Button deleteButton;

    private RelativeLayout detailContainer;

    private IPhoneNavigationLayout navigationLayout;

    /**
     * 该变量保存了当前被选择的一个变量的索引号
     */
    int selectedIndex;

    /**
     * 加载主题列表时的锁变量 
     */
    Object themesLock;

    private LayoutInflater inflater;

    /**
     * Detail layout, inflated on the first populateDetail call and reused after that.
     */
    private LinearLayout detailView;

    /**
     * True while the detail container is shown instead of the grid. Back, grid taps and
     * configuration changes all branch on it.
     */
    private boolean showingDetail;

    /**
     * ImageViews for gallery pages, indexed by page position and reused each time a theme's detail
     * is shown.
     */
    private ArrayList recycledViews;

    /**
     * 主题详情中显示的主题预览图片的宽度
     */
    private int screenWidth;

    /**
     * 是否正在等待处理
     */
    private boolean resumePending;

    /**
     * 要删除的主题的包名
     */
    private String pendingPackage = null;

    /**
     * Last toast shown, kept so that a new message can cancel it instead of queueing behind it.
     */
    private Toast toast = null;

    /**
     * Builds the screen and starts loading. The themes list and adapter are created before the
     * load task starts. selectedIndex starts at -1, meaning no theme is chosen, and every guard in
     * this class treats that as nothing to act on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(layout.theme_manager);
        
        Resources res = getResources();
        
        this.screenWidth = 0;
        this.showingDetail = false;
        this.resumePending = false;
        this.pendingPackage = null;
        
        this.themesLock = new Object();
        
        this.themes = new ArrayList();
        
        this.inflater = LayoutInflater.from(this);
        
        this.prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        
        this.detailContainer = (RelativeLayout) findViewById(ViewIds.detail_container);
        
        DivideLayout divideLayout = (DivideLayout) findViewById(ViewIds.divide_layout);
        
        this.applyButton = (Button) findViewById(ViewIds.apply_button);
        
        this.deleteButton = (Button) findViewById(ViewIds.delete_button);
        
        // getDimension returns pixels as a float, and the int casts truncate, so 7.8 px becomes 7.
        int gridSpace = (int) res
                .getDimension(Dimens.grid_space);
        divideLayout.setSpaceGrid(gridSpace);
        
        int horizontalSpace = (int) res
                .getDimension(Dimens.horizontal_space);
        divideLayout.setSpaceHorizontal(horizontalSpace);
        
        int verticalSpace = (int) res.getDimension(Dimens.vertical_space);
        
        divideLayout.setSpaceVertical(verticalSpace);
        
        this.navigationLayout = (IPhoneNavigationLayout) findViewById(ViewIds.navigation_layout);
        
        // The title is built in code and set as the navigation bar's middle view. Its text
        // switches between the manager title and the selected theme's title.
        this.titleView = new TextView(this);
        this.titleView.setTextColor(Color.WHITE);
        this.titleView.setShadowLayer(0.5f, 0, -2, Color.argb(255, 0, 0, 0));
        this.titleView.setText(Strings.theme_manager_title);
        float textsize = res
                .getDimension(Dimens.title_text_size);
        // The unit is COMPLEX_UNIT_PX because getDimension has already converted the resource to
        // pixels; the default unit would scale it a second time.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
        this.titleView.setGravity(Gravity.CENTER);
        LayoutParams tlp = new LayoutParams(LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT);
        tlp.gravity = Gravity.CENTER;
        this.titleView.setLayoutParams(tlp);
        this.navigationLayout.setMidView(this.titleView);
        
        this.themeGrid = (ThemePreviewGridView) findViewById(ViewIds.theme_grid);
        this.themeAdapter = new ThemePreviewAdapter(this, this.themes);
        this.themeGrid.setAdapter(this.themeAdapter);
        
        this.previewGallery = (ThemePreviewGalleryView) findViewById(ViewIds.preview_gallery);
        this.previewGallery.setPaddingTop((int) res
                .getDimension(Dimens.gallery_padding_top));
        // galleryAspect is an integer percent. setAspect divides it by 100, so 75 gives a preview
        // width of three quarters of its height.
        this.previewGallery.setAspect(res.getInteger(LayoutIds.galleryAspect));
        this.previewGallery.setPageHeight((int) res
                .getDimension(Dimens.page_height));
        
        this.detailView = null;
        
        this.recycledViews = new ArrayList();
        
        this.selectedIndex = -1;
        
        // current_theme is the package saved by the last Apply, or null if nothing has been saved.
        // It is handed to the adapter before any theme has loaded.
        String prefsPackage = this.prefs.getString("current_theme", null);
        
        this.themeAdapter.setSelectedPackage(prefsPackage);
        
        this.loadTask = new ThemeLoadTask(this);
        // An IllegalStateException from execute is only logged, so the screen still opens, with
        // the themes list still empty.
        try {
            this.loadTask.execute((Object) null);
        } catch (IllegalStateException e) {
            Log.e("ThemeManagerActivity", e.toString());
        }
        
        this.applyButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        
        this.themeGrid.setOnItemClickListener(this);
        
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        
        // Taps on a position past the end of the current list are dropped, so a stale position
        // never indexes past the list.
        if (this.themes == null || position > this.themes.size() - 1) {
            return;
        }
        
        ThemeInfo theme = (ThemeInfo) this.themes.get(position);
        
        // After onCreate, selectedIndex is written and read under themesLock in every method of
        // this class.
        synchronized (this.themesLock) {
            this.selectedIndex = position;
        }
        
        this.themeAdapter.setSelectedPackage(theme.packageName);
        
        // From the grid, this opens the detail view for the tapped theme.
        toggleView();
        
    }

    /**
     * Handles both buttons. Each branch copies the selected ThemeInfo out under themesLock and
     * returns silently if selectedIndex is -1 or outside the list, so a press before any selection
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        
        ThemeInfo theme;
        
        if (view.equals(this.applyButton)) {
            
            synchronized (this.themesLock) {
                
                if (this.themes == null || this.selectedIndex < 0 || this.selectedIndex > this.themes.size() - 1) {
                    return;
                }
                
                theme = (ThemeInfo) this.themes.get(this.selectedIndex);
            }
            // Set before the preferences are written; nothing in this class resets it.
            themeApplied = true;
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("current_theme", theme.packageName);
            // A maker id of 0 or below removes current_maker, so a maker saved for an earlier
            // theme is not left paired with this one.
            if (theme.makerId > 0) {
                editor.putInt("current_maker", theme.makerId);
            } else {
                editor.remove("current_maker");
            }
            editor.putBoolean("current_changed", true);
            editor.putBoolean("change_theme", true);
            // commit writes synchronously, so the values are stored before the activity finishes.
            editor.commit();
            
            // Cancels loading, calls recycle on every loaded theme and empties the list before the
            // activity finishes.
            clearThemes();
            setResult(Activity.RESULT_OK);
            finish();
        } else if (view.equals(this.deleteButton)) {
            
            synchronized (this.themesLock) {
                
                if (this.themes == null || this.selectedIndex < 0 || this.selectedIndex > this.themes.size() - 1) {
                    return;
                }
                
                theme = (ThemeInfo) this.themes.get(this.selectedIndex);

            }
            
            // Base themes are refused with a toast inside uninstallPackage; other themes go to the
            // system uninstall screen.
            uninstallPackage(this, theme.packageName);
        }
        
    }

    /**
     * Rereads layout values that can differ by orientation: the display width used as the gallery
     * page width, the gallery aspect and the grid spacing. If the detail view is open, it is
     * rebuilt so its pages take the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        
        super.onConfigurationChanged(newConfig);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // Replaces any width that populateDetail took from the gallery, so later page widths use
        // the full display width.
        this.screenWidth = dm.widthPixels;
        
        this.previewGallery.setAspect(getResources().getInteger(LayoutIds.galleryAspect));
        
        Resources res = getResources();
        
        DivideLayout divideLayout = (DivideLayout) findViewById(ViewIds.divide_layout);
        
        int gridSpace = (int) res
                .getDimension(Dimens.grid_space);
        divideLayout.setSpaceGrid(gridSpace);
        
        int horizontalSpace = (int) res
                .getDimension(Dimens.horizontal_space);
        divideLayout.setSpaceHorizontal(horizontalSpace);
        
        int verticalSpace = (int) res.getDimension(Dimens.vertical_space);
        
        divideLayout.setSpaceVertical(verticalSpace);
        
        synchronized (this.themesLock) {
            // Re-applies the selection to the adapter after the layout change; with no selection,
            // the adapter receives -1.
            this.themeAdapter.selectPosition(this.selectedIndex);
        }
        
        if (this.showingDetail) {
            showDetail();
        }
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from the detail view returns to the grid and consumes the key. Back from the grid
        // drops the themes, returns RESULT_CANCELED and then lets the default handling run as
        // well.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (this.showingDetail) {
                showGrid();
                return true;
            }
            clearThemes();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on every resume, including the return from the uninstall screen. Only the first resume
     * after uninstallPackage checks the package, and the list is reloaded only when the package is
     * no longer installed, so a cancelled uninstall leaves the list untouched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.resumePending) {
            this.resumePending = false;
            
            boolean installed = isPackageInstalled(this.pendingPackage);
            
            if (!installed) {
                reloadThemes();
            }
            
            this.pendingPackage = null;
        }
    }

    /**
     * Cancels loading, recycles and drops every loaded theme, hides both views and forgets the
     * cached page views. It is called right before the activity finishes.
     */
    private void clearThemes() {
        
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        
        synchronized (this.themes) {
            
            for (int i = 0; i < this.themes.size(); i++) {
                ThemeInfo th = (ThemeInfo) this.themes.get(i);
                
                th.recycle();
            }
            
            themes.clear();
            
        }
        
        this.themeGrid.setVisibility(View.GONE);
        this.previewGallery.setVisibility(View.GONE);
        
        // Removing the gallery's children and clearing recycledViews drops this activity's
        // remaining references to the page ImageViews.
        this.previewGallery.removeAllViews();
        
        this.recycledViews.clear();
    }

    private void toggleView() {
        
        if (this.showingDetail) {
            showGrid();
        } else {
            showDetail();
        }
    }

    /**
     * Focus moves with visibility, so key navigation goes to whichever view is on screen.
     */
    private void showGrid() {
        
        this.previewGallery.setFocusable(false);
        
        this.detailContainer.setVisibility(View.GONE);
        
        this.themeGrid.setFocusable(true);
        this.themeGrid.setVisibility(View.VISIBLE);
        
        this.titleView.setText(Strings.theme_manager_title);
        
        this.showingDetail = false;
        
    }

    /**
     * populateDetail runs before the container is made visible, so the new theme's pages are in
     * place when it appears. If the selection is invalid, populateDetail returns early and the
     * gallery keeps whatever pages it had.
     */
    private void showDetail() {
        
        this.themeGrid.setFocusable(false);
        
        this.themeGrid.setVisibility(View.GONE);
        
        this.previewGallery.setFocusable(true);
        
        populateDetail();
        
        this.detailContainer.setVisibility(View.VISIBLE);
        
        this.showingDetail = true;
        
    }

    /**
     * Fills the detail gallery with one ImageView per preview bitmap of the selected theme,
     * reusing cached ImageViews by page position, then resets the gallery's page width.
     */
    private void populateDetail() {
        
        ThemeInfo theme;
        
        synchronized (this.themesLock) {
            
            if (this.themes == null || this.selectedIndex < 0 || this.selectedIndex > this.themes.size() - 1) {
                return;
            }
            
            theme = (ThemeInfo) this.themes.get(this.selectedIndex);

        }
        
        this.titleView.setText(theme.title);
        
        // All pages are removed first so that the recycled ImageViews can be added again below; a
        // view that still had a parent could not be added.
        this.previewGallery.removeAllViews();
        
        if (this.detailView == null) {
            this.detailView = (LinearLayout) this.inflater.inflate(layout.theme_detail, null);
        }
        
        Bitmap bmp;
        ImageView iv;
        ArrayList previews = theme.previews;
        
        for (int i = 0; i < previews.size(); i++) {
            
            if (previews.size() > 0) {
                bmp = (Bitmap) previews.get(i);
                
                iv = getPreviewImage(i);
                iv.setImageBitmap(bmp);
                
                this.previewGallery.addView(iv);
            }
            
        }
        
        // If no width has come from a configuration change yet, the gallery's own width is used.
        // Before the gallery's first layout that width is 0, so the value stays 0 and is read
        // again on the next call.
        if (this.screenWidth <= 0) {
            this.screenWidth = this.previewGallery.getWidth();
        }
        // Resets scrolling: the gallery opens on its second page when there are at least two
        // previews, and on the first page otherwise.
        this.previewGallery.updatePageWidth(this.screenWidth);
        
    }

    /**
     * Returns the cached ImageView for a page position, inflating and caching a new one when the
     * cache is too short. For example, a theme with 3 previews fills positions 0 to 2; a later
     * theme with 5 reuses those three and inflates positions 3 and 4.
     */
    private ImageView getPreviewImage(int pos) {
        
        ImageView iv;
        // Appending works only because callers ask for positions in increasing order from 0, as
        // populateDetail does. A skipped position would store the view at the wrong index.
        if (this.recycledViews.size() - 1 < pos) {

            iv = (ImageView) this.inflater.inflate(layout.theme_preview_image, null);
            this.recycledViews.add(iv);
        } else {
            iv = (ImageView) this.recycledViews.get(pos);
        }

        return iv;
    }

    /**
     * Refreshes the grid only while it is visible; the detail view reads the list itself each time
     * populateDetail runs.
     */
    final void refreshAdapter() {
        
        if (!this.showingDetail) {
            this.themeAdapter.notifyDataSetChanged();
        }
        
    }

    /**
     * Does nothing for a null package.
     */
    private void uninstallPackage(Context context, String pkg) {
        if (pkg != null) {
            
            boolean isBase = ThemeScanner.isBaseTheme(context, pkg);
            
            if (isBase) {
                showToast(Strings.base_theme_undeletable);
                return;
            }

            // ACTION_DELETE expects a package: URI that names the package to remove.
            Uri uri = Uri.parse("package:" + pkg);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            
            // Both values are set before starting the activity because onResume reads them on
            // return. If starting fails, the flag is cleared so the next resume does not check the
            // package.
            this.resumePending = true;
            this.pendingPackage = pkg;
            try {
                startActivity(intent);
            } catch (Exception e) {
                Log.e("ThemeManagerActivity", e.toString());
                this.resumePending = false;
            }

        }
        
    }

    /**
     * Shows the grid, cancels the current load task and starts a new task object for the fresh
     * load. An IllegalStateException from cancel or execute is logged.
     */
    private void reloadThemes() {
        try {
            showGrid();
            this.loadTask.cancel(true);
            this.loadTask = new ThemeLoadTask(this);
            this.loadTask.execute((Object) null);
        } catch (IllegalStateException e) {
            Log.e("ThemeManagerActivity", e.toString());
        }
    }

    private void showToast(int id) {
        if (this.toast != null) {
            this.toast.cancel();
        }
        this.toast = Toast.makeText(this, id, Toast.LENGTH_SHORT);
        this.toast.show();
    }

    /**
     * Returns true only if PackageManager finds the package; an unknown name raises
     * NameNotFoundException, which maps to false.
     */
    private boolean isPackageInstalled(String packageName) {
        
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }


}
