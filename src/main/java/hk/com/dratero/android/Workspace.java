/*
 * Hosts the launcher's horizontally scrolling home screen as one view group: a search view, a
 * widget container and a dock toolbar come first, followed by the icon pages. Touch handling
 * chooses between page scrolling, vertical swipes, pinches, wallpaper taps and immediate edit-mode
 * drags. Drags are routed to the shared DragController, and scrolling ends in computeScroll, which
 * settles currentPage and runs any pending callback. Folders open and close over the pages with
 * scale-and-translate animations, and the static stateFlags and emptyPageBase carry folder,
 * toolbar, indicator, widget and layout state between these paths. The remaining methods find
 * vacant cells, add and remove pages, capture bitmaps, and write each item's page and cell back to
 * the model, storing page 0 as screen 1 and the toolbar as screen 0.
 */
package hk.com.dratero.android;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEvent;
import android.os.Build;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.android.ui.ios.WidgetEffectHelper;
import hk.com.dratero.android.util.HiddenApiReflector;
import hk.com.dratero.android.util.TouchTrail;
import hk.com.dratero.fmquicksearch.ui.SearchViewNew;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The workspace is a wide area with a wallpaper and a finite number of screens.
 * Each screen contains a number of icons, folders or widgets the user can 
 * interact with. A workspace is meant to be used with a fixed width only.
 */
public class Workspace extends ViewGroup {

  /** State bits shared by the workspace, see the FLAG_ constants. */
  public static int stateFlags;

  /**
   * Bits of the static stateFlags, which every Workspace instance and every caller shares. This
   * bit stops a horizontal move from starting a page scroll in onInterceptTouchEvent and keeps an
   * ACTION_DOWN from resuming a running scroll. openFolder sets it, and closeFolder,
   * setScrollLocked and setFlagBit clear it.
   */
  private static final int FLAG_SCROLL_LOCKED = 0x01;
  /**
   * Set while openFolderAnimated runs the folder's close with an action. While it is set, an
   * ACTION_DOWN in edit mode does not start an immediate icon drag; closeFolder clears it.
   */
  private static final int FLAG_FOLDER_CLOSING = 0x02;
  /**
   * While set, getCurrentView returns the folder and findDropTarget asks the folder for its active
   * child. openFolder also refuses to open a second folder, and dispatchDraw stops after the
   * overlay unless drawing behind the folder or animating.
   */
  private static final int FLAG_FOLDER_OPEN = 0x04;
  /**
   * Marks a vertical swipe over the widget container; later events of that gesture are left to the
   * children instead of being treated as a page gesture. It is cleared on each ACTION_DOWN that
   * reaches the gesture branch.
   */
  private static final int FLAG_WIDGET_SWIPE = 0x08;
  /**
   * Only matters while FLAG_WIDGET_REMOVING is set: a move past the touch slop is then reported to
   * the widget container.
   */
  private static final int FLAG_WIDGET_DRAG_ENABLED = 0x10;
  /**
   * Set by removeWidget and cleared by finishWidgetDrag. In between, onInterceptTouchEvent only
   * records the down point and checks the slop, and intercepts nothing.
   */
  private static final int FLAG_WIDGET_REMOVING = 0x20;
  /**
   * Hides the page dots. The forward and back folder animations and setPanelShown set it;
   * closeFolder and setPanelShown clear it.
   */
  private static final int FLAG_HIDE_INDICATOR = 0x40;
  /**
   * Makes dispatchDraw skip the toolbar; captureWithoutToolbar sets it around a single capture.
   */
  private static final int FLAG_HIDE_TOOLBAR = 0x80;
  /**
   * Lets dispatchDraw keep drawing pages while a folder is open, so the pages and toolbar can play
   * their spread animation. It also makes onLauncherResume skip restarting the wobble.
   */
  private static final int FLAG_FOLDER_ANIMATING = 0x100;
  /**
   * With this bit set, an open folder no longer stops dispatchDraw from drawing the pages.
   */
  private static final int FLAG_DRAW_BEHIND_FOLDER = 0x1000;

  /**
   * The launcher.
   */
  Launcher launcher;

  /**
   * Page dots. updateIndicator feeds them the current page and the page count, and dispatchDraw
   * draws them at contentCenter unless FLAG_HIDE_INDICATOR is set.
   */
  public final DotIndicatorDrawable indicator;
  
  /**
   * Dock row, added third in initViews, so getPageAt(-1) also returns it. layoutToolbar and
   * onLayout keep it at the current scroll position, so it stays still while the pages move.
   */
  public ToolbarLayout toolbar;
  
  /**
   * Whether the toolbar was moved down by half a gap in the last layout pass. 
   */
  public static Boolean toolbarShifted = false;

  /**
   * The application's ItemManager, used to remove items and to update folders and items after
   * changes.
   */
  private ItemManager model;
  /**
   * Height given to pages: the measured height minus IconLayout.getTopOffset(). The toolbar gets
   * the remainder.
   */
  private int cellHeight;
  /**
   * Midpoint of IconLayout's rows height and cellHeight. It sets the widget container's height,
   * the toolbar shift test, the dot position, and the upper area where a vertical swipe counts as
   * a widget swipe.
   */
  private int contentCenter;
  /** The logical index of the leftmost child page; negative while the widget container or search view is shown. */
  static int emptyPageBase = -2;
  static int minPageIndex = 0;
  /**
   * Effective minimum page index (supports negative indices). This is 0, -1 or -2 depending on
   * whether the widget container and the search view are shown.
   */
  private int minPage = emptyPageBase;
  /**
   * Page a scroll is heading to, or -3 when none. scrollToPage sets it and computeScroll clears it
   * once the scroller stops. While it is set, dispatchDraw draws the moving pages, and
   * handleDragEvent and tryScrollAdjacent use it.
   */
  private int targetPage = -3;
  /**
   * Scratch rectangle shared by several methods; no method keeps its value across calls.
   */
  private final Rect hitRect = new Rect();
  /**
   * The workspace_pages resource value; initViews uses it as the starting currentPage.
   */
  private final int maxPages;

  /**
   * The logical index of the current page.
   */
  private int currentPage;
  
  /**
   * Cap on the page count: addPage adds nothing at or beyond it, and tryScrollAdjacent shows the
   * full-pages toast past it.
   */
  final int launcherPageMax;

  /**
   * Last measured size. onMeasure reruns IconLayout setup and resets the scroll position only when
   * either value changes.
   */
  private int lastWidth;
  private int lastHeight;

  final int launcherCols;
  final int launcherRows;

  /**
   * Kept so that pages added later, the widget container and views passed to setChildViewListener
   * get the same listener.
   */
  private View.OnLongClickListener longClickListener;
  /**
   * Context of the drag started by beginDragFrom; its page is forced to 0 or more.
   */
  private CellContextInfo dragInfo;
  private Scroller scroller;
  /**
   * Shared result array returned by findVacantCellFrom, findVacantCellOrAdd, findEmptyCell,
   * findCellFrom and resolveItemSlot, and overwritten by sendWallpaperTap. Callers must read [0]
   * and [1] before calling any of them again.
   */
  private final int[] locationBuffer = new int[2];
  private final int[] touchBuffer = new int[2];

  /**
   * x of the last ACTION_DOWN seen by onInterceptTouchEvent. On release, onTouchEvent compares the
   * up x with it to detect a swipe of more than 80 pixels.
   */
  private int touchStartX;
  /**
   * Down point of the gesture; while scrolling, touchDownX is replaced by each move's x so the
   * next move yields only the increment.
   */
  private float touchDownX;
  private float touchDownY;
  /**
   * Cleared as soon as a gesture moves past the slop or gains a second finger, after cancelling
   * the pending long press on the current view.
   */
  private boolean allowLongPress = true;
  /**
   * Created lazily by trackVelocity and recycled on release or cancel.
   */
  private VelocityTracker velocityTracker;
  private DragController dragController;
  /**
   * Computed once at class load from emptyPageBase's initial -2, giving 3, and not recomputed when
   * updatePageBounds changes emptyPageBase. initViews adds the search view, widget container and
   * toolbar before the first page, so logical page k is child k + 3.
   */
  private static final int extraChildCount = 1 - emptyPageBase;

  private final int TOOLBAR_HEIGHT = 80;

  /**
   * Receives the delayed messages this class posts: what values 100 to 104, with arguments set per
   * message.
   */
  private final WorkspaceMessageHandler handler;
   
  private WidgetContainer widgetContainer;
  FolderLayout folderLayout;
  private int folderPageIndex;

  /**
   * SCROLL_STATE_SCROLLING means a finger drags the pages or a down caught a running scroll;
   * SWIPED means a vertical swipe on a page; PINCHING means two fingers down outside edit mode.
   * onInterceptTouchEvent claims the gesture whenever the state is not NORMAL.
   */
  private static final int SCROLL_STATE_NORMAL = 0;
  private static final int SCROLL_STATE_SCROLLING = 1;
  private static final int SCROLL_STATE_SWIPED = 2;
  private static final int SCROLL_STATE_PINCHING = 3;
  private int scrollState = SCROLL_STATE_NORMAL;

  /**
   * Pointer followed for scrolling, or -1 between gestures.
   */
  private int activePointerId = -1;
  
  View searchView;
  /**
   * One-shot request read by the next dispatchDraw; together with fanInEnabled it starts the
   * fan-in of the current page once.
   */
  boolean animatingDrop = false;
  boolean fanInEnabled = false;
  /**
   * Views detached by collectPageItems, reordered by rebindItemsWith, and put back by
   * restorePageItems.
   */
  private final ArrayList pendingViews = new ArrayList();
  /**
   * Scroll limits captured when a horizontal scroll starts: minPage times the width, and the last
   * child's right edge minus the width.
   */
  private int minScrollX;
  private int maxScrollX;
  /**
   * Only when true does the constructor create the FPS overlay and dispatchDraw count frames.
   */
  private boolean showFps = false;
  private long fpsTimestamp;
  private int frameCount;
  private TextView fpsView;
  /**
   * Last intercepted action; isScrollReady uses it to tell a finger still moving.
   */
  private int lastAction;
  /**
   * Counts consecutive isScrollReady calls that found the scroll on a page boundary while a finger
   * is still moving.
   */
  private int bounceCount;
  private final WallpaperManager wallpaperManager;

  /**
   * Cell metrics shared by every page and the toolbar; getCellConfig returns this object itself,
   * and onMeasure updates it in place.
   */
  private final CellMetrics cellConfig = new CellMetrics();
  /**
   * Scratch metrics that onMeasure fills from IconLayout and compares with cellConfig.
   */
  private final CellMetrics tmpConfig = new CellMetrics();
  
  /**
   * Items with a queued update. pendingCount rises by one for each new item, and the count travels
   * as arg1 of message 104.
   */
  HashSet pendingItems = new HashSet();
  int pendingCount = 0;
  
  /** Horizontal offset applied to the pages while drawing. */
  private float translationOffset = 0.0F;
  
  public Workspace(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Seeds the cell metrics from LauncherConfig before any page exists, because each
    // DesktopLayout and the toolbar are built with cellConfig.
    LauncherConfig config = LauncherConfig.getInstance(context);
    wallpaperManager = WallpaperManager.getInstance(context);

    Resources resources = getResources();
    cellConfig.iconSize = config.cellWidth;
    cellConfig.iconTop = config.cellSpacing;
    cellConfig.paddingX = config.extraSpacing;
    maxPages = resources.getInteger(R.integer.workspace_pages);
    launcherPageMax = Launcher.cellCountDefault;
    launcherCols = Launcher.cellCountX;
    launcherRows = Launcher.cellCountY;
    // The indicator must exist before initViews, because addPage and setWidgetVisible there call
    // updateIndicator.
    indicator = new DotIndicatorDrawable(context);
    bounceCount = 0;
    setHapticFeedbackEnabled(false);

    initViews(context);
    handler = new WorkspaceMessageHandler(this);

    // showFps is false at this point, so the overlay window is created only if that initializer is
    // changed.
    if (showFps) {
      initFpsView(context);
    }
  }
  
  public View getSearchView() {
    return searchView;
  }

  /**
   * The search page the launcher inflated takes the placeholder's slot and visibility.
   */
  public void setSearchView(View view) {
    // The replacement takes the placeholder's index, layout params and visibility, so the child
    // order that getPageAt relies on is kept.
    int index = indexOfChild(searchView);
    ViewGroup.LayoutParams params = searchView.getLayoutParams();
    view.setVisibility(searchView.getVisibility());
    removeViewAt(index);
    searchView = view;
    addView(view, index, params);
  }
  
