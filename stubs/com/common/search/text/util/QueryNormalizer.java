// A stand-in for the outside query-normalising library (com.common.search.text.util.QueryNormalizer),
// which no registry serves; it does the one thing the search views ask of it.
package com.common.search.text.util;

/**
 * Prepares typed text for the suggestion lookup.
 */
public class QueryNormalizer {

    /**
     * Drops the leading white space and folds each run of white space inside into one space; a
     * trailing space stays, so "  a   b " gives "a b ". Null gives "".
     */
    public static String normalize(String query) {
        if (query == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(query.length());
        boolean space = false;
        for (int i = 0; i < query.length(); i++) {
            char c = query.charAt(i);
            if (Character.isWhitespace(c)) {
                space = out.length() > 0;
            } else {
                if (space) {
                    out.append(' ');
                    space = false;
                }
                out.append(c);
            }
        }
        if (space) {
            out.append(' ');
        }
        return out.toString();
    }
}
