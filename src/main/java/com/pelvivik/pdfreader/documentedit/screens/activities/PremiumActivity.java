/*
 * Shows what premium brings and the products the store reports, lets the user pick one and hands
 * it to the store's purchase flow. start stores the caller's listener in the static closeListener
 * before launching, because the new instance can only reach it there. onCreate wires the views,
 * watches PremiumChecker.statusEvent and asks for product details; showOffers builds one view per
 * product and preselects the first. selectOffer keeps selectedOffer and the Continue button in
 * step, and purchaseSelected reads that selection. onDestroy hands the listener its single
 * onAdClosed call.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documentedit.view.widget.PurchaseItemView;
import com.pelvivik.pdfreader.documenteditor.R;

import java.util.ArrayList;
import java.util.List;

import app.ads4.AdCloseListener;
import app.ui.adapters.PremiumFeatureAdapter;
import app.ui2.BaseActivity;
import billing.ProductDetail;
import kotlin.Unit;
import premium.PremiumChecker;

/**
 * Premium offer: what premium brings (R.array.premium_features) and the products on sale, as the
 * store describes them. The chosen product goes to the store's purchase flow; premium itself comes
 * only from what the store then reports. A caller that passed an AdCloseListener (the "tired of
 * ads" prompt) hears onAdClosed when the screen closes, whatever happened on it.
 */
public class PremiumActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUB_TITLE = "sub_title";

    /** The listener of the screen being shown; only one premium screen is open at a time. */
    public static AdCloseListener closeListener;

    /**
     * Holds the views from the latest showOffers call, in product order; selectOffer compares
     * against this set to mark exactly one as selected.
     */
    public final List<PurchaseItemView> offerViews = new ArrayList<>();
    /**
     * Stays null until an offer is selected, and purchaseSelected does nothing while it is null.
     */
    public PurchaseItemView selectedOffer;
    public LinearLayout offersContainer;
    public View continueButton;

    public static void launch(Context context) {
        // Passing a null listener here replaces any listener still stored from an earlier start.
        start(context, R.string.text_premium_title, R.string.text_premium_sub_title, null);
    }

    public static void start(Context context, int titleRes, int subTitleRes, AdCloseListener listener) {
        // Stored before the intent is sent so it is in place when the screen is created; a second
        // start before this screen is destroyed overwrites it.
        closeListener = listener;
        Intent intent = new Intent(context, PremiumActivity.class);
        // Resource ids travel as ints, and onCreate falls back to the default title ids when an
        // extra is absent.
        intent.putExtra(EXTRA_TITLE, titleRes);
        intent.putExtra(EXTRA_SUB_TITLE, subTitleRes);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getIntExtra(EXTRA_TITLE, R.string.text_premium_title));
        ((TextView) findViewById(R.id.tvSubTitle)).setText(getIntent().getIntExtra(EXTRA_SUB_TITLE, R.string.text_premium_sub_title));
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());

        RecyclerView features = findViewById(R.id.rcv_features);
        features.setLayoutManager(new LinearLayoutManager(this));
        features.setAdapter(new PremiumFeatureAdapter(this));

        offersContainer = findViewById(R.id.ll_offers);
        continueButton = findViewById(R.id.btn_continue);
        // Stays disabled until selectOffer runs, which needs at least one product from showOffers.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(v -> purchaseSelected());

        // Once the store reports a purchase that makes the user premium, the screen has done its job.
        PremiumChecker.statusEvent.observe(this, status -> {
            // The emitted status value is ignored; the current answer from isPremium() decides
            // whether to close.
            if (PremiumChecker.isPremium()) finish();
        });
        // showOffers returns Unit because the callback is a Kotlin function type.
        PremiumChecker.queryProductDetails(this::showOffers);
    }

    private Unit showOffers(List<ProductDetail> details) {
        // The product answer can arrive after the screen started closing; views are not built
        // then.
        if (isFinishing() || isDestroyed()) return Unit.INSTANCE;
        // Both the container and the list are cleared, so a repeated callback replaces the offers
        // instead of duplicating them.
        offersContainer.removeAllViews();
        offerViews.clear();
        for (ProductDetail detail : details) {
            PurchaseItemView view = new PurchaseItemView(this, null);
            // Only type "subs" gets the subscription label; any other type, null included, gets
            // the lifetime label.
            boolean subscription = "subs".equals(detail.getType());
            view.setData(new PurchaseItemView.Data(detail.getProductId(),
                    getString(subscription ? R.string.text_subscription : R.string.text_lifetime),
                    detail, 0, 0f, null));
            view.setOnClickListener(this::selectOffer);
            offersContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            offerViews.add(view);
        }
        // With products, the first is preselected so Continue works at once; with an empty list,
        // Continue stays disabled.
        if (!offerViews.isEmpty()) selectOffer(offerViews.get(0));
        return Unit.INSTANCE;
    }

    private void selectOffer(View view) {
        for (PurchaseItemView offer : offerViews) {
            offer.setSelected(offer == view);
        }
        // The cast holds because only PurchaseItemViews get this listener and showOffers passes
        // one of them.
        selectedOffer = (PurchaseItemView) view;
        continueButton.setEnabled(true);
    }

    private void purchaseSelected() {
        PurchaseItemView offer = selectedOffer;
        if (offer != null && offer.getItem() != null) {
            PremiumChecker.launchPurchase(this, offer.getItem());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the screen is destroyed for recreation, so the listener is
        // kept for the new instance and fires only on a real close; it is cleared before the call
        // so it fires at most once.
        if (isFinishing()) {
            AdCloseListener listener = closeListener;
            closeListener = null;
            if (listener != null) listener.onAdClosed();
        }
    }
}
