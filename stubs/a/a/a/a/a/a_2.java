package a.a.a.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * A stand-in for the obfuscated vCard library's contact record (the contact being exported):
 * name, notes, photo bytes, phones (list of d) and contact methods such as e-mail (list of c).
 */
public class a_2 {
    /** Display name. */
    public String a;
    /** Notes, one NOTE line each. */
    public List b = new ArrayList();
    /** Photo as image bytes (PNG), or null. */
    public byte[] d;
    /** Phones: d items. */
    public List f;
    /** Contact methods (e-mail addresses): c items. */
    public List h;
}
