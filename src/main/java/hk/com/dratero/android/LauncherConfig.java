/*
 * Process-wide launcher settings, created once by getInstance from the first Context passed. The
 * constructor looks up optional named resources (integers, bools, arrays, strings, an XML parser,
 * a typed array) through getIdentifier; each falls back to a default or null when the name is
 * missing. It then calls initLayout, which picks phone or tablet mode. A stored "pad_switch"
 * preference decides if it is present; otherwise a device rule match or a diagonal above 6.5
 * inches means tablet. The chosen layout sets grid counts, cell and icon sizes and toolbar
 * defaults, and the final icon size comes from IconLayout. appTitle, the icon sizes, the bar
 * heights and padMode are static.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.DisplayMetrics;

import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 程序全局参数配置类
 * 
 */
public class LauncherConfig {
    /**
     * 启动器配置单接
     */
    private static LauncherConfig instance = null;
    
    /**
     *  由设备名称构建的标题
     */
    public static String appTitle = null;
    
    /**
     * 图标宽
     */
    public static int iconWidth = 89;
    
    /**
     * 图标高
     */
    public static int iconHeight = 89;
    
    /**
     * 状态栏高度
     */
    public static int statusBarHeight;
    
    /**
     * 系统栏高度
     */
    public static int systemBarHeight;
    
    /**
     * 是否为平板模式
     */
    public static boolean padMode = false;
    
    /**
     * 屏幕密度
     */
    public int densityDpi;
    
    /**
     * 默认上下文环境对应的资源包名
     */
    private String resourcePackage = "com.dratero.android.launcherAux";
    
    /**
     * 默认上下文环境对应的资源
     */
    private Resources resources;
    
    /**
     * context
     */
    private Context appContext;
    
    /**
     * 默认图标的X向数量，桌面图标的表格布局为（cellCountX, cellCountY)
     */
    int cellCountX; 
    
    /**
     * 默认图标的Y向数量，桌面图标的表格布局为（cellCountX, cellCountY)
     */
    int cellCountY;
    
    /**
     * 工具条的图标数量
     */
    int hotseatCellCount;
    
    /**
     * 默认的X向应用数，抽屉的表格布局为(pageCellCountX, pageCellCountY)
     */
    int pageCellCountX;
    
    /**
     * 默认的Y向应用数，抽屉的表格布局为(pageCellCountX, pageCellCountY)
     */
    int pageCellCountY;
    
    /**
     * Y向数量
     */
    int hotseatCountY;
    
    /**
     * cell横向尺寸
     */
    public int cellWidth = 89;
    
    /**
     * cell纵向尺寸
     */
    public int cellSpacing = 89;
    
    /**
     * 图标间距
     */
    public int extraSpacing = 16;
    
    /**
     * 工具条上的图标尺寸
     */
    public int hotseatIconSize = 18;
    
    /**
     * 默认应用存储在资源xml文件中的属性标识
     */
    final int[] attrIds = new int[2];
    
    /**
     * Only applyTabletLayout sets this, so phone mode keeps false.
     */
    public boolean supportLandscapeAndPortrait = false;
    
    /**
     * Set from the "support_lock_screen" bool, false when that resource is missing.
     */
    public boolean supportLockScreen = false;
    
    /**
     * 上下文SharedPreferences
     */
    private final SharedPreferences preferences;
    
    /**
     * manufacturer/model keywords
     */
    String[] deviceRules = {
        "ainol",        "novo7paladin",
        "google",      "7|10",
        "asus",             "nexus|pad",
        "htc",              "jetstream|twitter",

        "samsung",       "tab|8000|8010|5110|5100|6200|3108|869|6800|1000|6210|3100|3110|739|7511|7510|5100",
        
        "generic",          "kindle",
        "lenovo",           "pad|ideatab",
        "moto",               "xoom",
        "acer",               "a100",
        "amazon",          "kindle",
    };

    /**
     * desktop_icon_order的XML解析器
     */
    final XmlResourceParser desktopIconOrder;
    
    /**
     * -1 when "taskbar_items_per_page" is missing.
     */
    final int taskbarItemsPerPage;
    
    final boolean hasMusicBar;
    
    final boolean hasSwitchBar;
    
    /**
     * Null when "switches_array" is missing.
     */
    final String[] switchesArray;
    
    /**
     * Null when "default_icon_map" is missing.
     */
    public final TypedArray defaultIconMap;
    
    /**
     * Not final: the layout methods may replace it with this app's own phone or pad toolbar array.
     */
    String[] defaultToolbar;
    
