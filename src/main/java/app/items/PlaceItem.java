package app.items;

/**
 * One city found by the manual location search: its Places id (the place to fetch the
 * coordinates of) and the address shown in the row.
 */
public class PlaceItem {

    /**
     * Used to fetch the place's coordinates; address is only displayed.
     */
    public final String placeId;
    public final String address;

    public PlaceItem(String placeId, String address) {
        this.placeId = placeId;
        this.address = address;
    }
}
