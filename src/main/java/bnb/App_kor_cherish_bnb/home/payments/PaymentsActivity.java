/*
 * Shows a store screen for either premium plans or credit packs and carries Google Play Billing
 * purchases through to the current Parse user. onCreate reads the payment and premium type extras,
 * wires the views, fills a feature carousel ordered for that type, and starts a billing
 * connection. A details-loaded handler then fills the product list, preselects its first entry and
 * reveals the buy button. Tapping buy launches the billing flow, whose result arrives in
 * onPurchasesUpdated, which maps each purchased SKU to a credit count or premium length. Credit
 * packs are consumed and then added to the user, while premium and lifetime purchases are
 * acknowledged and then saved with saveEventually.
 */
package bnb.App_kor_cherish_bnb.home.payments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.photos.CarouselAdapter;
import app.core.adapter.payment.ProductAdapter;
import app.core.model.payment.FeatureItem;
import app.message.AppUser;
import app.payments.BillingReadyCallback;
import app.payments.ConsumeCallback;
import app.payments.CreditAddedCallback;
import app.payments.LifetimeSavedCallback;
import app.payments.PremiumSavedCallback;
import app.callbacks.DialogUtils;

import b.a0.AppUtils;
import d.b.c.a.AppResources;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;
import bnb.App_kor_cherish_bnb.modules.dotsindicator.SpringDotsIndicator;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Serves as both the product list's click listener, through setSelectedSku, and the billing
 * client's PurchasesUpdatedListener, so the adapter and the billing client built in onCreate both
 * call back into this one instance.
 */
public class PaymentsActivity extends androidx.appcompat.app.AppCompatActivity implements ProductAdapter.ProductListListener.ProductClickListener, PurchasesUpdatedListener {

    /**
     * Intent extra key whose value picks between the premium screen and one of the credit screens;
     * a missing value becomes an empty string, which takes the credit branch and shows the credit
     * title.
     */
    public static String EXTRA_PAYMENT_TYPE = "PAYMENT_TYPE";

    /**
     * Intent extra key read only when the payment type is PREMIUM_PLAN; its value decides which
     * feature card leads the carousel.
     */
    public static String EXTRA_PREMIUM_TYPE = "PREMIUM_TYPE";

    /**
     * Payment type value that switches onCreate to the premium title and the eight premium cards;
     * the other plan constants are compared with the premium type or the payment type to reorder
     * cards.
     */
    public static String PREMIUM_PLAN = "DATOO_PREMIUM";

    public static String PREMIUM_LIKED_PLAN = "DATOO_PREMIUM_LIKED";

    public static String PREMIUM_UNDO_PLAN = "DATOO_PREMIUM_UNDO";

    public static String GET_MORE_VISITS_PLAN = "GET_MORE_VISITS";

    public static String POPULAR_3X_PLAN = "3X_POPULAR";

    public RecyclerView productPackageList;

    public LinearLayout emptyLayout, emptyView, loadingLayout;

    public ImageView iconImage;

    public TextView titleText, briefText, productListTitle;

    public AppCompatButton purchaseButton;

    public Toolbar toolbar;

    public ViewPager carouselPager;

    public String premiumType;
    public String paymentType;

    /**
     * Backing list for the product adapter; updateSkuDetails refills it in place rather than
     * reassigning the field, so the same list object handed to the adapter in onCreate is the one
     * that changes.
     */
    public List<SkuDetails> skuDetailsList;
    /**
     * SKU the buy button purchases; it stays null until updateSkuDetails picks the first loaded
     * entry or the adapter reports a pick, and the button stays hidden until then because only
     * showProductList(true) makes it visible.
     */
    public SkuDetails selectedSku;
    /**
     * Built in onCreate with this activity as its purchase listener; every consume, acknowledge
     * and launch call in the class goes through it.
     */
    public BillingClient billingClient;
    public ProductAdapter productAdapter;

    /**
     * Feature cards shown in the carousel pager, refilled in place near the end of onCreate.
     */
    public java.util.ArrayList<FeatureItem> carouselItems;
    public CarouselAdapter carouselAdapter;

    public ViewPager.OnPageChangeListener pageChangeListener;

    public AppUser user;