    /**
     * Set together with defaultToolbar; -1 when the resource is missing, unless a layout method
     * overrides it.
     */
    int toolbarIconsNumber;
    
    /**
     * Null when the array resource is missing.
     */
    final String[] hiddenPreferences;
    
    final String[] defaultOffPreferences;
    
    final boolean hasSettingsPreference;
    
    /**
     * Defaults to false through getBoolean when the resource is missing.
     */
    final boolean supportApkInstaller;
    
    final boolean setWallpaperFirstTime;
    
    /**
     * Null when "custom_default_theme_package" is missing.
     */
    final String customThemePackage;
    
    final boolean doubleBackToShowTaskbar;
    
    final boolean showToolbarShadow;
    
    public final boolean disableVibration;
    
    /**
     * setup_folder_first
     */
    final boolean setupFolderFirst;

    private LauncherConfig(Context context) {
        // Layout mode can be forced through the "pad_switch" key of these private "home_settings"
        // preferences.
        preferences = context.getSharedPreferences("home_settings", Context.MODE_PRIVATE);
        
        // Both fields start null here, so this branch runs: every lookup below uses the given
        // context's resources and package name in place of the initial resourcePackage.
        if (resources == null || appContext == null) {
            resources = context.getResources();
            resourcePackage = context.getPackageName();
            appContext = context;
        }
        
        // Null when no "desktop_icon_order" XML exists; ApplicationScoreLoader then uses its own
        // XML resource.
        desktopIconOrder = getXmlResource("desktop_icon_order");
        
        // 本地包直接使用属性ID，否则按名称查找
        if (appContext == context) {
            attrIds[0] = R.attr.alias;
            attrIds[1] = R.attr.score;
        } else {
            attrIds[0] = getAttrId("alias");
            attrIds[1] = getAttrId("score");
        }
        
        // -1 when the integer resource is missing.
        taskbarItemsPerPage = getIntResource("taskbar_items_per_page");
        hasMusicBar = getBooleanResource("has_musicbar");
        hasSwitchBar = getBooleanResource("has_switchbar");
        
        switchesArray = getStringArrayResource("switches_array");
        
        defaultIconMap = getTypedArrayResource("default_icon_map");
        
        defaultToolbar = getStringArrayResource("default_toolbar");
        toolbarIconsNumber = getIntResource("toolbar_icons_number");
        
        hiddenPreferences = getStringArrayResource("settings_preference_hidden_array");
        defaultOffPreferences = getStringArrayResource("settings_preference_defaultoff_array");
        
        hasSettingsPreference = getBooleanResource("has_settings_preference");
        
        supportApkInstaller = getBoolean("support_apk_installer", false);
        
        setWallpaperFirstTime = getBooleanResource("set_wallpaper_in_first_time");
        
        customThemePackage = getStringResource("custom_default_theme_package");
        
        doubleBackToShowTaskbar = getBooleanResource("double_back_to_show_taskbar");
        
        showToolbarShadow = getBooleanResource("show_shadow_of_toolbar");
        
        disableVibration = getBoolean("disable_vibration", false);
        
        supportLockScreen = getBoolean("support_lock_screen", false);
        
        setupFolderFirst = getBoolean("setup_folder_first", false);
        
        // 依据间距比例关系来设置原件具体尺寸
        initLayout(context);
    }
    
