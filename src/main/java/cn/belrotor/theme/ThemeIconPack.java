/*
 * Draws launcher icons from a theme package: the constructors find that package's Resources, parse
 * its theme description in one of four modes, and copy the result into overlay slot names, frame
 * names, plain icon lists and a component-to-alternative-icon index. Frames are picked by index
 * modulo their count and cached through weak references, while mapped components get their
 * alternative bitmap instead of the generic path. When the theme's default mode is 3 or 5,
 * composing goes to the shared cn.belrotor.lib.IconRenderer instance, which initBitmaps sets up
 * lazily through the needsInit check. The shared canvas and the static component key map are
 * locked while used, and release drops or recycles everything before the base class releases.
 */
package cn.belrotor.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.belrotor.lib.IconRule;

import static cn.belrotor.lib.IconRenderer.getInstance;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class ThemeIconPack extends IconRenderer {
   /**
    * Frame bitmaps in frame order, filled by initBitmaps through loadFrame and handed to the
    * library renderer; entries may be null when a frame fails to load.
    */
   protected ArrayList iconBitmaps;
   /**
    * Number of frame names copied by copyThemeData; 0 makes drawBase defer to the base class and
    * getPaddingFor return 0.
    */
   protected int iconCount;
   /**
    * Weak per-frame cache created by loadFrame with iconCount + 1 slots, the last one for the
    * special preview frame; cleared entries are reloaded on demand.
    */
   protected WeakReference[] bitmapCache;
   /**
    * Icon names exposed by position through getIconCount and getIconAt.
    */
   protected List iconList;
   /**
    * Raw resource names opened by position in openResourceStream.
    */
   protected List resourceNames;
   /**
    * Frame resource names indexed by frame number, length iconCount.
    */
   protected String[] iconNames;
   /**
    * Alternative icon names; the position of each is the Integer value stored for its components
    * in componentIndex.
    */
   protected String[] altIconNames;
   /**
    * Taken from manager icons 1 and 2 in initBitmaps; their presence drives shouldDrawMask and
    * usesOverlay.
    */
   protected Bitmap backBitmap;
   protected Bitmap frontBitmap;
   /**
    * Bitmap returned for the special frame; set by setSpecialFrame and recycled by release.
    */
   protected Bitmap previewBitmap;
   /**
    * Reusable ARGB target, sized to the icon metrics, for drawing non-bitmap drawables in
    * renderDrawable.
    */
   protected Bitmap scratchBitmap;
   /**
    * Maps a component key to its position in altIconNames; only consulted while altCount is above
    * 0.
    */
   protected HashMap componentIndex;
   protected int altCount;
   /**
    * Frame index set by setSpecialFrame; when negative and custom rendering is on, loadFrame
    * serves previewBitmap for it.
    */
   private int specialIndex = 0;
   /**
    * Copied from the parsed config's hasShadow only in loadBaseTheme, so it stays false for parse
    * modes 1 to 3; when true, mapped component icons go through the library renderer.
    */
   private boolean useRule = false;
   protected Random random;
   protected ThemeConfig themeConfig;
   /**
    * Twenty-four overlay resource names copied from the theme; slot 12 is sized by opacity in
    * loadOverlay and slot 23 backs getDefaultIcon.
    */
   protected String[] slotNames;
   /**
    * Path recorded by the chosen loader, for example "pkg/base_theme" when only a package was
    * given.
    */
   protected String themePath;

   /**
    * Uses the host app's own resources and package, then forces default mode 1.
    */
   protected ThemeIconPack(ThemeManager mgr, Context context) {
      this(mgr, context, null);
      // Runs after the chained constructor, so it replaces the scaleMode that copyThemeData wrote
      // into defaultMode.
      this.defaultMode = 1;
   }

   /**
    * Parses in mode 0, the raw base theme.
    */
   protected ThemeIconPack(ThemeManager mgr, Context context, String filePath) {
      this(mgr, context, filePath, 0);
   }

   protected ThemeIconPack(ThemeManager mgr, Context context, String filePath, int parseMode) {
      super(mgr, context);
      Resources res = null;
      String libPath;
      // filePath is either a package name or "package/resource"; only the part before the first
      // slash picks the Resources, e.g. "pkg/res" gives libPath "pkg", while the full path still
      // goes to loadTheme.
      if(filePath != null) {
         try {
            // Entries of the form "package/resource" take their resources from that package.
            int slash = filePath.indexOf(47);
            if(slash >= 0) {
               libPath = filePath.substring(0, slash);
            } else {
               libPath = filePath;
            }

            res = this.packageManager.getResourcesForApplication(libPath);
         } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            libPath = null;
         }
      } else {
         // Without a path the own package name becomes filePath, so loadBaseTheme sees no slash
         // and looks for its default raw resources.
         res = context.getResources();
         libPath = context.getPackageName();
         filePath = libPath;
      }

      this.packageName = libPath;
      // initialize, which sets ready, only runs when Resources were found and loadTheme returned
      // valid data; otherwise the theme fields stay unset.
      if(res != null) {
         ThemeData inc = this.loadTheme(res, filePath, parseMode);
         if(inc != null) {
            this.initialize(libPath, res, inc);
         }
      }

   }

   /**
    * Fills a fresh ThemeData with the loader for parseMode; an unknown mode leaves it untouched,
    * and data that fails isValid yields null.
    */
   protected ThemeData loadTheme(Resources res, String filePath, int parseMode) {
      ThemeData data = new ThemeData();
      switch(parseMode) {
      case 0:
         loadBaseTheme(filePath, res, data);
         break;
      case 1:
         loadPacked(filePath, res, data);
         break;
      case 2:
         loadPlain(filePath, res, data);
         break;
      case 3:
         loadCompressed(filePath, res, data);
         break;
      default:
         break;
      }

      return !data.isValid()?null:data;
   }

   /**
    * Splits the target at the first slash into package and optional raw resource name; without a
    * resource name it prefers raw "base_theme" and falls back to "cleanui_theme", recording the
    * choice in themePath even when neither exists.
    */
   private void loadBaseTheme(String targetTheme, Resources res, ThemeData data) {
      int resId = targetTheme.indexOf(47);
      String themePackage = null;
      String resName = null;
      if(resId >= 0) {
         themePackage = targetTheme.substring(0, resId);
         resName = targetTheme.substring(resId + 1);
      } else {
         themePackage = targetTheme;
      }

      if(resName == null) {
         resId = res.getIdentifier("base_theme", "raw", themePackage);
         if(resId == 0) {
            resId = res.getIdentifier("cleanui_theme", "raw", themePackage);
            this.themePath = themePackage + "/cleanui_theme";
         } else {
            this.themePath = themePackage + "/base_theme";
         }
      } else {
         resId = ThemeManager.resolveResourceId(res, themePackage, resName, "raw");
         this.themePath = targetTheme;
      }

      // Parsing only happens when a raw resource id was found; the parsed hasShadow flag becomes
      // useRule.
      if(resId != 0) {
         InputStream stream = res.openRawResource(resId);
         ThemeParser.parseTheme(stream, data);
         this.useRule = data.config.hasShadow;
      }

      // Fills maskRef and backgroundRef from the package's "theme_name" and "theme_author" strings
      // only when parsing left them null.
      if(data.config.maskRef == null) {
         int nameId = res.getIdentifier("theme_name", "string", themePackage);
         if(nameId != 0) {
            data.config.maskRef = res.getString(nameId);
         }
      }

      if(data.config.backgroundRef == null) {
         int authorId = res.getIdentifier("theme_author", "string", themePackage);
         if(authorId != 0) {
            data.config.backgroundRef = res.getString(authorId);
         }
      }

   }

   /**
    * Mode 2: records the path and lets ThemeParser apply defaults; unlike mode 0, useRule is left
    * false.
    */
   private void loadPlain(String targetTheme, Resources res, ThemeData data) {
      this.themePath = targetTheme;
      ThemeParser.applyDefaults(targetTheme, res, data);
   }

   /**
    * Mode 3: records the path and reads the theme configuration through ThemeParser.
    */
   private void loadCompressed(String targetTheme, Resources res, ThemeData outData) {
      this.themePath = targetTheme;
      ThemeParser.loadThemeConfig(targetTheme, res, outData);
   }

   /**
    * Mode 1: records the path and loads a custom theme through ThemeParser.
    */
   private void loadPacked(String targetTheme, Resources res, ThemeData data) {
      this.themePath = targetTheme;
      ThemeParser.loadCustomTheme(targetTheme, res, data);
   }

   protected void initialize(String packageName, Resources res, ThemeData data) {
      this.packageName = packageName;
      this.resources = res;
      // copyThemeData copies exactly 24 entries into this array and appends into the lists below,
      // so they must exist and be empty first.
      this.slotNames = new String[24];
      this.iconCount = 0;
      this.resourceNames = new ArrayList();
      this.iconList = new ArrayList();
      this.componentIndex = new HashMap();
      this.altCount = 0;
      copyThemeData(this, data);
      // themeConfig only exists once copyThemeData has run, so this call must follow it.
      this.themeConfig.resolveStrings(res, this.packageName);
      this.ready = true;
   }

   @Override
   protected void drawBase(Canvas canvas, int iconIndex) {
      if(this.iconCount == 0) {
         super.drawBase(canvas, iconIndex);
      } else {
         // Folds any index onto a frame: the sign is dropped and the result taken modulo
         // iconCount, e.g. -7 with 3 frames gives frame 1.
         int index = iconIndex < 0?-iconIndex:iconIndex;
         index %= this.iconCount;
         Bitmap bmp = this.loadFrame(index);
         if(bmp != null) {
            canvas.drawBitmap(bmp, 0.0F, 0.0F, null);
         }
      }

   }

   /**
    * Returns a frame bitmap, reading the weak cache first and loading at the metrics' width and
    * height on a miss; a failed load is not cached, so it is retried on the next call.
    */
   protected Bitmap loadFrame(int iconIndex) {
      if(this.bitmapCache == null) {
         // One slot beyond the frames is reserved for the special preview frame.
         this.bitmapCache = new WeakReference[this.iconCount + 1];
      }

      int index = iconIndex;
      // A negative specialIndex cannot clash with a real frame, so it goes to the reserved last
      // slot; e.g. with 4 frames and specialIndex -1, a request for -1 uses slot 4 and
      // previewBitmap.
      if(this.useCustomRender() && this.specialIndex < 0 && iconIndex == this.specialIndex) {
         index = this.iconCount;
      }

      Bitmap bmp = null;
      if(this.bitmapCache[index] != null) {
         bmp = (Bitmap)this.bitmapCache[index].get();
      }

      if(bmp == null) {
         if(this.useCustomRender() && this.specialIndex < 0 && iconIndex == this.specialIndex) {
            bmp = this.previewBitmap;
         } else {
            String name = this.iconNames[iconIndex];
            IconSize size = this.manager.metrics;
            bmp = this.loadBitmap(name, size.width, size.height);
         }

         if(bmp != null) {
            this.bitmapCache[index] = new WeakReference(bmp);
         }
      }

      return bmp;
   }

   @Override
   protected void drawOverlay(Canvas canvas) {
      // Icon 1 of the manager is the same source initBitmaps uses for backBitmap.
      Bitmap overlay = this.manager.getIcon(1);
      if(overlay != null) {
         canvas.drawBitmap(overlay, 0.0F, 0.0F, null);
      }

   }

   @Override
   public Bitmap loadOverlay(int index) {
      Bitmap bmp = null;
      // Index 24 or above, or an empty slot, yields null.
      if(index < 24 && this.slotNames[index] != null) {
         // Slot 12 is scaled by the theme opacity, e.g. width 192 and opacity 0.75 give 144; other
         // slots start at -1, which metrics.computeSize overwrites, with tmpSize passed as both
         // input and output.
         if(index == 12) {
            float opacity = this.themeConfig.opacity;
            this.tmpSize[0] = (int)((float)this.manager.metrics.width * opacity);
            this.tmpSize[1] = (int)(opacity * (float)this.manager.metrics.height);
         } else {
            this.tmpSize[0] = -1;
            this.tmpSize[1] = -1;
            this.manager.metrics.computeSize(index, this.tmpSize, this.tmpSize);
         }

         bmp = this.loadBitmap(this.slotNames[index], this.tmpSize[0], this.tmpSize[1]);
      }

      return bmp;
   }

   public boolean isComponentMapped(ComponentName cn) {
      // False while no alternative icons are loaded, whatever the index holds.
      return this.altCount > 0?this.componentIndex.containsKey(cn):false;
   }

   @Override
   public Bitmap getActivityIcon(ComponentName cn, int index, int mode) {
      // A mapped alternative icon wins; the base class is used only when none exists or it fails
      // to load.
      Bitmap icon = this.loadMappedIcon(cn);
      if(icon != null) {
         // With useRule, the alternative icon is re-rendered with this index's padding, rule mode
         // 3 and scale 0.
         if(this.useRule) {
            int p = this.getPaddingFor(index);
            IconRule.configure(p, 3, false, false, false);
            IconRule rule = IconRule.current();
            // The parameter cn hides the package name here, so the composer comes through the
            // static import.
            icon = getInstance().renderScaled(icon, rule, 0.0F);
         }

         return icon;
      } else {
         return super.getActivityIcon(cn, index, mode);
      }
   }

   /**
    * Loads the alternative icon for a component at full metrics size and, on success, records its
    * name in the static ComponentIconKeys map; a failed load records nothing and returns null.
    */
   private Bitmap loadMappedIcon(ComponentName cn) {
      if(this.altCount > 0) {
         Integer i = (Integer)this.componentIndex.get(cn);
         if(i != null) {
            int index = i.intValue();
            IconSize size = this.manager.metrics;
            Bitmap icon = this.loadBitmap(this.altIconNames[index], size.width, size.height);
            if(icon != null) {
               // The map is static and shared, so it is locked while the entry is replaced.
               synchronized(ComponentIconKeys.keys) {
                  if(ComponentIconKeys.keys.get(cn) != null) {
                     ComponentIconKeys.keys.remove(cn);
                  }

                  ComponentIconKeys.keys.put(cn, this.altIconNames[index]);
                  return icon;
               }
            }
         }
      }

      return null;
   }

   @Override
   public Bitmap composeIcon(Bitmap image, int index, int mode) {
      Bitmap result;
      // Only default modes 3 and 5 reach the library renderer; any other default uses the base
      // class.
      if(3 != this.defaultMode && 5 != this.defaultMode) {
         result = super.composeIcon(image, index, mode);
      } else {
         // Sets up overlays and the library renderer the first time they are needed, before
         // applyRule uses them.
         if(this.needsInit) {
            this.initOverlays();
         }

         // Mode 0 means the theme's default mode.
         if(mode == 0) {
            mode = this.defaultMode;
         }

         // Mode 3 asks applyRule to mask the source, mode 5 does not; a null result falls through
         // to the base class.
         if(mode == 3 || mode == 5) {
            result = this.applyRule(image, index, mode == 3);
            if(result != null) {
               return result;
            }
         }

         result = super.composeIcon(image, index, mode);
      }

      return result;
   }

   @Override
   protected Bitmap renderDrawable(Drawable drawable, int index, int mode) {
      // Same routing as composeIcon, except that a non-bitmap drawable is first drawn into
      // scratchBitmap.
      if(3 != this.defaultMode && 5 != this.defaultMode) {
         return super.renderDrawable(drawable, index, mode);
      } else {
         if(this.needsInit) {
            this.initOverlays();
         }

         if(mode == 0) {
            mode = this.defaultMode;
         }

         if(mode == 3 || mode == 5) {
            Bitmap bmp = null;
            if(drawable instanceof BitmapDrawable) {
               bmp = ((BitmapDrawable)drawable).getBitmap();
               bmp = this.applyRule(bmp, index, mode == 3);
            } else {
               // sharedCanvas and scratchBitmap are shared, so drawing happens under the canvas
               // lock; the drawable's bounds are saved and restored so its owner sees no change,
               // and the canvas is reattached to emptyBitmap so it no longer targets
               // scratchBitmap.
               synchronized(sharedCanvas) {
                  bmp = this.scratchBitmap;
                  bmp.eraseColor(0);
                  sharedCanvas.setBitmap(bmp);
                  Rect padding = new Rect(drawable.getBounds());
                  drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                  drawable.draw(sharedCanvas);
                  drawable.setBounds(padding);
                  sharedCanvas.setBitmap(emptyBitmap);
                  bmp = this.applyRule(bmp, index, mode == 3);
               }
            }

            if(bmp != null) {
               return bmp;
            }
         }

         return super.renderDrawable(drawable, index, mode);
      }
   }

   @Override
   public void release() {
      // Drops theme data, recycles the four held bitmaps unless already recycled, nulls every
      // array element before dropping the arrays, and calls the base release last; afterwards
      // themeConfig is null and useCustomRender returns false.
      this.themeConfig = null;
      if(this.iconList != null) {
         this.iconList.clear();
         this.iconList = null;
      }

      if(this.resourceNames != null) {
         this.resourceNames.clear();
         this.resourceNames = null;
      }

      if(this.iconBitmaps != null) {
         this.iconBitmaps.clear();
         this.iconBitmaps = null;
      }

      if(this.backBitmap != null) {
         if(!this.backBitmap.isRecycled()) {
            this.backBitmap.recycle();
         }

         this.backBitmap = null;
      }

      if(this.frontBitmap != null) {
         if(!this.frontBitmap.isRecycled()) {
            this.frontBitmap.recycle();
         }

         this.frontBitmap = null;
      }

      if(this.previewBitmap != null) {
         if(!this.previewBitmap.isRecycled()) {
            this.previewBitmap.recycle();
         }

         this.previewBitmap = null;
      }

      if(this.scratchBitmap != null) {
         if(!this.scratchBitmap.isRecycled()) {
            this.scratchBitmap.recycle();
         }

         this.scratchBitmap = null;
      }

      if(this.componentIndex != null) {
         this.componentIndex.clear();
         this.componentIndex = null;
      }

      this.altCount = 0;
      String[] names;
      int length;
      int idx;
      if(this.altIconNames != null) {
         names = this.altIconNames;
         length = names.length;

         for(idx = 0; idx < length; ++idx) {
            names[idx] = null;
         }
      }

      this.altIconNames = null;
      this.bitmapCache = null;
      this.iconCount = 0;
      this.random = null;
      if(this.iconNames != null) {
         names = this.iconNames;
         length = names.length;

         for(idx = 0; idx < length; ++idx) {
            names[idx] = null;
         }
      }

      this.iconNames = null;
      if(this.slotNames != null) {
         names = this.slotNames;
         length = names.length;

         for(idx = 0; idx < length; ++idx) {
            names[idx] = null;
         }
      }

      this.slotNames = null;
      this.themePath = null;
      super.release();
   }

   public InputStream openResourceStream(int index) {
      // Null for an index past the end, an unknown name or a missing resource; the caller closes a
      // returned stream.
      if(index >= this.resourceNames.size()) {
         return null;
      } else {
         String name = (String)this.resourceNames.get(index);
         int id = this.getResourceId(name);
         if(id != 0) {
            try {
               return this.resources.openRawResource(id);
            } catch (Resources.NotFoundException e) {
               e.printStackTrace();
            }
         }

         return null;
      }
   }

   public int getIconCount() {
      // Counts iconList, not the frames counted in iconCount.
      return this.iconList.size();
   }

   public Bitmap getDefaultIcon(int width, int height) {
      // Slot 23 holds the default icon.
      return this.loadBitmap(this.slotNames[23], width, height);
   }

   public Bitmap getIconAt(int index, int width, int height) {
      // Null for an index past the end of iconList.
      return index >= this.iconList.size()?null:this.loadBitmap((String)this.iconList.get(index), width, height);
   }

   /**
    * Returns false only for a null list; otherwise replaces its contents with the non-null
    * alternative names in position order and returns true, even when there are none.
    */
   public boolean fillAltNames(ArrayList out) {
      if(out == null) {
         return false;
      } else {
         out.clear();
         if(this.altIconNames != null) {
            String[] names = this.altIconNames;
            int length = names.length;

            for(int idx = 0; idx < length; ++idx) {
               String name = names[idx];
               if(name != null) {
                  out.add(name);
               }
            }
         }

         return true;
      }
   }

   public Bitmap loadIconByName(String name) {
      // A null name returns null without touching tmpSize; otherwise the size comes from the
      // metrics for slot 10.
      if(name == null) {
         return null;
      } else {
         this.tmpSize[0] = -1;
         this.tmpSize[1] = -1;
         this.manager.metrics.computeSize(10, this.tmpSize, this.tmpSize);
         return this.loadBitmap(name, this.tmpSize[0], this.tmpSize[1]);
      }
   }

   protected static void copyThemeData(ThemeIconPack target, ThemeData data) {
      // target must have been prepared by initialize; data.iconRefs must hold at least 24 names or
      // arraycopy throws.
      System.arraycopy(data.iconRefs, 0, target.slotNames, 0, 24);
      List resourceNames = target.resourceNames;

      for(Object name : data.resourceNames) {
         resourceNames.add(name);
      }

      List iconList = target.iconList;

      for(Object name : data.iconList) {
         iconList.add(name);
      }

      List frameNames = data.iconNames;
      // Frame names go into an array reused when its length already matches; iconCount is the
      // number copied, and no frames leaves iconNames null.
      int count = frameNames != null?frameNames.size():0;
      String[] cache;
      if(count > 0) {
         cache = target.iconNames;
         if(cache == null || cache.length != count) {
            cache = new String[count];
         }

         int n = 0;

         for(Iterator it = frameNames.iterator(); it.hasNext(); n++) {
            cache[n] = (String)it.next();
         }

         target.iconNames = cache;
         target.iconCount = n;
      } else {
         target.iconNames = null;
         target.iconCount = 0;
      }

      // Each alternative name takes the next position in the map's iteration order, e.g. {a: [c1,
      // c2], b: [c3]} in that order gives altIconNames [a, b] with c1 and c2 mapped to 0 and c3 to
      // 1; a component listed under two names keeps the later position.
      HashMap altMap = data.componentMap;
      count = altMap != null?altMap.size():0;
      // An empty map leaves altCount at the 0 set by initialize, so component lookups stay off.
      if(count > 0) {
         HashMap index = target.componentIndex;
         cache = target.altIconNames;
         if(cache == null || cache.length != count) {
            cache = new String[count];
         }

         index.clear();

         // Every component listed under an alternative icon maps to that icon's position.
         int n = 0;
         for(Map.Entry entry : (Set<Map.Entry>)altMap.entrySet()) {
            cache[n] = (String)entry.getKey();
            List components = (List)entry.getValue();
            if(components != null) {
               for(Object component : components) {
                  index.put(component, n);
               }
            }

            n++;
         }

         target.altIconNames = cache;
         target.altCount = n;
      }

      target.themeConfig = new ThemeConfig(data.config);
      // defaultMode follows the copied scaleMode, which decides whether composeIcon and
      // renderDrawable use the library renderer.
      target.defaultMode = target.themeConfig.scaleMode;
   }

   @Override
   protected float getScale() {
      // Reads themeConfig, so it needs initialize to have run and release not yet.
      return this.themeConfig.scale;
   }

   @Override
   protected RectF getClipRect() {
      return this.themeConfig.bounds;
   }

   @Override
   protected void initOverlays() {
      // The base setup runs before the frames and library renderer are prepared.
      super.initOverlays();
      this.initBitmaps();
   }

   private void initBitmaps() {
      this.iconBitmaps = new ArrayList();

      // Loading every frame here also fills the weak cache.
      for(int i = 0; i < this.iconCount; ++i) {
         this.iconBitmaps.add(this.loadFrame(i));
      }

      this.backBitmap = this.manager.getIcon(1);
      this.frontBitmap = this.manager.getIcon(2);
      IconSize size = this.manager.metrics;
      cn.belrotor.lib.IconRenderer rd = cn.belrotor.lib.IconRenderer.getInstance();
      // Configures the shared library renderer with icon size, frames, back and front bitmaps, the
      // base class's mask, frame and cover bitmaps, padding, scale mode and the special frame
      // index; applyRule relies on this.
      rd.init(size.width, size.height, this.iconBitmaps, null, null, this.backBitmap, this.frontBitmap, this.maskBitmap, this.frameBitmap, this.coverBitmap, this.themeConfig.paddingRect, this.themeConfig.padding, this.themeConfig.scaleMode, this.specialIndex);
      // Scratch target for renderDrawable, matching the icon size.
      this.scratchBitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
      cn.belrotor.lib.IconRenderer.getInstance().maskBitmap = this.loadBitmap("icbk_shadow_cover_mask_mask", size.width, size.height);
      this.random = new Random();
      this.random.setSeed(System.currentTimeMillis());
   }

   private Bitmap applyRule(Bitmap bitmap, int position, boolean maskSrc) {
      // Renders through the library singleton as set up by initBitmaps; maskSrc is true for mode
      // 3.
      cn.belrotor.lib.IconRenderer rd = cn.belrotor.lib.IconRenderer.getInstance();
      return rd.renderIcon(bitmap, position, maskSrc);
   }

   @Override
   public Bitmap processBitmap(Bitmap bmp, int index, int mode) {
      // Maps the display mode to a rule mode: 1 gives 0; 2 gives 3 only when the bitmap fits
      // inside maxSize less the padding rect, else 1; 4 gives 2 with the theme scale; anything
      // else gives 1 with scale 0.
      int ruleMode = 1;
      int p = this.getPaddingFor(index);
      float scale = 0.0F;
      switch(mode) {
      case 1:
         ruleMode = 0;
         break;
      case 2: {
         // E.g. maxSize 192 with left and right padding 16 gives w 160, so a 150-wide bitmap can
         // take rule mode 3 and a 170-wide one stays at 1.
         int w = this.manager.metrics.maxSize - this.themeConfig.paddingRect.left - this.themeConfig.paddingRect.right;
         int h = this.manager.metrics.maxSize - this.themeConfig.paddingRect.top - this.themeConfig.paddingRect.bottom;
         int width = bmp.getWidth();
         int height = bmp.getHeight();
         if(w >= width && h >= height) {
            ruleMode = 3;
         }
         break;
      }
      case 4:
         scale = this.getScale();
         ruleMode = 2;
         break;
      default:
         break;
      }

      // The mask flag is on only when a back bitmap was loaded.
      IconRule.configure(p, ruleMode, this.shouldDrawMask(), false, false);
      IconRule rule = IconRule.current();
      return cn.belrotor.lib.IconRenderer.getInstance().renderScaled(bmp, rule, scale);
   }

   @Override
   protected int getPaddingFor(int index) {
      // Traced with 3 frames: index 5 gives 2, index 3 gives remainder 0 which becomes 1, index -4
      // gives 1, and index -1 gives 0 because p is not assigned on that path; with one frame or
      // none the result is 0.
      int p = 0;
      if(this.iconCount <= 1) {
         return p;
      } else {
         int p2 = index == -1?1:(p = Math.abs(index % this.iconCount));
         if(p2 == 0) {
            p = 1;
         }

         return p;
      }
   }

   @Override
   protected boolean usesOverlay() {
      // Both this and shouldDrawMask depend on bitmaps set in initBitmaps, so they are false until
      // overlays are initialized.
      return this.frontBitmap != null;
   }

   @Override
   protected boolean shouldDrawMask() {
      return this.backBitmap != null;
   }

   @Override
   protected boolean useCustomRender() {
      // False after release, because themeConfig is null by then.
      return this.themeConfig == null?false:this.themeConfig.tinted;
   }

   protected int getSpecialIndex() {
      return this.specialIndex;
   }

   public void setSpecialFrame(int index, Bitmap bmp) {
      // The bitmap passed here is later recycled by release.
      this.specialIndex = index;
      this.previewBitmap = bmp;
   }
}
