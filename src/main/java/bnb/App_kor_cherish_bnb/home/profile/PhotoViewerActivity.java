package bnb.App_kor_cherish_bnb.home.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;

import app.callbacks.DialogUtils;
import app.chat.messages.PhotoViewerAdapter;
import app.message.AppUser;

/**
 * Shows photos full screen: the photo whose path or address arrives in "imageUrl" (a chat
 * photo), or else the photos of the user in "userObject", one page each, starting at "position"
 * (a profile photo). A tap on a photo goes back.
 */
public class PhotoViewerActivity extends AppCompatActivity {

    public static final String EXTRA_IMAGE_URL = "imageUrl";
    public static final String EXTRA_USER_OBJECT = "userObject";
    public static final String EXTRA_POSITION = "position";

    public RecyclerView photoList;
    public ImageView singleImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        photoList = findViewById(R.id.photo_viewer_list);
        singleImage = findViewById(R.id.photo_viewer_image);

        String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        AppUser user = getIntent().getParcelableExtra(EXTRA_USER_OBJECT);
        // imageUrl wins when both extras are given.
        if (imageUrl != null) {
            photoList.setVisibility(View.GONE);
            singleImage.setVisibility(View.VISIBLE);
            DialogUtils.loadImage(imageUrl, singleImage);
            singleImage.setOnClickListener(v -> onBackPressed());
        } else if (user != null) {
            photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Snaps to one whole photo per swipe, so each photo is a page.
            new PagerSnapHelper().attachToRecyclerView(photoList);
            photoList.setAdapter(new PhotoViewerAdapter(this, user.getPhotos()));
            // Without "position" the first photo shows.
            photoList.scrollToPosition(getIntent().getIntExtra(EXTRA_POSITION, 0));
        } else {
            // With neither extra there is nothing to show.
            finish();
        }
    }
}