  public Workspace(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CellMetrics getCellConfig() {
    return cellConfig;
  }
  
  /**
   * Copies metrics from the first DesktopLayout child into outConfig; if no such child exists,
   * outConfig is left untouched.
   */
  public void updateConfig(CellMetrics outConfig) {
    for (int i = 0; i < this.getChildCount(); i++) {
      View view = this.getChildAt(i);
      if (view instanceof DesktopLayout) {
        final DesktopLayout page = (DesktopLayout) view;
        outConfig.cellWidth = page.cellSpacingX;
        outConfig.cellHeight = page.cellSpacingY;
        outConfig.iconSize = page.childWidth;
        outConfig.iconTop = page.childHeight;
        outConfig.paddingX = page.mPadding;
        outConfig.paddingY = page.mOffsetX;
        outConfig.paddingBottom = page.mOffsetY;
        outConfig.offsetX = page.paddingLeft;
        outConfig.offsetY = page.paddingTop;
        break;
      }
    }
  }

  /**
   * Applies the current configuration to the layout view.
   * @param list the target layout view
   */
  public void applyConfig(CellLayout list) {
    list.setConfig(cellConfig);
  }
  
  /**
   * Order matters: the search placeholder, widget container and toolbar must be added before the
   * first page, so the page indices that extraChildCount assumes hold.
   */
  private void initViews(Context context) {
    pageSnapper = new ScrollOvershootInterpolator();
    scroller = new Scroller(context, pageSnapper);
    // Starting page before any page exists; setCurrentPageNoAnim and the settle step in
    // computeScroll later clamp currentPage to the valid range.
    currentPage = maxPages;
    model = ((LauncherApplication) context.getApplicationContext()).getItemManager();
    ViewConfiguration configuration = ViewConfiguration.get(getContext());
    touchSlop = configuration.getScaledTouchSlop();
    maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    // The folder usually lives outside this view group, in which case this lookup yields null and
    // setLauncher finds it through the parent.
    folderLayout = (FolderLayout) this.findViewById(R.id.folder_grid);
    searchView = new LinearLayout(context);
    addView(searchView, 1, 1);
    TextView searchBarText = ((TextView)this.findViewById(R.id.searchbar_text));
    if ( searchBarText != null){
      searchBarText.setOnClickListener(new SearchClickListener(this));
    }
    
    // Launcher.widgetMode 2 selects the scrolling widget container, and any other value selects
    // the grouped one.
    if (Launcher.widgetMode == 2) {
      widgetContainer = new WidgetScrollContainer(context, this);
    } else {
      widgetContainer = new WidgetGroupContainer(context, this);
    }
    widgetContainer.setOnLongClickListener(longClickListener);
    addView((View)widgetContainer, 1, 1);
    // Only takes effect if the container currently reports isDragging; it then becomes GONE and
    // the page bounds are recomputed.
    setWidgetVisible(false); // default hidden
    toolbar = new ToolbarLayout(context, cellConfig);
    addView(toolbar, 1, 1);
    addPage();

  }
  
  public void postWallpaperCheck() {
    // Posts message 100 only on API level 8 or above.
    if(PackageHelper.getSdkVersion()>= Build.VERSION_CODES.FROYO){
      Message msg = new Message();
      msg.what = 100;
      handler.sendMessage(msg);
    }
  }
  
  /**
   * Haptic feedback is turned off and the shared long-press listener attached, as for every item
   * view placed on a page.
   */
  public void setChildViewListener(View view) {
    view.setHapticFeedbackEnabled(false);
    view.setOnLongClickListener(longClickListener);
  }
  
  public int[] findVacantCellFrom(int start) {
    // Scans forward from start and takes the first page that is not full. [0] holds that page and
    // [1] its current cell count, the slot after the last occupied one; [0] stays -3 when every
    // page from start onward is full.
    int count = getPageCount();
    int[] vacantCell = locationBuffer;
    vacantCell[0] = -3;

    for (int i = start; i < count; i++) {
      CellLayout list = getPageAt(i);
      if (list != null && !list.isFull()) {
        vacantCell[0] = i;
        vacantCell[1] = list.getCellCount();
        break;
      }
    }

    return vacantCell;
  }
  
  /**
   * When every page from startIndex onward is full, appends a page and returns its slot 0. If
   * addPage refused at launcherPageMax, [0] stays -3.
   */
  public int[] findVacantCellOrAdd(int startIndex) {
    int[] vacantCell = findVacantCellFrom(startIndex);
    
    if (vacantCell[0] != -3) {
      return vacantCell;
    }

    int index = getPageCount();

    addPage();

    if (index < getPageCount()) {
      vacantCell[0] = index;
      vacantCell[1] = 0;
    }
    return vacantCell;
  }
  
  public int[] findEmptyCell() {
    // Searches from the current page but not before page 1, then falls back to a search from page
    // 1 that may add a page, so page 0 is not chosen by either search.
    int pageIndex = Math.max(getCurrentPage(), 1);
    int[] vacantCell = findVacantCellFrom(pageIndex);

    if (vacantCell[0] == -3) {
      vacantCell = findVacantCellOrAdd(1);
    }
    return vacantCell;
  }
  
  /**
   * Finds the next vacant location starting on the specified screen.
   * @param screen the screen index to begin search
   * @return an array describing the vacant location, with [0] screen and [1] cell index;
   * [0] is -3 if no location could be found or added
   */
  public int[] findCellFrom(int screen) {
    // Like findEmptyCell but starts at screen; the fallback search still starts at page 1.
    int[] vacantCell = findVacantCellFrom(screen);
    if (vacantCell[0] == -3){
      vacantCell = findVacantCellOrAdd(1);
    }
    return vacantCell;
  }

  /**
   * Resolves a logical item index to a page and a position on that page.
   * @param index the logical item index
   */
  public int[] resolveItemSlot(int index) {
    // Walks the pages, summing child counts. With pages holding 20, 20 and 5 views, index 27
    // passes page 0 (limit 20) and stops on page 1 with position 27 − 20 = 7. An index past the
    // total leaves [1] at −1 and [0] holding whatever the shared buffer had.
    int[] cell = locationBuffer;
    int count = this.getPageCount();
    cell[1] = -1;
    int accum = 0, limit = 0;
    for (int i = 0; i < count; i++) {
      int children = getPageAt(i).getChildCount();
      accum = limit + children;
      if (index < accum) {
        cell[0] = i;
        cell[1] = index - limit;
        break;
      }
      limit = accum;
    }
    return cell;
  }

  public void addPage() {
    // Silently does nothing once getPageCount reaches launcherPageMax. Callers check the page
    // count or the -3 slot to detect this.
    if (getPageCount() < launcherPageMax) {
      CellLayout list = new DesktopLayout(getContext(), cellConfig);
      addView(list, 1, 1);
      list.setOnLongClickListener(longClickListener);
      updateIndicator();
    }
  }
  
  private void removePageAt(int screen) {
    removeView(getPageAt(screen));
    // Keeps currentPage on the same page after the removal. With currentPage 3, removing page 1
    // makes it 2; page 0 is not decremented below 0.
    if ((screen <= currentPage) && (currentPage > 0)) {
      currentPage--;
    }
    updateIndicator();
  }
  
  private void updateIndicator() {
    // While the widget page is current and shown, the container's onDragEnd runs instead of a dot
    // update.
    if ((currentPage == -1) && widgetContainer.isDragging()) {
      widgetContainer.onDragEnd();
    } else {
      indicator.update(currentPage, getPageCount(), 0);
    }
  }
  
  public void removeEmptyPages() {
    // In edit mode the last page is left out of the scan, so a trailing empty page survives for
    // drops.
    int pages = this.getPageCount();

    if (Launcher.isEditMode()) {
      pages--;
    }

    int count = pages;
    // Walks backward so removing a page does not shift the indices still to be visited. count > 1
    // keeps at least one page even if all are empty.
    for (int i = pages; i > 0; --i) {
      CellLayout layout = this.getPageAt(i - 1);
      if (layout.getCellCount() == 0 && count > 1) {
        removePageAt(i - 1);
        count--;
      }
    }

    // Re-snaps because removals may have moved currentPage or shortened the list; in edit mode the
    // current page then restarts its wobble unless the garden is shown.
    snapToPage(currentPage);
    // since the pages may be different, reset the gardens
    if (Launcher.isEditMode() == true) {
      if (launcher.isGardenShown() == false) {
        CellLayout list = this.getPageAt(currentPage);
        list.beginDrag();
      }
    }
  }
  
  public void removeEmptyPagesKeepLast() {
    // Same backward walk as removeEmptyPages, but over every page regardless of edit mode; at
    // least one page remains.
    int count = this.getPageCount(), n = count;
    for (int i = count; i > 0; --i) {
      CellLayout layout = this.getPageAt(i - 1);
      if (layout.getCellCount() == 0 && n > 1) {
        removePageAt(i - 1);
        n--;
      }
    }
  }
  
  /**
   * Places the specified view on the specified page, pushing evicted views to the following pages. 
   * @param view the child view
   * @param index the page index
   * @return the page index passed in
   */
  public int placeViewOnPage(View view, int index) {
    // Cascades an insertion. Starting at index, each page up to the first one with room takes the
    // incoming view at position 0 and hands back the view it evicts to the next page. With a
    // vacancy on page 4 and index 2, pages 2, 3 and 4 each shift by one.
    int[] loc = findVacantCellOrAdd(index);
    int page = loc[0];
    // No vacancy and no room for a new page: the cascade runs to the last page.
    if (page == -3) {
      page = getPageCount() - 1;
    }
    View replaced = view;
    int i = index;
    while (i <= page) {
      CellLayout list = this.getPageAt(i);
      replaced = list.addChildOrEvict(replaced, 0, true);
      list.animateReflow();
      i++;
    }

    return index;
  }
  
  /**
   * Add an empty page at the end if the old one is not empty.
   */
  public void ensureTrailingPage() {
    int count = this.getPageCount();
    // Only a non-empty last page gets a new empty page after it; an empty last page already serves
    // as the trailing page.
    CellLayout layout = this.getPageAt(count - 1);
    if (layout.getCellCount() != 0) {
      addPage();
    }
  }

  public void updateFocus(boolean gainFocus) {
    if (gainFocus) {
      // Gaining focus on the search page resumes it rather than requesting focus; any other
      // current view becomes focusable and takes focus. Losing focus only releases the search
      // view's blur.
      View layout = getCurrentView();
      if (layout == searchView) {
        if (searchView instanceof SearchViewNew) {
          searchView.setFocusable(true);
          ((SearchViewNew) searchView).onResumeView();
        }
      } else {
        layout.setFocusable(true);
        layout.requestFocus();
        layout.setFocusableInTouchMode(true);
      }
    } else {
      if (searchView instanceof SearchViewNew) {
        ((SearchViewNew) searchView).releaseBlur();
      }
    }
  }
  
  Drawable getWallpaperDrawable() {
    Drawable result = null;
    // WallpaperManager.getWallpaperInfo returns null unless a live wallpaper is set, so only a
    // static wallpaper yields a drawable.
    if (wallpaperManager != null && wallpaperManager.getWallpaperInfo() == null) {
      result = wallpaperManager.peekDrawable();
    }
    return result;
  }
  
  public Bitmap captureWallpaper() {
    Bitmap dest = null;

    // Only on API level 11 or below; later versions return null.
    if (PackageHelper.getSdkVersion() <= Build.VERSION_CODES.HONEYCOMB) {
      Drawable drawable = getWallpaperDrawable();
      if (drawable != null) {
        DisplayMetrics dm = new DisplayMetrics();
        int height = launcher.getResources().getDisplayMetrics().heightPixels;
        int width = this.getMeasuredWidth();
        int offset = height - this.getMeasuredHeight();
        Bitmap src = ((BitmapDrawable) drawable).getBitmap();
        if (src != null) {
          // Crops the centred screen-sized area, moved down by the height above the workspace, and
          // keeps everything to the bitmap's right and bottom edges. Example: a 960×800 source,
          // width 480, screen height 800 and workspace height 760 give x 240, y 0 + 40, size
          // 720×760.
          int x = (src.getWidth() - width) >> 1;
          if (x < 0) {
            x = 0;
          }
          int y = (src.getHeight() - height) >> 1;
          if (y < 0) {
            y = 0;
          }
          y += offset;
          width = src.getWidth() - x;
          height = src.getHeight() - y;
          // A failing createBitmap is swallowed and the method returns null.
          try {
            dest = Bitmap.createBitmap(src, x, y, width, height);
          }
          catch (Exception e) {
            // no op
          }
        }
      }
    }

    return dest;
  }
  
  public Bitmap captureContent(Bitmap wallpaper) {
    Bitmap bitmap = null;
    int width = this.getMeasuredWidth();
    int height = this.getMeasuredHeight();
    try {
      // On allocation failure the method returns null instead of throwing.
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
    catch (Exception e) {
      e.printStackTrace();
      bitmap = null;
    }
    if (bitmap != null) {
      bitmap.eraseColor(0x00000000);
      Canvas canvas = new Canvas(bitmap);
      if (wallpaper != null) {
        canvas.drawBitmap(wallpaper, 0, 0, null);
      }
      // Shifts by the scroll so the visible viewport lands at the bitmap's origin, on top of the
      // wallpaper drawn at 0,0.
      canvas.translate(-this.getScrollX(), 0);
      dispatchDraw(canvas);
    }
    return bitmap;
  }
  
  public final Bitmap captureWithoutToolbar(Bitmap wallpaper) {
    // The flag is static, so any draw during the capture also skips the toolbar. It is cleared
    // again right after.
    stateFlags |= FLAG_HIDE_TOOLBAR;
    Bitmap bitmap = captureContent(wallpaper);
    stateFlags &= ~FLAG_HIDE_TOOLBAR;
    return bitmap;
  }

  /**
   * Opens the given folder.
   * 
   * @param folderInfo the target folder
   * @param view the clicked view
   * @param hasAnim indicates whether the animation effect is wanted 
   */
  public boolean openFolder(FolderInfo folderInfo, View view, boolean hasAnim) {

    // Only one folder can be open; a second request returns false without changes.
    if ((stateFlags & FLAG_FOLDER_OPEN) != 0) {
      return false;
    }

    folderPageIndex = getCurrentPage();

    CellLayout list = null;
    // On a negative (search or widget) page, no page is passed to the folder.
    if (folderPageIndex >= 0 && folderPageIndex < getPageCount()) {
      list = getPageAt(folderPageIndex);
    }

    folderLayout.setWorkspace(this);
    folderLayout.registerCellPool();
    // Flags are set only after the folder agrees to open, so a refused open leaves the workspace
    // state unchanged.
    if (folderLayout.open(folderInfo, view, null, list, toolbar) == false) {
      return false;
    }
    stateFlags |= (FLAG_FOLDER_OPEN | FLAG_SCROLL_LOCKED);

    folderLayout.setVisibility(View.VISIBLE);
    folderLayout.setFocusableInTouchMode(true);
    folderLayout.requestFocus();
    folderPageIndex = getCurrentPage();

    folderLayout.requestLayout();

    if (hasAnim) {
      // Icon centre in workspace coordinates. Page icons are shifted by the cells' top offset, and
      // dock icons also by the toolbar's top.
      int shift = cellConfig.offsetY;
      if (view.getParent() == toolbar) {
        shift += toolbar.getTop();
      }

      float[] xy = ((BubbleTextView) view).getCenterPoint();
      float fx = view.getLeft() + xy[0];
      float fy = view.getTop() + xy[1] + shift;

      int[] bounds = folderLayout.getContentBounds();
      // Target is the centre of the folder's content area; the translation starts at the
      // icon-to-content offset and ends at 0.
      float tx = folderLayout.getLeft() + bounds[0] + bounds[2] / 2.0f;
      float ty = folderLayout.getCenterY();

      // Lets dispatchDraw keep drawing pages during the animation and queues the pages' spread-out
      // for the next frame.
      stateFlags |= FLAG_FOLDER_ANIMATING;
      startForwardAnimation(fx, fy, null);

      TranslateAnimation tra = new TranslateAnimation(fx - tx, 0.0f, fy - ty, 0.0f);

      // Starts the folder scaled down to icon size, IconLayout.baseWidth over the content width
      // and height, and grows it to 1 about the content centre.
      float scaleX = (float) IconLayout.baseWidth / bounds[2];
      float scaleY = (float) IconLayout.baseWidth / bounds[3];
      float px = +bounds[0] + bounds[2] / 2.0f;
      float py = folderLayout.getCenterY();

      ScaleAnimation sca = new ScaleAnimation(scaleX, 1.0f, scaleY, 1.0f, px, py);
      
      toolbar.setBackgroundDrawable(null);
      sca.setAnimationListener(new FolderOpenListener(this));
      AnimationSet set = new AnimationSet(true);
      set.addAnimation(sca); // Order is important
      set.addAnimation(tra);
      set.setDuration(CellLayout.getAnimDuration());

      folderLayout.startAnimation(set);
      folderLayout.fadeIn(CellLayout.getAnimDuration());
    }

    invalidate();

    return true;
  }
  
  public void openFolderAnimated(FolderInfo folder, View view, CellLayout layoutView,
      boolean hasAnim, Runnable action) {

    // Marks the folder as closing, asks it to close and run the action, and plays openFolder's
    // animation in reverse: the folder shrinks from full size toward the icon's centre while the
    // pages spread back.
    stateFlags |= FLAG_FOLDER_CLOSING;
    folderLayout.closeWithAction(action);
    
    if (hasAnim) {
      int[] bounds;
      int dy = 0;
      
      if (view.getParent() == toolbar) {
        dy += toolbar.getTop();
      }

      float[] xy = ((BubbleTextView) view).getCenterPoint();
      float fx = view.getLeft() + xy[0];
      float fy = view.getTop() + xy[1] + dy;

      bounds = folderLayout.getContentBounds();

      float tx = folderLayout.getLeft() + bounds[0] + bounds[2] / 2.0f;
      float ty = folderLayout.getCenterY();

      stateFlags |= FLAG_FOLDER_ANIMATING;
      startBackAnimation(fx, fy, null);
      
      // Mirror of openFolder's translation: from 0 to the icon-to-content offset.
      TranslateAnimation tra = new TranslateAnimation(0.0f, fx - tx, 0.0f, fy - ty);

      float scaleX = (float) IconLayout.baseWidth / bounds[2];
      float scaleY = (float) IconLayout.baseWidth / bounds[3];
      float px = +bounds[0] + bounds[2] / 2.0f;
      float py = folderLayout.getCenterY();

      ScaleAnimation sca = new ScaleAnimation(1.0f, scaleX, 1.0f, scaleY, px, py);
      toolbar.setBackgroundDrawable(null);
      toolbar.setVisibility(View.VISIBLE);
      sca.setAnimationListener(new WorkspaceAnimationListener(this));
      AnimationSet set = new AnimationSet(true);
      set.addAnimation(sca); // Order is important
      set.addAnimation(tra);
      set.setDuration(CellLayout.getAnimDuration());

      folderLayout.startAnimation(set);
      folderLayout.fadeOut(CellLayout.getAnimDuration());
    }
    
    invalidate();
  }

  public void closeFolder(FolderInfo folder, View view, CellLayout layoutView, boolean hasAnim) {
    View targetView = null;

    // Clears every folder-related flag first, so touches, toolbar and dots work again even if the
    // checks below throw.
    folder.updateItemCount();
    
    CellLayout.sSkipLayout = false;

    stateFlags &= ~(FLAG_FOLDER_OPEN | FLAG_FOLDER_CLOSING | FLAG_SCROLL_LOCKED);
    stateFlags &= ~FLAG_HIDE_TOOLBAR;
    stateFlags &= ~FLAG_HIDE_INDICATOR;
    
    folderLayout.setVisibility(View.INVISIBLE);
    // Without an animation the folder is reset and rearranged here right away.
    if (!hasAnim) {
      folderLayout.reset();
      folderLayout.cleanupAndArrange();
    }
    
    setVisibility(View.VISIBLE); // the workspace itself
    // folderPageIndex was saved by openFolder; a negative page is skipped.
    if (folderPageIndex >= 0 && folderPageIndex < getPageCount()) {
      getPageAt(folderPageIndex).setVisibility(View.VISIBLE);
      getPageAt(folderPageIndex).animateReflow();
    }
    
    toolbar.setVisibility(View.VISIBLE);
    toolbar.animateReflow();

    updateFocus(true);
    invalidate();
    
    // The clicked view must carry the folder as its tag, otherwise this throws after the state
    // above has been reset.
    if (view.getTag() != folder) {
      throw new RuntimeException("closeFolder: not the same information");
    }
    int count = folder.getItemCount();
    // An emptied folder is shrunk over 200 ms, and message 101 with the view follows at 210 ms,
    // just after the shrink.
    if (count == 0) {
      if (model.updateFolder(folder)) {
        layoutView.animateShrink((BubbleTextView) view, 200);
        Message msg = new Message();
        msg.obj = view;
        msg.what = 101;
        handler.sendMessageDelayed(msg, 210);
      }
    } else if (folder.isOpenFlag()) {
      folder.clearOpenFlag();
      // A folder left with one item is dissolved: that item takes the folder's screen and cell,
      // the folder leaves the model, and the folder's view is rebound to the item.
      if (count == 1) {
        AtomItemInfo tmp = folder.getItemAt(0);
        tmp.setScreen(folder.getScreen());
        tmp.setCellX(folder.getCellX());
        folder.removeItem(tmp);
        model.removeItem(folder);
        launcher.bindItemView((BubbleTextView) view, (ItemInfo) tmp);
        folder = null;
      }
      targetView = view;
    } else {
      targetView = view;
    }
    
    if (targetView != null) {
      if (folder != null) {
        ((BubbleTextView)targetView).setText(folder.getLabel());
      }
      targetView.destroyDrawingCache();
      CellLayout$LayoutParams lp = (CellLayout$LayoutParams) targetView.getLayoutParams();
      // Marks the view moved, so the next saveItemsToModel(false) writes its position.
      lp.moved = true;
    }
    layoutView.animateReflow();
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
  }
  
  /**
   * Returns the current display view.
   */
  View getCurrentView() {
    View result;
    // The open folder wins. Page -1 is the widget container only while it is shown; any other
    // negative page, including -1 when widgets are hidden, is the search view.
    if ((stateFlags & FLAG_FOLDER_OPEN) != 0) {
      result = folderLayout;
    } else if (currentPage < 0) {
      if ((currentPage == -1) && widgetContainer.isDragging()) {
        result = (View) widgetContainer;
      } else {
        result = searchView;
      }
    } else {
      result = getPageAt(currentPage);
    }
    return result;
  }

  ToolbarLayout getToolbar() {
    return toolbar;
  }

  int getCurrentPage() {
    return currentPage;
  }

  /**
   * Retrieves the number of pages.
   * @return number of pages
   */
  int getPageCount() {
    // Children minus the search view, widget container and toolbar.
    return getChildCount() - extraChildCount;
  }
  
  /**
   * Retrieves the specified page as a <code>CellLayout</code>.
   * @param screen the logical page index
   * @return the page
   */
  CellLayout getPageAt(int screen) {
    // Maps a logical page to its child index. -1 yields the toolbar, and positions whose child is
    // not a CellLayout yield null.
    View view = getChildAt(screen + extraChildCount);
    return view instanceof CellLayout ? ((CellLayout) view) : null;
  }
  
  /**
   * Retrieves the logical page index of a certain view.
   * @return logical page index or -3 on error
   */
  int indexOfPage(View view) {
    int index = indexOfChild(view);
    // Inverse of getPageAt; a view that is not a child gives -3.
    return (index >= 0) ? (index - extraChildCount) : -3;
  }

  int getTargetPage() {
    return targetPage;
  }
  
  void setCurrentPageNoAnim(int logicalIndex) {
    // Cancels any running scroll, clamps the page to minPage through the last page, and jumps to
    // page × width, the x at which onLayout places that page.
    if (!scroller.isFinished()) {
      scroller.abortAnimation();
    }
    currentPage = Math.max(minPage, Math.min(logicalIndex, getPageCount() - 1));
    updateIndicator();
    scrollTo(currentPage * getWidth(), 0);
    invalidateScroll();
    invalidate();
  }

  void placeChild(View child, int page, int x, int y, int rank, boolean insertAtFirst) {
    // Accepts -1 (the toolbar) and above. findVacantCellOrAdd is called only so that a page exists
    // at that index; its result is not used.
    if (page >= -1) {
      findVacantCellOrAdd(page);
      CellLayout list;
      list = getPageAt(page);
      if (list != null) { 
        CellLayout$LayoutParams lp = (CellLayout$LayoutParams) child.getLayoutParams();
        if (lp == null) {
          child.setLayoutParams(new CellLayout$LayoutParams(x, y, rank));
        } else {
          lp.setRank(x);
        }
        // A negative x attaches layout params but adds nothing.
        if (x >= 0) {
          list.addCell(child, x, true);
          setChildViewListener(child);
          if (list instanceof ToolbarLayout) {
            list.animateReflow();
          }
        }
      }
    }
  }

  public void finishWidgetDrag() {
    // Ends the removal state begun by removeWidget, then stops and restarts the widget container's
    // drag.
    if ((stateFlags & FLAG_WIDGET_REMOVING) != 0) {
      stateFlags &= ~FLAG_WIDGET_REMOVING;
      widgetContainer.stopDrag();
      widgetContainer.onDragStart();
      invalidate();
    }
  }

  public void setWidgetDragEnabled(boolean enabled) {
    if (enabled) {
      stateFlags |= FLAG_WIDGET_DRAG_ENABLED;
    } else {
      stateFlags &= ~FLAG_WIDGET_DRAG_ENABLED;
    }
  }

  public void removeWidget(View widgetView) {
    stateFlags |= FLAG_WIDGET_REMOVING;
    widgetContainer.removeWidgetView(widgetView);
  }

  public void removeAppWidgetView(AppWidgetHostView appWidgetHostView) {
    // Only views tagged with LauncherAppWidgetInfo are handled. The tag is cleared before the
    // launcher removes the widget, and the host view is handed back to the container.
    Object tag = appWidgetHostView.getTag();
    if (tag instanceof LauncherAppWidgetInfo) {
      LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) tag;
      appWidgetHostView.setTag(null);
      launcher.removeAppWidget(info);
      widgetContainer.addWidgetView(appWidgetHostView);
    }
  }
  
  public void removeItemView(View view) {
    // The tag is cleared and the item removed from the model before the view is given to the
    // widget container.
    final ItemInfo itemInfo = (ItemInfo) view.getTag();
    view.setTag(null);
    model.removeItem(itemInfo);
    widgetContainer.addWidgetView(view);
  }

  public boolean addAppWidget(AppWidgetHostView appWidget, int cellX, int cellY, LauncherAppWidgetInfo info) {
    return widgetContainer.addAppWidget(appWidget, cellX, cellY, info);
  }

  public void addWidgetToCell(View widget, int screen, int cellX, int cellY,
    int spanX, int spanY, boolean insert) {
    widgetContainer.addViewToCell(widget, screen, cellX, cellY, spanX, spanY, insert);
  }

  @Override
  public void setOnLongClickListener(View.OnLongClickListener listener) {
    // the listener is kept for pages added later and propagated to the current children
    longClickListener = listener;

    // Applies the listener to every existing child, including the search view, widget container
    // and toolbar.
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      getChildAt(i).setOnLongClickListener(listener);
    }
  }

