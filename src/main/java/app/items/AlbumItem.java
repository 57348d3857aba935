package app.items;

/**
 * One photo album in the album picker: the name that its row shows.
 */
public class AlbumItem {

    /**
     * The text of the album's row.
     */
    public final String name;

    public AlbumItem(String name) {
        this.name = name;
    }
}
