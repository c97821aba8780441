/*
 * Sets ranks on app entries from an XML score table. loadScoreEntries reads an "applicationscore"
 * root whose "application" elements each give a name (attribute index 0) and an integer score
 * (index 1). It uses LauncherConfig's desktop_icon_order parser and attribute IDs when that parser
 * exists, and otherwise this loader's own XML resource with R.styleable.Application. applyScores
 * first gives every system app rank 50. For each score row it then asks ComponentArrayHelper for
 * the components mapped to that name, and sets the score on the first app whose component matches
 * one of them and for which ItemManager has a mapping.
 */
package hk.com.dratero.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.android.util.ComponentArrayHelper;
import hk.com.dratero.android.util.LogUtils;

/**
 * ApplicationScoreLoader用于管理应用程序的评分
 *
 */
public class ApplicationScoreLoader {
    
    /**
     * XML资源资源标识
     */
    int xmlResId;
    
    /**
     * 上下文环境
     */
    Context context;
    
    /**
     * 构造函数
     * 
     * @param context 上下文环境
     * @param xmlResId XML资源文件标识
     */
    public ApplicationScoreLoader(Context context, int xmlResId) {
        this.xmlResId = xmlResId;
        this.context = context;
    }
    
    /**
     * 设置应用程序的评分
     * 
     * @param applications 待设定评分的应用
     */
    public void applyScores(ArrayList applications) {
        // XML文件中的评分包含了对于应用程序推荐级别的最原始评分
        ArrayList scores = loadScoreEntries();
        // A null table means loading failed, and no rank changes at all, not even the system base
        // of 50.
        if (scores != null) {
            // The unchecked casts need the list to hold only AppInfo objects; any other element
            // throws ClassCastException here.
            for (AppInfo app : (ArrayList<AppInfo>)applications) {
                // The base of 50 is applied before the table, so a matching row overrides it.
                if (app.isSystemApp()) {
                    app.setRank(50);
                }
            }

            ItemManager im = ItemManager.getInstance(null);
            
            // 逐一比较评分表中的组件，每条评分只应用到第一个匹配的应用
            scoreloop:
            for (ScoreEntry score : (ArrayList<ScoreEntry>)scores) {
                ArrayList<ComponentName> componentList =
                    (ArrayList<ComponentName>)(ComponentArrayHelper.getInstance(context)
                            .getComponentsByValue(score.packageName));
                for (ComponentName componentName : componentList) {
                    boolean matched = false;
                    for (AppInfo app : (ArrayList<AppInfo>)applications) {
                        // A match needs equal class name, equal package name and a component
                        // mapping in ItemManager; any one of them missing skips the app.
                        if (componentName.getClassName()
                                .equals(app.getComponent().getClassName()) &&
                                componentName.getPackageName()
                                .equals(app.getComponent().getPackageName()) &&
                                im.hasComponentMapping(componentName)) {
                            // A later row that maps to the same app overwrites this rank, so the
                            // last matching row wins.
                            app.setRank(score.score);
                            matched = true;
                            break;
                        }
                    }
                    if (matched) {
                        // Skips the row's remaining components, so each row ranks at most one app.
                        continue scoreloop;
                    }
                }
            }

            // 清除评分表
            scores.clear();
        }
    }

    /**
     * 期待开始XML的标签
     * @param parser XML的文件资源定位器
     * @param firstElementName 首元素的名称
     * @throws java.io.IOException 抛出异常
     * @throws XmlPullParserException 抛出异常
     */
    private static void expectStartTag(XmlPullParser parser, String firstElementName)
    throws IOException, XmlPullParserException {
        int type;
        // Skips text, comments and other events until the first start tag; reaching END_DOCUMENT
        // first throws instead.
        while ((type=parser.next()) != parser.START_TAG
                && type != parser.END_DOCUMENT) {
            ;
        }

        if (type != parser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        // The first element must be named exactly firstElementName, otherwise parsing stops with
        // an exception.
        if (!parser.getName().equals(firstElementName)) {
            throw new XmlPullParserException("Unexpected start tag: found " + parser.getName() +
                    ", expected " + firstElementName);
        }
    }

    /**
     * 加载评分表
     * 
     * @return 评分数据链表
     */
    private ArrayList loadScoreEntries() {
        XmlResourceParser ownParser = null;
        try {
            ArrayList scores = new ArrayList();
            // ownParser stays null for this shared parser, so the finally block leaves it open;
            // only a parser opened below is closed.
            XmlResourceParser parser = LauncherConfig.getInstance(context).desktopIconOrder;
            int[] attrIds = LauncherConfig.getInstance(context).attrIds;
            
            if (parser == null) {
                parser = context.getResources().getXml(xmlResId);
                ownParser = parser;
                // The fallback parser uses this app's styleable attributes, whose order sets what
                // indexes 0 and 1 read.
                attrIds = R.styleable.Application;
            }
            AttributeSet attrs = Xml.asAttributeSet(parser);
            
            ScoreEntry score;
            
            int type;
            
            expectStartTag(parser, "applicationscore");

            final int depth = parser.getDepth();

            // Reads until the END_TAG at the root's depth or END_DOCUMENT, so "application"
            // elements at any nesting depth inside the root are collected.
            while (((type = parser.next()) != XmlPullParser.END_TAG ||
                    parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {

                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                
                final String name = parser.getName();
                
                if ("application".equals(name)) {
                    // TypedArray indexes follow the attrIds order: with LauncherConfig's IDs, 0 is
                    // alias and 1 is score.
                    TypedArray ta = context.obtainStyledAttributes(attrs, attrIds);
                    score = new ScoreEntry(this);
                    score.packageName = ta.getString(0);
                    // A missing score reads as 0.
                    score.score = ta.getInteger(1, 0);
                    // Each TypedArray is released before the next element is read.
                    ta.recycle();
                    scores.add(score);
                }
            }
            
            return scores;
            
        } catch (XmlPullParserException e) {
            // Both parse and I/O errors are only logged, and the method falls through to return
            // null.
            LogUtils.logWarningWithTrace("Launcher.ApplicationScore", "Got exception parsing favorites.", e);
        } catch (IOException e) {
            LogUtils.logWarningWithTrace("Launcher.ApplicationScore", "Got exception parsing favorites.", e);
        } finally {
            if (ownParser != null) {
                ownParser.close();
            }
        }
        
        return null;
    }
}
