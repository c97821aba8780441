/*
 * Finds emoji sequences in text and covers each one with an EmojiImageSpan that shows the matching
 * picture. At construction it reads six string-array resources and turns every entry into its
 * character sequence. It then joins all of them into one regular expression and maps each sequence
 * to the drawable name emoji_ plus the entry. Pictures come from EmojiDrawableCache, so both
 * singletons must be initialised first, which EmojiDrawableCache.init does. The vertical offset
 * given to each span is the text view's extra line spacing, read by reflection.
 */
package mobi.ralvoto.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.ralvoto.statusbar.EmojiArrayIds;

public class EmojiParser {

    private static EmojiParser instance = null;
    private static final int[] resourceArrays = new int[] {
            EmojiArrayIds.firstEmojiCodes, EmojiArrayIds.secondEmojiCodes, EmojiArrayIds.thirdEmojiCodes,
            EmojiArrayIds.fourthEmojiCodes, EmojiArrayIds.fifthEmojiCodes, EmojiArrayIds.sixthEmojiCodes
    };
    private Context context = null;

    private final List emojiList = new ArrayList();
    private Pattern emojiPattern = null;
    private HashMap emojiMap = null;
    private Field spacingAddField = null;
    private int textIdResId = 0;

    public static EmojiParser getInstance() {
    	return instance;
    }
    
    public static void init(Context context) {
    	// Unlike EmojiDrawableCache.init, each call builds a new instance that replaces the
    	// previous one.
    	instance =  new EmojiParser(context);
    }

    private EmojiParser(Context context) {
        this.context = context;
        // Resolves the platform's own text view id at run time; processView looks the view up by
        // this id.
        textIdResId = Resources.getSystem().getIdentifier("text", "id", "android");
        loadEmojiList();
        buildEmojiPattern();
        initLineSpacingField();
    }
    
    /**
     * If the private field cannot be found, spacingAddField stays null and getLineSpacing then
     * reports 0.
     */
    public void initLineSpacingField() {
        try {
            spacingAddField = TextView.class.getDeclaredField("mSpacingAdd");
            spacingAddField.setAccessible(true);
        } catch (Exception e) {
            Log.e("emo", "can not find textview line space field");
        }   
    }

    /**
     * Entries keep resource order across the six arrays, and that order decides the order of
     * alternatives in the pattern.
     */
    private void loadEmojiList() {
        for (int resourceArray : resourceArrays) {
            String[] strs = context.getResources().getStringArray(resourceArray);
            emojiList.addAll(Arrays.asList(strs));
        }
    }

    // Each entry is a "_"-separated list of hex code points; all entries are joined into one alternation.
    private void buildEmojiPattern() {
        emojiMap = new HashMap(emojiList.size());
        StringBuilder regExp = new StringBuilder();
        regExp.append('(');

        for (Iterator it = emojiList.iterator(); it.hasNext();) {
            String value = (String)it.next();
            String[] strs = value.split("_");
            StringBuilder emojiBuffer = new StringBuilder();
            for (int i = 0; i < strs.length; i++) {
                // For example, the entry 23_20e3 gives the two characters U+0023 and U+20E3, which
                // map to the name emoji_23_20e3.
                emojiBuffer.appendCodePoint(Integer.valueOf(strs[i], 0x10));
            }
            // Quoting stops characters such as # or * from acting as regex syntax. Alternatives
            // are tried left to right, so where one sequence begins another, the earlier entry
            // wins at that position.
            regExp.append(Pattern.quote(emojiBuffer.toString()));
            regExp.append('|');

            emojiMap.put(emojiBuffer.toString(), "emoji_" + value);
        }

        // Replaces the trailing | with the closing parenthesis.
        regExp.replace(regExp.length() - 1, regExp.length(), ")");

        emojiPattern = Pattern.compile(regExp.toString());
    }

    public Spannable replaceEmojis(CharSequence strToReplace, int emojiSize,
            int align) {
        // Null or empty input returns null rather than an empty spannable.
        if (TextUtils.isEmpty(strToReplace)) {
            return null;
        }
        Spannable spannable = new SpannableStringBuilder(strToReplace);

        Matcher matcher = emojiPattern.matcher(strToReplace);

        while (matcher.find()) {
            String resFullName = (String)emojiMap.get(matcher.group());
            Drawable drawable = EmojiDrawableCache.getInstance().getDrawable(resFullName);
            // A match whose picture cannot be loaded stays as plain text.
            if (drawable != null) {
                drawable.setBounds(0, 0, emojiSize, emojiSize);
                spannable.setSpan(new EmojiImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM, align), matcher.start(),
                	matcher.end(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public void processView(View observerView) {
        TextView tv = (TextView) observerView.findViewById(textIdResId);
        if (tv != null) {
            replaceEmojisInView(tv);
        }
    }

    public void applySpans(Editable editable, TextView tv, int start, int end) {
        // Only the changed range is scanned, so match positions are shifted back by start; for
        // example, a match at 0 to 2 with start 5 covers 5 to 7 in the editable.
        String strToCheck = editable.toString().substring(start, end);
        Matcher matcher = emojiPattern.matcher(strToCheck);

        while (matcher.find()) {
            String resFullName = (String) emojiMap.get(matcher.group());
            Drawable drawable = EmojiDrawableCache.getInstance().getDrawable(resFullName);
            if (drawable != null) {
                drawable.setBounds(0, 0, (int) tv.getTextSize(), (int) tv.getTextSize());
                editable.setSpan(new EmojiImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM,
                        getLineSpacing(tv)), matcher.start() + start, matcher.end() + start,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Returns 0 when the field is unavailable or cannot be read, and any fractional spacing is
     * truncated.
     */
    public int getLineSpacing(TextView tv) {
        int value = 0;
        try {
            value = (int) spacingAddField.getFloat(tv);
        } catch (Exception e) {
            Log.i("emo", "get textview line space error : " + e.toString());
        }
        return value;
    }

    public void replaceEmojisInView(TextView tv) {
        // Each picture is sized to the text size in pixels and offset by the view's line spacing.
        tv.setText(replaceEmojis(tv.getText(), (int)tv.getTextSize(), getLineSpacing(tv)));
    }

}
