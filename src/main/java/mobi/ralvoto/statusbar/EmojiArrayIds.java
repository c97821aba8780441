package mobi.ralvoto.statusbar;

import hk.com.dratero.android.R;

/**
 * Resource ids (array) of the status bar, each named by its field.
 */
public final class EmojiArrayIds {
    public static final int firstEmojiCodes = R.array.emoji_people;
    public static final int secondEmojiCodes = R.array.emoji_nature;
    public static final int thirdEmojiCodes = R.array.emoji_objects;
    public static final int fourthEmojiCodes = R.array.emoji_places;
    public static final int fifthEmojiCodes = R.array.emoji_symbols;
    public static final int sixthEmojiCodes = R.array.emoji_smiley;
}
