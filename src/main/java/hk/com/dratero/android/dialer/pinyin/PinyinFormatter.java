package hk.com.dratero.android.dialer.pinyin;

/**
 * Turns one raw table entry (pinyin with a trailing tone number, "u:" for ü, e.g. "lu:4") into
 * the form a PinyinFormat asks for: tone number, no tone or tone mark; ü as "u:", "v" or "ü";
 * lower or upper case.
 */
class PinyinFormatter {

    private static final String VOWELS = "aeiouv";
    private static final String MARKED = "āáǎàaēéěèeīíǐìiōóǒòoūúǔùuǖǘǚǜü";

    static String format(String pinyin, PinyinFormat format) {
        if (format.getToneType() == ToneType.WITH_TONE_MARK) {
            // A tone mark is placed on ü itself, so the vowel is spelled ü whatever VCharType says.
            pinyin = markTone(pinyin.toLowerCase());
        } else {
            if (format.getToneType() == ToneType.WITHOUT_TONE) {
                pinyin = pinyin.replaceAll("[1-5]", "");
            }
            if (format.getVCharType() == VCharType.WITH_V) {
                pinyin = pinyin.replaceAll("u:", "v");
            } else if (format.getVCharType() == VCharType.WITH_U_UNICODE) {
                pinyin = pinyin.replaceAll("u:", "ü");
            }
        }
        if (format.getCaseType() == PinyinCase.UPPERCASE) {
            pinyin = pinyin.toUpperCase();
        }
        return pinyin;
    }

    /**
     * The mark goes on "a" or "e" if present, on the "o" of "ou", and otherwise on the last vowel.
     * Tone 5 (neutral) and a missing number leave the syllable unmarked.
     */
    private static String markTone(String pinyin) {
        String syllable = pinyin.replaceAll("u:", "v");
        char last = syllable.isEmpty() ? ' ' : syllable.charAt(syllable.length() - 1);
        if (last < '1' || last > '5') {
            return syllable.replace('v', 'ü');
        }
        int tone = last - '1';
        syllable = syllable.substring(0, syllable.length() - 1);
        int index = syllable.indexOf('a');
        if (index < 0) {
            index = syllable.indexOf('e');
        }
        if (index < 0) {
            index = syllable.indexOf("ou");
        }
        if (index < 0) {
            for (int i = syllable.length() - 1; i >= 0; i--) {
                if (VOWELS.indexOf(syllable.charAt(i)) >= 0) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0 && tone < 4) {
            char vowel = syllable.charAt(index);
            char marked = MARKED.charAt(VOWELS.indexOf(vowel) * 5 + tone);
            syllable = syllable.substring(0, index) + marked + syllable.substring(index + 1);
        }
        return syllable.replace('v', 'ü');
    }
}
