/*
 * Lists PlaceItem addresses in a RecyclerView for ManualLocationActivity. Each row shows one
 * address, and a tap on the row's layout sends that place's id and address to the activity's
 * selectPlace.
 */
package app.photos;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.nearby.ManualLocationActivity;

import app.items.PlaceItem;

import d.b.c.a.AppResources;

import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder>
{
    public List<PlaceItem> places;
    /**
     * This must be a ManualLocationActivity; any other activity makes the cast in onPlaceClicked
     * throw ClassCastException on the first tap.
     */
    public Activity activity;

    public PlaceAdapter(Activity activity, List<PlaceItem> places)
    {
        this.places = places;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView addressText;

        public PlaceViewHolder(View itemView)
        {
            super(itemView);
            layout = itemView.findViewById(R.id.place_layout);
            addressText = itemView.findViewById(R.id.place_address);
        }
    }

    /**
     * Every row uses the same layout, whatever its view type.
     */
    @Override
    public PlaceViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        View view = AppResources.inflate(parent, R.layout.item_places, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position)
    {
        // current is final, so the click listener below keeps the item bound at this position. A
        // later rebind of the view to another item sets a new listener in its place.
        final PlaceItem current = places.get(position);
        holder.addressText.setText(current.address);
        // A new listener is set on every bind, which replaces the one left from the view's
        // previous item.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onPlaceClicked(current, view);
            }
        });
    }

    /**
     * The clicked view v is ignored; only the place's id and address reach the activity.
     */
    public void onPlaceClicked(PlaceItem place, View v)
    {
        ((ManualLocationActivity)activity).selectPlace(place.placeId, place.address);
    }
}
