package a.a.a.a.a;

/**
 * A stand-in for the obfuscated vCard library's contact-method entry: the address and its type
 * label (an Email.TYPE code as text).
 */
public class c {
    public String a;
    public String b;
}
