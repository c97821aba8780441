package a.a.a.a.a;

/**
 * A stand-in for the obfuscated vCard library's phone entry: Phone.TYPE code, number, primary.
 */
public class d {
    public int a;
    public String b;
    public boolean d;
}
