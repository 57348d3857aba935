/*
 * Shows a list of users in a RecyclerView using the list_item_blocked row layout, with each row
 * showing the user's avatar and display name and opening that user's profile when tapped.
 */
package app.chat.messages;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.modules.circularimageview.CircleImageView;

import app.message.AppUser;

import app.callbacks.AppSession;
import app.callbacks.DialogUtils;

import java.util.List;

public class BlockedUsersAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so any later change to this list shows up only after the
     * adapter is notified.
     */
    public List<AppUser> items;
    public Activity activity;

    public BlockedUsersAdapter(Activity activity, List<AppUser> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        BlockedUserViewHolder viewHolder = (BlockedUserViewHolder) baseHolder;
        // The user is read at bind time and captured by the click listener, so a recycled row
        // always opens the profile of the user it currently shows.
        final AppUser singleUser = items.get(position);
        // Avatar loading is handed to DialogUtils.loadAvatar, which gets the whole user rather
        // than a URL.
        DialogUtils.loadAvatar(singleUser, viewHolder.avatar);
        viewHolder.nameText.setText(singleUser.getDisplayName());
        viewHolder.container.setOnClickListener(v -> AppSession.openUserProfile(this.activity, singleUser, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_blocked, viewGroup, false);
        return new BlockedUserViewHolder(view);
    }

    public class BlockedUserViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public CircleImageView avatar;
        public TextView nameText;

        public BlockedUserViewHolder(View view) {
            super(view);
            // All three views are looked up once per holder, so list_item_blocked must contain the
            // ids blocked_users, image and name.
            this.container = view.findViewById(R.id.blocked_users);
            this.avatar = view.findViewById(R.id.image);
            this.nameText = view.findViewById(R.id.name);
        }
    }
}