  /** Intentionally empty. */
  private void invalidateScroll() {
  }

  /**
   * Negative because ln 0.75 < 0, so exp(dt / scrollDecay) equals 0.75 raised to dt / 0.016.
   * computeScroll moves that fraction of the gap toward lastScrollX: with dt 0.016 s the factor is
   * 0.75, so a 100-pixel gap closes by 75 pixels; with dt 0.032 s the factor is about 0.56.
   */
  private static final float scrollDecay = (float) (0.016 / Math.log(0.75));
  /**
   * Scroll position that finger drags aim for and computeScroll eases toward, with the time of its
   * last update in seconds.
   */
  private float lastScrollX;
  private float lastScrollTime;

  /** Intentionally empty. */
  private void layoutPageOffset(int offset) {
  }

  @Override
  public void scrollTo(int x, int y) {
    // Records the position and time too, so the easing in computeScroll treats this position as
    // reached and does not pull back toward an older target.
    super.scrollTo(x, y);
    lastScrollX = x;
    lastScrollTime = System.nanoTime() / 1e9f;
  }

  public boolean isScrollFinished() {
    return scroller.isFinished();
  }
  
  @Override
  public void computeScroll() {
    // While the scroller runs, its position is written straight into the scroll fields through
    // HiddenApiReflector, and lastScrollX follows along.
    if (scroller.computeScrollOffset()) {
      int scrollX = scroller.getCurrX();
      lastScrollX = scrollX;
      HiddenApiReflector.setScrollX(this, scrollX);
      lastScrollTime = System.nanoTime() / 1e9f;
      HiddenApiReflector.setScrollY(this, scroller.getCurrY());
      invalidateScroll();
      postInvalidate();
    } else if (targetPage != -3) {
      // Settling: the page under the scroll origin becomes current, clamped to minPage through the
      // last page. The scheduled update, cache cleanup, focus and any runnable from snapToPageThen
      // follow, and targetPage returns to -3 so this runs once per scroll.
      targetPage = getScrollX() / getWidth();
      currentPage = Math.max(minPage, Math.min(targetPage, getPageCount() - 1));
      if (scrollState == SCROLL_STATE_SWIPED) {
        scrollState = SCROLL_STATE_NORMAL;
      }
      scheduleUpdate();
      targetPage = -3;
      clearCacheFlags();
      updateFocus(true); 
      if (pendingRunnable != null) {
        post(pendingRunnable);
        pendingRunnable = null;
      }
    } else if (scrollState == SCROLL_STATE_SCROLLING) {
      // During a finger drag the real scroll eases toward lastScrollX by the factor described at
      // scrollDecay. Redraws stop once the gap is within one pixel.
      float now = System.nanoTime() / 1e9f;
      float delta = (float) Math.exp((now - lastScrollTime) / scrollDecay);
      int scrollX = getScrollX();
      float diff = (lastScrollX - scrollX);
      HiddenApiReflector.setScrollX(this, (int) (delta * diff + scrollX));
      lastScrollTime = now;
      if (diff > 1.0f || diff < -1.0f) {
        invalidateScroll();
        postInvalidate();
      }
    }
    
    // keep the toolbar in place while scrolling
    layoutToolbar(getScrollX(), getScrollY());
  }
  
