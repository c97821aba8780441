package cn.belrotor.ioslikeui.multilangsupport;

import android.content.res.Resources;

/**
 * The app's resources with the texts of a language package: a string or string array that the
 * package defines under the same name is taken from it, anything else from the app.
 */
public class LocaleResources extends Resources {
	private final Resources defaultResources;
	private final Resources packageResources;
	private final String packageName;

	public LocaleResources(Resources defaultResources, Resources packageResources, String packageName) {
		super(defaultResources.getAssets(), defaultResources.getDisplayMetrics(),
				defaultResources.getConfiguration());
		this.defaultResources = defaultResources;
		this.packageResources = packageResources;
		this.packageName = packageName;
	}

	/**
	 * The id of the package's resource of the same name and type as id, or 0.
	 */
	int findPackageId(int id, String type) {
		try {
			String name = defaultResources.getResourceEntryName(id);
			return packageResources.getIdentifier(name, type, packageName);
		} catch (NotFoundException e) {
			return 0;
		}
	}

	@Override
	public CharSequence getText(int id) throws NotFoundException {
		int localId = findPackageId(id, "string");
		return localId != 0 ? packageResources.getText(localId) : defaultResources.getText(id);
	}

	@Override
	public CharSequence getText(int id, CharSequence def) {
		int localId = findPackageId(id, "string");
		return localId != 0 ? packageResources.getText(localId, def) : defaultResources.getText(id, def);
	}

	@Override
	public String getString(int id) throws NotFoundException {
		return getText(id).toString();
	}

	@Override
	public String[] getStringArray(int id) throws NotFoundException {
		int localId = findPackageId(id, "array");
		return localId != 0 ? packageResources.getStringArray(localId) : defaultResources.getStringArray(id);
	}
}
