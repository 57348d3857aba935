/*
 * Feeds a chat photo strip in which the first two rows can be camera and gallery tiles and every
 * other row is a photo preview. The layout depends on both the position and the item's source
 * string. Tapping a preview sends its source through ChatActivity.sendImage. The camera tile
 * starts a capture into a new external-storage file, and the gallery tile asks for a JPEG or PNG
 * image. Both results return to ChatActivity under REQUEST_CAMERA and REQUEST_GALLERY, and the
 * activity passed in must be a ChatActivity because every click casts it.
 */
package app.photos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;
import bnb.App_kor_cherish_bnb.home.connections.ChatActivity;

import app.callbacks.DialogUtils;
import app.core.chat.picker.ChatImagePicker;
import app.core.model.photos.PhotoItem;

import d.b.c.a.AppResources;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class ChatPhotosAdapter extends RecyclerView.Adapter{
    public Activity activity;
    public ArrayList<PhotoItem> items;

    public ChatPhotosAdapter(Activity activity, ArrayList<PhotoItem> items){
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    /**
     * Returns 0 for the camera tile, 1 for the gallery tile and 2 otherwise. For example, a
     * "gallery" item at position 0 gets type 2 and is bound as a preview.
     */
    @Override
    public int getItemViewType(int position){
        PhotoItem item = items.get(position);
        if(position == 0 && item.getSource().equals("camera")){
            return 0;
        }else if(position == 1 && item.getSource().equals("gallery")){
            return 1;
        }else{
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        ViewHolder viewHolder = (ViewHolder)holder;
        PhotoItem item = items.get(position);

        ColorDrawable placeholder = new ColorDrawable(AppResources.color(R.color.white_alpha_15));

        // The type is recomputed here so it matches the layout chosen in onCreateViewHolder. Only
        // type 2 loads an image into the photo view.
        int type = getItemViewType(position);
        switch(type){
            case 0:
                viewHolder.layout.setOnClickListener(this::onCameraClick);
                break;
            case 1:
                viewHolder.layout.setOnClickListener(this::onGalleryClick);
                break;
            case 2:
                // The item's source string goes unchanged to sendImage, together with the flag
                // true.
                viewHolder.layout.setOnClickListener(view -> {
                    ((ChatActivity) activity).sendImage(true, item.getSource());
                });
                Glide.with(Application.getInstance().getApplicationContext())
                        .load(item.getSource())
                        .placeholder(placeholder)
                        .dontAnimate()
                        .dontTransform()
                        .fitCenter()
                        .error(placeholder)
                        .into(viewHolder.photo);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // This stays null for any view type other than 0, 1 or 2, and getItemViewType returns no
        // other value.
        RecyclerView.ViewHolder viewHolder = null;

        switch(viewType){
            case 0:
                viewHolder = new ViewHolder(AppResources.inflate(parent, R.layout.photos_camera_item, parent, false));
                break;
            case 1:
                viewHolder = new ViewHolder(AppResources.inflate(parent, R.layout.photos_gallery_item, parent, false));
                break;
            case 2:
                viewHolder = new ViewHolder(AppResources.inflate(parent, R.layout.photos_item_chat, parent, false));
                break;
        }

        return viewHolder;
    }

    /**
     * Each tap creates a file name from DialogUtils.randomString(10) plus ".jpg".
     */
    public void onCameraClick(View view){
        ChatImagePicker picker = ((ChatActivity)activity).imagePicker;
        //Lets a file:// uri be handed to the camera app
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // If the picker has no activity, no intent is sent and the error goes through the picker's
        // reportError instead.
        if(picker.activity != null){
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The uri is stored in picker.photoUri before the capture starts, so the
            // REQUEST_CAMERA result can be matched to the file the camera writes.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    picker.photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), DialogUtils.randomString(10) + ".jpg")));
            picker.activity.startActivityForResult(intent, ChatActivity.REQUEST_CAMERA);
        }else{
            picker.reportError("Activity not assigned");
        }
    }

    public void onGalleryClick(View view){
        ChatActivity chatActivity = (ChatActivity)activity;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        chatActivity.startActivityForResult(intent, ChatActivity.REQUEST_GALLERY);
    }

    /**
     * All three item layouts must contain layout_photo_item, because the binder attaches a click
     * listener to it for every type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout layout;
        public ImageView photo;

        public ViewHolder(View view){
            super(view);

            layout = view.findViewById(R.id.layout_photo_item);
            photo = view.findViewById(R.id.photo);
        }
    }
}