  private void layoutToolbar(int scrollX, int scrollY) {
    View toolbar = this.toolbar;
    Rect rect = hitRect;
    toolbar.getHitRect(rect);
    int w = toolbar.getMeasuredWidth();
    int h = toolbar.getMeasuredHeight();
    int t = rect.top;
    // Keeps the toolbar's current top and moves it horizontally to the scroll origin, so it stays
    // in view.
    toolbar.layout(scrollX, t, scrollX + w, t + h);
  }
  
  /**
   * Callback from snapToPageThen that waits for the scroll to settle; one slot, so a later call
   * replaces an earlier one.
   */
  private Runnable pendingRunnable;

  /**
   * Captures a single child into a bitmap, reusing the cached one if still alive.
   */
  private WeakReference captureChildCache(WeakReference ref,
      View view, long time) {
    // Reuses the weakly held bitmap while it is still alive and clears it to transparent. A reused
    // bitmap keeps the size it was created with.
    Bitmap bitmap = null;
    boolean result = true;
    if (ref != null) {
      bitmap = (Bitmap) ref.get();
    }

    if (bitmap == null) {
      view.getHitRect(hitRect);
      try {
        bitmap = Bitmap.createBitmap(hitRect.width(), hitRect.height(),
            Bitmap.Config.ARGB_8888);
        ref = new WeakReference(bitmap);
      }
      catch (OutOfMemoryError e) {
        ref = null;
        e.printStackTrace();
        result = false;
      }
      catch (Exception e) {
        ref = null;
        e.printStackTrace();
        result = false;
      }
    } else {
      bitmap.eraseColor(0x00000000);
    }

    // On allocation failure the returned reference is null, and dispatchDraw then skips the draw.
    if (result) {
      Canvas canvas = new Canvas(bitmap);
      canvas.translate(-view.getLeft(), -view.getTop());
      drawChild(canvas, view, time);
    } else {
      ref = null;
    }

    return ref;
  }

  public Bitmap captureCurrentPage() {
    Bitmap bitmap = null;
    // On a negative current page, getPageAt returns the toolbar or null rather than a page.
    View view = getPageAt(currentPage);
    try {
      bitmap = Bitmap.createBitmap(view.getRight() - view.getLeft(), view
          .getBottom()
          - view.getTop(), Bitmap.Config.ARGB_8888);
    }
    catch (OutOfMemoryError e) {
      bitmap = null;
      e.printStackTrace();
    }
    catch (Exception e) {
      bitmap = null;
      e.printStackTrace();
    }
    if (bitmap != null) {
      Canvas canvas = new Canvas(bitmap);
      canvas.translate(-view.getLeft(), -view.getTop());
      drawChild(canvas, view, 0);
    }
    return bitmap;
  }

  public Bitmap captureToolbar() {
    Bitmap bitmap = null;
    View view = toolbar;
    try {
      bitmap = Bitmap.createBitmap(
          toolbar.getRight() - toolbar.getLeft(), 
          toolbar.getBottom() - toolbar.getTop(), 
          Bitmap.Config.ARGB_8888);
    }
    catch (OutOfMemoryError e) {
      bitmap = null;
      e.printStackTrace();
    }
    catch (Exception e) {
      bitmap = null;
      e.printStackTrace();
    }
    if (bitmap != null) {
      Canvas canvas = new Canvas(bitmap);
      // Shifts so the toolbar's top-left lands at the bitmap's origin.
      canvas.translate(-toolbar.getLeft(), -toolbar.getTop());
      drawChild(canvas, view, 0);
    }
    return bitmap;
  }

  protected void setDrawBehindFolder(boolean drawBehind) {
    if (drawBehind == true) {
      stateFlags = stateFlags | FLAG_DRAW_BEHIND_FOLDER;
    } else {
      stateFlags = stateFlags & ~FLAG_DRAW_BEHIND_FOLDER;
    }
  }

  /**
   * Sets the horizontal offset applied to the pages while drawing.
   * @param x the value in pixels 
   */
  void setTranslationOffset(float x) {
    translationOffset = x;
  }
  
  /**
   * Sets the scroll x without scrollTo's bookkeeping, so lastScrollX and lastScrollTime keep their
   * values.
   */
  void scrollWallpaper(int x) {
    HiddenApiReflector.setScrollX(this, x);
  }

  Animation.AnimationListener animationListener;
  boolean animateLeft;
  float animPivotX;
  boolean animateRight;
  float animPivotY;

  /**
   * Only records the pivot and listener; the next dispatchDraw starts the spread-out on the
   * current page and the toolbar and then clears the request.
   */
  void startForwardAnimation(float px, float py, Animation.AnimationListener listener) {
    stateFlags |= FLAG_HIDE_INDICATOR;
    this.animateLeft = true;
    this.animPivotX = px;
    this.animPivotY = py;
    this.animationListener = listener;
  }
  