    /**
     * The context from the first call is kept and later arguments are ignored; a null context
     * works only once the instance exists.
     */
    public static LauncherConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherConfig(context);
        }
        
        return instance;
    }
    
    /**
     * Builds the static title only once; setDeviceTitle can replace it afterwards.
     */
    public void ensureAppTitle(Context context) {
        if (appTitle == null) {
            appTitle = buildDeviceTitle(context);
        }
    }
    
    /**
     * 检测是否存在名为name的resource
     * 
     * @param name 待检测的资源名
     * @param fileType 待检测资源的文件类型
     * @return 是或者否
     */
    private boolean hasResource(String name, String fileType) {
        // getIdentifier returns 0 when no resource of that name and type exists in
        // resourcePackage.
        return resources.getIdentifier(name, fileType, resourcePackage) != 0;
    }
    
    /**
     * 获取Integer型的定义资源的值
     * @param name XML中的定义key
     * @return XML中对应key的值
     */
    private int getIntResource(String name) {
        // Missing integers read as -1.
        return getInt(name, -1);
    }
    
    private int getInt(String name, int defaultValue) {
        int id = resources.getIdentifier(name, "integer", resourcePackage);
        if (id == 0) {
            return defaultValue;
        }
        return resources.getInteger(id);
    }
    
    /**
     * 获取布尔型的定义资源的值
     * 
     * @param name XML中的定义key
     * @return XML中对应key的值
     */
    private boolean getBooleanResource(String name) {
        return getBoolean(name, false);
    }
    
    private boolean getBoolean(String name, boolean defaultValue) {
        int id = resources.getIdentifier(name, "bool", resourcePackage);
        if (id == 0) {
            return defaultValue;
        }
        return resources.getBoolean(id);
    }
    
    /**
     * 获取String数组型的定义资源的值
     * 
     * @param name XML中的定义key
     * @return XML中对应key的值
     */
    private String[] getStringArrayResource(String name) {
        int id = resources.getIdentifier(name, "array", resourcePackage);
        if (id != 0) {
            return resources.getStringArray(id);
        } else {
            return null;
        }
    }
    
    /**
     * 获取String型的定义资源的值
     * 
     * @param name XML中的定义key
     * @return XML中对应key的值
     */
    private String getStringResource(String name) {
        int id = resources.getIdentifier(name, "string", resourcePackage);
        if (id != 0) {
            return resources.getString(id);
        } else {
            return null;
        }
    }
    
    /**
     * 依据属性名获取属性标识
     * @param name XML中的定义key
     * @return 根据XML中key的值
     */
    private int getAttrId(String name) {
        // Returns -1, not 0, for a missing attribute.
        int id = resources.getIdentifier(name, "attr", resourcePackage);
        if (id == 0) {
            return -1;
        }
        return id;
    }
    
    /**
     * 依据字符串获取XML资源对象
     * 
     * @param name 资源名称
     * @return XML资源对象
     */
    private XmlResourceParser getXmlResource(String name) {
        int id = resources.getIdentifier(name, "xml", resourcePackage);
        if (id != 0) {
            return resources.getXml(id);
        } else {
            return null;
        }
    }
    
    /**
     * 从资源中获取TypedArray对象
     * 
     * @param name 资源标识
     * @return TypedArray对象
     */
    private TypedArray getTypedArrayResource(String name) {
        int id = resources.getIdentifier(name, "array", resourcePackage);
        if (id != 0) {
            return resources.obtainTypedArray(id);
        } else {
            return null;
        }
    }
    
    /**
     * 依据间距比例关系来设置原件具体尺寸
     * 
     * @param context 上下文环境
     */
    @SuppressWarnings("deprecation")
    private void initLayout(Context context) {
        // density is the dp-to-px scale and densityDpi its bucket in dots per inch; both feed the
        // size decisions below.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = metrics.density;
        
        densityDpi = metrics.densityDpi;
        
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        
        // 获取实际的屏幕物理尺寸
        float xdpi = metrics.xdpi > densityDpi ? metrics.xdpi : densityDpi;
        float ydpi = metrics.ydpi > densityDpi ? metrics.ydpi : densityDpi;
        
        double x = Math.pow(metrics.widthPixels / xdpi, 2);        // 宽
        double y = Math.pow(metrics.heightPixels / ydpi, 2);       // 高
        double screenInches = Math.sqrt(x + y);                    // 屏幕尺寸
        
        // 4.6以上都有可能是手机，这里判断大于4.6时用xdpi,ydpi重新计算
        if (screenInches >= 4.6f && screenInches <= 6.5) {
            
            x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);        // 宽
            y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);       // 高
            screenInches = Math.sqrt(x + y);                            // 屏幕尺寸
            
        }
            
        //得到状态栏高度
        int state_height = 0;
        int identifier = context.getResources().getIdentifier("status_bar_height",
                                                              "dimen",
                                                              "android");
        // systemBarHeight starts as the status bar height; if this dimen is absent, both static
        // fields keep their previous values.
        if (identifier > 0) {
            state_height = context.getResources().getDimensionPixelSize(identifier);
            statusBarHeight = state_height;
            systemBarHeight = state_height;
        }
        
        //得到系统底部栏高度
        int systemHolderHeight = 0;
        int systemId = context.getResources().getIdentifier("navigation_bar_height",
                                                            "dimen",
                                                            "android");
        if (systemId > 0) {
            systemHolderHeight = context.getResources().getDimensionPixelSize(systemId);
            // Adds the navigation bar height: 72 px of status bar and 144 px of navigation bar
            // give 216.
            systemBarHeight += systemHolderHeight;
        }
        
        // switch选择
        if (preferences.contains("pad_switch")) {
            if (preferences.getBoolean("pad_switch", false)) {

                padMode = true;
                applyTabletLayout(context, width, height, scale);
               
            } else {

                padMode = false;
                applyPhoneLayout(context, width, height, scale);
                
            }
            
        } else {
            
            String model = android.os.Build.MODEL;
            String defaultModel = android.os.Build.MANUFACTURER;
            
            // Either test alone selects tablet mode.
            if (matchesDevice(defaultModel, model) || screenInches > 6.5) {
                
                padMode = true;
                applyTabletLayout(context, width, height, scale);
                
            } else {
                
                padMode = false;
                applyPhoneLayout(context, width, height, scale);
            }
        }
    }
    
    /**
     * deviceRules holds pairs. The even entry is searched, case-insensitively, in both the model
     * and the manufacturer; when found, the odd entry must also be found in the model. Any
     * matching pair gives true, and the loop keeps going. The bound i + 1 < length ignores a
     * trailing unpaired entry.
     */
    private boolean matchesDevice(String manufacturer, String model) {
        boolean matches = false;
        for (int i = 0; i + 1 < deviceRules.length; i += 2) {
            Pattern p = Pattern.compile(deviceRules[i], Pattern.CASE_INSENSITIVE);
            Matcher modelMatcher = p.matcher(model);
            Matcher manufacturerMatcher= p.matcher(manufacturer);
            if (modelMatcher.find() || manufacturerMatcher.find()) {
                p = Pattern.compile(deviceRules[i + 1], Pattern.CASE_INSENSITIVE);
                modelMatcher = p.matcher(model);
                if (modelMatcher.find()) {
                    matches = true;
                }
            }
        }
        return matches;
    }
    
    private void applyPhoneLayout(Context context, int width, int height, float scale) {
        float minDimension = (width < height) ? (float)width : (float)height;
        float maxDimension = (width < height) ? (float)height : (float)width;
        
        // The phone toolbar comes from this app's own resources unless resourcePackage is the
        // built-in name and default_toolbar was already found.
        if (!resourcePackage.equals("com.dratero.android.launcherAux") ||
                (resourcePackage.equals("com.dratero.android.launcherAux") &&
                defaultToolbar == null)) {
            defaultToolbar = context.getResources().getStringArray(R.array.default_toolbar);
            toolbarIconsNumber = context.getResources().getInteger(R.integer.toolbar_icons_number);
        }
        
        // Calcuate number of cells
        cellCountX = 4;
        cellCountY = 4;
        
        // A fifth row needs a long side above 900, a short side above 500 and an aspect of at
        // least 1.7. 1080x1920 (1.78) gets 5 rows; 800x1280 (1.6) keeps 4.
        if (maxDimension > 900 && minDimension > 500 &&
                maxDimension / minDimension >= 17f / 10f) {
            
            cellCountY = 5;        // 增加一行
        }
        
        // 调整工具条上数目
        hotseatCellCount = 4;        // 确认一行长度
        pageCellCountX = 3;
        pageCellCountY = 4;
        hotseatCountY = 3;
        
        ensureAppTitle(context);
        
        // 如果是480*800的机型，仍旧保持原样
        iconWidth = iconHeight = (int)minDimension * 89 / 480;
        
        // 原始图标间距
        cellWidth = context.getResources().getDimensionPixelSize(R.dimen.icon_itemWidth);
        cellSpacing = context.getResources().getDimensionPixelSize(R.dimen.icon_itemHeight);
        
        extraSpacing = context.getResources().getDimensionPixelSize(R.dimen.icon_paddingTop);
        
        // 底部栏上的图标尺寸
        hotseatIconSize = context.getResources().getDimensionPixelSize(R.dimen.icon_textSize_bubble);
        // The compound division casts back to int and truncates: 36 px at scale 3.0 becomes 12.
        hotseatIconSize /= scale;        // 转为为dp
        
        // Tablet needs more spacing
        if (isTablet(width, height)) {
            
            // A cell is a quarter of the short side less a sixteenth of that quarter: a short side
            // of 800 gives 200 - 12 = 188.
            cellWidth = (int)minDimension / cellCountX - ((int)minDimension / cellCountX >> 4);
            
            // With the 188 example, the icon is (int)(188 * 0.73) = 137 and cellSpacing is 137 +
            // 68 = 205.
            iconWidth = iconHeight = (int)(cellWidth * 0.73f);
            
            cellSpacing = iconHeight + (iconWidth >> 1);
            
            // 取两者中较小的尺寸
            int scaledSize = (int)((iconWidth >> 2) / scale);
            
            hotseatIconSize = scaledSize >= hotseatIconSize ? hotseatIconSize : scaledSize;
        }
        
        // IconLayout runs after the cell sizes are set, and its iconSize overrides the icon
        // dimensions computed above.
        IconLayout.initLayout(context);
        
        iconWidth = iconHeight = IconLayout.iconSize;
    }
    
    /**
     * 判断是否为平板电脑，判断依据为：（较长边>=900) || (较短边>=580)
     */
    private boolean isTablet(int width, int height) {
        // Example: 600x1024 passes both tests, 480x800 passes neither.
        return ((width >= height) ? width : height) >= 900 ||
                ((width < height) ? width : height) >= 580;
    }
    
    private void applyTabletLayout(Context context, int width, int height, float scale) {
        // Without the resource, tablet mode allows both orientations.
        if (hasResource("support_landscape_and_portrait", "bool")) {
            supportLandscapeAndPortrait = getBooleanResource("support_landscape_and_portrait");
        } else {
            supportLandscapeAndPortrait = true;
        }
        
        if (!resourcePackage.equals("com.dratero.android.launcherAux") ||
                (resourcePackage.equals("com.dratero.android.launcherAux") &&
                defaultToolbar == null)) {
            // The pad toolbar array follows the same replacement rule as the phone branch.
            defaultToolbar = context.getResources().getStringArray(R.array.default_toolbar_pad);
            toolbarIconsNumber = context.getResources().getInteger(R.integer.toolbar_icons_number_pad);
        }
        
        // Calcuate number of cells
        cellCountX = 4;
        cellCountY = 5;
        hotseatCellCount = 4;
        pageCellCountX = 5;
        pageCellCountY = pageCellCountX;
        hotseatCountY = hotseatCellCount;
        
        // The cell sizes are computed before IconLayout.initTabletLayout, which then supplies the
        // final icon size.
        applyCellLayout(context, width, height, scale);
        
        IconLayout.initTabletLayout(context);
        
        iconWidth = iconHeight = IconLayout.iconSize;
    }
    
    private void applyCellLayout(Context context, int width, int height, float scale) {
        int pw = (width >= height) ? height : width;
        // The short side is split into cellCountX cells plus (cellCountX + 1) half-cell gaps: 4 +
        // 2.5 = 6.5, so 800 px gives 123 px cells.
        int maxCellWidth = (int)(pw / (((float)cellCountX + ((float)cellCountX + 1) / 2)));
        
        extraSpacing = 0;
        cellWidth = maxCellWidth;
        // With 123 px cells: icon (int)(89.79) = 89, cellSpacing 89 + 44 = 133, and
        // hotseatIconSize 89 >> 2 = 22 before division by scale.
        iconWidth = iconHeight = (int)(cellWidth * 0.73f);
        cellSpacing = iconHeight + (iconHeight >> 1);
        hotseatIconSize = iconWidth >> 2;
        hotseatIconSize /= scale;        // 转为为dp
    }
    
    /**
     * 创建设备标题，由标题前缀、分隔符和设备名三部分组成
     * 
     * @param context 上下文环境
     * @return 构建后的设备名称
     */
    private String buildDeviceTitle(Context context) {
        // An empty or missing device name falls back to a pad or phone label. This depends on
        // padMode, which initLayout sets before applyPhoneLayout calls ensureAppTitle; the tablet
        // path does not call ensureAppTitle.
        String deviceid = SettingsHelper.getInstance(context).getPreferences().getString(
                "device_name", "");
        
        if (deviceid == null || deviceid.equals("")) {
            if (padMode) {
                deviceid = context.getResources().getString(R.string.search_pad_device_name);
            } else {
                deviceid = context.getResources().getString(R.string.search_phone_device_name);
            }
        }
        
        // The title is heading + colon symbol + device name.
        return context.getResources().getString(R.string.corpus_selection_heading)
            +  context.getResources().getString(R.string.general_colon_symbol)
            +  deviceid;
    }
    
    /**
     * 设置 appTitle的值
     * 
     * @param  context           the user interface context
     * @param  theDevice         the device name
     */
    public void setDeviceTitle(Context context, String theDevice) {
        // Overwrites appTitle whether or not it was already built.
        appTitle = context.getResources().getString(R.string.corpus_selection_heading)
            +  context.getResources().getString(R.string.general_colon_symbol)
            + theDevice;
    }
}
