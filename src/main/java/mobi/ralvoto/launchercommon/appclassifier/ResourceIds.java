/*
 * Keeps two fixed integer layout identifiers as static final constants.
 */
package mobi.ralvoto.launchercommon.appclassifier;

public final class ResourceIds {
	public static final int itemLayoutId;
	public static final int headerLayoutId; 
	
	static {
		itemLayoutId = 2130903247;
		headerLayoutId = 2130903248;
	}
}