  /**
   * Like startForwardAnimation, but dispatchDraw passes the closing direction to the spread
   * animations.
   */
  void startBackAnimation(float px, float py, Animation.AnimationListener listener) {
    stateFlags |= FLAG_HIDE_INDICATOR;
    this.animateRight = true;
    this.animPivotX = px;
    this.animPivotY = py;
    this.animationListener = listener;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Each animation request is consumed here, so it starts exactly once, on the next frame.
    boolean needSpreadIn = this.animatingDrop;
    if (needSpreadIn) {
      this.animatingDrop = false;
    }
    boolean needSpreadOut = this.animateLeft;
    boolean needSpreadClose = this.animateRight;
    if (needSpreadOut || needSpreadClose) {
      this.animateLeft = false;
      this.animateRight = false;
    }

    // The pages are drawn shifted by translationOffset, and the shift is undone before the
    // toolbar, dots and overlay are drawn.
    if (translationOffset > 0.00001f || translationOffset < -0.00001f) {
      canvas.translate(translationOffset, 0);
    }

    // the folder mode
    if ((stateFlags & FLAG_FOLDER_OPEN) != 0 && (stateFlags & FLAG_DRAW_BEHIND_FOLDER) == 0) {
      if (overlay != null) {
        overlay.draw(canvas);
      }
      // Unless the folder is animating, the rest of the drawing is skipped, so the pages, toolbar
      // and dots are hidden behind the open folder.
      if ((stateFlags & FLAG_FOLDER_ANIMATING) == 0) {
        return;
      }
    }

    int width = this.getWidth();
    // Idle means no finger drag and no scroll target; only then is a single page drawn.
    boolean isIdle = (scrollState != SCROLL_STATE_SCROLLING) && (targetPage == -3);
    long time = getDrawingTime();

    View wc = (View) widgetContainer;
    
    // Left of page 0 with a search or widget page present. Width 480 and scroll −200 with widgets
    // shown give −200 + 480 = 280 ≥ 0, so the widget container and page 0 are drawn. At −700 it is
    // −220, so the search view and the widget container are drawn.
    if (this.getScrollX() < 0 && minPage < 0) {
      boolean searchShown = (searchView.getVisibility() == View.VISIBLE);
      boolean overscroll = widgetContainer.isDragging();
      if (overscroll && wc instanceof WidgetGroupContainer) {
        // the widget page scrolls with the chosen effect, about the screen's centre
        WidgetEffectHelper.applyScrollEffect((WidgetGroupContainer) wc, getScrollX() + width / 2 - wc.getLeft());
      }
      View layout;
      View child;
      if (overscroll && ((width + this.getScrollX() >= 0) || !searchShown)) {
        drawChild(canvas, wc, time);
        child = getPageAt(0);
        drawChild(canvas, child, time);
      } else {
        if (overscroll) {
          child = wc;
        } else {
          child = getPageAt(0);
        }
        layout = searchView;
        drawChild(canvas, layout, time);
        drawChild(canvas, child, time);
      }
    } else if (isIdle) {
      // On a negative page this returns the toolbar or null, and the null check skips the draw;
      // the fan-in and spread run only on page 0 or above.
      CellLayout list = this.getPageAt(currentPage);

      if (needSpreadIn && currentPage >= 0 && fanInEnabled) {
        list.animateFanIn(IconLayout.screenWidth / 2, 0,
            new FanInAnimationListener(this));
      }
      if (currentPage >= 0 && (needSpreadOut || needSpreadClose)) {
        list.animateSpread(animPivotX, animPivotY,
            folderLayout.getCenterY(), 0,
            !needSpreadOut, animationListener);
      }

      if (list != null) { drawChild(canvas, list, time); }
    } else {
      // we need to draw both views in case we fling beyond one page
      float x = (float) this.getScrollX() / this.getWidth();
      // Draws the page under the left edge and the one after it. Scroll 720 at width 480 gives x
      // 1.5, so pages 1 and 2 are drawn; a whole-number x draws only the left page.
      int left = (int) x;
      int right = left + 1;
      int count = this.getPageCount();
      if (left >= 0 && left < count) {
        CellLayout cellLayout = this.getPageAt(left);
        drawChild(canvas, cellLayout, time);
      }
      if (0.0f <= x && x != left && (right < count)) {
        CellLayout rightLayout = this.getPageAt(right);
        drawChild(canvas, rightLayout, time);
      }
    }

    if (translationOffset > 0.00001f || translationOffset < -0.00001f) {
      canvas.translate(-translationOffset, 0);
    }

    // draw the toolbar
    if ((stateFlags & FLAG_HIDE_TOOLBAR) == 0) {
      if (needSpreadOut || needSpreadClose) {
        toolbar.animateSpread(animPivotX, animPivotY,
            folderLayout.getCenterY(), toolbar.getTop(),
            !needSpreadOut, animationListener);
      } else {
        drawChild(canvas, toolbar, time);
      }
    }
    
    if ((stateFlags & FLAG_HIDE_INDICATOR) == 0) {
      indicator.drawIndicators(canvas, contentCenter, getScrollX(),
          getMeasuredWidth());
    }
    
    if (overlay != null) {
      overlay.draw(canvas);
    }
    
    // A negative offset also draws a capture of page 0, placed one page width right of the widget
    // container's left edge and moved by the offset.
    if (translationOffset < -0.00001f) {
      CellLayout leftPage = getPageAt(0);
      cachedBitmapRef = captureChildCache(cachedBitmapRef, leftPage, time);
      if (cachedBitmapRef != null) {
        canvas.drawBitmap((Bitmap) cachedBitmapRef.get(), wc.getLeft() + leftPage.getWidth() + 
            translationOffset, wc.getTop(), null);
      }
    }

    if (showFps) {
      if (fpsView != null) {
        long stamp = System.currentTimeMillis();
        long delta = stamp - fpsTimestamp;
        // Shows the number of frames drawn in the past second, then restarts the count.
        if (delta >= 1000) {
          fpsTimestamp = stamp;
          fpsView.setText(frameCount + "FPS");
          frameCount = 0;
        } else {
          ++frameCount;
        }
      }
    }
    
    // Below API level 14 the workspace keeps redrawing while the launcher's current page runs a
    // started animation.
    if (isIdle && PackageHelper.getSdkVersion() < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      View anim = getPageAt(launcher.getCurrentPage());
      if (anim != null) {
        Animation animation = anim.getAnimation();
        if (animation != null && animation.hasStarted()) {
          invalidate();
        }
      }
    }

  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    computeScroll();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = 0, size = 0, mode = 0;
    // Before IconLayout is initialized, only the default measure runs, with no cell setup and no
    // child sizing.
    if (IconLayout.isInitialized() == false) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    width = MeasureSpec.getSize(widthMeasureSpec);
    mode = MeasureSpec.getMode(widthMeasureSpec);
    if (mode != MeasureSpec.EXACTLY) { throw new IllegalStateException(
        "Workspace can only be used in EXACTLY mode."); }

    size = MeasureSpec.getSize(heightMeasureSpec);
    mode = MeasureSpec.getMode(heightMeasureSpec);
    if (mode != MeasureSpec.EXACTLY) { throw new IllegalStateException(
        "Workspace can only be used in EXACTLY mode."); }

    // A size change recomputes IconLayout for this size. Example: height 800 with top offset 120
    // gives cellHeight 680, and a rows height of 600 gives contentCenter (600 + 680) / 2 = 640.
    if (lastWidth != width || lastHeight != size) {
      IconLayout.setOverrideSize(width, size);
      if (LauncherConfig.padMode) {
        IconLayout.initTabletLayout(getContext());
      } else {
        IconLayout.initLayout(getContext());
      }
      IconLayout.clearOverrideSize();
      cellHeight = size - IconLayout.getTopOffset();
      contentCenter = (IconLayout.getRowsHeight() + cellHeight) / 2;
    }
    IconLayout.layoutFirstPanel(tmpConfig);

    // New metrics are copied into cellConfig and pushed to page −1 (the toolbar) and every page.
    // The folder's cell pool and the widget container's top padding follow.
    if (tmpConfig.equals(cellConfig) == false) {
      cellHeight = size - IconLayout.getTopOffset();
      contentCenter = (IconLayout.getRowsHeight() + cellHeight) / 2;
      clearCacheFlags();

      cellConfig.copyFrom(tmpConfig);

      int pages = getPageCount();
      for (int page = -1; page < pages; ++page) {
        getPageAt(page).setConfig(cellConfig);
      }

      folderLayout.registerCellPool();
      widgetContainer.setPadding(0, cellConfig.offsetY, 0, 0);
    }

    // The folder gets the full size, the toolbar the height left below the pages, the widget
    // container contentCenter, and every other child cellHeight.
    int childHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, mode);
    int count = this.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = this.getChildAt(i);
      if (child instanceof FolderLayout) {
        child.measure(widthMeasureSpec, heightMeasureSpec);
      } else if (child instanceof ToolbarLayout) {
        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size - cellHeight, mode));
      } else if (child == widgetContainer) {
        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentCenter, mode));
      } else {
        child.measure(widthMeasureSpec, childHeightSpec);
      }
    }

    // After a size change the scroll jumps to currentPage × width at the new width, with the
    // scroll bar off during the jump.
    if (lastWidth != width || lastHeight != size) {
      this.lastWidth = width;
      this.lastHeight = size;
      setHorizontalScrollBarEnabled(false);
      scrollTo(currentPage * width, 0);
      setHorizontalScrollBarEnabled(true);
      layoutPageOffset((this.getPageCount() - 1 - emptyPageBase) * width);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // arrange the children from left to right
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    // Visible children are laid side by side starting emptyPageBase widths left of 0. With both
    // the search view and widgets shown (−2) and width 480, they sit at −960 and −480, and page 0
    // sits at 0.
    int n = emptyPageBase * width;

    int count = getChildCount();
    int left = this.getScrollX();
    for (int i = 0; i < count; ++i) {
      View child = this.getChildAt(i);
      if (child instanceof ToolbarLayout) {
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        // Centred horizontally at the scroll origin and aligned to the bottom edge.
        int x = (width - w) / 2 + left;
        int y = height - h;
        // When the toolbar top lands within half a gap of contentCenter, it is pushed down by half
        // a gap while its bottom stays put. toolbarShifted records which case applied.
        if (Math.abs(y - contentCenter) < IconLayout.gapSize / 2) {
          toolbarShifted = true;
          child.layout(x, y + IconLayout.gapSize / 2, x + w, y + h);
        } else {
          toolbarShifted = false;
          child.layout(x, y, x + w, y + h);
        }
      } else if (child instanceof FolderLayout) {
        // The folder covers exactly the visible viewport.
        child.layout(left, 0, left + width, 0 + height);
      } else if (child instanceof CellLayout || child.getVisibility() == View.VISIBLE) {
        int w = child.getMeasuredWidth();
        child.layout(n, 0, n + w, 0 + child.getMeasuredHeight());
        n += w;
      }
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    return super.dispatchTouchEvent(event);
  }
  
  public View getChildAtPoint(int x, int y) {
    final int pageCount = getPageCount();
    final Rect rect = hitRect;
    View child;
    for (int i = 0; i < pageCount; i++) {
      child = getPageAt(i);
      child.getHitRect(rect);
      // The test point is offset by each page's own left edge, so x is read relative to that page
      // rather than to the scrolled content.
      if (rect.contains(child.getLeft() + x, y)) {
        return child;
      }
    }

    return null;
  }

  private DropTarget findDropTarget(int scrollX, int scrollY, int offsetX,
      int offsetY) {
    DropTarget dropTarget = null;
    if ((stateFlags & FLAG_FOLDER_OPEN) != 0) {
      // With a folder open, only the folder's active child can receive the drop.
      dropTarget = (DropTarget) folderLayout.getActiveChild();
    } else {
      Rect rect = hitRect;
      // Converts to content coordinates, then walks children from last added to first. Among the
      // ViewGroups containing the point, the shortest one wins, so a toolbar or page beats a
      // taller container behind it.
      offsetX += scrollX;
      offsetY += scrollY;
      int count = this.getChildCount();
      for (int i = count - 1; i >= 0; --i) {
        View view = this.getChildAt(i);
        if (view instanceof ViewGroup) {
          view.getHitRect(rect);
          if (rect.contains(offsetX, offsetY)) {
            if (dropTarget == null) {
              dropTarget = (DropTarget) view;
            } else if (((View) dropTarget).getHeight() > view.getHeight()) {
              dropTarget = (DropTarget) view; // choose a smaller target
            }
          }
        }
      }
    }
    return dropTarget;
  }

  public boolean handleDragEvent(MotionEvent event, boolean dragOnly) {
    View view = getPageAt(currentPage);
    // During a page scroll, drop targets are taken relative to the page being scrolled to.
    if (targetPage != -3) {
      view = getPageAt(targetPage);
    }
    int eventX = (int) event.getX();
    int eventY = (int) event.getY();
    int scrollOffset = 10;
    // Pulls coordinates on or past the edges back inside: y to 10 above the bottom, x to 2 from
    // either side, so a drag held at an edge still hits a target.
    if (eventY >= getHeight()) {
      eventY = getHeight() - scrollOffset;
    }
    if (eventX >= getWidth()) {
      eventX = getWidth() - 2;
    }
    int edgeOffset = 2;
    if (eventX <= 0) {
      eventX = edgeOffset;
    }

    DropTarget target = findDropTarget(view.getLeft(), view.getTop(), eventX, eventY);
    DragController.getInstance().handleDragEvent(target, event, view.getLeft(),
        view.getTop(), dragOnly);

    // true only for the event that ends the drag.
    return (event.getAction() == MotionEvent.ACTION_UP);
  }
  
  private int touchSlop;
  private int maxFlingVelocity;

  /**
   * Sets the pinch state when two fingers are detected.
   * @param event the event
   */
  private void handlePointerDown(MotionEvent event) {
    // A second finger counts as a pinch only when nothing scrolls and edit mode is off. The
    // pending long press is cancelled first.
    if (scrollState == SCROLL_STATE_NORMAL && Launcher.isEditMode() == false) {
      if (event.getPointerCount() == 2) {
        if (allowLongPress) {
          View currentView = getCurrentView();
          currentView.cancelLongPress();
          allowLongPress = false;
        }
        scrollState = SCROLL_STATE_PINCHING;
      }
    }
  }

  /**
   * Checks for a pinch gesture, in which case the launcher is notified.
   * @param event the event providing coordinates
   */
  private void checkPinchGesture(MotionEvent event) {
    if (event.getPointerCount() == 2) {
      float y1 = event.getY(0);
      float y2 = event.getY(1);
      VelocityTracker tracker = velocityTracker;
      // Velocities in pixels per second, capped at the fling maximum.
      tracker.computeCurrentVelocity(1000, maxFlingVelocity);
      int vx1 = (int) tracker.getXVelocity(0);
      int vx2 = (int) tracker.getXVelocity(1);
      int vy1 = (int) tracker.getYVelocity(0);
      int vy2 = (int) tracker.getYVelocity(1);
      boolean moved = y1 != y2;
      // Fires only when the fingers separate vertically faster than horizontally and each moves
      // away from the other. Example: y1 300, y2 500, vy1 −400, vy2 600 gives 200×600 ≥ 0 and
      // −200×−400 ≥ 0, so onPinch runs.
      if (moved && Math.abs(vx1 - vx2) < Math.abs(vy1 - vy2)) {
        if ((y2 - y1) * vy2 >= 0.0f && (y1 - y2) * vy1 >= 0.0f) {
          launcher.onPinch();
        }
      }
      tracker.clear();
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    boolean intercept = false;
    // The touch trail overlay sees every event first, whatever route the event takes below.
    if (overlay != null) {
      overlay.onTouchEvent(getScrollX(), getScrollY(), event);
    }
    final int action = event.getAction();
    lastAction = action;
    // While a drag runs, every event goes to the folder's or the workspace's drag handling, and an
    // up also clears the hovered view.
    if (DragController.getInstance().dragStarted) {
      if (action == MotionEvent.ACTION_UP) {
        DragController.getInstance().setHoveredView(null);
      }
      intercept = (stateFlags & FLAG_FOLDER_OPEN) != 0
          ? folderLayout.handleDragEvent(event, true) : handleDragEvent(event, true);
    } else if ((stateFlags & FLAG_WIDGET_REMOVING) != 0) {
      switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
          touchDownX = event.getX();
          touchDownY = event.getY();
          activePointerId = event.getPointerId(0);
          break;

        case MotionEvent.ACTION_MOVE:
          if ((stateFlags & FLAG_WIDGET_DRAG_ENABLED) != 0) {
            int pointIndex = event.findPointerIndex(activePointerId);
            float x = event.getX(pointIndex);
            float y = event.getY(pointIndex);
            int dx = (int) Math.abs(x - touchDownX);
            int dy = (int) Math.abs(y - touchDownY);
            if (dx > touchSlop || dy > touchSlop) {
              widgetContainer.onTouchSlopExceeded();
            }
          }
          break;

        default:
          break;
      }
    } else if (action == MotionEvent.ACTION_MOVE && scrollState != SCROLL_STATE_NORMAL) {
      intercept = true;
    } else if (!widgetContainer.isDragging() || currentPage != -1
        || (Launcher.isWidgetScrollable()
            ? action != MotionEvent.ACTION_MOVE || (stateFlags & FLAG_WIDGET_SWIPE) == 0
            : (stateFlags & FLAG_WIDGET_SWIPE) == 0)) {
      trackVelocity(event);
      switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
          final float x = event.getX();
          final float y = event.getY();
          touchDownX = x;
          touchDownY = y;
          activePointerId = event.getPointerId(0);
          allowLongPress = true;
          touchStartX = (int) x;
          stateFlags &= ~FLAG_WIDGET_SWIPE;
          // A down during a running scroll catches it and continues as a drag, unless scrolling is
          // locked. Item loading is paused until the gesture ends.
          scrollState = scroller.isFinished() ? SCROLL_STATE_NORMAL : SCROLL_STATE_SCROLLING;
          if ((stateFlags & FLAG_SCROLL_LOCKED) != 0) {
            scrollState = SCROLL_STATE_NORMAL;
          }
          if (scrollState == SCROLL_STATE_SCROLLING) {
            ItemManager.getInstance(null).setPaused(true);
            break;
          }
          // In edit mode a touch on an icon starts the drag at once. The point is converted from
          // workspace coordinates into the target layout's own coordinates, including its scroll.
          if (scrollState == SCROLL_STATE_NORMAL && Launcher.isEditMode()
              && (stateFlags & FLAG_FOLDER_CLOSING) == 0) {
            // in edit mode a touch on an icon starts dragging it right away
            int[] touch = touchBuffer;
            touch[0] = (int) x;
            touch[1] = (int) y;
            CellLayout layout = (CellLayout) findDropTarget(getPageAt(currentPage).getLeft(),
                getPageAt(currentPage).getTop(), touch[0], touch[1]);
            if (layout != null) {
              Rect rect = hitRect;
              layout.getHitRect(rect);
              touch[0] = touch[0] + getPageAt(currentPage).getLeft() - rect.left;
              touch[1] = touch[1] + getPageAt(currentPage).getTop() - rect.top + layout.getScrollY();
            }
            if (layout != null) {
              touch[0] = touch[0] / layout.getWidth() * layout.getWidth() + touch[0] % layout.getWidth();
              View view = layout.getCellView(layout.getCellIndexAt(touch[0], touch[1]));
              if (view != null && view instanceof BubbleTextView) {
                BubbleTextView icon = (BubbleTextView) view;
                // A touch inside the icon's badge area, measured from its top-left corner, does
                // not start a drag.
                if (touch[0] - icon.getLeft() < icon.getBadgeWidth()
                    && touch[1] - icon.getTop() < icon.getBadgeHeight()) {
                  break;
                }
                CellContextInfo info = layout.getTagInfo();
                if (info == null) {
                  info = new CellContextInfo();
                }
                DragController.getInstance().setHoveredView(view);
                info.targetView = view;
                beginDragFrom(info, layout);
              }
            }
          }
          break;
        }

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          if (Launcher.isWidgetScrollable()) {
            stateFlags &= ~FLAG_WIDGET_SWIPE;
          }
          // A release that did not scroll and did not hit an icon on a page is forwarded to the
          // wallpaper as a tap.
          if (scrollState != SCROLL_STATE_SCROLLING && currentPage >= 0
              && !getPageAt(currentPage).isTouchHit()) {
            int pointIndex = event.findPointerIndex(activePointerId);
            sendWallpaperTap((int) event.getX(pointIndex), (int) event.getY(pointIndex));
          }
          clearCacheFlags();
          scrollState = SCROLL_STATE_NORMAL;
          // Resumes the item loading paused on down and resets all gesture state.
          ItemManager.getInstance(null).setPaused(false);
          activePointerId = -1;
          allowLongPress = false;
          releaseVelocityTracker();
          break;

        case MotionEvent.ACTION_MOVE: {
          int pointIndex;
          try {
            pointIndex = event.findPointerIndex(activePointerId);
          }
          catch (IllegalArgumentException e) {
            return intercept;
          }
          final float x = event.getX(pointIndex);
          final float y = event.getY(pointIndex);
          int dx = (int) Math.abs(x - touchDownX);
          // dy is positive when the finger moved up.
          int dy = (int) (touchDownY - y);
          int slop = touchSlop;
          boolean xMoved = dx > slop;
          boolean yMoved = Math.abs(dy) > slop;
          // Takes the general route unless the move left the slop vertically, is on a negative
          // page, is steeper than wide (dx / dy == 0), started above contentCenter and the widget
          // container is current. When dy is 0 the first clause is already true, so dx / dy never
          // divides by zero.
          if (dy <= slop && slop + dy >= 0 || currentPage >= 0 || dx / dy != 0
              || !(touchDownY < contentCenter) || getCurrentView() != widgetContainer) {
            if (xMoved || yMoved) {
              View view = getChildAtPoint((int) x, (int) y);
              DragController.getInstance().setHoveredView(null);
              // More than 60 pixels vertically with under 30 horizontally on a page is a swipe.
              // Down at y 500 and a move to 420 give dy 80, so onSwipeUp runs.
              if (Math.abs(dy) > 60 && dx < 30 && currentPage >= 0) {
                // vertical swipe on a page
                if (dy > 0) {
                  launcher.onSwipeUp();
                  scrollState = SCROLL_STATE_SWIPED;
                } else if (dy < 0) {
                  launcher.onSwipeDown();
                  scrollState = SCROLL_STATE_SWIPED;
                }
              } else if (xMoved && !DragController.getInstance().dragStarted && view != null
                  && !(view instanceof ToolbarLayout) && (stateFlags & FLAG_SCROLL_LOCKED) == 0) {
                if (currentPage >= 0 || getCurrentView() != widgetContainer
                    || Launcher.isWidgetScrollable()) {
                  scrollState = SCROLL_STATE_SCROLLING;
                }
                // touchDownX restarts at the current x so the scroll begins without a jump. The
                // bounds are taken now and kept for the whole gesture.
                touchDownX = x;
                lastScrollX = getScrollX();
                minScrollX = minPage * getWidth();
                maxScrollX = getChildAt(getChildCount() - 1).getRight() - getWidth();
                lastScrollTime = System.nanoTime() / 1e9f;
                // The current page and its neighbours are prepared, so the pages that come into
                // view are ready to draw.
                updateAdjacentPages(currentPage - 1, currentPage + 1);
                updateFocus(false);
              }
              if (allowLongPress) {
                allowLongPress = false;
                getCurrentView().cancelLongPress();
              }
            }
            if (y - touchDownY > touchSlop && allowLongPress) {
              allowLongPress = false;
              getCurrentView().cancelLongPress();
            }
            break;
          }
          // vertical swipe over the widget container
          if (allowLongPress) {
            allowLongPress = false;
            widgetContainer.cancelLongPress();
          }
          stateFlags |= FLAG_WIDGET_SWIPE;
          break;
        }

        case MotionEvent.ACTION_POINTER_DOWN:
          handlePointerDown(event);
          break;

        case MotionEvent.ACTION_POINTER_UP:
          handlePointerChange(event);
          break;

        default:
          break;
      }
      // Claims the gesture from the children as soon as any scroll, swipe or pinch state is set.
      intercept = scrollState != SCROLL_STATE_NORMAL;
    }
    return intercept;
  }
  
  private void trackVelocity(MotionEvent event) {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
  }

  private void releaseVelocityTracker() {
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }
  
  public void sendWallpaperTap(int x, int y) {
    // Converts the view-relative tap to screen coordinates; this overwrites the shared
    // locationBuffer.
    getLocationOnScreen(locationBuffer);
    if (wallpaperManager != null) {
      wallpaperManager.sendWallpaperCommand(getWindowToken(), "android.wallpaper.tap",
          locationBuffer[0] + x, locationBuffer[1] + y, 0, null); 
    }
  }
  private long lastToastTime;
  private TouchTrail overlay;
  private WeakReference cachedBitmapRef;
  
  boolean tryScrollAdjacent(CellLayout sourceLayout, int dir) {
    boolean scrolled = false;

    int index = currentPage + dir;
    // Past the page cap, a toast appears at most once every 10 seconds.
    if (index >= launcherPageMax && lastToastTime + 10000 < System.currentTimeMillis()) {
      lastToastTime = System.currentTimeMillis();
      Toast toast = Toast.makeText(launcher, R.string.launcher_full_pages,
          Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
    if (index >= 0 && index < getPageCount()) {
      // Starts a scroll only when none is running and none already heads to that page, so repeated
      // calls during a drag do not restart it.
      if (scroller.isFinished() && (targetPage == -3 || targetPage!= index)) {
        snapToPage(index);
        scrolled = true;
      }
    }

    return scrolled;
  }
  
  /**
   * Same effect as setScrollLocked.
   */
  void setFlagBit(boolean b) {
    if (b == true) {
      stateFlags = stateFlags | FLAG_SCROLL_LOCKED;
    } else {
      stateFlags = stateFlags & ~FLAG_SCROLL_LOCKED;
    }
  }
  
  private ScrollOvershootInterpolator pageSnapper;
  
  void onLauncherPause() {
    // Saves and closes any folder, stops every wobble, recomputes the lowest scrollable page and
    // schedules the launcher's refresh.
    folderLayout.saveAndClose();

    toolbar.endDrag();

    int count = this.getPageCount();
    for (int i = 0; i < count; ++i) {
      this.getPageAt(i).endDrag();
    }

    updatePageBounds();
    launcher.scheduleRefreshTimer();
  }

  void onLauncherResume() {
    // The wobble of the current page and the toolbar restarts unless a folder animation is in
    // progress.
    if ((stateFlags & FLAG_FOLDER_ANIMATING) == 0) {
      if (currentPage >= 0) {
        CellLayout page = this.getPageAt(currentPage);
        page.beginDrag();
      }
      toolbar.beginDrag();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Any exception is swallowed and the method returns true, so the workspace consumes every
    // touch it receives.
    try {
      trackVelocity(event);
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
          if (scroller.isFinished() == false) {
            // A running scroll toward a page left of 0 with widgets shown is left to finish. Any
            // other running scroll is stopped where it is.
            if (scroller.getFinalX() < 0 && widgetContainer.isDragging()) {
              scrollState = SCROLL_STATE_NORMAL;
              ItemManager.getInstance(null).setPaused(false);
            } else {
              scroller.abortAnimation();
            }
          }
          touchDownX = event.getX();
          activePointerId = event.getPointerId(0);

          if (scrollState == SCROLL_STATE_SCROLLING) {
            updateAdjacentPages(currentPage - 1, currentPage + 1);
          }
          break;

        case MotionEvent.ACTION_UP:
          if (scrollState == SCROLL_STATE_SCROLLING) {
            VelocityTracker tracker = velocityTracker;
            tracker.computeCurrentVelocity(1000, maxFlingVelocity);
            int velocityX = (int) tracker.getXVelocity(activePointerId);
            int w = getWidth();
            int scrollX = getScrollX();
            // If the scroll never left a page boundary but the finger travelled over 80 pixels,
            // that travel is added to the scroll, clamped at minScrollX.
            if (touchStartX >= 0 && Math.abs(touchStartX - (int) event.getX()) > 80 && scrollX % w == 0) {
              scrollX += touchStartX - (int) event.getX();
              if (scrollX < minScrollX) {
                scrollX = minScrollX;
              }
            }
            // Picks the page from the direction. At width 480 and scroll 600, a leftward fling
            // (velocity −1000) gives 600 / 480 = 1, then 2; a rightward one stays on page 1. Right
            // of 0 a zero velocity also moves forward.
            int whichPage = scrollX / w;
            if (velocityX > 0) {
              if (scrollX < 0) {
                whichPage--;
              }
            } else if (scrollX > 0) {
              whichPage++;
            }
            HiddenApiReflector.setScrollX(this, scrollX);
            flingToPage(whichPage, velocityX);
          }
          if (touchStartX >= 0 && Math.abs(touchStartX - (int) event.getX()) > 80) {
            scrollState = SCROLL_STATE_NORMAL;
            ItemManager.getInstance(null).setPaused(false);
          }
          activePointerId = -1;
          releaseVelocityTracker();
          break;

        case MotionEvent.ACTION_MOVE:
          if (scrollState == SCROLL_STATE_SCROLLING) {
            int pointIndex = -1;
            try {
              pointIndex = event.findPointerIndex(activePointerId);
            }
            catch (IllegalArgumentException e) {
              return false;
            }
            final float x = event.getX(pointIndex);
            float deltaX = touchDownX - x;
            touchDownX = x;

            // A move that did not change x only wakes the scroll bars.
            if (deltaX == 0.0f) {
              awakenScrollBars();
              break;
            }
            if (deltaX < 0.0f) {
              // Inside the bounds, the target moves with the finger but stops at the edge. Past
              // the left edge it moves at half speed, only when no negative page exists or only
              // the widget page does. Example: minScrollX 0, lastScrollX 30, deltaX −50 gives 0; a
              // further −20 gives −10.
              float availableToScroll = minScrollX - lastScrollX;
              if (availableToScroll < 0.0f) { // within bounds
                lastScrollX += Math.max(availableToScroll, deltaX);
              } else if (minPage >= 0 ||
                 (minPage == -1 && widgetContainer.isDragging())) {
                // out of bounds
                lastScrollX += Math.min(availableToScroll, deltaX) / 2;
              }
            } else {
              float availableToScroll = maxScrollX - lastScrollX;
              if (availableToScroll > 0.0f) {
                lastScrollX += Math.min(availableToScroll, deltaX);
              } else {
                // Past the right edge the target moves at half the finger's speed.
                lastScrollX += Math.max(availableToScroll, deltaX) / 2;
              }
            }
            lastScrollTime = System.nanoTime() / 1e9f;
            // The real scroll is moved by computeScroll, which eases toward lastScrollX.
            invalidate();
          }
          break;

        case MotionEvent.ACTION_CANCEL:
          if (scrollState == SCROLL_STATE_SCROLLING) {
            final int w = getWidth();
            // Snaps to the nearest page: scroll 700 at width 480 gives (700 + 240) / 480 = 1.
            scrollToPage((getScrollX() + w / 2) / w, 0, true);
            ItemManager.getInstance(null).setPaused(false);
          }
          scrollState = SCROLL_STATE_NORMAL;
          activePointerId = -1;
          releaseVelocityTracker();
          break;

        case MotionEvent.ACTION_POINTER_DOWN:
          handlePointerDown(event);
          break;

        case MotionEvent.ACTION_POINTER_UP:
          // A second finger lifted during a pinch on a desktop page checks the pinch; otherwise
          // the remaining finger takes over the scroll.
          if (scrollState == SCROLL_STATE_PINCHING) {
            if (getPageAt(currentPage) instanceof DesktopLayout) {
              checkPinchGesture(event);
            }
          } else {
            handlePointerChange(event);
          }
          break;

        default:
          break;
      }
    } catch (Exception e) {
      // errors while handling a touch are ignored
    }
    
    return true;
  }
  
  void beginDragFrom(CellContextInfo info, View view) {
    View child = info.targetView;
    // Only in touch mode. A drag from a negative page first scrolls to page 0.
    if (child.isInTouchMode()) {
      if (currentPage < 0) {
        snapToPage(0);
      }
      
      if ((stateFlags & FLAG_FOLDER_OPEN) != 0) {
        folderLayout.onOpenComplete();
      }
      
      if (currentPage >= 0) {
        CellLayout page = this.getPageAt(currentPage);
        page.beginDrag();
      }
      
      toolbar.beginDrag();

      dragInfo = info;
      // The drag is recorded against page 0 or above.
      dragInfo.page = (currentPage < 0) ? 0 : currentPage;
      CellLayout layout = (CellLayout) view;
      layout.markDirty(child);
      CellLayout$LayoutParams lp = 
        (CellLayout$LayoutParams) child.getLayoutParams();
      
      getLocationInWindow(new int[] {0, 0});
      // Views in a DesktopLayout and folders start as delayed drags; other items drag at once.
      if (!(layout instanceof DesktopLayout) && 
          !(child.getTag() instanceof FolderInfo)) {
        dragController.startDrag(child, layout, lp.cellX, lp.cellY, 
                                 child.getTag(), DragController.MODE_NONE);
      } else {
        dragController.startDrag(child, layout, lp.cellX, lp.cellY, child.getTag(), 
                                 DragController.MODE_NONE | DragController.FLAG_DELAYED_DRAG);
      }
      
      invalidate();
      // Pages left of 0 can no longer be reached during the drag; updatePageBounds restores the
      // limit.
      minPage = 0;
    }
  }

  void updateAdjacentPages(int start, int end) {
    // Accepts either order and clamps to real pages. With currentPage 2 and a target of 5, pages 2
    // to 5 are prepared: in edit mode they wobble unless the garden is shown, otherwise their
    // icons are invalidated.
    if (start > end) {
      int tmp = end;
      end = start;
      start = tmp;
    }
    
    int maxIndex = getPageCount() - 1;
    start = Math.max(start, 0);
    end = Math.min(end, maxIndex);
    for (int i = start; i <= end; ++i) {
      if (Launcher.isEditMode() && launcher.isGardenShown() == false) {
        getPageAt(i).beginDrag();
      } else {
        getPageAt(i).invalidateIcons();
      }
    }
  }

  void clearCacheFlags() {
    // Drops the page-0 capture used while offsetting. Drawing caches are turned off from the
    // toolbar (child 2) onward.
    cachedBitmapRef = null;

    int end = this.getChildCount();
    for (int i = extraChildCount - 1; i < end; ++i) {
      CellLayout view = (CellLayout) this.getChildAt(i);
      view.setChildrenDrawnWithCacheEnabled(false);
    }

    // Icon caches are freed on pages 1 to count − 2 other than the current one, so page 0 and the
    // last page keep theirs.
    end = this.getPageCount() - 1;
    for (int i = 1; i < end; ++i) {
      if (i != currentPage) {
        this.getPageAt(i).destroyIconCaches();
      }
    }
  }

  private void handlePointerChange(MotionEvent event) {
    final int action = event.getAction();
    final int pointIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) 
      >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    final int pointId = event.getPointerId(pointIndex);
    // When the followed finger lifts, the first remaining of the first two pointers takes over.
    // Its position becomes the new down point and the velocity history is reset.
    if (pointId == activePointerId) {
      final int newIndex = (pointIndex == 0) ? 1 : 0;
      touchDownX = event.getX(newIndex);
      touchDownY = event.getY(newIndex);
      activePointerId = event.getPointerId(newIndex);
      if (velocityTracker != null) {
        velocityTracker.clear();
      }
    }
  }

  @Override
  public void focusableViewAvailable(View v) {
    View current = getCurrentView();
    // Walks up from v; only views inside the current view are passed on. Reaching the workspace
    // itself or a parent that is not a view drops the notification.
    for (View v1 = v; v1 != current; v1 = (View) v1.getParent()) {
      if (v1 == this || !(v1.getParent() instanceof View)) {
        return;
      }
    }
    super.focusableViewAvailable(v);
  }

  void snapToPageThen(int pageIndex, int velocity, boolean skipView, Runnable runnable) {
    scrollToPage(pageIndex, velocity, skipView);
    // A scroll that already finished runs the action at once; otherwise computeScroll posts it
    // after settling.
    if (scroller.isFinished()) {
      post(runnable);
    } else {
      this.pendingRunnable = runnable;
    }
  }
  
  void snapToPage(int pageIndex) {
    scrollToPage(pageIndex, 0, false);
  }

  private void flingToPage(int pageIndex, int velocity) {
    scrollToPage(pageIndex, velocity, true);
  }

  private void scrollToPage(int pageIndex, int velocity, boolean skipView) {
    int maxDuration = 800;
    int minDuration = 200;
    // Clamped to minPage through the last page; the scroll's start and end pages are prepared
    // before it starts.
    pageIndex = Math.max(minPage, Math.min(pageIndex, this.getPageCount() - 1));
    updateAdjacentPages(currentPage, pageIndex);
    int delta;

    targetPage = pageIndex;

    scheduleUpdate();
    
    int pageWidth = getWidth();
    delta = pageIndex * pageWidth - getScrollX();
    int duration = minDuration;
    if (!scroller.isFinished()) {
      scroller.abortAnimation();
    }
    // A fling hands its velocity to the overshoot interpolator, while a snap resets it.
    if (skipView) {
      pageSnapper.setVelocity(velocity);
    } else {
      pageSnapper.reset();
    }
    
    // Duration is 400 ms per page width, between 200 and 800 ms. Width 480: delta 480 gives 400
    // ms, delta 1200 gives 1000 and is capped at 800, and delta 100 gives 83 and is raised to 200.
    int estimate = (int) (Math.abs((float) delta) / pageWidth * 400.0f);
    if (estimate >= minDuration) {
      duration = estimate;
      if (duration > maxDuration) {
        duration = maxDuration;
      }
    }

    awakenScrollBars(duration);
    scroller.startScroll(getScrollX(), 0, delta, 0, duration);

    invalidate();
    updateFocus(false);
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    final SavedState state = new SavedState(super.onSaveInstanceState());
    state.currentPage = currentPage;
    return state;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    SavedState savedState = (SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());
    // A saved page of −1 leaves currentPage as it is.
    if (savedState.currentPage != -1) {
      currentPage = savedState.currentPage;
    }
  }

  public void saveItemPosition(View itemView, CellLayout panel, int pageIndex) {
    ItemInfo item = (ItemInfo) itemView.getTag();
    if (item != null) {

      int cellIndex = panel.indexOfCell(itemView);
      // Writes only a changed screen or cell; folders are always written.
      if (item.getScreen() != pageIndex || item.getCellX() != cellIndex || 
          item instanceof FolderInfo) {
        item.setScreen(pageIndex);
        item.setCellX(cellIndex);
        LauncherModel.updateItemInDatabaseAsync(launcher, item);
      }
    }
  }

  /**
   * Writes back the child view data to the model.
   * @param saveAll if true, every view is saved; otherwise only views whose moved flag is set
   */
  public void saveItemsToModel(boolean saveAll) {
    for (int n = 0; n < this.getChildCount(); ++n) {
      if (this.getChildAt(n) instanceof CellLayout) {
        CellLayout panel = (CellLayout) this.getChildAt(n);
        for (int i = 0; i < panel.getChildCount(); ++i) {
          View child = panel.getChildAt(i);
          CellLayout$LayoutParams param = (CellLayout$LayoutParams) child.getLayoutParams();
          if (saveAll || (!saveAll && param.moved)) {
            // Child index to stored screen. Children below index 2 and the toolbar at index 2 map
            // to 0, and page k (child k + 3) maps to k + 1. Example: page 0 is stored as screen 1.
            int pageIndex = n;
            if (n < extraChildCount - 1) {
              pageIndex = 0;
            } else {
              pageIndex -= extraChildCount - 1;
            }
            this.saveItemPosition(child, panel, pageIndex);
            // Clears the flag so the same move is not written twice.
            param.moved = false; // to prevent duplicate saving
          }
          // Every folder saves its dirty items; a folder in the dock also gets its icon reapplied
          // first.
          if (child.getTag() instanceof FolderInfo) {
            if (child.getParent() instanceof ToolbarLayout) {
              ItemManager.getInstance(null).applyItemIcon((BubbleTextView)child, false);
            }
            ((FolderInfo)child.getTag()).saveDirtyItems();
          }
        }
      }
    }
  }

  /**
   * Sets the Launcher reference.
   * @param launcher the launcher object
   */
  public void setLauncher(Launcher launcher) {
    this.launcher = launcher;
    if (folderLayout == null) {
      // Requires the workspace to be attached to a parent that contains the folder grid.
      folderLayout = (FolderLayout) ((ViewGroup) this.getParent()).findViewById(R.id.folder_grid);
    }
    // The folder gets the controller set before this call; a later setDragController does not
    // reach the folder.
    folderLayout.setLauncher(launcher);
    // The folder drags its icons with the workspace's controller.
    folderLayout.setDragController(dragController);
  }
  
  /**
   * Retrieves the Launcher reference.
   * @return the launcher object
   */
  public Launcher getLauncher() {
    return launcher;
  }

  /**
   * Updates the lowest page index that we can scroll to.
   */
  private void updatePageBounds() {
    // Counts the visible leading pages: −1 for a shown widget container and −1 more for a visible
    // search view. The static emptyPageBase then moves onLayout's starting x to match.
    int pages = 0;
    if (widgetContainer.isDragging()) {
      pages = -1;
    }
    if (searchView.getVisibility() == View.VISIBLE) {
      pages--;
    }
    emptyPageBase = pages;
    minPage = pages;
  }

  /**
   * Shows or hides the search view.
   * @param visible true if the search view should be made visible, false otherwise
   */
  public void setSearchVisible(boolean visible) {
    // Only a real change updates the dots, bounds and current page.
    if ((searchView.getVisibility() == View.VISIBLE) != visible) {
      searchView.setVisibility(visible ? View.VISIBLE : View.GONE);
      indicator.setTrailingEnabled(visible);
      updatePageBounds();
      updateIndicator();
      ensureMinPageIfNeeded();
      invalidate();
    }
  }
  
  private void ensureMinPageIfNeeded() {
    // If the page that was current is no longer reachable, the view scrolls to the new lowest
    // page.
    if (currentPage < minPage) {
      snapToPage(minPage);
    }
  }
  
  /**
   * Shows or hides the widget container.
   * @param visible true if the view should be made visible, false otherwise
   */
  public void setWidgetVisible(boolean visible) {
    // Compares against isDragging, which reports whether the container is shown here.
    if (widgetContainer.isDragging() != visible) {
      widgetContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
      indicator.setLeadingEnabled(visible);
      updatePageBounds();
      updateIndicator();
      ensureMinPageIfNeeded();
      invalidate();
    }
  }
  
  public void setDragController(DragController dragController) {
    this.dragController = dragController;
  }

  public boolean isAllowLongPress() {
    return allowLongPress;
  }

  public boolean isAtRest() {
    // At rest means no scroller motion and the scroll exactly on a page boundary.
    return isScrollFinished() && getScrollX() % getWidth() == 0;
  }

  public void setAllowLongPress(boolean allowLongPress) {
    this.allowLongPress = allowLongPress;
  }

  void updateAppShortcuts(ArrayList list) {
    ArrayList atomItemList = model.getAllAtomItemsList();
    ArrayList layouts = new ArrayList(); // stores all related layouts
    
    for (Iterator iter = atomItemList.iterator(); iter.hasNext();) {
      AtomItemInfo item = (AtomItemInfo) iter.next();
      // Only items that launch an explicit component with ACTION_MAIN take part.
      Intent intent = item.getIntent();
      ComponentName componentName = intent.getComponent();
      if (! Intent.ACTION_MAIN.equals(intent.getAction()) ||
          componentName == null) {
        continue;
      }
      for (int del = 0; del < list.size(); ++del) {
        AppInfo app = (AppInfo) list.get(del);
        ComponentName appComponent = app.getComponent();
        // An app matches an item with the same component, or a shortcut item from the same
        // package.
        boolean remove = appComponent != null && (appComponent.equals(componentName) || 
                           (item instanceof ShortcutInfo && 
                           appComponent.getPackageName()
                           .equals(componentName.getPackageName())));
        if (remove) {
          // App flag 4 pins the item; flag 1 updates its selection and unpins it; any other value
          // removes the item's views and the item from the model.
          if (app.getFlags() == 4) {
            item.setPinned(true);
            app.setFlags(0);
          } else if (app.getFlags() == 1) {
            item.onSelectionChanged(app.isSystemApp());
            item.setPinned(false);
            if (list.remove(app)) {
              // The removal shifts later apps down one slot, so the index steps back to revisit
              // the slot.
              --del; // must be careful here
            }
            app.setFlags(0);
          } else {
            addShortcutToLayout(item, layouts);
            model.removeItem(item);
          }
        }
      }
    }
    
    // Each layout touched by a removal is reflowed and redrawn once, after all changes.
    for (Iterator iter = layouts.iterator(); iter.hasNext();) {
      CellLayout layout = (CellLayout) iter.next();
      layout.animateReflow();
      layout.requestLayout();
      layout.invalidate();
    }
  }

  void refreshShortcuts(ArrayList list) {
    for (Iterator iter = model.getAtomItems().iterator(); iter.hasNext();) {
      ItemInfo item = (ItemInfo) iter.next();
      Intent intent = item.getIntent();
      ComponentName componentName = intent.getComponent();
      if (! Intent.ACTION_MAIN.equals(intent.getAction()) || 
          componentName == null) {
        continue;
      }
      int del = 0, count = list.size();
      for (; del < count; ++del) {
        AppInfo info = (AppInfo) list.get(del);
        // There is no break: every matching app entry updates the title.
        if (info.getComponent().equals(componentName)) { // more than one items may share the same component
          item.setTitle(info.getTitle());
          model.updateItem(item, true, true);
        }
      }
    }
  }
  
  void invalidateItemViews(HashSet icons) {
    // An open folder is redrawn as well, since its views are not reached through the workspace.
    if (launcher.isFolderOpen()) {
      folderLayout.invalidate();
    }
    for (Iterator iter = icons.iterator(); iter.hasNext();) {
      ItemInfo itemInfo = (ItemInfo) iter.next();
      if (itemInfo != null) {
        // Each item is marked dirty and each of its views drops its drawing cache before
        // redrawing.
        itemInfo.setDirty(true);
        ArrayList views = itemInfo.getViews();
        if (views != null) {
          Iterator viewIter = views.iterator();
          while (viewIter.hasNext()) {
            View view = (View) viewIter.next();

            view.destroyDrawingCache();
            view.postInvalidate();
          }
        }
      }
    }
  }
  
  void queueItemUpdate(ItemInfo info) {
    // An item already queued is not queued again. Each new item posts message 104 after 100 ms,
    // carrying the running count and the shared set.
    if (pendingItems.contains(info) == false) {
      ++pendingCount;
      pendingItems.add(info);
      Message msg = Message.obtain(handler, 104, pendingCount, 0, pendingItems);
      handler.sendMessageDelayed(msg, 100);
    }
  }

  private void addShortcutToLayout(AtomItemInfo shortcutItem, ArrayList dirtyLayouts) {
    // Takes the shortcut out of wherever it is shown. Inside a folder it is removed through the
    // open folder view or from the folder data; otherwise each of its views leaves its page or
    // widget layout.
    FolderInfo folderInfo = model.findFolderFor(shortcutItem);
    
    ArrayList viewList = null;
    if (folderInfo != null) {
      if (launcher.isFolderOpen() && folderLayout.getFolderInfo() == folderInfo) {
        folderLayout.removeItemFromFolder(shortcutItem);
      } else {
        folderInfo.removeItem(shortcutItem);
      }
      int count = folderInfo.getItemCount();
      // An emptied folder that the model agrees to drop loses all its views. Their CellLayouts are
      // recorded for a reflow; any other parent is treated as a folder and the view is moved to
      // the desktop.
      if (count <= 0) {
        if (model.updateFolder(folderInfo)) {
          viewList = folderInfo.getViews();
          if (viewList != null) {
            Iterator viewIter = viewList.iterator();
            while (viewIter.hasNext()) {
              View folderChildView = (View) viewIter.next();
              View parentView = (View) folderChildView.getParent();
              if (parentView != null && parentView instanceof CellLayout) {
                CellLayout parentLayout = (CellLayout)parentView;
                if (! dirtyLayouts.contains(parentLayout)) {
                  dirtyLayouts.add(parentLayout);
                }
                parentLayout.removeChildView(folderChildView);
              } else {
                FolderLayout fLayout = (FolderLayout) parentView;
                fLayout.moveViewToDesktop(folderChildView);
              }
            }
          }
        }
      } else {
        model.updateItem(folderInfo, false, true);
      }
    } else {
      viewList = shortcutItem.getViews();
      if (viewList != null) {
        Iterator iter = viewList.iterator();
        while (iter.hasNext()) {
          View child = (View) iter.next();
          View parent = (View) child.getParent();
          if (parent instanceof CellLayout) {
            CellLayout layout = (CellLayout)parent;
            if (layout != null) {
              if (! dirtyLayouts.contains(layout)) {
                dirtyLayouts.add(layout);
              }
              layout.removeChildView(child);
            }
          } else if (parent instanceof WidgetGroupLayout || 
              parent instanceof WidgetScrollLayout) {
            removeItemView(child);
          }
        }
      }
    }
  }
  
  void removeShortcuts(ArrayList removed) {
    if (removed != null) {
      ArrayList dirtyLayouts = new ArrayList();
      Iterator iter = removed.iterator();
      while (iter.hasNext()) {
        AtomItemInfo item = (AtomItemInfo) iter.next();
        addShortcutToLayout(item, dirtyLayouts);
      }

      // Layouts are reflowed once after all removals, and empty pages go last.
      for (Iterator layoutIter = dirtyLayouts.iterator(); layoutIter.hasNext();) {
        CellLayout layout = (CellLayout) layoutIter.next();
        layout.animateReflow();
        layout.requestLayout();
        layout.invalidate();
      }
      removeEmptyPages();
    }
  }

  /**
   * Updates the page and cell index of every item from its current view position.
   */
  public void syncItemPositions() {
    for (int n = 0; n < this.getChildCount(); n++) {
      View view = this.getChildAt(n);
      if (view instanceof CellLayout) {
        CellLayout panel = (CellLayout) view;
        for (int i = 0; i < panel.getChildCount(); i++) {
          View child = panel.getChildAt(i);
          ItemInfo item = (ItemInfo) child.getTag();
          if (item != null) {
            // Same mapping as in saveItemsToModel: the toolbar maps to 0 and page k to k + 1. Only
            // memory is updated, not the database.
            int pageIndex = n < extraChildCount - 1 ? 0 : n - extraChildCount + 1;
            int cellIndex = panel.indexOfCell(child);
            if (cellIndex >= 0) {
              item.setScreen(pageIndex);
              item.setCellX(cellIndex);
            }
          }
        }
      }
    }
  }

  public void collectPageItems() {
    // Empties every page into pendingViews in page and cell order, leaving the toolbar untouched.
    this.pendingViews.clear();
    int nPages = this.getPageCount();
    for (int i = 0; i < nPages; i++) {
      CellLayout page = this.getPageAt(i);
      int count = page.getCellCount();
      while (count > 0) {
        --count;
        // Removing index 0 shifts the rest down, so index 0 is taken each time.
        View child = page.getCellView(0); // the first view is cycled
        page.removeChildView(child);
        pendingViews.add(child);
      }
    }
  }

  public void rebindItems(ListCallback callback) {
    if (pendingViews.size() > 0) {
      ArrayList items = new ArrayList();
      for (Iterator iter = pendingViews.iterator(); iter.hasNext();) {
        View v = (View) iter.next();
        ItemInfo info = (ItemInfo) v.getTag();
        // With an AppSortComparator, folders are deselected before sorting.
        if (info instanceof FolderInfo &&
            callback instanceof AppSortComparator) {
          info.onSelectionChanged(false);
        }
        // Each view's tag must be a SortableItem.
        items.add((SortableItem) v.getTag());
      }
      rebindItemsWith(callback, items);
    }
  }

  private void rebindItemsWith(ListCallback callback, ArrayList items) {
    // A ValueComparator starts from reset scores on every atom item.
    if (callback instanceof ValueComparator) {
      for (Iterator iter = pendingViews.iterator(); iter.hasNext(); ) {
        View v = (View) iter.next();
        ItemInfo info = (ItemInfo) v.getTag();
        if (info instanceof AtomItemInfo) {
          info.resetScore();
        }
      }
    }
    callback.onListLoaded(items);
    // reorder the views to follow the sorted items
    for (int i = 0; i < items.size(); i++) {
      for (int j = i; j < pendingViews.size(); j++) {
        View candidate = (View) this.pendingViews.get(j);
        if (((SortableItem)items.get(i)).equals(candidate.getTag())) {
          this.pendingViews.set(j, this.pendingViews.get(i));
          this.pendingViews.set(i, candidate);
          break;
        }
      }
    }
    for (Iterator iter = pendingViews.iterator(); iter.hasNext();) {
      View v = (View) iter.next();
      ItemInfo info = (ItemInfo) v.getTag();
      // Each folder sorts its contents with the same callback and is selected again.
      if (info instanceof FolderInfo) {
        ((FolderInfo)info).reorderItems(callback);
        info.onSelectionChanged(true);
      }
    }
  }
  
  public void restorePageItems() {
    final int size = pendingViews.size();
    int page = 0;
    // Places the views in order into the first vacant slot, never going back to an earlier page. A
    // view that finds no slot, even after adding a page, stops the loop, and later views stay
    // detached.
    for (int i = 0; i < size; i++) {
      View view = (View) pendingViews.get(i);
      int[] slot = findVacantCellOrAdd(page);
      if (slot[0] <= -3) {
        break;
      }
      page = slot[0];
      int pos = slot[1];
      CellLayout parent = getPageAt(page);
      CellLayout$LayoutParams lp = 
        (CellLayout$LayoutParams) view.getLayoutParams();
      lp.setRank(pos);
      parent.addCell(view, pos, true);
      if (parent instanceof ToolbarLayout) {
        parent.animateReflow();
      }
      ItemInfo info = (ItemInfo) view.getTag();
      info.setCellX(lp.getRank());
      // Stored screen is page + 1, matching the mapping in saveItemsToModel, and the new position
      // is written to the database.
      info.setScreen(page + 1); // here we add page offset by one
      LauncherModel.updateItemInDatabaseAsync(launcher, info); // we update the new pos to db
    }
    removeEmptyPages();
  }
  
  public void onTilt(SensorEvent event) {
    DragController dc = DragController.getInstance();
    // Acts only while a desktop icon is dragged with no folder open and no scroll running.
    if (dc.dragStarted && dc.getDragView().getParent() instanceof DesktopLayout &&
        !launcher.isFolderOpen() && scroller.isFinished()) {
      float tilt = event.values[2];
      // A tilt beyond ±24.5 sends one message 102 after 350 ms, with arg1 1 for up to 90 and −1
      // for down to −90; beyond either limit arg1 stays 0. sensorArmed is cleared, so the same
      // tilt does not send again until it is set.
      if (!((tilt >= -24.5F) && (tilt <= 24.5F)) && sensorArmed) { // a safety margin
        Message msg = new Message();
        sensorArmed = false;
        if (tilt > 24.5f && tilt <= 90.0f) {
          msg.arg1 = 1;
        } else if (tilt > -90.0f && tilt <= -24.5f) {
          msg.arg1 = -1;
        }
        msg.what = 102;
        // a message avoids blocking the event queue
        handler.sendMessageDelayed(msg, 350);
      }
    }
  }

  /**
   * Cleared by onTilt when it sends a tilt message.
   */
  boolean sensorArmed = true;
  
  final void initFpsView(Context context) {
    if (context != null) {
      // Adds a red text view at the top of the window, full width and not focusable, above the
      // launcher's views.
      WindowManager windowManager = (WindowManager) context.
        getSystemService(Context.WINDOW_SERVICE);
      WindowManager.LayoutParams params = new WindowManager.LayoutParams(
          WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.TYPE_APPLICATION,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
          PixelFormat.TRANSLUCENT);
      params.gravity = Gravity.TOP;
      fpsView = new TextView(getContext());
      fpsView.setTextColor(Color.RED);
      windowManager.addView(fpsView, params);
    }
  }

  /**
   * Adds item views for the given items at vacant positions, starting on the given page.
   */
  void addItemsToPages(ArrayList items, int page) {
    for (Iterator iter = items.iterator(); iter.hasNext();) {
      AtomItemInfo info = (AtomItemInfo) iter.next();
      // Each item goes to the first vacant slot from the last page used onward; when no slot can
      // be found or added, the loop stops.
      int[] slot = findVacantCellOrAdd(page);
      if (slot[0] <= -3) {
        break;
      }
      page = slot[0];
      int pos = slot[1];
      CellLayout layout = getPageAt(page);
      // The screen is stored as page + 1, as everywhere else in this class.
      info.setScreen(page + 1);
      info.setCellX(pos);
      View view = launcher.createItemView(R.layout.application, layout, info);
      layout.addCell(view, pos, true);
      setChildViewListener(view);
      // Page −1 is the toolbar, which needs an explicit reflow after an add.
      if (page == -1) {
        getPageAt(page).animateReflow();
      }
    }
    // Runs after all items are placed, so pages added for this batch stay only if they were used.
    removeEmptyPages();
  }
  
  private void scheduleUpdate() {
    // Posts message 103 after 100 ms; scrollToPage and computeScroll both call it.
    Message msg = new Message();
    msg.what = 103;
    handler.sendMessageDelayed(msg, 100);
  }

  final boolean isScrollReady() {
    boolean result = true;
    // With no width yet, the scroll counts as ready.
    if (getWidth() != 0) {
      final int scrollX = getScrollX();
      // Ready when the scroll sits still on a page boundary and either no gesture runs or the last
      // action was not a move.
      if ((scroller.isFinished() && scrollState == SCROLL_STATE_NORMAL && 
          scrollX % getWidth() == 0) ||
          (scroller.isFinished() && (lastAction != MotionEvent.ACTION_MOVE) && 
              scrollX % getWidth() == 0)) {
        updateIndicator();
        postInvalidate();
        bounceCount = 0;
      } else if (scroller.isFinished() && scrollState == SCROLL_STATE_SCROLLING && 
          lastAction == MotionEvent.ACTION_MOVE && scrollX % getWidth() == 0) {
        // Sitting on a boundary while a finger still moves is not ready for the first four calls;
        // the fifth accepts it and resets the count.
        if (++bounceCount < 5) {
          result = false;
        } else {
          updateIndicator();
          postInvalidate();
          bounceCount = 0;
        }
      } else {
        result = false;
      }
    }
    return result;
  }

  /**
   * While a folder opens, the pages do not scroll.
   */
  void setScrollLocked(boolean locked) {
    if (locked) {
      stateFlags |= FLAG_SCROLL_LOCKED;
    } else {
      stateFlags &= ~FLAG_SCROLL_LOCKED;
    }
  }

  /**
   * A panel over the pages (the hidden-icons panel) hides the page dots while it shows.
   */
  void setPanelShown(boolean shown) {
    if (shown) {
      stateFlags |= FLAG_HIDE_INDICATOR;
    } else {
      stateFlags &= ~FLAG_HIDE_INDICATOR;
    }
    invalidate();
  }

  void setActivePage(int page) {
    // Jumps without animation and clamps to the reachable pages.
    setCurrentPageNoAnim(page);
  }

  /**
   * An inactive workspace (behind the garden) takes no long presses and no focus.
   */
  void setActive(boolean active) {
    setAllowLongPress(active);
    updateFocus(active);
  }

  /**
   * Every page and the dock stop wobbling.
   */
  void stopEditing() {
    // Only the toolbar and the real pages stop; negative pages are not touched.
    int count = getPageCount();
    for (int page = 0; page < count; page++) {
      getPageAt(page).endDrag();
    }
    toolbar.endDrag();
  }

  /**
   * In edit mode every page and the dock wobble.
   */
  void setEditing(boolean editing) {
    int count = getPageCount();
    for (int page = 0; page < count; page++) {
      if (editing) {
        getPageAt(page).beginDrag();
      } else {
        getPageAt(page).endDrag();
      }
    }
    if (editing) {
      toolbar.beginDrag();
    } else {
      toolbar.endDrag();
    }
  }

  /**
   * Empty pages go and the rest reflow.
   */
  void refreshPages() {
    // Empty pages are removed first so only remaining pages reflow.
    removeEmptyPages();
    int count = getPageCount();
    for (int page = 0; page < count; page++) {
      getPageAt(page).animateReflow();
    }
    toolbar.animateReflow();
    invalidate();
  }

  /**
   * A drop held back while a folder was open: the view goes to the end of the given page.
   */
  void completePendingDrop(View source, View target, int screen, int duration) {
    CellLayout page = getPageAt(screen);
    if (source == null || page == null) {
      return;
    }
    // A view not yet on the page leaves its old CellLayout and is appended after the page's last
    // cell.
    if (source.getParent() != page) {
      if (source.getParent() instanceof CellLayout) {
        ((CellLayout) source.getParent()).removeChildView(source);
      }
      page.addCell(source, page.getCellCount(), true);
    }
    if (target != null) {
      target.invalidate();
    }
    page.animateReflow();
    // Writes the moved positions to the model.
    saveItemsToModel(false);
  }

  /**
   * The workspace shows again after another screen covered it.
   */
  void onShow(boolean animate) {
    // Visibility and focus are restored before the optional fade-in from transparent.
    setVisibility(View.VISIBLE);
    updateFocus(true);
    if (animate) {
      startAnimation(new android.view.animation.AlphaAnimation(0.0f, 1.0f));
    }
    invalidate();
  }

  public WidgetContainer getWidgetContainer() {
    return widgetContainer;
  }
  
  public void setResumeView(View view) {
    ViewParent parent = view.getParent();
    if (parent instanceof CellLayout) {
      CellLayout area = (CellLayout) parent;
      // Passes the view's grid position across the dock border, with the layout's resume state. A
      // dock view gives the current page a row mCountY + gridPos[1], and a page view gives the
      // toolbar gridPos[1] − mCountY. Example: 4 rows and dock row 0 give page row 4.
      int[] gridPos = area.getCellGridPos(area.indexOfCell(view));
      if (gridPos != null) {
        if (parent instanceof ToolbarLayout) {
          CellLayout page = getPageAt(currentPage);
          if (page != null) {
            page.setResumeInfos(page.mCountY + gridPos[1], 
                gridPos[0], area.mResumeState);
          }
        } else if (parent instanceof DesktopLayout) {
          toolbar.setResumeInfos(gridPos[1] - area.mCountY, 
              gridPos[0], area.mResumeState);
        }
      }
    }
  }
}
