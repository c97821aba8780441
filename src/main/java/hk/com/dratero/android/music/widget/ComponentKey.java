/*
 * Pairs a package name with a class name as a key for hash sets of media components, with equality
 * and hashing driven by the package name first.
 */
package hk.com.dratero.android.music.widget;

final class ComponentKey {
    String packageName;
    String className;

    public ComponentKey(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    @Override
    public int hashCode() {
        // Hashes only the package name when it is present; the class name is used only when the
        // package is null, and 17 when both are null.
        return (null == packageName) ? (null == className ? 17 : className.hashCode()) :
                packageName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ComponentKey) {
            ComponentKey key = (ComponentKey)obj;
            // When both package names are equal and non-null the class names are never compared,
            // so two classes of one package are equal and a set keeps only the first one added.
            return (packageName == key.packageName || (packageName != null && packageName.equals(key.packageName)))
                    && (packageName != null || className == key.className
                            || (className != null && className.equals(key.className)));
        }
        return false;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[mc]").append(" pkg=").append(packageName).append(" cls=").append(className);
        return sb.toString();
    }
}
