package bnb.App_kor_cherish_bnb.home.payments;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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

import b.a0.t;

import bnb.App_kor_cherish_bnb.R;
import bnb.App_kor_cherish_bnb.app.Application;
import bnb.App_kor_cherish_bnb.modules.dotsindicator.SpringDotsIndicator;

import com.android.billingclient.api.ProxyBillingActivity;
import com.parse.ParseException;
import com.parse.ParseIncrementOperation;
import com.parse.ParseUser;

import d.b.a.a.c0;
import d.b.a.a.c_2;
import d.b.a.a.d_2;
import d.b.a.a.f0;
import d.b.a.a.f_2;
import d.b.a.a.g_2;
import d.b.a.a.h_2;
import d.b.a.a.j_2;
import d.b.a.a.l;
import d.b.a.a.r;
import d.b.a.a.u;
import d.b.a.a.v;
import d.b.a.a.y;
import d.b.a.a.z;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsActivity extends androidx.appcompat.app.AppCompatActivity implements ProductAdapter.ProductListListener.ProductClickListener, d.b.a.a.k {

    public static String EXTRA_PAYMENT_TYPE = "PAYMENT_TYPE";

    public static String EXTRA_PREMIUM_TYPE = "PREMIUM_TYPE";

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

    public List<l> skuDetailsList;
    public l selectedSku;
    public c_2 billingClient;
    public ProductAdapter productAdapter;

    public java.util.ArrayList<FeatureItem> carouselItems;
    public CarouselAdapter carouselAdapter;

    public ViewPager.OnPageChangeListener pageChangeListener;

    public AppUser user;

    public void consumeCreditPurchase(final int credits, final j_2 purchase) {
        final String purchaseToken = purchase.a();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        } else {
            h_2 consumeParams = new h_2();
            consumeParams.a = purchaseToken;
            ConsumeCallback listener = new ConsumeCallback(this, credits);
            d_2 client = (d_2) billingClient;
            if (!client.c()) {
                g_2 result = d.b.a.a.s.l;
                String token = consumeParams.a;
                listener.activity.onCreditsConsumed(listener.credits, result, token);
            } else {
                Future future = client.g(new y(client, consumeParams, listener), 30000L, new c0(listener, consumeParams), client.d());
                if (future == null) {
                    g_2 result2 = client.f();
                    String token2 = consumeParams.a;
                    listener.activity.onCreditsConsumed(listener.credits, result2, token2);
                }
            }
        }
    }

    public void acknowledgePremiumPurchase(final int days, final j_2 purchase) {
        final String purchaseToken = purchase.a();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        } else {
            d.b.a.a.a_2 acknowledgeParams = new d.b.a.a.a_2();
            acknowledgeParams.a = purchaseToken;
            billingClient.a(acknowledgeParams, purchaseBillingResult -> {
                if (purchaseBillingResult.a == 0) {
                    activatePremium(days);
                }
            });
        }
    }

    public void addCredits(final int credits) {
        user.performOperation("credit", new ParseIncrementOperation(credits));
        user.saveEventually(new CreditAddedCallback(this, credits));
    }

    public void activatePremium(int days) {
        Calendar premiumDate = Calendar.getInstance();
        if (days == 7) {
            premiumDate.add(Calendar.DAY_OF_WEEK, 7);
        } else if (days == 30) {
            premiumDate.add(Calendar.DAY_OF_MONTH, 30);
        } else if (days == 90) {
            premiumDate.add(Calendar.MONTH, 3);
        } else if (days == 180) {
            premiumDate.add(Calendar.MONTH, 6);
        }

        user.put("premium", premiumDate.getTime());
        user.saveEventually(new PremiumSavedCallback(this));
    }

    public final void updateSkuDetails(List<l> skuDetailsList, l skuDetail) {
        this.skuDetailsList.clear();
        this.skuDetailsList.addAll(skuDetailsList);
        this.skuDetailsList.add(skuDetail);
        this.productAdapter.notifyDataSetChanged();
        this.selectedSku = this.skuDetailsList.get(0);
    }

    public final void showProductList(boolean noEmpty) {
        if (noEmpty) {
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

    public void onCreditsConsumed(int credits, g_2 billingResult, String purchaseToken) {
        if (billingResult != null && billingResult.a == 0) {
            addCredits(credits);
        }
    }

    public void onCreditsAdded(int credits, ParseException e) {
        if (e == null) DialogUtils.showMessage(PaymentsActivity.this, credits + " " + Application.j().getString(R.string.credit_added_to_yo_a), false);
    }

    public void onPremiumSaved(ParseException e) {
        if (e == null) DialogUtils.showMessage(PaymentsActivity.this, Application.j().getString(R.string.you_are_premium), false);
    }

    public void onPremiumUpdated(ParseException e) {
        if (e == null) DialogUtils.showMessage(PaymentsActivity.this, Application.j().getString(R.string.you_are_premium), false);
    }

    // Builds the billing flow for the selected SKU and opens the store purchase screen.
    public void onBuyClicked(View view) {
        l sku = this.selectedSku;
        ArrayList<l> skuList = new ArrayList<>();
        skuList.add(sku);
        if (skuList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        int size = skuList.size();
        int next;
        for (int index = 0; index < size; index = next) {
            next = index + 1;
            if (skuList.get(index) == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        if (skuList.size() > 1) {
            l firstSku = skuList.get(0);
            String skuType = firstSku.c();
            int typeCount = skuList.size();
            for (int index = 0; index < typeCount; index++) {
                l otherSku = skuList.get(index);
                if (!skuType.equals("play_pass_subs") && !otherSku.c().equals("play_pass_subs") && !skuType.equals(otherSku.c())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String packageName = firstSku.d();
            int packageCount = skuList.size();
            for (int index = 0; index < packageCount; index++) {
                l otherSku = skuList.get(index);
                if (!skuType.equals("play_pass_subs") && !otherSku.c().equals("play_pass_subs") && !packageName.equals(otherSku.d())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }
        f_2 flowParams = new f_2();
        flowParams.a = !skuList.get(0).d().isEmpty();
        flowParams.b = null;
        flowParams.d = null;
        flowParams.c = null;
        flowParams.e = 0;
        flowParams.f = skuList;
        flowParams.g = false;
        d_2 client = (d_2) billingClient;
        if (!client.c()) {
            client.e(d.b.a.a.s.l);
        } else {
            ArrayList<l> skus = new ArrayList<>();
            skus.addAll(flowParams.f);
            l firstSku = skus.get(0);
            String skuType = firstSku.c();
            if (skuType.equals("subs") && !client.h) {
                d.f.b.c.i.m.a_2.g("BillingClient", "Current client doesn't support subscriptions.");
                client.e(d.b.a.a.s.n);
            } else if ((!flowParams.g && flowParams.b == null && flowParams.d == null && flowParams.e == 0 && !flowParams.a ? 0 : 1) != 0 && !client.k) {
                d.f.b.c.i.m.a_2.g("BillingClient", "Current client doesn't support extra params for buy intent.");
                client.e(d.b.a.a.s.g);
            } else if (skus.size() > 1 && !client.p) {
                d.f.b.c.i.m.a_2.g("BillingClient", "Current client doesn't support multi-item purchases.");
                client.e(d.b.a.a.s.o);
            } else {
                String skuNames = "";
                for (int index = 0; index < skus.size(); index++) {
                    String prefix = String.valueOf(skuNames);
                    String item = String.valueOf(skus.get(index));
                    int prefixLength = prefix.length();
                    int itemLength = item.length();
                    skuNames = d.b.c.a.a_2.s(new StringBuilder(prefixLength + itemLength), prefix, item);
                    if (index < skus.size() - 1) {
                        skuNames = String.valueOf(skuNames).concat(", ");
                    }
                }
                int namesLength = String.valueOf(skuNames).length();
                int typeLength = skuType.length();
                d.f.b.c.i.m.a_2.f("BillingClient",
                        d.b.c.a.a_2.u(new StringBuilder(namesLength + 41 + typeLength), "Constructing buy intent for ", skuNames,
                        ", item type: ", skuType));
                Future future;
                if (client.k) {
                    boolean enablePending = client.l;
                    boolean pendingSupported = client.q;
                    Bundle extras = d.b.c.a.a_2.T("playBillingLibraryVersion", client.b);
                    int prorationMode = flowParams.e;
                    if (prorationMode != 0) {
                        extras.putInt("prorationMode", prorationMode);
                    }
                    if (!TextUtils.isEmpty(flowParams.b)) {
                        extras.putString("accountId", flowParams.b);
                    }
                    if (!TextUtils.isEmpty(flowParams.d)) {
                        extras.putString("obfuscatedProfileId", flowParams.d);
                    }
                    if (flowParams.g) {
                        extras.putBoolean("vr", true);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extras.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                    }
                    if (!TextUtils.isEmpty(flowParams.c)) {
                        extras.putString("oldSkuPurchaseToken", flowParams.c);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extras.putString("oldSkuPurchaseId", null);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extras.putString("paymentsPurchaseParams", null);
                    }
                    if (enablePending && pendingSupported) {
                        extras.putBoolean("enablePendingPurchases", true);
                    }
                    ArrayList<String> detailsTokens = new ArrayList<>();
                    ArrayList<String> offerIdTokens = new ArrayList<>();
                    ArrayList<String> offerIds = new ArrayList<>();
                    ArrayList<Integer> offerTypes = new ArrayList<>();
                    ArrayList<String> serializedDocIds = new ArrayList<>();
                    int skuCount = skus.size();
                    boolean hasOfferIdToken = false;
                    boolean hasOfferId = false;
                    int hasOfferType = 0;
                    boolean hasDocId = false;
                    for (int index = 0; index < skuCount; index++) {
                        l item = skus.get(index);
                        if (!item.b.optString("skuDetailsToken").isEmpty()) {
                            detailsTokens.add(item.b.optString("skuDetailsToken"));
                        }
                        String originalJson = item.a;
                        String offerIdToken = "";
                        try {
                            offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                        } catch (JSONException ignored) {}
                        String offerId = item.b.optString("offer_id");
                        int offerType = item.b.optInt("offer_type");
                        String docId = item.b.optString("serializedDocid");
                        offerIdTokens.add(offerIdToken);
                        hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                        offerIds.add(offerId);
                        hasOfferId |= !TextUtils.isEmpty(offerId);
                        offerTypes.add(Integer.valueOf(offerType));
                        hasOfferType |= offerType != 0 ? 1 : 0;
                        hasDocId |= !TextUtils.isEmpty(docId);
                        serializedDocIds.add(docId);
                    }
                    if (!detailsTokens.isEmpty()) {
                        extras.putStringArrayList("skuDetailsTokens", detailsTokens);
                    }
                    if (hasOfferIdToken) {
                        if (!client.n) {
                            client.e(d.b.a.a.s.h);
                            return;
                        }
                        extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                    }
                    if (hasOfferId) {
                        extras.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                    }
                    if (hasOfferType != 0) {
                        extras.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                    }
                    if (hasDocId) {
                        extras.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                    }
                    int hasSkuPackage;
                    if (!TextUtils.isEmpty(firstSku.d())) {
                        extras.putString("skuPackageName", firstSku.d());
                        hasSkuPackage = 1;
                    } else {
                        hasSkuPackage = 0;
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extras.putString("accountName", null);
                    }
                    if (skus.size() > 1) {
                        ArrayList<String> additionalSkus = new ArrayList<>(skus.size() - 1);
                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skus.size() - 1);
                        for (int index = 1; index < skus.size(); index++) {
                            additionalSkus.add(skus.get(index).b());
                            additionalSkuTypes.add(skus.get(index).c());
                        }
                        extras.putStringArrayList("additionalSkus", additionalSkus);
                        extras.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                    }
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("PROXY_PACKAGE"))) {
                        String proxyPackage = getIntent().getStringExtra("PROXY_PACKAGE");
                        extras.putString("proxyPackage", proxyPackage);
                        try {
                            extras.putString("proxyPackageVersion",
                                    client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                        } catch (PackageManager.NameNotFoundException ignored) {
                            extras.putString("proxyPackageVersion", "package not found");
                        }
                    }
                    int apiVersion;
                    if (client.o && hasSkuPackage != 0) {
                        apiVersion = 15;
                    } else if (client.l) {
                        apiVersion = 9;
                    } else {
                        apiVersion = flowParams.g ? 7 : 6;
                    }
                    future = client.g(new f0(client, apiVersion, firstSku, skuType, flowParams, extras), 5000L, null, client.c);
                } else {
                    future = client.g(new z(client, firstSku, skuType), 5000L, null, client.c);
                }
                try {
                    Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                    int responseCode = d.f.b.c.i.m.a_2.a(response, "BillingClient");
                    d.f.b.c.i.m.a_2.e(response, "BillingClient");
                    if (responseCode != 0) {
                        d.f.b.c.i.m.a_2.g("BillingClient",
                                new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCode)
                                .toString());
                        g_2 errorResult = new g_2();
                        errorResult.a = responseCode;
                        client.e(errorResult);
                        return;
                    }
                    Intent intent = new Intent(this, ProxyBillingActivity.class);
                    intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                    startActivity(intent);
                } catch (TimeoutException | CancellationException e) {
                    int namesLength2 = String.valueOf(skuNames).length();
                    d.f.b.c.i.m.a_2.g("BillingClient",
                            new StringBuilder(namesLength2 + 68).append("Time out while launching billing flow: ; for sku: ")
                            .append(skuNames).append("; try to reconnect").toString());
                    client.e(d.b.a.a.s.m);
                    return;
                } catch (Exception e) {
                    int namesLength2 = String.valueOf(skuNames).length();
                    d.f.b.c.i.m.a_2.g("BillingClient",
                            new StringBuilder(namesLength2 + 69)
                            .append("Exception while launching billing flow: ; for sku: ").append(skuNames)
                            .append("; try to reconnect").toString());
                    client.e(d.b.a.a.s.l);
                    return;
                }
                g_2 okResult = d.b.a.a.s.k;
            }
        }
    }

    public void onSubsDetailsLoaded(g_2 result, List detailsList) {
        if (result.a == 0) {
            if (detailsList != null && detailsList.size() > 0) {
                l skuDetail = (l) detailsList.get(0);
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

    public void onInAppDetailsLoaded(g_2 result, List detailsList) {
        if (result.a == 0) {
            if (detailsList != null && detailsList.size() > 0) {
                l skuDetail = (l) detailsList.get(0);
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
    public void setSelectedSku(l skuDetails) {
        productAdapter.notifyDataSetChanged();
        this.selectedSku = skuDetails;
    }

    @Override
    public void U(g_2 result, List<j_2> purchases) {
        if (result.a == 0 && purchases != null) {
            for (j_2 purchase : purchases) {
                int purchaseState = 2;
                if (purchase.c.optInt("purchaseState", 1) != 4) purchaseState = 1;
                if (purchaseState == 1) {
                    if (purchase.b().contains("cherish.100.credits")) {
                        consumeCreditPurchase(100, purchase);
                    } else if (purchase.b().contains("cherish.550.credits")) {
                        consumeCreditPurchase(550, purchase);
                    } else if (purchase.b().contains("cherish.1250.credits")) {
                        consumeCreditPurchase(1250, purchase);
                    } else if (purchase.b().contains("cherish.2750.credits")) {
                        consumeCreditPurchase(2750, purchase);
                    } else if (purchase.b().contains("cherish.pay.lifetime")) {
                        final String purchaseToken = purchase.a();
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        } else {
                            d.b.a.a.a_2 acknowledgeParams = new d.b.a.a.a_2();
                            acknowledgeParams.a = purchaseToken;
                            billingClient.a(acknowledgeParams, purchaseBillingResult -> {
                                if (purchaseBillingResult.a == 0) {
                                    user.setLifetime(true);
                                    user.saveEventually(new LifetimeSavedCallback(this));
                                }
                            });
                        }
                    } else if (purchase.b().contains("cherish.1.week")) {
                        this.acknowledgePremiumPurchase(7, purchase);
                    } else if (purchase.b().contains("cherish.1.month")) {
                        this.acknowledgePremiumPurchase(30, purchase);
                    } else if (purchase.b().contains("cherish.3.months")) {
                        this.acknowledgePremiumPurchase(90, purchase);
                    } else if (purchase.b().contains("cherish.6.months")) {
                        this.acknowledgePremiumPurchase(180, purchase);
                    }
                }
            }
        } else if (result.a == 1) {
            DialogUtils.showMessage(this, Application.j().getString(R.string.purchase_canceled), true);
        } else {
            DialogUtils.showMessage(this, Application.j().getString(R.string.error_try_again_later), true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        t.d1(this, R.color.white);
        t.e1(this);
        setContentView(R.layout.activity_payments_product_list);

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
        this.premiumType = tempPremiumType==null ? "" : tempPremiumType;

        this.paymentType = paymentType==null? "" : paymentType;

        this.user = (AppUser) ParseUser.getCurrentUser();
        this.skuDetailsList = new java.util.ArrayList<>();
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

        productPackageList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        purchaseButton.setVisibility(View.GONE);
        SpringDotsIndicator carouselIndicator = findViewById(R.id.productList_carouselIndicator);

        this.setSupportActionBar(this.toolbar);
        Objects.requireNonNull(this.getSupportActionBar()).setTitle("");
        this.getSupportActionBar().setElevation(2f);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.productPackageList.setAdapter(productAdapter);
        LinearLayoutManager vertical = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        vertical.setReverseLayout(false);
        this.productPackageList.setItemViewCacheSize(12);
        this.productPackageList.setHasFixedSize(true);
        this.productPackageList.setNestedScrollingEnabled(true);
        this.productPackageList.setBackgroundResource(R.color.white);
        this.productPackageList.setBackgroundColor(Color.WHITE);
        this.productPackageList.setLayoutManager(vertical);

        if (paymentType.equals(PREMIUM_PLAN)) {
            productListTitle.setText(String.format("%s %s %s", getString(R.string.activate), getString(R.string.app_name), getString(R.string.premium)));
        } else {
            productListTitle.setText(R.string.refill_cre);
        }

        this.carouselPager.setAdapter(carouselAdapter);
        carouselIndicator.setViewPager(carouselPager);
        this.carouselPager.addOnPageChangeListener(pageChangeListener);

        this.purchaseButton.setOnClickListener(this::onBuyClicked);

        java.util.ArrayList<FeatureItem> realItems = new java.util.ArrayList<>();

        if (paymentType.equals(PREMIUM_PLAN)) {
            FeatureItem chatItem = new FeatureItem();
            chatItem.type = "PREMIUM";
            chatItem.title = d.b.c.a.a_2.d(R.string.unlimited_messages);
            chatItem.iconRes = R.drawable.ic_badge_feature_chat;

            FeatureItem whoAddedItem = new FeatureItem();
            whoAddedItem.type = "PREMIUM";
            whoAddedItem.title = d.b.c.a.a_2.d(R.string.who_added_you);
            whoAddedItem.iconRes = R.drawable.ic_badge_feature_favourites;

            FeatureItem whoLikeItem = new FeatureItem();
            whoLikeItem.type = "PREMIUM";
            whoLikeItem.title = d.b.c.a.a_2.d(R.string.who_liked_you);
            whoLikeItem.iconRes = R.drawable.ic_badge_feature_liked_you;

            FeatureItem messageReadItem = new FeatureItem();
            messageReadItem.type = "PREMIUM";
            messageReadItem.title = d.b.c.a.a_2.d(R.string.get_messsage_read);
            messageReadItem.iconRes = R.drawable.ic_badge_feature_special_delivery;

            FeatureItem conquestItem = new FeatureItem();
            conquestItem.type = "PREMIUM";
            conquestItem.title = d.b.c.a.a_2.d(R.string.chat_with_girls);
            conquestItem.iconRes = R.drawable.ic_badge_feature_chat_with_newbies;

            FeatureItem undoItem = new FeatureItem();
            undoItem.type = "PREMIUM";
            undoItem.title = d.b.c.a.a_2.d(R.string.undo_no);
            undoItem.iconRes = R.drawable.ic_badge_feature_undo;

            FeatureItem chatWithPopularsItem = new FeatureItem();
            chatWithPopularsItem.type = "PREMIUM";
            chatWithPopularsItem.title = d.b.c.a.a_2.d(R.string.chat_popular);
            chatWithPopularsItem.iconRes = R.drawable.ic_badge_feature_chat_with_tired;

            FeatureItem incognitoItem = new FeatureItem();
            incognitoItem.type = "PREMIUM";
            incognitoItem.title = d.b.c.a.a_2.d(R.string.go_incognito);
            incognitoItem.iconRes = R.drawable.ic_badge_feature_invisible_mode;

            if (premiumType.equals(PREMIUM_LIKED_PLAN)) {
                d.b.c.a.a_2.U(realItems, whoLikeItem, chatItem, undoItem, whoAddedItem);
                d.b.c.a.a_2.U(realItems, messageReadItem, conquestItem, chatWithPopularsItem, incognitoItem);
            } else if (premiumType.equals(PREMIUM_UNDO_PLAN)) {
                d.b.c.a.a_2.U(realItems, undoItem, chatItem, whoLikeItem, whoAddedItem);
                d.b.c.a.a_2.U(realItems, messageReadItem, conquestItem, chatWithPopularsItem, incognitoItem);
            } else if (premiumType.equals("DATOO_PREMIUM_INCOGNITO")) {
                d.b.c.a.a_2.U(realItems, incognitoItem, chatItem, undoItem, whoLikeItem);
                d.b.c.a.a_2.U(realItems, whoAddedItem, messageReadItem, conquestItem, chatWithPopularsItem);
            } else if (premiumType.equals("DATOO_PREMIUM_MESSAGES")) {
                d.b.c.a.a_2.U(realItems, chatItem, whoLikeItem, undoItem, whoAddedItem);
                d.b.c.a.a_2.U(realItems, messageReadItem, conquestItem, chatWithPopularsItem, incognitoItem);
            } else {
                d.b.c.a.a_2.U(realItems, chatItem, whoAddedItem, whoLikeItem, messageReadItem);
                d.b.c.a.a_2.U(realItems, conquestItem, undoItem, chatWithPopularsItem, incognitoItem);
            }
        } else {
            FeatureItem bundleSaleItem = new FeatureItem();
            bundleSaleItem.type = "NORMAL";
            bundleSaleItem.creditsLabel = String.format("%s %s", 200, getString(R.string.credits_));
            bundleSaleItem.title = d.b.c.a.a_2.d(R.string.enyoy_service);
            bundleSaleItem.iconRes = R.drawable.ic_badge_feature_bundle_sale;

            FeatureItem riseUpItem = new FeatureItem();
            riseUpItem.type = "NORMAL";
            riseUpItem.creditsLabel = String.format("%s %s", 50, getString(R.string.credits_));
            riseUpItem.title = d.b.c.a.a_2.d(R.string.first_nearby);
            riseUpItem.iconRes = R.drawable.ic_badge_feature_riseup;

            FeatureItem spotlightItem = new FeatureItem();
            spotlightItem.type = "NORMAL";
            spotlightItem.creditsLabel = String.format("%s %s", 100, getString(R.string.credits_));
            spotlightItem.title = d.b.c.a.a_2.d(R.string.more_visits);
            spotlightItem.iconRes = R.drawable.ic_badge_feature_spotlight;

            FeatureItem extraShowsItem = new FeatureItem();
            extraShowsItem.type = "NORMAL";
            extraShowsItem.creditsLabel = String.format("%s %s", 100, getString(R.string.credits_));
            extraShowsItem.title = d.b.c.a.a_2.d(R.string.more_matches);
            extraShowsItem.iconRes = R.drawable.ic_badge_feature_extra_shows;

            FeatureItem attentionBoostItem = new FeatureItem();
            attentionBoostItem.type = "NORMAL";
            attentionBoostItem.creditsLabel = String.format("%s %s", 100, getString(R.string.credits_));
            attentionBoostItem.title = d.b.c.a.a_2.d(R.string.you_re_online);
            attentionBoostItem.iconRes = R.drawable.ic_badge_feature_attention_boost;

            if (paymentType.equals(POPULAR_3X_PLAN)) {
                d.b.c.a.a_2.U(realItems, bundleSaleItem, riseUpItem, spotlightItem, extraShowsItem);
                realItems.add(attentionBoostItem);
            } else if (paymentType.equals("RISE_UP")) {
                d.b.c.a.a_2.U(realItems, riseUpItem, spotlightItem, extraShowsItem, attentionBoostItem);
            } else if (paymentType.equals(GET_MORE_VISITS_PLAN)) {
                d.b.c.a.a_2.U(realItems, spotlightItem, riseUpItem, extraShowsItem, attentionBoostItem);
            } else if (paymentType.equals("ADD_EXTRA_SHOWS")) {
                d.b.c.a.a_2.U(realItems, extraShowsItem, riseUpItem, spotlightItem, attentionBoostItem);
            } else if (paymentType.equals("SHOW_IM_ONLINE")) {
                d.b.c.a.a_2.U(realItems, attentionBoostItem, riseUpItem, spotlightItem, extraShowsItem);
            }
        }

        this.carouselItems.clear();
        this.carouselItems.addAll(realItems);
        // Notifies the pager adapter's observers that the carousel items changed.
        this.carouselAdapter.notifyDataSetChanged();

        d_2 client = new d_2(null, true, this, this);
        billingClient = client;
        BillingReadyCallback listener = new BillingReadyCallback(this);

        // Connects to the Play Store billing service.
        if (client.c()) {
            d.f.b.c.i.m.a_2.f("BillingClient", "Service connection is valid. No need to re-initialize.");
            listener.a(d.b.a.a.s.k);
        } else if (client.a == 1) {
            d.f.b.c.i.m.a_2.g("BillingClient", "Client is already in the process of connecting to billing service.");
            listener.a(d.b.a.a.s.d);
        } else if (client.a == 3) {
            d.f.b.c.i.m.a_2.g("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            listener.a(d.b.a.a.s.l);
        } else {
            client.a = 1;
            v broadcastManager = client.d_4;
            u receiverHolder = broadcastManager.b;
            Context context = broadcastManager.a;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            if (!receiverHolder.b) {
                context.registerReceiver(receiverHolder.c.b, filter);
                receiverHolder.b = true;
            }
            d.f.b.c.i.m.a_2.f("BillingClient", "Starting in-app billing setup.");
            client.g = new r(client, listener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
            if (services != null) {
                if (!services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String servicePackage = serviceInfo.packageName;
                        String serviceName = serviceInfo.name;
                        if (!"com.android.vending".equals(servicePackage) || serviceName == null) {
                            d.f.b.c.i.m.a_2.g("BillingClient", "The device doesn't have valid Play Store.");
                        } else {
                            ComponentName componentName = new ComponentName(servicePackage, serviceName);
                            Intent intent2 = new Intent(intent);
                            intent2.setComponent(componentName);
                            intent2.putExtra("playBillingLibraryVersion", client.b);
                            if (client.e.bindService(intent2, client.g, 1)) {
                                d.f.b.c.i.m.a_2.f("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            d.f.b.c.i.m.a_2.g("BillingClient", "Connection to Billing service is blocked.");
                        }
                    }
                }
            }
            client.a = 0;
            d.f.b.c.i.m.a_2.f("BillingClient", "Billing service unavailable on device.");
            listener.a(d.b.a.a.s.c);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
