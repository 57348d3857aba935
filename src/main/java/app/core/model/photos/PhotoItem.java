package app.core.model.photos;

/**
 * One tile of a photo picker grid: "camera", "gallery", or the path or address of a photo.
 */
public class PhotoItem {

    /**
     * "camera" and "gallery" name the two tiles; any other value is a photo.
     */
    public String source;

    /** Whether the user picked this photo in a grid that allows a choice. */
    public boolean selected;

    public PhotoItem(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public boolean isSelected() {
        return selected;
    }
}
