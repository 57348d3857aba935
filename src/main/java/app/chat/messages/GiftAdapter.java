package app.chat.messages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.home.live.LiveStreamingActivity;

import app.message.Streamer;

import com.airbnb.lottie.LottieAnimationView;
import com.parse.ParseFile;

import d.b.c.a.AppResources;

import java.util.List;

/**
 * The gifts of the live streaming screen's gift sheet: each with its Lottie animation and its cost
 * in credits. A tap sends the gift (LiveStreamingActivity.onGiftClicked). The list is held by
 * reference; LiveStreamingActivity.handleFindResult fills it and notifies this adapter.
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
    public final LiveStreamingActivity activity;
    public final List<Streamer> gifts;

    public GiftAdapter(LiveStreamingActivity activity, List<Streamer> gifts) {
        this.activity = activity;
        this.gifts = gifts;
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here: RecyclerView adds the row view itself.
        return new GiftViewHolder(AppResources.inflate(parent, R.layout.item_live_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        // Final, so the click listener keeps this row's gift rather than a position that changes
        // when the holder is reused.
        final Streamer gift = gifts.get(position);
        ParseFile file = gift.getFile();
        if (file != null) {
            holder.animation.setAnimationFromUrl(file.getUrl());
        }
        // Passed as text, because setText with an int would look up a string resource.
        holder.credits.setText(String.valueOf(gift.getCredits()));
        // The listener is set again on every bind, so a reused holder never sends an earlier gift.
        holder.itemView.setOnClickListener(view -> activity.onGiftClicked(gift));
    }

    /** The views of one gift. */
    public static class GiftViewHolder extends RecyclerView.ViewHolder {
        public LottieAnimationView animation;
        public TextView credits;

        public GiftViewHolder(View itemView) {
            super(itemView);
            animation = itemView.findViewById(R.id.gift_animation);
            credits = itemView.findViewById(R.id.gift_credits);
        }
    }
}
