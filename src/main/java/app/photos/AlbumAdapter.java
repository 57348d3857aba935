/*
 * Shows AlbumItem names in a spinner-style list. The closed view and every drop-down row are built
 * the same way by getAlbumView, which inflates the album row layout once for each new view and
 * keeps its title TextView in a holder stored as that view's tag.
 */
package app.photos;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bnb.App_kor_cherish_bnb.R;

import app.items.AlbumItem;

import java.util.List;

public class AlbumAdapter extends ArrayAdapter<AlbumItem> {
    /**
     * Both resource ids go to ArrayAdapter's constructor, but getView and getDropDownView here
     * ignore them and inflate the album row layout instead.
     */
    public AlbumAdapter(Activity context, int textViewResourceId,
                        int textViewDropDownId, List<AlbumItem> albums) {
        super(context, textViewResourceId, textViewDropDownId, albums);
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getAlbumView(convertView, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getAlbumView(convertView, position);
    }

    public final View getAlbumView(View convertView, int position) {
        AlbumViewHolder holder;
        AlbumItem album = getItem(position);

        if (convertView == null) {
            holder = new AlbumViewHolder();

            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fb_album_item, null, false);
            holder.titleText = convertView.findViewById(R.id.text1);

            convertView.setTag(holder);

        } else {
            // A reused view always carries the holder set when it was first inflated, so
            // findViewById runs only once per view.
            holder = (AlbumViewHolder) convertView.getTag();
        }

        // Recycled views are overwritten here, so each row shows its own album's name and never a
        // stale title.
        holder.titleText.setText(album.name);

        return convertView;
    }

    public class AlbumViewHolder {
        public TextView titleText;
    }
}
