/*
 * Binds a list of stored photo files, one row each, and loads each file's URL with Glide into the
 * row's image view. A failed load shows a flat highlight color instead of the photo.
 */
package app.chat.messages;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;

import com.parse.ParseFile;

import d.b.c.a.AppResources;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * {@code PhotoViewerAdapter} shows each photo in the inflated list item
 * {@code item_photo_viewer}. Tapping a photo goes back.
 */
public class PhotoViewerAdapter extends RecyclerView.Adapter {

    public Activity activity;
    /**
     * The list is held, not copied, so the item count and each bind read it live.
     */
    public List<ParseFile> photos;

    public PhotoViewerAdapter(Activity activity, List<ParseFile> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        ParseFile photoFile = photos.get(position);
        ColorDrawable errorDrawable = new ColorDrawable(AppResources.color(R.color.highlight_light_ripple));

        // Glide is bound to the activity here, so loads follow the activity's lifecycle.
        Glide.with(activity)
                .load(photoFile.getUrl())
                .error(errorDrawable)
                .into(imageViewHolder.image);
        // The listener is set again on every bind, so a recycled row carries no earlier one.
        imageViewHolder.image.setOnClickListener(view -> activity.onBackPressed());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = AppResources.inflate(parent, R.layout.item_photo_viewer, parent, false);
        return new ImageViewHolder(view);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain an image_slider view, or image stays null and binding
            // throws.
            image = itemView.findViewById(R.id.image_slider);
        }
    }
}
