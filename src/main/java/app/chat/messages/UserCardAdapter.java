/*
 * Binds AppUser entries to spotlight cards, each showing one of the user's photos or a flat
 * highlight-colored placeholder when the user has none. The signed-in user's own card shows an add
 * button whenever that user's spotlight end date is missing or already past. Tapping the own card
 * opens the own profile while the spotlight runs; otherwise it offers activation with credits or
 * opens the payments screen. Tapping any other user's card opens that user's profile.
 */
package app.chat.messages;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;
import bnb.App_kor_cherish_bnb.home.payments.PaymentsActivity;
import bnb.App_kor_cherish_bnb.modules.circularimageview.RoundedImage;

import app.message.AppUser;

import app.callbacks.AppSession;
import app.callbacks.DialogUtils;

import com.parse.ParseFile;

import d.b.c.a.AppResources;
import com.bumptech.glide.Glide;

import java.util.Date;
import java.util.List;

public class UserCardAdapter extends RecyclerView.Adapter{

    public Activity activity;
    public List<AppUser> spotlights;

    public UserCardAdapter(Activity activity, List<AppUser> spotlights){
        this.spotlights = spotlights;
        this.activity = activity;
    }

    @Override
    public int getItemCount(){
        return spotlights.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        ViewHolder viewHolder = (ViewHolder)holder;

        AppUser user = spotlights.get(position);

        RoundedImage photo = viewHolder.photo;

        ColorDrawable placeholder = new ColorDrawable(AppResources.color(R.color.highlight_light_ripple));

        // A null photo list and an empty one both take the placeholder branch below.
        if(user.getPhotos() != null && user.getPhotos().size() > 0){
            // The stored index can point past the list: for example, index 4 with 2 photos steps
            // down to 1, the last photo.
            int photoIndex = user.getPhotoIndex();

            //Step back to the last available photo when the stored index is out of range
            while(photoIndex >= user.getPhotos().size()){
                photoIndex--;
            }

            ParseFile imageFile = user.getPhotos().get(photoIndex);
            Glide.with(Application.getInstance().getApplicationContext())
                    .load(imageFile.getUrl())
                    .placeholder(placeholder)
                    .dontAnimate()
                    .error(placeholder)
                    .into(photo);

        }else{
            Glide.with(Application.getInstance().getApplicationContext())
                    .load(placeholder)
                    .into(photo);
        }
        // Users are matched by object id, so a separately loaded copy of the current user still
        // counts as the current user. The add button shows only while no spotlight is running,
        // meaning the end date is missing or not after now.
        if(user.getObjectId().equals(AppUser.currentUser().getObjectId())){
            if(user.getSpotlightEndDate() != null && new Date().before(user.getSpotlightEndDate())){
                viewHolder.addButton.setVisibility(View.GONE);
            }else{
                viewHolder.addButton.setVisibility(View.VISIBLE);
            }
        }else{
            viewHolder.addButton.setVisibility(View.GONE);
        }

        // The spotlight state is checked again at tap time, because it can expire between binding
        // and the tap.
        viewHolder.photo.setOnClickListener(view -> {
            if(user.getObjectId().equals(AppUser.currentUser().getObjectId())){
                if(user.getSpotlightEndDate() != null && new Date().before(user.getSpotlightEndDate())){
                    AppSession.openUserProfile(activity, user, true);
                }else{
                    // With 100 credits or more the user is offered activation with credits. With
                    // fewer, for example 99, the payments screen opens with PAYMENT_TYPE set to
                    // GET_MORE_VISITS.
                    if(user.getCredits() >= 100){
                        DialogUtils.activateWithCredits(activity, "GET_MORE_VISITS");

                    }else{
                        /* Start Payment activity */
                        DialogUtils.startActivityWithExtra(
                                activity,
                                PaymentsActivity.class,
                                "PAYMENT_TYPE",
                                "GET_MORE_VISITS"
                        );
                    }
                }
            }else{
                AppSession.openUserProfile(activity, user, false);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Every position inflates the same spotlight_add_user_view layout, and viewType is not
        // used.
        View view = AppResources.inflate(parent, R.layout.spotlight_add_user_view, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the photo and add-button views once for each inflated card, so binding can reuse
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public RoundedImage photo;
        public FrameLayout addButton;

        public ViewHolder(View itemView){
            super(itemView);

            photo = itemView.findViewById(R.id.spotlightProfilePhoto);
            addButton = itemView.findViewById(R.id.add_btn);
        }
    }
}
