package app.photos;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import bnb.App_kor_cherish_bnb.R;

import app.callbacks.DialogUtils;
import app.message.AppUser;
import app.core.model.payment.FeatureItem;

import java.util.List;

/**
 * One page per FeatureItem; each page is built in instantiateItem and taken off the container in destroyItem.
 */
public class CarouselAdapter extends PagerAdapter {
    public Context context;
    public List<FeatureItem> plans;
    public View currentView;

    public CarouselAdapter(Context context, List<FeatureItem> plans)
    {
        this.context = context;
        this.plans = plans;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // A page matches its key only when it is the same View instance that instantiateItem returned.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null)
            currentView = inflater.inflate(R.layout.item_payment_slider, container, false);

        final FeatureItem feature = plans.get(position);
        TextView title = currentView.findViewById(R.id.title);
        ImageView profilePic = currentView.findViewById(R.id.avatar);
        ImageView badge = currentView.findViewById(R.id.popularity_promoBadgeRight);

        // feature.type must be non-null. Types other than "NORMAL" and "PREMIUM" leave the title
        // and avatar unset, so only the badge is applied.
        if (feature.type.equals("NORMAL"))
        {
            String text = String.format("%s %s %s", context.getString(R.string.you_need),
                    feature.creditsLabel, feature.title);

            SpannableStringBuilder styledTitle = new SpannableStringBuilder(text);
            styledTitle.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(feature.creditsLabel),
                    text.indexOf(feature.creditsLabel) + String.valueOf(feature.creditsLabel).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            title.setText(styledTitle);

            DialogUtils.loadAvatar(AppUser.getCurrentUser(), profilePic);
        }
        else if (feature.type.equals("PREMIUM"))
        {
            title.setText(feature.title);
            DialogUtils.loadAvatar(AppUser.getCurrentUser(), profilePic);
        }

        badge.setImageResource(feature.iconRes);

        // The page is added to the container before it is returned; destroyItem later removes that same
        // view.
        container.addView(currentView);
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Expects the object that instantiateItem returned, which is always a View.
        container.removeView((View)object);
    }
}
