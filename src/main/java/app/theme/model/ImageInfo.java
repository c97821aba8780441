/*
 * Mutable holder for an image's path, width, height and name.
 */
package app.theme.model;

public class ImageInfo {
    public String path;
    public int width;
    public int height;
    public String name;
}
