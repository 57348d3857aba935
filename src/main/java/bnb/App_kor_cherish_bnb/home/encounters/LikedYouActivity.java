/*
 * Finds every Encounter whose toUser is the signed-in user and whose liked flag is true, newest
 * first. The pointed-to fromUser is fetched in the same query. The callback passes the results to
 * onLikedYouFound, which copies each fromUser into a list that the inner adapter reads row by row.
 * A single text view shows either the no-likes message or the query's error.
 */
package bnb.App_kor_cherish_bnb.home.encounters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bnb.App_kor_cherish_bnb.R;

import app.callbacks.DialogUtils;
import app.location.callbacks.LikedYouFindCallback;
import app.message.AppUser;
import app.message.Encounter;

import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who liked the signed-in user (their Encounter to the user has liked = true), newest
 * first. Premium users get here from the connections tab and from a "liked you" push.
 */
public class LikedYouActivity extends AppCompatActivity {

    /**
     * This is the one list shared with the adapter; it is final so the adapter never holds a stale
     * reference, and it is cleared and refilled on each result.
     */
    public final List<AppUser> users = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liked_you);
        setTitle(R.string.who_liked_you);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.liked_you_list);
        emptyText = findViewById(R.id.liked_you_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new UserAdapter());

        ParseQuery<Encounter> query = Encounter.query();
        query.whereEqualTo("toUser", AppUser.getCurrentUser());
        query.whereEqualTo("liked", true);
        // With include, each fromUser arrives with its fields filled in, so the rows can show a
        // name and an avatar without a second fetch.
        query.include("fromUser");
        query.orderByDescending("createdAt");
        query.findInBackground(new LikedYouFindCallback(this));
    }

    /**
     * On error the list is left empty, so the error text shows. For example, three matching
     * encounters give three rows and the empty text is hidden, while zero encounters show
     * liked_you_none.
     */
    public void onLikedYouFound(List list, ParseException e) {
        users.clear();
        if (e == null) {
            for (Object encounter : list) {
                // Nothing is de-duplicated, so each matching encounter adds its own fromUser.
                users.add((AppUser) ((Encounter) encounter).getParseObject("fromUser"));
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        // The text is chosen before the visibility, so whatever is shown already says why the list
        // is empty.
        emptyText.setText(e != null ? e.getLocalizedMessage() : getString(R.string.liked_you_none));
        emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow closes this screen.
        finish();
        return true;
    }

    /** One row per user: photo and name. */
    public class UserAdapter extends RecyclerView.Adapter<UserAdapter.Holder> {

        public class Holder extends RecyclerView.ViewHolder {
            public final ImageView photo;
            public final TextView name;

            public Holder(View itemView) {
                super(itemView);
                photo = itemView.findViewById(R.id.liked_you_photo);
                name = itemView.findViewById(R.id.liked_you_name);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_liked_you, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The adapter position indexes users directly, so the order of rows matches the
            // query's newest-first order.
            AppUser user = users.get(position);
            holder.name.setText(user.getDisplayName());
            DialogUtils.loadAvatar(user, holder.photo);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
