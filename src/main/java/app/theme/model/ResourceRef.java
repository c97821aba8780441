/*
 * Mutable pair of a resource name and the package holding it.
 */
package app.theme.model;

public class ResourceRef {
    public String resourceName;
    public String packageName;
}