    /**
     * Consumes a purchased credit pack so the same SKU can be bought again; the credit count
     * travels with the ConsumeCallback rather than being read back from the purchase, and
     * onCreditsConsumed is the method that adds credits once a consume result succeeds.
     */
    public void consumeCreditPurchase(final int credits, final Purchase purchase) {
        final String purchaseToken = purchase.getPurchaseToken();
        // A null token cannot be sent to Play, so the method throws an unchecked exception, which
        // propagates out of onPurchasesUpdated and stops the loop over the remaining purchases in
        // that batch.
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        } else {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            ConsumeCallback listener = new ConsumeCallback(this, credits);
            billingClient.consumeAsync(consumeParams, listener);
        }
    }

    /**
     * Acknowledges a premium purchase without consuming it, so Play keeps it owned, and extends
     * premium by the given day count only on response code 0 (OK); a failed acknowledgement leaves
     * the user untouched.
     */
    public void acknowledgePremiumPurchase(final int days, final Purchase purchase) {
        final String purchaseToken = purchase.getPurchaseToken();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        } else {
            AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
            billingClient.acknowledgePurchase(acknowledgeParams, purchaseBillingResult -> {
                if (purchaseBillingResult.getResponseCode() == 0) {
                    activatePremium(days);
                }
            });
        }
    }

    /**
     * Uses Parse's increment, which applies the delta on the server rather than overwriting the
     * stored value, then queues the save with saveEventually so it is retried while the device is
     * offline.
     */
    public void addCredits(final int credits) {
        user.increment("credit", credits);
        user.saveEventually(new CreditAddedCallback(this, credits));
    }

    /**
     * Computes the expiry from the current time, not from any existing expiry, so buying again
     * while premium is active does not add to the remaining period.
     */
    public void activatePremium(int days) {
        Calendar premiumDate = Calendar.getInstance();
        // Only 7, 30, 90 and 180 are recognised; any other count adds nothing, leaving the expiry
        // at the current instant.
        if (days == 7) {
            premiumDate.add(Calendar.DAY_OF_WEEK, 7);
        } else if (days == 30) {
            premiumDate.add(Calendar.DAY_OF_MONTH, 30);
        } else if (days == 90) {
            // Months here are calendar months, so 90 becomes three months and the real span
            // depends on the starting month rather than being exactly 90 days.
            premiumDate.add(Calendar.MONTH, 3);
        } else if (days == 180) {
            premiumDate.add(Calendar.MONTH, 6);
        }

        // The expiry is stored as a Date under the premium key and saved with saveEventually, the
        // same way the credit path saves.
        user.put("premium", premiumDate.getTime());
        user.saveEventually(new PremiumSavedCallback(this));
    }

    /**
     * Replaces the list contents in place, refreshes the adapter and preselects index 0 as the
     * purchase target; both callers only reach it with a non-empty list, since get(0) throws on an
     * empty one.
     */
    public final void updateSkuDetails(List<SkuDetails> skuDetailsList, SkuDetails skuDetail) {
        this.skuDetailsList.clear();
        this.skuDetailsList.addAll(skuDetailsList);
        this.productAdapter.notifyDataSetChanged();
        this.selectedSku = this.skuDetailsList.get(0);
    }

    /**
     * Switches between the product list with its buy button and the empty-state view, and hides
     * the loading layout in both cases, so any call ends the loading phase.
     */
    public final void showProductList(boolean hasProducts) {
        if (hasProducts) {
            this.emptyLayout.setVisibility(View.GONE);
            this.productPackageList.setVisibility(View.VISIBLE);
            this.purchaseButton.setVisibility(View.VISIBLE);
        } else {
            this.productPackageList.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            this.purchaseButton.setVisibility(View.GONE);
        }

        this.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Adds credits only when a result is present with code 0 (OK); a null or failed result leaves
     * the balance unchanged.
     */
    public void onCreditsConsumed(int credits, BillingResult billingResult, String purchaseToken) {
        if (billingResult != null && billingResult.getResponseCode() == 0) {
            addCredits(credits);
        }
    }

    /**
     * Shows the confirmation only when the save produced no ParseException; the text is the count,
     * a space, then the localized suffix, for example 550 followed by that suffix.
     */
    public void onCreditsAdded(int credits, ParseException e) {
        if (e == null) DialogUtils.showMessage(PaymentsActivity.this, credits + " " + Application.getInstance().getString(R.string.credit_added_to_yo_a), false);
    }

    /**
     * Confirmation for the lifetime flag save, shown only when e is null.
     */
    public void onLifetimeSaved(ParseException e) {
        if (e == null) DialogUtils.showMessage(PaymentsActivity.this, Application.getInstance().getString(R.string.you_are_premium), false);
    }

    public void onPremiumUpdated(ParseException e) {
        if (e == null) DialogUtils.showMessage(PaymentsActivity.this, Application.getInstance().getString(R.string.you_are_premium), false);
    }

    // Builds the billing flow for the selected SKU and opens the store purchase screen.
    public void onBuyClicked(View view) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(this.selectedSku).build();
        // launchBillingFlow returns at once; the outcome, including cancellation, arrives later in
        // onPurchasesUpdated through the listener set in onCreate.
        billingClient.launchBillingFlow(this, flowParams);
    }

    /**
     * Handles a SKU query result three ways: code 0 with at least one entry fills and shows the
     * product list, code 0 with none shows the no-subscriptions message, and any other code shows
     * the generic error with a close icon.
     */
    public void onSubscriptionDetailsLoaded(BillingResult result, List detailsList) {
        if (result.getResponseCode() == 0) {
            if (detailsList != null && detailsList.size() > 0) {
                SkuDetails skuDetail = (SkuDetails) detailsList.get(0);
                this.updateSkuDetails(detailsList, skuDetail);
                this.showProductList(true);
            } else {
                this.showProductList(false);
                iconImage.setImageResource(R.drawable.ic_badge_feature_premium);
                titleText.setText(R.string.no_subs_found);
                briefText.setText(R.string.no_subs_found_explain);
            }
        } else {
            this.showProductList(false);
            iconImage.setImageResource(R.drawable.ic_close);
            titleText.setText(R.string.error_ocurred);
            briefText.setText(R.string.error_try_again_later);
        }
    }

    /**
     * Applies the same three-way handling as onSubscriptionDetailsLoaded, with identical texts and
     * icons for the empty and error cases.
     */
    public void onCreditDetailsLoaded(BillingResult result, List detailsList) {
        if (result.getResponseCode() == 0) {
            if (detailsList != null && detailsList.size() > 0) {
                SkuDetails skuDetail = (SkuDetails) detailsList.get(0);
                this.updateSkuDetails(detailsList, skuDetail);
                this.showProductList(true);
            } else {
                this.showProductList(false);
                iconImage.setImageResource(R.drawable.ic_badge_feature_premium);
                titleText.setText(R.string.no_subs_found);
                briefText.setText(R.string.no_subs_found_explain);
            }
        } else {
            this.showProductList(false);
            iconImage.setImageResource(R.drawable.ic_close);
            titleText.setText(R.string.error_ocurred);
            briefText.setText(R.string.error_try_again_later);
        }
    }

    @Override
    public void setSelectedSku(SkuDetails skuDetails) {
        productAdapter.notifyDataSetChanged();
        this.selectedSku = skuDetails;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                int purchaseState = purchase.getPurchaseState();
                if (purchaseState == 1) {
                    // Matching uses contains, so any SKU id that includes cherish.550.credits maps
                    // to 550; no pattern here is a substring of another, so the order of the tests
                    // does not change which branch is taken.
                    if (purchase.getSku().contains("cherish.100.credits")) {
                        consumeCreditPurchase(100, purchase);
                    } else if (purchase.getSku().contains("cherish.550.credits")) {
                        consumeCreditPurchase(550, purchase);
                    } else if (purchase.getSku().contains("cherish.1250.credits")) {
                        consumeCreditPurchase(1250, purchase);
                    } else if (purchase.getSku().contains("cherish.2750.credits")) {
                        consumeCreditPurchase(2750, purchase);
                    } else if (purchase.getSku().contains("cherish.pay.lifetime")) {
                        final String purchaseToken = purchase.getPurchaseToken();
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        } else {
                            AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                            // Lifetime is acknowledged rather than consumed, and the flag is set
                            // and saved only after Play answers with code 0.
                            billingClient.acknowledgePurchase(acknowledgeParams, purchaseBillingResult -> {
                                if (purchaseBillingResult.getResponseCode() == 0) {
                                    user.setLifetime(true);
                                    user.saveEventually(new LifetimeSavedCallback(this));
                                }
                            });
                        }
                    } else if (purchase.getSku().contains("cherish.1.week")) {
                        this.acknowledgePremiumPurchase(7, purchase);
                    } else if (purchase.getSku().contains("cherish.1.month")) {
                        this.acknowledgePremiumPurchase(30, purchase);
                    } else if (purchase.getSku().contains("cherish.3.months")) {
                        this.acknowledgePremiumPurchase(90, purchase);
                    } else if (purchase.getSku().contains("cherish.6.months")) {
                        this.acknowledgePremiumPurchase(180, purchase);
                    }
                }
            }
        } else if (result.getResponseCode() == 1) {
            DialogUtils.showMessage(this, Application.getInstance().getString(R.string.purchase_canceled), true);
        } else {
            DialogUtils.showMessage(this, Application.getInstance().getString(R.string.error_try_again_later), true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColor(this, R.color.white);
        AppUtils.setLightStatusBar(this);
        setContentView(R.layout.activity_payments_product_list);

        // Every method body is empty, so the listener registered on the carousel pager further
        // down reacts to no page events.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        this.paymentType = getIntent().getStringExtra(EXTRA_PAYMENT_TYPE);

        String tempPremiumType = getIntent().getStringExtra(EXTRA_PREMIUM_TYPE);
        // Missing extras become empty strings so the equals checks below never run on null; an
        // empty payment type takes the credit branch, matches no credit type and leaves the
        // carousel empty.
        this.premiumType = tempPremiumType==null ? "" : tempPremiumType;

        this.paymentType = paymentType==null? "" : paymentType;

        // The current Parse user cast to the app's user subclass; the credit, premium and lifetime
        // updates all write to this object.
        this.user = (AppUser) ParseUser.getCurrentUser();
        this.skuDetailsList = new java.util.ArrayList<>();
        // The adapter gets this activity as both context and click listener, plus the list that
        // updateSkuDetails fills later.
        this.productAdapter = new ProductAdapter(this, this, ((java.util.ArrayList) skuDetailsList));
        this.carouselItems = new java.util.ArrayList<>();
        this.carouselAdapter = new CarouselAdapter(this, carouselItems);
        this.carouselPager = findViewById(R.id.productList_carouselPager);
        this.productPackageList = findViewById(R.id.productList_productPackageList);
        this.emptyView = findViewById(R.id.empty_view);
        this.emptyLayout = findViewById(R.id.empty_layout);
        this.loadingLayout = findViewById(R.id.loading);
        this.iconImage = findViewById(R.id.image);
        titleText = findViewById(R.id.title);
        briefText = findViewById(R.id.brief);
        toolbar = findViewById(R.id.toolbar);
        productListTitle = findViewById(R.id.productList_title);
        purchaseButton = findViewById(R.id.payments_purchaseButton);

        // Starting state: the empty layout shows only its loading part, and the buy button stays
        // hidden until products load.
        productPackageList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        purchaseButton.setVisibility(View.GONE);
        SpringDotsIndicator carouselIndicator = findViewById(R.id.productList_carouselIndicator);

        this.setSupportActionBar(this.toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar exists here;
        // requireNonNull would throw otherwise.
        Objects.requireNonNull(this.getSupportActionBar()).setTitle("");
        this.getSupportActionBar().setElevation(2f);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.productPackageList.setAdapter(productAdapter);
        LinearLayoutManager vertical = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        vertical.setReverseLayout(false);
        // Keeps up to 12 off-screen rows cached, and the fixed-size flag lets the list skip
        // relayout when only item contents change.
        this.productPackageList.setItemViewCacheSize(12);
        this.productPackageList.setHasFixedSize(true);
        this.productPackageList.setNestedScrollingEnabled(true);
        this.productPackageList.setBackgroundResource(R.color.white);
        this.productPackageList.setBackgroundColor(Color.WHITE);
        this.productPackageList.setLayoutManager(vertical);

        // The premium title joins the activate text, the app name and the premium text with single
        // spaces, in that order.
        if (paymentType.equals(PREMIUM_PLAN)) {
            productListTitle.setText(String.format("%s %s %s", getString(R.string.activate), getString(R.string.app_name), getString(R.string.premium)));
        } else {
            productListTitle.setText(R.string.refill_cre);
        }

        this.carouselPager.setAdapter(carouselAdapter);
        carouselIndicator.setViewPager(carouselPager);
        this.carouselPager.addOnPageChangeListener(pageChangeListener);

        this.purchaseButton.setOnClickListener(this::onBuyClicked);

        // Cards are built in a local list first; the order puts the feature named by the extra
        // first, for example PREMIUM_UNDO_PLAN leads with undo, then chat, who liked you and who
        // added you.
        java.util.ArrayList<FeatureItem> realItems = new java.util.ArrayList<>();

        if (paymentType.equals(PREMIUM_PLAN)) {
            FeatureItem chatItem = new FeatureItem();
            chatItem.type = "PREMIUM";
            chatItem.title = AppResources.string(R.string.unlimited_messages);
            chatItem.iconRes = R.drawable.ic_badge_feature_chat;

            FeatureItem whoAddedItem = new FeatureItem();
            whoAddedItem.type = "PREMIUM";
            whoAddedItem.title = AppResources.string(R.string.who_added_you);
            whoAddedItem.iconRes = R.drawable.ic_badge_feature_favourites;

            FeatureItem whoLikeItem = new FeatureItem();
            whoLikeItem.type = "PREMIUM";
            whoLikeItem.title = AppResources.string(R.string.who_liked_you);
            whoLikeItem.iconRes = R.drawable.ic_badge_feature_liked_you;

            FeatureItem messageReadItem = new FeatureItem();
            messageReadItem.type = "PREMIUM";
            messageReadItem.title = AppResources.string(R.string.get_messsage_read);
            messageReadItem.iconRes = R.drawable.ic_badge_feature_special_delivery;

            FeatureItem conquestItem = new FeatureItem();
            conquestItem.type = "PREMIUM";
            conquestItem.title = AppResources.string(R.string.chat_with_girls);
            conquestItem.iconRes = R.drawable.ic_badge_feature_chat_with_newbies;

            FeatureItem undoItem = new FeatureItem();
            undoItem.type = "PREMIUM";
            undoItem.title = AppResources.string(R.string.undo_no);
            undoItem.iconRes = R.drawable.ic_badge_feature_undo;

            FeatureItem chatWithPopularsItem = new FeatureItem();
            chatWithPopularsItem.type = "PREMIUM";
            chatWithPopularsItem.title = AppResources.string(R.string.chat_popular);
            chatWithPopularsItem.iconRes = R.drawable.ic_badge_feature_chat_with_tired;

            FeatureItem incognitoItem = new FeatureItem();
            incognitoItem.type = "PREMIUM";
            incognitoItem.title = AppResources.string(R.string.go_incognito);
            incognitoItem.iconRes = R.drawable.ic_badge_feature_invisible_mode;

            if (premiumType.equals(PREMIUM_LIKED_PLAN)) {
                Collections.addAll(realItems, whoLikeItem, chatItem, undoItem, whoAddedItem);
                Collections.addAll(realItems, messageReadItem, conquestItem, chatWithPopularsItem, incognitoItem);
            } else if (premiumType.equals(PREMIUM_UNDO_PLAN)) {
                Collections.addAll(realItems, undoItem, chatItem, whoLikeItem, whoAddedItem);
                Collections.addAll(realItems, messageReadItem, conquestItem, chatWithPopularsItem, incognitoItem);
            } else if (premiumType.equals("DATOO_PREMIUM_INCOGNITO")) {
                Collections.addAll(realItems, incognitoItem, chatItem, undoItem, whoLikeItem);
                Collections.addAll(realItems, whoAddedItem, messageReadItem, conquestItem, chatWithPopularsItem);
            } else if (premiumType.equals("DATOO_PREMIUM_MESSAGES")) {
                Collections.addAll(realItems, chatItem, whoLikeItem, undoItem, whoAddedItem);
                Collections.addAll(realItems, messageReadItem, conquestItem, chatWithPopularsItem, incognitoItem);
            } else {
                Collections.addAll(realItems, chatItem, whoAddedItem, whoLikeItem, messageReadItem);
                Collections.addAll(realItems, conquestItem, undoItem, chatWithPopularsItem, incognitoItem);
            }
        } else {
            FeatureItem bundleSaleItem = new FeatureItem();
            bundleSaleItem.type = "NORMAL";
            // The label is the fixed number, a space and the localized credits word, for example
            // 200 followed by that word; these amounts are display text only and are separate from
            // the credit counts granted in onPurchasesUpdated.
            bundleSaleItem.creditsLabel = String.format("%s %s", 200, getString(R.string.credits_));
            bundleSaleItem.title = AppResources.string(R.string.enyoy_service);
            bundleSaleItem.iconRes = R.drawable.ic_badge_feature_bundle_sale;

            FeatureItem riseUpItem = new FeatureItem();
            riseUpItem.type = "NORMAL";
            riseUpItem.creditsLabel = String.format("%s %s", 50, getString(R.string.credits_));
            riseUpItem.title = AppResources.string(R.string.first_nearby);
            riseUpItem.iconRes = R.drawable.ic_badge_feature_riseup;

            FeatureItem spotlightItem = new FeatureItem();
            spotlightItem.type = "NORMAL";
            spotlightItem.creditsLabel = String.format("%s %s", 100, getString(R.string.credits_));
            spotlightItem.title = AppResources.string(R.string.more_visits);
            spotlightItem.iconRes = R.drawable.ic_badge_feature_spotlight;

            FeatureItem extraShowsItem = new FeatureItem();
            extraShowsItem.type = "NORMAL";
            extraShowsItem.creditsLabel = String.format("%s %s", 100, getString(R.string.credits_));
            extraShowsItem.title = AppResources.string(R.string.more_matches);
            extraShowsItem.iconRes = R.drawable.ic_badge_feature_extra_shows;

            FeatureItem attentionBoostItem = new FeatureItem();
            attentionBoostItem.type = "NORMAL";
            attentionBoostItem.creditsLabel = String.format("%s %s", 100, getString(R.string.credits_));
            attentionBoostItem.title = AppResources.string(R.string.you_re_online);
            attentionBoostItem.iconRes = R.drawable.ic_badge_feature_attention_boost;

            // 3X_POPULAR shows all five cards led by the bundle card; the other four known types
            // show four cards without the bundle, each led by its own feature; any other value
            // adds no cards.
            if (paymentType.equals(POPULAR_3X_PLAN)) {
                Collections.addAll(realItems, bundleSaleItem, riseUpItem, spotlightItem, extraShowsItem);
                realItems.add(attentionBoostItem);
            } else if (paymentType.equals("RISE_UP")) {
                Collections.addAll(realItems, riseUpItem, spotlightItem, extraShowsItem, attentionBoostItem);
            } else if (paymentType.equals(GET_MORE_VISITS_PLAN)) {
                Collections.addAll(realItems, spotlightItem, riseUpItem, extraShowsItem, attentionBoostItem);
            } else if (paymentType.equals("ADD_EXTRA_SHOWS")) {
                Collections.addAll(realItems, extraShowsItem, riseUpItem, spotlightItem, attentionBoostItem);
            } else if (paymentType.equals("SHOW_IM_ONLINE")) {
                Collections.addAll(realItems, attentionBoostItem, riseUpItem, spotlightItem, extraShowsItem);
            }
        }

        // Refills the list the carousel adapter was built with rather than replacing the field.
        this.carouselItems.clear();
        this.carouselItems.addAll(realItems);
        // Notifies the pager adapter's observers that the carousel items changed.
        this.carouselAdapter.notifyDataSetChanged();

        // enablePendingPurchases must be called before build, and setListener sends every purchase
        // update to onPurchasesUpdated on this activity.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        BillingReadyCallback listener = new BillingReadyCallback(this);

        // Connects to the Play Store billing service.
        billingClient.startConnection(listener);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back key, which finishes this screen; returning
        // true marks the event as handled.
        onBackPressed();
        return true;
    }
}
