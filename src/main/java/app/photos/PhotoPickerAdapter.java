/*
 * Drives a photo picker grid hosted by a PhotoFragment, with camera and gallery tiles at the first
 * two positions and selectable photos after them. Each photo row shows a checkbox that mirrors
 * PhotoItem.selected and writes back to it. Tapping a row flips that flag, then reports the item
 * to the select listener if it became selected or to the click listener if it was cleared. The
 * camera tile captures into a random external-storage file whose uri is stored on the fragment,
 * the gallery tile requests a JPEG or PNG image, and both results return to the fragment under its
 * request codes.
 */
package app.photos;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;

import app.callbacks.DialogUtils;
import app.core.home.photo.PhotoFragment;
import app.core.model.photos.PhotoItem;

import d.b.c.a.AppResources;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerAdapter extends RecyclerView.Adapter{
    public ArrayList<PhotoItem> items;
    public Fragment fragment;
    /**
     * Both listeners are handed to every ViewHolder at creation and are not changed here
     * afterward.
     */
    public ViewHolder.ItemClickListener clickListener;
    public ViewHolder.ItemSelectListener selectListener;

    public PhotoPickerAdapter(
            ViewHolder.ItemSelectListener selectListener,
            ViewHolder.ItemClickListener clickListener,
            Fragment fragment,
            ArrayList<PhotoItem> items
    ){
        this.selectListener = selectListener;
        this.clickListener = clickListener;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    @Override
    public int getItemViewType(int position){
        // The same rule as the chat strip applies: "camera" counts only at position 0 and
        // "gallery" only at position 1, and every other item is a photo row.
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

        int type = getItemViewType(position);
        switch(type){
            case 0:
                viewHolder.layout.setOnClickListener(this::onCameraClick);
                break;
            case 1:
                viewHolder.layout.setOnClickListener(this::onGalleryClick);
                break;
            case 2:
                Glide.with(Application.getInstance().getApplicationContext())
                        .load(item.getSource())
                        .placeholder(placeholder)
                        .dontAnimate()
                        .dontTransform()
                        .fitCenter()
                        .error(placeholder)
                        .into(viewHolder.photo);
                // These fields are set on every bind because holders are recycled across
                // positions. item must be assigned before setSelected, which writes back into it.
                viewHolder.selectionIcon.setVisibility(View.VISIBLE);
                viewHolder.layout.setBackgroundColor(Application.getInstance().getResources().getColor(R.color.white_alpha_15));
                viewHolder.item = item;
                // The checkbox is restored from the item's stored flag, so a selection survives
                // recycling while scrolling.
                viewHolder.setSelected(item.selected);
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // This stays null for any view type other than 0, 1 or 2, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder viewHolder = null;

        switch(viewType){
            case 0:
                viewHolder = new ViewHolder(AppResources.inflate(parent, R.layout.photos_camera_item, parent, false), selectListener, clickListener);
                break;
            case 1:
                viewHolder = new ViewHolder(AppResources.inflate(parent, R.layout.photos_gallery_item, parent, false), selectListener, clickListener);
                break;
            case 2:
                viewHolder = new ViewHolder(AppResources.inflate(parent, R.layout.photos_item, parent, false), selectListener, clickListener);
                break;
        }

        return viewHolder;
    }

    /**
     * The fragment parameter must be a PhotoFragment, or this cast fails.
     */
    public void onCameraClick(View view){
        PhotoFragment photoFragment = (PhotoFragment)fragment;
        //Lets a file:// uri be handed to the camera app
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The uri is stored on the fragment before launching, so its REQUEST_CAMERA handler knows
        // which file the camera wrote.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                photoFragment.photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), DialogUtils.randomString(10) + ".jpg")));
        photoFragment.startActivityForResult(intent, PhotoFragment.REQUEST_CAMERA);
    }

    /**
     * The intent is started from the fragment rather than its activity, so the result is delivered
     * to the fragment's onActivityResult.
     */
    public void onGalleryClick(View view){
        Fragment photoFragment = (PhotoFragment)fragment;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        photoFragment.startActivityForResult(intent, PhotoFragment.REQUEST_GALLERY);
    }

    /**
     * Camera and gallery tiles use this holder too, and onBindViewHolder replaces the toggle
     * listener set here with their own click handlers.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ItemSelectListener selectListener;
        public ItemClickListener clickListener;

        public PhotoItem item;

        public RelativeLayout layout;
        public ImageView photo;
        public ImageView selectionIcon;

        public ViewHolder(View view, ItemSelectListener selectListener, ItemClickListener clickListener){
            super(view);

            this.selectListener = selectListener;
            this.clickListener = clickListener;

            layout = view.findViewById(R.id.layout_photo_item);
            photo = view.findViewById(R.id.photo);
            selectionIcon = view.findViewById(R.id.selection);

            // The item is read at tap time, so a tap before binding would find it null. A selected
            // item is cleared and sent to clickListener, while an unselected one is checked and
            // sent to selectListener.
            layout.setOnClickListener(v -> {
                if(item.isSelected()){
                    setSelected(false);
                    this.clickListener.onItemClick(item);
                }else{
                    setSelected(true);
                    this.selectListener.onItemSelect(item);
                }
            });
        }

        /**
         * The icon changes and the flag is written into the bound item in one step, keeping the
         * view and the model in agreement. The item must already be set.
         */
        public void setSelected(boolean selected){
            if(selected){
                selectionIcon.setImageResource(R.drawable.ic_checkbox_checked);
            }else{
                selectionIcon.setImageResource(R.drawable.ic_checkbox_unchecked);
            }

            item.selected = selected;
        }

        /**
         * Invoked after an unselected item has been marked selected.
         */
        public interface ItemSelectListener{
            void onItemSelect(PhotoItem item);
        }

        /**
         * Invoked only after a selected item has been cleared, not on every tap.
         */
        public interface ItemClickListener{
            void onItemClick(PhotoItem item);
        }
    }
}
