/*
 * Shows a list of image URLs, loading each through Glide with a translucent placeholder and fading
 * rows in the first time they appear. The fade-in high-water mark is the static
 * DialogUtils.lastAnimatedPosition. Any other code that uses that field shares it, and this
 * adapter never resets it.
 */
package app.photos;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;

import app.callbacks.DialogUtils;

import d.b.c.a.AppResources;
import com.bumptech.glide.Glide;

import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter{
    public List<String> urls;

    public PhotoListAdapter(List<String> urls){
        this.urls = urls;
    }

    @Override
    public int getItemCount(){
        return urls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        ViewHolder viewHolder = (ViewHolder)holder;

        String url = urls.get(position);

        View itemView = viewHolder.itemView;

        //Fade in only items beyond the last animated position
        if(position > DialogUtils.lastAnimatedPosition){
            itemView.startAnimation(AnimationUtils.loadAnimation(Application.getInstance(), android.R.anim.fade_in));
            // Raising the mark means rows reached again by scrolling back do not animate. For
            // example, after reaching 10, position 3 binds without the fade.
            DialogUtils.lastAnimatedPosition = position;
        }

        ColorDrawable placeholder = new ColorDrawable(AppResources.color(R.color.white_alpha_15));
        // The same placeholder covers both loading and a failed load.
        Glide.with(Application.getInstance().getApplicationContext())
                .load(url)
                .placeholder(placeholder)
                .dontAnimate()
                .dontTransform()
                .fitCenter()
                .error(placeholder)
                .into(viewHolder.photo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = AppResources.inflate(parent, R.layout.photos_list_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView photo;

        public ViewHolder(View itemView){
            super(itemView);

            photo = itemView.findViewById(R.id.photo);
        }
    }
}
