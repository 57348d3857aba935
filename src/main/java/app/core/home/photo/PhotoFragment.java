package app.core.home.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;

import app.callbacks.DialogUtils;
import app.core.model.photos.PhotoItem;
import app.message.AppUser;
import app.photos.PhotoPickerAdapter;

import com.parse.ParseException;
import com.parse.ParseFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The uploads grid: a camera tile, a gallery tile, then the user's photos. A photo taken (request
 * 1002, written to photoUri) or picked (request 1001) is saved as a ParseFile and added to the
 * user's "photos". Selecting a photo makes it the avatar ("avatarPosition").
 */
public class PhotoFragment extends Fragment
        implements PhotoPickerAdapter.ViewHolder.ItemSelectListener, PhotoPickerAdapter.ViewHolder.ItemClickListener {

    public static final int REQUEST_GALLERY = 1001;
    public static final int REQUEST_CAMERA = 1002;

    /** Where the camera writes the photo; set by PhotoPickerAdapter.onCameraClick. */
    public Uri photoUri;
    public final ArrayList<PhotoItem> items = new ArrayList<>();
    public PhotoPickerAdapter adapter;
    public RecyclerView grid;
    public ProgressBar loading;
    public AppUser currentUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photos, container, false);
        grid = view.findViewById(R.id.photos_grid);
        loading = view.findViewById(R.id.loading);
        currentUser = AppUser.getCurrentUser();
        adapter = new PhotoPickerAdapter(this, this, this, items);
        // Three columns, so the two tiles and the first photo fill the top row.
        grid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        grid.setAdapter(adapter);
        showPhotos();
        return view;
    }

    /** Camera and gallery tiles first, then one tile per photo of the user, the avatar selected. */
    public void showPhotos() {
        items.clear();
        // The two tiles come first, so photo i of the user sits at items index i + 2; onItemSelect
        // relies on that offset.
        items.add(new PhotoItem("camera"));
        items.add(new PhotoItem("gallery"));
        List<ParseFile> photos = currentUser.getPhotos();
        for (int i = 0; i < photos.size(); i++) {
            PhotoItem item = new PhotoItem(photos.get(i).getUrl());
            // avatarPosition is an index into the user's photos, not into items.
            item.selected = i == currentUser.getAvatarPosition();
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery result leaves the photos unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The gallery returns its image in the intent. The camera writes to photoUri and may
        // return no data at all.
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            uploadPhoto(data.getData());
        } else if (requestCode == REQUEST_CAMERA && photoUri != null) {
            uploadPhoto(photoUri);
        }
    }

    /** Saves the image as a ParseFile, then adds it to the user's photos. */
    public void uploadPhoto(Uri uri) {
        byte[] data;
        // Try-with-resources closes the stream on both the success and the error path.
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException | SecurityException e) {
            // An unreadable image shows an error and uploads nothing; the spinner has not been
            // shown yet.
            DialogUtils.showMessage(getActivity(), getString(R.string.error_ocurred), true);
            return;
        }
        // Shown until onPhotosSaved hides it, on both success and failure.
        loading.setVisibility(View.VISIBLE);
        ParseFile file = new ParseFile("photo.jpg", data, "image/jpeg");
        file.saveInBackground(e -> onFileSaved(file, e));
    }

    public void onFileSaved(ParseFile file, ParseException e) {
        if (e != null) {
            // A failed file save ends like a failed user save: spinner hidden, error shown.
            onPhotosSaved(e);
            return;
        }
        // The whole list in order: an Add may reorder the saved photos, and avatarPosition is an index.
        List<ParseFile> photos = new ArrayList<>(currentUser.getPhotos());
        photos.add(file);
        currentUser.put("photos", photos);
        currentUser.saveInBackground(this::onPhotosSaved);
    }

    public void onPhotosSaved(ParseException e) {
        // The saves may finish after the fragment is detached, when getString and the views can no
        // longer be used.
        if (!isAdded()) {
            return;
        }
        loading.setVisibility(View.GONE);
        if (e == null) {
            showPhotos();
        } else {
            DialogUtils.showMessage(getActivity(), getString(R.string.error_ocurred), true);
        }
    }

    /** The selected photo becomes the avatar; the others are unselected. */
    @Override
    public void onItemSelect(PhotoItem item) {
        // Minus the two tiles: the third photo, at items index 4, becomes avatarPosition 2.
        int position = items.indexOf(item) - 2;
        for (PhotoItem other : items) {
            other.selected = other == item;
        }
        adapter.notifyDataSetChanged();
        // Saved in the background after the grid has already changed, so a failure shows an error
        // but leaves the grid as selected.
        currentUser.put("avatarPosition", position);
        currentUser.saveInBackground(this::onPhotosSaved);
    }

    /** The avatar stays selected: a tap on it changes nothing. */
    @Override
    public void onItemClick(PhotoItem item) {
        // Marks the tapped item without unmarking the others.
        item.selected = true;
        adapter.notifyDataSetChanged();
    }
}
