/*
 * Shows a user's profile photos as rounded images, one row per file, and loads each URL through
 * Glide with the application context. A file with an empty URL gets the flat placeholder color
 * instead of a network load. The activity and user are kept only for the tap that opens the photo
 * viewer at the row's index.
 */
package app.chat.messages;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;
import bnb.App_kor_cherish_bnb.modules.circularimageview.RoundedImage;

import app.message.AppUser;

import com.parse.ParseFile;

import d.b.c.a.AppResources;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.callbacks.DialogUtils;

import java.util.List;

/**
 * {@code ProfilePhotoAdapter} displays a user's profile photos.
 *
 * <ul><li>The photo at the current user's selected position is marked</li>
 * <li>Tapping a photo opens it in the photo viewer</li></ul>
 *
 * @see RecyclerView
 */
public class ProfilePhotoAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public List<ParseFile> photos;
    /**
     * This user is passed on to the photo viewer; the badge check reads the current user instead.
     */
    public AppUser user;

    public ProfilePhotoAdapter(Activity activity, List<ParseFile> photos, AppUser user) {
        this.photos = photos;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

        // Each entry must be a file with a non-null URL, since the URL is tested with isEmpty.
        String filePath = photos.get(position).getUrl();
        RoundedImage photo = photoViewHolder.photo;
        ColorDrawable placeholderDrawable = new ColorDrawable(AppResources.color(R.color.highlight_light_ripple));
        if (!filePath.isEmpty()) {
            // The application context keeps the load out of the activity's lifecycle.
            RequestBuilder<android.graphics.drawable.Drawable> imageBuilder = Glide.with(Application.getInstance().getApplicationContext()).load(filePath);
            // dontAnimate skips the fade-in, and the same color serves as placeholder and error
            // image.
            imageBuilder.placeholder(placeholderDrawable)
                    .dontAnimate()
                    .error(placeholderDrawable)
                    .into(photo);
        } else {
            // An empty URL loads the color drawable itself, so a recycled row does not keep its
            // earlier photo.
            Glide.with(Application.getInstance().getApplicationContext())
                    .load(placeholderDrawable)
                    .into(photo);
        }

        // With avatar position 2, only the third row shows the badge. Every other row hides it,
        // because a recycled row may still show it.
        if(position == AppUser.getCurrentUser().getAvatarPosition()){
            photoViewHolder.selectedBadge.setVisibility(View.VISIBLE);
        }else {
            photoViewHolder.selectedBadge.setVisibility(View.GONE);
        }
        // The position is captured at bind time, so rows that move without a rebind open their old
        // index.
        photoViewHolder.photo.setOnClickListener(view -> DialogUtils.openPhotoViewer(activity, user, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View basicView;
        basicView = AppResources.inflate(parent, R.layout.list_item_my_profile_photo, parent, false);
        return new PhotoViewHolder(basicView);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public View selectedBadge;
        public RoundedImage photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            selectedBadge = itemView.findViewById(R.id.photo_photoSelected);
            photo = itemView.findViewById(R.id.photo_photo);
        }
    }
}
