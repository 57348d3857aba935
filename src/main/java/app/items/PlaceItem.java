package app.items;

/**
 * One city found by the manual location search: its Places id (the place to fetch the
 * coordinates of) and the address shown in the row.
 */
public class PlaceItem {

    public final String location;
    public final String address;

    public PlaceItem(String location, String address) {
        this.location = location;
        this.address = address;
    }
}
