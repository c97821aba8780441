/*
 * Saves and restores launcher layout and settings as an XML file, and mirrors a thumbnail
 * directory to and from a backup directory. exportBackup writes the string built by buildBackupXml
 * into the directory for CachePathManager path type 1, and restoreItems parses that file back.
 * restoreItems reads the version element first, because its version code decides which
 * compatibility steps apply to items; it then places each item with setLocation and finally copies
 * desktop settings into the home_settings preferences. Attribute names written by buildBackupXml
 * and writeBooleanSetting must match the names restoreItems looks up, or a setting is not restored
 * or the whole restore fails. backupFiles and restoreFiles copy top-level files between the
 * thumbnail path and path type 6, and backupExists and getBackupDate inspect a backup file by
 * name.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

import cn.belrotor.theme.ThemeManager;
import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.android.util.AppUtils;
import hk.com.dratero.android.util.CachePathManager;
import hk.com.dratero.android.util.LogUtils;

public class ItemDataBackup {

    private static ArrayList itemList = new ArrayList();

    /**
     * add backup
     */
    public static boolean exportBackup(Context context, String desFile) {
        // Returns true only after the XML has been written and the writer closed without an
        // IOException; an I/O failure, or a file that cannot be created, gives false. A
        // RuntimeException from buildBackupXml is not an IOException, so it leaves this method
        // instead of producing false.
        boolean exportSuccess = false;
        try {
            // check external SD Card is exsit or not
            if (Environment.getExternalStorageState() != null) {
                // exportBackup, backupExists, restoreItems and getBackupDate all build the file
                // path the same way: the path type 1 directory, then "/", then the file name.
                String fileRootString = LauncherApplication.getCachePathManager().getPathForType(
                        1);
                // if the path not exsit ,create it ;
                CachePathManager cachepathManager = CachePathManager
                        .getInstance(context);
                boolean exists = cachepathManager
                        .pathExists(1);

                File file = new File(fileRootString + "/" + desFile);
                // An existing file is reused rather than failing; opening a FileOutputStream on it
                // truncates it, so an older backup with the same name is replaced, not appended
                // to.
                if (file.exists() || file.createNewFile()) {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        OutputStreamWriter osWriter = new OutputStreamWriter(fos);

                        String result = null;
                        String root = "dataBackup";
                        String itemTag = "item";
                        // The whole document is built in memory after the file is already open and
                        // truncated, so if building throws, the file is left empty.
                        result = buildBackupXml(context, root, itemTag);

                        osWriter.write(result);
                        // Closing the writer flushes its buffer into fos; the finally block still
                        // closes fos when write throws before this line.
                        osWriter.close();
                        exportSuccess = true;
                    } finally {
                        fos.close();
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.logDebug("ItemDataBackup",
                    "================exportBackup=====" + e);
        }

        return exportSuccess;
    }

    /**
     * Serializes the ItemManager item list and selected home_settings values into one XML string,
     * shaped like <dataBackup DATE="reserve"><theme CurrentTheme=.../><version
     * SettingItem="version_value" Version=.../><item .../>...<desktop .../></dataBackup>. Any
     * exception inside the try, including an IOException from the serializer, is rethrown wrapped
     * in a RuntimeException.
     */
    private static String buildBackupXml(Context context, String rootTag,
            String itemTag) {
        final ItemManager itemManager = ItemManager.getInstance((LauncherApplication) null);
        final ArrayList items = itemManager.getAllItemsList();
        final XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter sw = new StringWriter();
        // The app's version code goes into the version element so that restoreItems can pick
        // compatibility steps for this backup.
        int vercode = PackageHelper.getAppVersionCode(context);

        try {
            xmlSerializer.setOutput(sw);
            try {
                // Indentation is optional: if the serializer rejects the feature, the stack trace
                // is printed and output continues unindented.
                xmlSerializer.setFeature(
                        "http://xmlpull.org/v1/doc/features.html#indent-output",
                        true);
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
            } catch (IllegalStateException e2) {
                e2.printStackTrace();
            }

            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", rootTag);
            // DATE always holds the literal text reserve; getBackupDate takes the date from the
            // file's modification time instead.
            xmlSerializer.attribute("", "DATE", "reserve");

            // Records the theme package currently reported by ThemeManager in the CurrentTheme
            // attribute.
            String theme = ThemeManager.getInstance(context).getThemePackage();
            xmlSerializer.startTag("", "theme");
            xmlSerializer.attribute("", "CurrentTheme", theme);
            xmlSerializer.endTag("", "theme");
            
            // restoreItems finds this element by SettingItem=version_value and parses Version as
            // an int. Without it, the restore treats the backup as version code 0.
            xmlSerializer.startTag("", "version");
            xmlSerializer.attribute("", "SettingItem", "version_value");
            xmlSerializer.attribute("", "Version", String.valueOf(vercode));
            xmlSerializer.endTag("", "version");
            
            // Each item becomes one item element. restoreItems parses Container, Screen, CellX and
            // CellY without null checks, so they are required; InstallTime and the subclass
            // attributes below are optional on restore.
            for (final Object item : items) {
                ItemInfo itemInfo = (ItemInfo) item;

                xmlSerializer.startTag("", itemTag);

                xmlSerializer.attribute("", "Title", itemInfo.getLabel());

                // Stored as a URI string with toUri(0); restoreItems turns it back into an Intent
                // with Intent.parseUri(value, 0).
                xmlSerializer.attribute("", "Intent",
                        itemInfo.getIntent().toUri(0));

                xmlSerializer.attribute("", "Container",
                        String.valueOf(itemInfo.getContainer()));

                xmlSerializer.attribute("", "Screen",
                        String.valueOf(itemInfo.getScreen()));

                xmlSerializer.attribute("", "CellX",
                        String.valueOf(itemInfo.getCellX()));

                xmlSerializer.attribute("", "CellY",
                        String.valueOf(itemInfo.getCellY()));

                xmlSerializer.attribute("", "InstallTime",
                        String.valueOf(itemInfo.getInstallTime()));

                // Only AtomItemInfo items carry the extra attributes; ShortcutInfo items among
                // them also carry icon data.
                if (itemInfo instanceof AtomItemInfo) {

                    xmlSerializer.attribute("", "customTitle",
                            ((AtomItemInfo) itemInfo).getCustomTitle());

                    final String customIconPath = ((AtomItemInfo) itemInfo).getCustomIconPath();
                    if (customIconPath != null && customIconPath.length() > 0) {
                        xmlSerializer.attribute("", "CustomIconPath",
                                String.valueOf(customIconPath));
                    }

                    // The value from getCellYValue is written as LockState; restoreItems parses it
                    // as an int and passes it to setLocation as the lock state.
                    xmlSerializer.attribute("", "LockState",
                            String.valueOf(itemInfo.getCellYValue()));

                    if (itemInfo instanceof ShortcutInfo) {
                        ShortcutInfo shortcutComponent = (ShortcutInfo) itemInfo;
                        Intent.ShortcutIconResource iconResource = shortcutComponent
                                .getIconResource();
                        if (iconResource != null) {

                            // resourceName is written under the attribute name ClassName.
                            // restoreItems reads PackageName and ClassName back and calls
                            // setIconResource only when both are non-empty.
                            xmlSerializer.attribute("", "PackageName",
                                    String.valueOf(iconResource.packageName));

                            xmlSerializer.attribute("", "ClassName",
                                    String.valueOf(iconResource.resourceName));

                        }
                        Bitmap itemIcon = shortcutComponent.getIcon();
                        if (itemIcon != null) {
                            // Icon bytes are written as signed decimal values, each followed by a
                            // comma: bytes {5, -1} become "5,-1,". On restore, split(",") drops
                            // the trailing empty piece and yields {5, -1} again.
                            byte[] bt = ItemInfo.bitmapToBytes(itemIcon);
                            StringBuilder strBuilder = new StringBuilder();
                            for (byte b : bt) {
                                strBuilder.append(b).append(",");
                            }

                            xmlSerializer.attribute("", "Icon", String
                                    .valueOf(strBuilder));
                        }
                    }
                }

                xmlSerializer.endTag("", itemTag);
            }

            // Each setting below becomes <desktop SettingItem=key titleCode=value/>, using the
            // given default when the preference is unset. For example, an unset applock_switch is
            // written as LockSwitch="true".
            SharedPreferences desktop = context.getSharedPreferences(
                    "home_settings", Context.MODE_PRIVATE);

            writeBooleanSetting(xmlSerializer, "effect_priority", "Effect",
                    true, desktop);
            writeBooleanSetting(xmlSerializer, "applock_switch", "LockSwitch",
                    true, desktop);
            writeBooleanSetting(xmlSerializer, "garden_switch", "GardenSwitch",
                    false, desktop);
            writeBooleanSetting(xmlSerializer, "effects_ani_switch",
                    "AntiEffectsSwitch", true, desktop);
            writeBooleanSetting(xmlSerializer, "effects_blur_switch",
                    "BlurEffectsSwitch", false, desktop);
            writeBooleanSetting(xmlSerializer, "statusbar_switch", "Spring",
                    false, desktop);
            // searching_page_enable uses the attribute name Spring, as statusbar_switch does.
            // restoreItems tells the two apart by SettingItem, so each still reads its own value.
            writeBooleanSetting(xmlSerializer, "searching_page_enable",
                    "Spring", true, desktop);
            writeBooleanSetting(xmlSerializer, "effects_hot_word_switch",
                    "HotWord", true, desktop);
            writeBooleanSetting(xmlSerializer, "search_page_switch", "search",
                    true, desktop);
            writeBooleanSetting(xmlSerializer, "dialer_switch", "DialerSwitch",
                    true, desktop);
            writeBooleanSetting(xmlSerializer, "contact_switch",
                    "ContactSwitch", true, desktop);
            // icon_sort is read as a string preference, unlike the int settings below.
            writeDesktopItem(xmlSerializer, "icon_sort", "IconSort", desktop
                    .getString("icon_sort", "0"));
            writeBooleanSetting(xmlSerializer, "statusbar_24h_switch",
                    "status_bar24h", false, desktop);
            
            // These three int preferences are written as decimal strings; restoreItems reads them
            // back with Integer.parseInt and keeps the current value when parsing fails.
            writeDesktopItem(xmlSerializer, "widget_layer_mode", "WidgetModeValue", 
                    String.valueOf(desktop.getInt("widget_layer_mode", 1)));
            writeDesktopItem(xmlSerializer, "icon_row", "Icon_Row", 
                    String.valueOf(desktop.getInt("icon_row", IconLayout.defaultRowCount)));
            writeDesktopItem(xmlSerializer, "icon_column", "Icon_Column", 
                    String.valueOf(desktop.getInt("icon_column", IconLayout.defaultColumnCount)));
            xmlSerializer.endTag("", rootTag);
            xmlSerializer.endDocument();

            return sw.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Writes one empty desktop element: the preference key goes in SettingItem, and the value goes
     * under the attribute named titleCode.
     */
    private static void writeDesktopItem(XmlSerializer xmlSerializer,
            String itemCode, String titleCode, String itemFlag)
            throws IOException {
        xmlSerializer.startTag("", "desktop");
        xmlSerializer.attribute("", "SettingItem", itemCode);
        xmlSerializer.attribute("", titleCode, itemFlag);
        xmlSerializer.endTag("", "desktop");
    }

    /**
     * Boolean form of writeDesktopItem. It reads itemCode from desktop, falling back to defValue,
     * and writes the text true or false; restoreItems compares that text with "true".
     */
    private static void writeBooleanSetting(XmlSerializer xmlSerializer,
            String itemCode, String titleCode, boolean defValue,
            SharedPreferences desktop) throws IOException {
        writeDesktopItem(xmlSerializer, itemCode, titleCode, String
                .valueOf(desktop.getBoolean(itemCode, defValue)));
    }

    /**
     * Returns true only when a file named backupName exists in the path type 1 directory; any
     * exception while building the path is logged and reported as false.
     */
    public static boolean backupExists(String backupName) {

        boolean backupExists = false;
        if (Environment.getExternalStorageState() != null) {
            String destFile;

            try {
                destFile = LauncherApplication.getCachePathManager().getPathForType(1)
                        + "/" + backupName;
                if (new File(destFile).exists()) {
                    backupExists = true;
                }
            } catch (Exception e) {
                LogUtils.logDebug("ItemDataBackup",
                        "================checkBackupFileExist=====" + e);
            }
        }
        return backupExists;
    }

    /**
     * Restores a backup written by buildBackupXml. Returns false when ItemManager.getInstance
     * gives null, or when any exception escapes, such as a parse error, a missing required
     * attribute or a non-numeric number. Items already placed, and settings already committed,
     * before such an exception stay applied.
     */
    public static boolean restoreItems(Context context, String fileName) {
        boolean result = false;
        final ItemManager itemManager = ItemManager.getInstance((LauncherApplication) null);

        if (itemManager == null) {
            return result;
        }
        try {
            if (Environment.getExternalStorageState() != null) {
                String fileRootString = LauncherApplication.getCachePathManager().getPathForType(
                        1);
                // Same path construction as exportBackup, so fileName must be the name that was
                // passed there.
                String path = fileRootString + "/" + fileName;
                File file = new File(path);
                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                // the backup file lives on shared storage, so refuse DTDs
                try {
                    factory.setFeature(
                            "http://apache.org/xml/features/disallow-doctype-decl",
                            true);
                } catch (ParserConfigurationException ignored) {
                    // not every parser supports this feature
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                FileInputStream inputStream = new FileInputStream(file);
                Document document;
                try {
                    document = builder.parse(inputStream);
                } finally {
                    inputStream.close();
                }

                Element e = document.getDocumentElement();
                // vercode stays 0 when there is no version element or its Version is empty. A
                // backup like that takes every compatibility branch below, because each one tests
                // vercode against 100, 102 or 103.
                int vercode = 0;
                NodeList settingsList = e.getElementsByTagName("version");
                if (settingsList.getLength() > 0) {
                    for (int i = 0; i < settingsList.getLength(); i++) {
                        Node item = settingsList.item(i);
                        Node settingItem = item.getAttributes().getNamedItem(
                                "SettingItem");
                        // Only the first version element marked version_value is used, since the
                        // loop breaks right after it; a version element without SettingItem throws
                        // and fails the restore.
                        if (settingItem.getNodeValue().equals("version_value")) {
                            Node version = item.getAttributes().getNamedItem(
                                    "Version");
                            String ver = version.getNodeValue();
                            if (ver == null || ver.equals(""))
                                break;
                            vercode = Integer.parseInt(ver);
                            break;
                        }
                    }
                }
                
                // Items are restored in document order. An item is skipped, without failing the
                // restore, when its Intent is missing or unparsable, is a custom item intent, has
                // no title, or cannot be turned into an ItemInfo.
                NodeList items = e.getElementsByTagName("item");

                for (int i = 0; i < items.getLength(); i++) {

                    final Node item = items.item(i);

                    final Node intentNode = item.getAttributes()
                            .getNamedItem("Intent");
                    // Container is parsed before the Intent check, so every item element, even one
                    // skipped later, needs a numeric Container or the restore ends with false.
                    final long containerId = Long.parseLong(item.getAttributes()
                            .getNamedItem("Container").getNodeValue());

                    if (intentNode != null) {
                        Intent intent;
                        try {
                            intent = Intent.parseUri(intentNode.getNodeValue(),
                                    0);
                        } catch (URISyntaxException e1) {
                            continue;
                        }

                        if (intent != null) {

                            // Intents that ItemManager.isCustomItemIntent recognizes are never
                            // restored from the backup.
                            if (ItemManager.isCustomItemIntent(null, intent)) {
                                continue;
                            }

                            // Trace: vercode 101 resolves with compatible=true, vercode 102 with
                            // compatible=false, and 103 or above keeps the stored intent; a null
                            // result from resolveShortcutIntent also keeps it.
                            if (vercode < 103) {
                                boolean compatible = vercode < 102;
                                Intent resolved = ItemManager
                                        .resolveShortcutIntent(context, intent,
                                                compatible);
                                if (resolved != null) {
                                    intent = resolved;
                                }
                            }
                            String title;
                            final Node nameAttribute = item.getAttributes()
                                    .getNamedItem("Title");
                            if (nameAttribute != null) {
                                title = nameAttribute.getNodeValue();
                            } else {
                                title = null;
                            }
                            // An item whose Title is missing or empty is skipped before any
                            // ItemInfo is looked up or created.
                            if (title == null || title.equals("")) {
                                continue;
                            }

                            ItemInfo itemInfo = null;
                            // If an app item already matches this intent, it is cloned and given
                            // the backup's intent; otherwise a new item is built from the intent.
                            ItemInfo searchInfo = itemManager
                                    .findAppItem(intent);

                            if (searchInfo != null) {
                                itemInfo = itemManager.cloneItem(searchInfo);
                                if (itemInfo != null)
                                    itemInfo.setIntent(intent);
                            } else {
                                itemInfo = itemManager.createItemFromIntent(intent);
                            }

                            if (null == itemInfo) {
                                continue;
                            }
                            // The backup's Title is applied to every item that reaches this point,
                            // whether it was cloned or newly created.
                            itemInfo.setTitle(title);

                            int lockState = 0;

                            if (itemInfo instanceof AtomItemInfo) {

                                Node customTitleNode = item.getAttributes()
                                        .getNamedItem("customTitle");
                                if (customTitleNode != null) {

                                    String customTitle = customTitleNode
                                            .getNodeValue();

                                    if (customTitle != null
                                            && !customTitle.equals("")) {
                                        ((AtomItemInfo) itemInfo)
                                                .setCustomTitle((CharSequence) customTitle,
                                                        false);
                                    }
                                }

                                final Node lockStateNode = item
                                        .getAttributes().getNamedItem(
                                                "LockState");

                                // LockState defaults to 0 when absent; a non-numeric value throws
                                // and ends the restore with false.
                                if (null != lockStateNode)
                                    lockState = Integer
                                            .parseInt(lockStateNode
                                                    .getNodeValue());

                                Node customIconNode = item.getAttributes()
                                        .getNamedItem("CustomIconPath");
                                if (customIconNode != null) {
                                    String customIconPath = customIconNode
                                            .getNodeValue();

                                    if (customIconPath != null
                                            && !customIconPath.equals("")) {
                                        ((AtomItemInfo) itemInfo)
                                                .setCustomIconPath(customIconPath);
                                    }
                                }

                                if (itemInfo instanceof ShortcutInfo) {

                                    Bitmap icon = null;
                                    Node iconNode = item.getAttributes()
                                            .getNamedItem("Icon");
                                    if (iconNode != null
                                            && iconNode.getNodeValue() != null) {
                                        String iconString = iconNode
                                                .getNodeValue();
                                        // Reverses the export encoding.
                                        // BitmapFactory.decodeByteArray returns null for bytes it
                                        // cannot decode, and in that case the item keeps its
                                        // current icon.
                                        String[] byteValues = iconString.split(",");
                                        byte[] b = new byte[byteValues.length];
                                        for (int j = 0; j < byteValues.length; j++)
                                            b[j] = (byte) Integer
                                                    .parseInt(byteValues[j]);
                                        icon = BitmapFactory.decodeByteArray(b,
                                                0, b.length);
                                    }
                                    if (icon != null) {
                                        ((ShortcutInfo) itemInfo).setIcon(icon);
                                    }

                                    // Both values start empty, so setIconResource runs only when
                                    // the backup carries a non-empty PackageName and a non-empty
                                    // ClassName.
                                    String pckName = "";
                                    Node pckNameNode = item.getAttributes()
                                            .getNamedItem("PackageName");
                                    if (pckNameNode != null) {
                                        pckName = pckNameNode.getNodeValue();
                                    }

                                    String className = "";
                                    Node classNameNode = item.getAttributes()
                                            .getNamedItem("ClassName");
                                    if (classNameNode != null) {
                                        className = classNameNode.getNodeValue();
                                    }

                                    if (pckName != null && pckName.length() > 0
                                            && className != null
                                            && className.length() > 0) {
                                        ((ShortcutInfo) itemInfo)
                                                .setIconResource(pckName,
                                                        className);
                                    }
                                }
                            }

                            final Node screenNode = item.getAttributes()
                                    .getNamedItem("Screen");
                            final int screen = Integer.parseInt(screenNode
                                    .getNodeValue());
                            final Node cellXNode = item.getAttributes()
                                    .getNamedItem("CellX");
                            final int cellX = Integer.parseInt(cellXNode
                                    .getNodeValue());
                            final Node cellYNode = item.getAttributes()
                                    .getNamedItem("CellY");
                            final int cellY = Integer.parseInt(cellYNode
                                    .getNodeValue());
                            // InstallTime is optional and defaults to 0; if present, it must parse
                            // as a long.
                            long installTime = 0;
                            Node installTimeNode = item.getAttributes()
                                    .getNamedItem("InstallTime");
                            if (installTimeNode != null) {
                                installTime = Long.parseLong(installTimeNode
                                        .getNodeValue());
                            }
                            
                            // Items in container -200 that were saved by a version code below 100
                            // with a non-negative screen are moved to screen -10. For example,
                            // vercode 0 with screen 2 gives -10, while vercode 100 with screen 2
                            // keeps 2.
                            int checkScreen = screen;
                            if (containerId == -200L) {
                                if (checkScreen >= 0 && vercode < 100) {
                                    checkScreen = -10;
                                }
                            }
                            // The lock state passed here stays 0 for items that are not
                            // AtomItemInfo.
                            itemInfo.setLocation(containerId, checkScreen, cellX, cellY,
                                    lockState, installTime);
                        }
                    }
                }
                // All settings go through one editor. Each desktop element is matched by its
                // SettingItem, and unknown keys are ignored. Boolean settings become true only for
                // the exact text true; any other text stores false.
                NodeList desktop = e.getElementsByTagName("desktop");
                SharedPreferences settings = context.getSharedPreferences(
                        "home_settings", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = settings.edit();

                for (int i = 0; i < desktop.getLength(); i++) {
                    Node item = desktop.item(i);
                    Node settingItem = item.getAttributes().getNamedItem(
                            "SettingItem");
                    // A desktop element without SettingItem, or without the attribute its branch
                    // reads, throws and ends the restore with false.
                    String settingNode = settingItem.getNodeValue();

                    if (settingNode.equals("applock_switch")) {
                        Node lock = item.getAttributes().getNamedItem(
                                "LockSwitch");
                        String bl = lock.getNodeValue();
                        editor.putBoolean("applock_switch", bl
                                .equals("true") ? true : false);
                    } else if (settingNode.equals("garden_switch")) {
                        Node gd = item.getAttributes()
                                .getNamedItem("GardenSwitch");
                        String bl = gd.getNodeValue();
                        editor.putBoolean("garden_switch", bl.equals("true") ? true
                                : false);
                    } else if (settingNode.equals("effect_priority")) {
                        Node ef = item.getAttributes().getNamedItem("Effect");
                        String bl = ef.getNodeValue();
                        editor.putBoolean("effect_priority", bl.equals("true") ? true
                                : false);
                    } else if (settingNode.equals("statusbar_switch")) {
                        Node sp = item.getAttributes().getNamedItem("Spring");
                        String bl = sp.getNodeValue();
                        editor.putBoolean("statusbar_switch", bl.equals("true") ? true
                                : false);
                    } else if (settingNode.equals("effects_hot_word_switch")) {
                        Node hw = item.getAttributes().getNamedItem("HotWord");
                        String bl = hw.getNodeValue();
                        editor.putBoolean("effects_hot_word_switch",
                                bl.equals("true") ? true : false);
                    } else if (settingNode.equals("search_page_switch")) {
                        Node sp = item.getAttributes().getNamedItem(
                                "search");
                        String bl = sp.getNodeValue();
                        editor.putBoolean("search_page_switch", bl.equals("true") ? true
                                : false);
                    } else if (settingNode.equals("searching_page_enable")) {
                        Node ep = item.getAttributes().getNamedItem("Spring");
                        String bl = ep.getNodeValue();
                        editor.putBoolean("searching_page_enable", bl.equals("true") ? true
                                : false);
                    } else if (settingNode.equals("widget_page_enable")) {
                        Node ep = item.getAttributes().getNamedItem("Spring");
                        String bl = ep.getNodeValue();
                        editor.putInt("widget_layer_mode", bl.equals("true") ? 1 :  1);
                    } else if (settingNode.equals("statusbar_24h_switch")) {
                        Node bp = item.getAttributes().getNamedItem(
                                "status_bar24h");
                        String bl = bp.getNodeValue();
                        editor.putBoolean("statusbar_24h_switch", bl.equals("true") ? true
                                : false);
                    } else if (settingNode.equals("widget_layer_mode")) {
                        // A non-numeric value is swallowed here and widget_layer_mode keeps its
                        // current value. A missing attribute raises NullPointerException instead,
                        // which this catch does not handle.
                        try {
                            Node wlm = item.getAttributes().getNamedItem("WidgetModeValue");
                            String value = wlm.getNodeValue();
                            editor.putInt("widget_layer_mode", Integer.parseInt(value));
                        } catch (NumberFormatException ex) {
                        }
                    } else if (settingNode.equals("icon_row")) {
                        try {
                            Node wlm = item.getAttributes().getNamedItem("Icon_Row");
                            String value = wlm.getNodeValue();
                            // commit() writes every edit queued on this editor so far, not only
                            // icon_row, so those settings persist even if a later element throws.
                            editor.putInt("icon_row", Integer.parseInt(value)).commit();
                        } catch (NumberFormatException ex) {
                        }
                    } else if (settingNode.equals("icon_column")) {
                        try {
                            Node wlm = item.getAttributes().getNamedItem("Icon_Column");
                            String value = wlm.getNodeValue();
                            editor.putInt("icon_column", Integer.parseInt(value)).commit();
                        } catch (NumberFormatException ex) {
                        }
                    } else if (settingNode.equals("effects_ani_switch")) {
                        Node ep = item.getAttributes().getNamedItem(
                                "AntiEffectsSwitch");
                        String bl = ep.getNodeValue();
                        editor.putBoolean("effects_ani_switch", bl.equals("true") ? true
                                : false);
                    } else if (settingNode.equals("effects_blur_switch")) {
                        Node ep = item.getAttributes().getNamedItem(
                                "BlurEffectsSwitch");
                        String bl = ep.getNodeValue();
                        editor.putBoolean("effects_blur_switch", bl.equals("true") ? true
                                : false);
                    } else if (settingNode.equals("dialer_switch")) {
                        Node dp = item.getAttributes().getNamedItem(
                                "DialerSwitch");
                        String bl = dp.getNodeValue();
                        editor.putBoolean("dialer_switch", bl.equals("true") ? true
                                : false);
                    } else if (settingNode.equals("contact_switch")) {
                        Node cp = item.getAttributes().getNamedItem(
                                "ContactSwitch");
                        String bl = cp.getNodeValue();
                        editor.putBoolean("contact_switch", bl.equals("true") ? true
                                : false);
                    } else if (settingNode.equals("sensor_switch")) {
                        Node sp = item.getAttributes().getNamedItem("Sensor");
                        String bl = sp.getNodeValue();
                        editor.putBoolean("sensor_switch", bl.equals("true") ? true
                                : false);
                    }
                }

                // This commit writes the remaining queued settings; result becomes true only if
                // every step above finished without an exception.
                editor.commit();

                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns the backup file's last-modified time formatted as yyyy-MM-dd HH:mm:ss with Locale.US
     * in the default time zone, or null when the file does not exist. The date comes from the file
     * system, not from the DATE attribute.
     */
    public static String getBackupDate(String fileName) {
        String backupDate = null;
        if (Environment.getExternalStorageState() != null) {

            final String destFile;
            destFile = LauncherApplication.getCachePathManager().getPathForType(1)
                    + "/" + fileName;
            File file = new File(destFile);

            if (file.exists()) {
                final long createDate = file.lastModified();
                Date date = new Date(createDate);
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.US);
                backupDate = sdf.format(date);
            }
        }
        return backupDate;
    }

    /**
     * Copies the top-level files of the thumbnail directory into the path type 6 directory, after
     * deleting that directory. Returns false if path type 6 is not reported as existing, or if the
     * destination or the thumbnail directory is missing at the check. Otherwise it returns true
     * even when single copies fail, because per-file IOExceptions are only printed.
     */
    public static boolean backupFiles(Context context) {
        boolean backupOk = false;

        if (Environment.getExternalStorageState() != null) {
            String srcPath = CachePathManager.getInstance(context)
                    .getThumbnailPath();
            String destPath = CachePathManager.getInstance(context)
                    .getPathForType(6);
            File dest = new File(destPath);
            File src = new File(srcPath);

            // Deleting first means the backup holds only the current thumbnails; files removed
            // since the last backup do not remain.
            if (dest.exists()) {
                AppUtils.deleteRecursively(dest);
            }

            // The destination was just deleted, so this check and the exists() test below decide
            // whether there is a directory to copy into.
            if (CachePathManager.getInstance(context).pathExists(
                    6)) {

                backupOk = true;
                if (!(new File(destPath).exists() && src.exists()))
                    return false;

                File[] files = src.listFiles();
                // listFiles returns null when src is not a readable directory; that counts as
                // success with nothing copied.
                if (files == null) {
                    return true;
                }
                for (File file : files) {
                    File destFile = new File(destPath + "/" + file.getName());
                    try {
                        // createNewFile returns false when the name already exists, and such files
                        // are skipped instead of overwritten.
                        if (!destFile.createNewFile()) {
                            continue;
                        }

                        AppUtils.copyFile(file, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return backupOk;
    }

    /**
     * Copies files from the path type 6 directory back into the thumbnail directory, which
     * ensureDirectory must report as present first. Files already in the thumbnail directory are
     * skipped, so a restore never overwrites a current thumbnail. Returns true once both
     * directories exist, even when single copies fail.
     */
    public static boolean restoreFiles(Context context) {

        boolean restore = false;
        if (Environment.getExternalStorageState() != null) {
            String destPath = CachePathManager.getInstance(context)
                    .getThumbnailPath();
            String srcPath = CachePathManager.getInstance(context)
                    .getPathForType(6);

            if (AppUtils.ensureDirectory(destPath)) {
                File dest = new File(destPath);
                File src = new File(srcPath);

                if (!src.exists() || !dest.exists()) {
                    return restore;
                }
                restore = true;

                File[] files = src.listFiles();
                if (files == null) {
                    return true;
                }
                for (File file : files) {
                    File destFile = new File(destPath + "/" + file.getName());
                    try {
                        if (destFile.exists())
                            continue;
                        if (!destFile.createNewFile()) {
                            continue;
                        }

                        AppUtils.copyFile(file, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return restore;
    }

}
