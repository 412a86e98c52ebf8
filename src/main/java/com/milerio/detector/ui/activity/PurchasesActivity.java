/*
 * Lets the user pick one of two subscription plans and buy it through Google Play Billing, then
 * returns to the main screen. initView finds the views, creates the BillingClient and starts its
 * connection; initListener wires the clicks and relies on the fields initView assigned. Choosing a
 * plan stores its product id in purchaseId, and the start button then queries that product's
 * details and launches the billing flow. Purchase results come back through
 * purchasesUpdatedListener to handlePurchase, which acknowledges completed purchases and goes to
 * MainActivity once acknowledgement succeeds. onDestroy closes the billing connection.
 */
package com.milerio.detector.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gyf.immersionbar.ImmersionBar;
import com.milerio.detector.R;
import com.milerio.detector.base.BaseActivity;
import com.milerio.detector.ui.MainActivity;
import com.milerio.detector.utils.PreferencesManager;
import com.milerio.detector.utils.ScreenUtils;
import com.raizlabs.android.dbflow.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchasesActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PurchasesActivity.class.getSimpleName();

    private LinearLayout ll_status_bar;
    private ImageView iv_back;
    private TextView tv_text_title;
    private TextView tv_start_subscribe;
    private TextView tv_subscribe_year, tv_subscribe_week;
    private TextView use_all_function, propaganda_one, propaganda_two, propaganda_three, subscribe_detail;
    private TextView tv_privacy_policy;
    private TextView tv_service_agreement;
    /**
     * Built in createBilling and shared by the product query, the billing flow, acknowledgement
     * and onDestroy.
     */
    private BillingClient billingClient;
    /**
     * Receives every purchase update for billingClient. Only an OK result with a non-null list
     * reaches handlePurchase, one call per purchase; cancelled and failed results end here without
     * any message to the user.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        } else {
        }
    };
    /**
     * Product id of the selected plan; stays null until the user taps the week or year option, and
     * the start button will not buy while it is null or empty.
     */
    private String purchaseId;

    @Override
    protected int getLayout() {
        return R.layout.activity_purchases;
    }

    @Override
    protected void initView() {
        // Light status bar text over this screen's background; ll_status_bar is then stretched to
        // the status bar height so the content starts below it.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        ll_status_bar = findViewById(R.id.ll_status_bar);
        // The cast requires ll_status_bar's parent in activity_purchases to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_status_bar.getLayoutParams();//取控件当前布局参数
        layoutParams.height = ScreenUtils.getStatusBarHeight();//设置控件高度
        ll_status_bar.setLayoutParams(layoutParams);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.icon_back_white);
        tv_subscribe_week = findViewById(R.id.tv_subscribe_week);
        tv_subscribe_year = findViewById(R.id.tv_subscribe_year);
        tv_text_title = findViewById(R.id.tv_text_title);
        tv_text_title.setText(R.string.subscribe);

        tv_start_subscribe = findViewById(R.id.tv_start_subscribe);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        tv_service_agreement = findViewById(R.id.tv_service_agreement);
        // setSubsDetail must run after tv_subscribe_week and tv_subscribe_year are found, since it
        // writes into them; adjustTextSize finds its own views.
        adjustTextSize();
        createBilling();
        setSubsDetail();

    }


    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
        tv_subscribe_week.setOnClickListener(this);
        tv_subscribe_year.setOnClickListener(this);
        tv_start_subscribe.setOnClickListener(this);
        // The policy and agreement pages open on top of this screen, so going back from them
        // returns here.
        tv_privacy_policy.setOnClickListener(view -> {
            Intent intent = new Intent(PurchasesActivity.this, PrivacyPolicyActivity.class);
            startActivity(intent);
        });
        tv_service_agreement.setOnClickListener(view -> {
            Intent intent = new Intent(PurchasesActivity.this, UserAgreementActivity.class);
            startActivity(intent);
        });

    }

    @Override
    public void onClick(View view) {
        // Back does not just finish: it goes through startMainActivity so the user lands on the
        // main screen.
        switch (view.getId()) {
            case R.id.iv_back:
                startMainActivity();
                break;
            case R.id.tv_start_subscribe:
                Log.e(TAG, "purchaseId  = " + purchaseId);
                // Guard for the case where no plan has been tapped yet; a centered long toast asks
                // the user to choose one.
                if (StringUtils.isNullOrEmpty(purchaseId)) {
                    Toast toast = Toast.makeText(getApplication(), getString(R.string.subscribe_product), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    googlePay();
                }
                break;
            // The two plan options act as a radio pair: the tapped one gets white text and the
            // checked background, the other gray text and the unchecked background, and purchaseId
            // is replaced with the tapped plan's product id.
            case R.id.tv_subscribe_week:
                tv_subscribe_week.setTextColor(getResources().getColor(R.color.white));
                tv_subscribe_year.setTextColor(getResources().getColor(R.color.gray_1));
                tv_subscribe_week.setBackgroundResource(R.drawable.subscribe_check_bg);
                tv_subscribe_year.setBackgroundResource(R.drawable.subscribe_uncheck_bg);

                purchaseId = "dingyue001";
                Log.e(TAG, "purchaseId  = " + purchaseId);

                break;
            case R.id.tv_subscribe_year:
                tv_subscribe_year.setTextColor(getResources().getColor(R.color.white));
                tv_subscribe_week.setTextColor(getResources().getColor(R.color.gray_1));
                tv_subscribe_year.setBackgroundResource(R.drawable.subscribe_check_bg);
                tv_subscribe_week.setBackgroundResource(R.drawable.subscribe_uncheck_bg);

                purchaseId = "dingyue003";
                Log.e(TAG, "purchaseId  = " + purchaseId);

                break;
        }
    }

    private void setSubsDetail() {
        // Plan labels saved in PreferencesManager replace the layout text; a null or empty saved
        // value keeps the layout's default text.
        if (StringUtils.isNotNullOrEmpty(PreferencesManager.getInstance().getSubsWeek())) {
            tv_subscribe_week.setText(PreferencesManager.getInstance().getSubsWeek());
        }
        if (StringUtils.isNotNullOrEmpty(PreferencesManager.getInstance().getSubsYear())) {
            tv_subscribe_year.setText(PreferencesManager.getInstance().getSubsYear());
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(PurchasesActivity.this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and removes the
        // activities above it instead of stacking a new copy; finish then removes this screen as
        // well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void createBilling() {
        // Pending purchases must be enabled before build; the listener set here is the one that
        // receives the results of launchBillingFlow.
        billingClient = BillingClient.newBuilder(getApplication())
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();
        // Connection setup is asynchronous and its result is only logged.
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.e(TAG, "onBillingSetupFinished code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    void handlePurchase(Purchase purchase) {
        // Acknowledge a completed purchase once; on success return to the main screen.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // A zero response code counts as success and closes this screen through
                        // startMainActivity; any other code shows a centered failure toast and
                        // leaves the user here.
                        if (billingResult.getResponseCode() == 0) {
                            startMainActivity();
                        } else {
                            Toast toast = Toast.makeText(getApplication(), getString(R.string.subscribe_failed), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                };
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }

    }

    /**
     * Looks up only the selected plan as a subscription product, then opens the Play purchase
     * sheet for it; the outcome is delivered to purchasesUpdatedListener, not to this method.
     */
    private void googlePay() {
        List<String> productList = new ArrayList<>();
        productList.add(purchaseId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(productList).setType(BillingClient.SkuType.SUBS);
        SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // A null or empty list, whatever the response code, ends the flow with nothing
                // shown.
                if (list != null && !list.isEmpty()) {
                    SkuDetails skuDetails = null;
                    for (SkuDetails details : list) {
                        Log.e(TAG, "onSkuDetailsResponse skuDetails = " + details.toString());
                        // purchaseId is read again when the response arrives, so it is compared
                        // with the plan selected at that moment; if several entries match, the
                        // last one wins.
                        if (purchaseId.equals(details.getSku())) {
                            skuDetails = details;
                        }
                    }
                    if (skuDetails != null) {
                        BillingFlowParams mBillingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build();
                        // launchBillingFlow needs this activity as its host; the purchase itself
                        // completes later through purchasesUpdatedListener.
                        int responseCode = billingClient.launchBillingFlow(PurchasesActivity.this, mBillingFlowParams).getResponseCode();
                    }
                }
            }
        };
        billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a ready client is disconnected.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * Finds the five promotional text views and, only when the device language is "zh", sets their
     * sizes in sp to 28, 16, 16, 16 and 14; every other language keeps the sizes from the layout.
     */
    private void adjustTextSize() {
        use_all_function = findViewById(R.id.use_all_function);
        propaganda_one = findViewById(R.id.propaganda_one);
        propaganda_two = findViewById(R.id.propaganda_two);
        propaganda_three = findViewById(R.id.propaganda_three);
        subscribe_detail = findViewById(R.id.subscribe_detail);
        String language = getResources().getConfiguration().locale.getLanguage();
        switch (language) {
            case "zh":
                use_all_function.setTextSize(28);
                propaganda_one.setTextSize(16);
                propaganda_two.setTextSize(16);
                propaganda_three.setTextSize(16);
                subscribe_detail.setTextSize(14);
                break;
        }
    }
}
