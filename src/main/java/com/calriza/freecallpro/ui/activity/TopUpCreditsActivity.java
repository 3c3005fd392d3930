/*
 * Sells credit packages through Google Play billing and reconciles each purchase with the app's
 * server. Tapping a package shows a confirmation dialog, then createOrder asks the server for an
 * order, stores it in currentOrder and opens the Play purchase flow. The purchase listener
 * consumes each bought item and sends its token with currentOrder's order number to
 * reqBuyVerification. A missing server reply saves the purchase as an abnormal order in the local
 * database; these orders are listed below the packages, where a tap retries verification and a
 * long press deletes the record. Product prices come from the logged-in account, overwritten by
 * Play's SKU details once the billing connection is ready.
 */
package com.calriza.freecallpro.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.adapter.AbnormalOrderAdapter;
import com.calriza.freecallpro.adapter.PointsPackageAdapter;
import com.calriza.freecallpro.bean.ProductsBean;
import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResBuyVerificationBean;
import com.calriza.freecallpro.bean.res.ResCreateOrderBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.custom.MyDialog;
import com.calriza.freecallpro.custom.TopUpOrderDialog;
import com.calriza.freecallpro.db.AbnormalOrderBean;
import com.calriza.freecallpro.db.DBHelper;
import com.calriza.freecallpro.event.EventAccount;
import com.calriza.freecallpro.helper.Back;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.utils.DataUtils;
import com.calriza.freecallpro.utils.LogUtils;
import com.calriza.freecallpro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopUpCreditsActivity extends BaseTitleActivity {
    private RecyclerView recyclerView;
    private RecyclerView rvAbnormalOrder;
    private PointsPackageAdapter packageAdapter;
    private AbnormalOrderAdapter abnormalOrderAdapter;
    /**
     * Built in initialize and later used to launch purchases, consume them and query SKU details,
     * so those calls depend on initialize having run first.
     */
    private BillingClient billingClient;//支付管理
    /**
     * Filled from the account's products in queryAllProducts; insertAbnormalOrder reads it to find
     * a product's points.
     */
    private ArrayList<ProductsBean> purchaseBeans;
    /**
     * Order most recently created on the server; the purchase listener pairs every purchase it
     * receives with this order's number.
     */
    private ResCreateOrderBean currentOrder;
    /**
     * Read once when the activity object is created, so account changes after that are not seen
     * here.
     */
    private ResSignUpAndSignInBean acc = AccountManage.getInstance().getAccount();

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.str_top_up_credits_big);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_top_up_credits;
    }

    @Override
    public void initialize() {
        recyclerView = findViewById(R.id.recycler_view);
        rvAbnormalOrder = findViewById(R.id.abnormal_order_recycler);
        packageAdapter = new PointsPackageAdapter(R.layout.item_points_package);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(packageAdapter);
        abnormalOrderAdapter = new AbnormalOrderAdapter(R.layout.item_abnormal_order);
        rvAbnormalOrder.setLayoutManager(new LinearLayoutManager(mContext));
        rvAbnormalOrder.setAdapter(abnormalOrderAdapter);
        // The adapter passes the product and its points text, which handlerBuyClick expects to be
        // a decimal integer.
        packageAdapter.setBuyClickListener(new PointsPackageAdapter.OnBuyClickListener() {
            @Override
            public void onBuy(ProductsBean productsBean, String points) {
                handlerBuyClick(productsBean, points);
            }
        });
        abnormalOrderAdapter.setClickListener(new AbnormalOrderAdapter.OnClickListener() {
            @Override
            public void onClick(AbnormalOrderBean orderBean) {
                // Retries server verification with the product id, order id and purchase token
                // that were saved when the first attempt got no reply.
                reqBuyVerification(orderBean.getProductId(), orderBean.getOrderId(), orderBean.getToken());
            }
        });
        abnormalOrderAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                new MyDialog.Builder().setContext(mContext)
                        .setTitle(R.string.str_system_nformation)
                        .setMessage(R.string.str_delete_order_hint)
                        .setConfirm(getResources().getString(R.string.str_delete))
                        .setListener(new MyDialog.OnMyDialogClickListener() {
                            @Override
                            public void onClick(int i) {
                                // Only choice 1 deletes; the database record goes first, then the
                                // row at the pressed position leaves the list.
                                if (i == 1) {
                                    DBHelper.deleteAbnormalOrder();
                                    abnormalOrderAdapter.remove(position);
                                }
                            }
                        })
                        .build()
                        .show();
                return false;
            }
        });
        // The loading indicator is shown before the billing client exists; it is hidden once the
        // product list is ready in queryAllProducts.
        handlerBilling();
        // Reads saved abnormal orders from the database synchronously, so leftover purchases show
        // before products load.
        queryAbnormalOrder();

        billingClient = BillingClient.newBuilder(this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                        int responseCode = billingResult.getResponseCode();
                        // A non-OK code, such as a cancelled flow, or a null list leaves the
                        // purchase unhandled here.
                        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                // 消费提交
                                ConsumeParams consumeParams =
                                        ConsumeParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                .build();
                                ConsumeResponseListener listener = new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                                        billingResult.getResponseCode();
                                    }
                                };
                                // Consumption runs asynchronously, and the verification request
                                // below is sent straight away without waiting for its result.
                                billingClient.consumeAsync(consumeParams, listener);
                                //支付完成请求服务器订单验证
                                if (currentOrder != null) {
                                    // The first SKU of the purchase is used as the product id.
                                    // When currentOrder is null, no verification request is sent
                                    // for that purchase.
                                    reqBuyVerification(purchase.getSkus().get(0), currentOrder.getOrderNo(), purchase.getPurchaseToken());
                                }
                            }
                        }
                    }
                })
                .enablePendingPurchases()
                .build();
        showLoading();
        // Products are queried only after setup reports OK, because querySkuDetailsAsync needs a
        // connected client.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryAllProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    //点击立即购买触发
    private void handlerBuyClick(ProductsBean productsBean, String points) {
        // While any abnormal order is stored, new purchases are refused and the user is told to
        // settle the outstanding one first.
        boolean abnormalOrder = DBHelper.haveAbnormalOrder();
        if (abnormalOrder) {
            new MyDialog.Builder().setContext(mContext)
                    .setTitle(R.string.str_system_nformation)
                    .setMessage(R.string.str_outstanding_order_hint)
                    .setSingle(true)
                    .setConfirm(getResources().getString(R.string.str_i_know))
                    .build()
                    .show();
            return;
        }
        // Integer.parseInt throws if points is not a plain integer, for example "1,000".
        int pointsInt = Integer.parseInt(points);
        TopUpOrderDialog orderDialog = new TopUpOrderDialog(mContext, productsBean, pointsInt);
        orderDialog.setClickListener(new TopUpOrderDialog.OnClickListener() {
            @Override
            public void onClick(int flag) {
                // Flag 0 closes the dialog without buying; any other value goes on to create a
                // server order.
                if (flag != 0) {
                    createOrder(productsBean);
                }
            }
        });
        orderDialog.show();
    }

    //请求服务器创建订单
    private void createOrder(ProductsBean productsBean) {
        showLoading();
        LogUtils.e("createOrder");
        String productId = productsBean.getId();
        // The server receives the product's price and currency; after queryAllProducts these are
        // Play's currency code and the bean's price.
        Double price = Double.valueOf(productsBean.getPrice());
        String currency = productsBean.getCurrency();
        NetRequestContract.getInstance().reqCreateOrder(productId, price, currency, new Back<ResCreateOrderBean>() {
            @Override
            public void onBack(ResponseBean<ResCreateOrderBean> backBean) {
                // The network callback may arrive off the main thread, so the dialog, toast and
                // billing flow run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null reply means the request failed, so a generic network error is
                        // shown; a non-zero code shows the server's own message.
                        if (backBean == null) {
                            ToastUtil.show(R.string.str_net_err_try_again);
                            return;
                        }
                        if (backBean == null || backBean.getCode() != 0) {
                            ToastUtil.show(backBean.getMsg());
                            return;
                        }
                        //拉起支付
                        currentOrder = backBean.getData();
                        if (currentOrder != null) {
                            BillingFlowParams build = BillingFlowParams.newBuilder()
                                    .setSkuDetails(productsBean.getSkuDetails())  //调用支付的sku
                                    .setObfuscatedAccountId(currentOrder.getOrderNo())  //服务端返回的订单号
                                    .build();
                            BillingResult billingResult = billingClient.launchBillingFlow(TopUpCreditsActivity.this, build);
                            billingResult.getResponseCode();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the loading indicator unless the activity is already finishing.
     */
    private void handlerBilling() {
        if (isFinishing()) {
            return;
        }
        showLoading();
    }
    // 查询全部谷歌商品
    private void queryAllProducts() {
        // With no account or no products there is nothing to query and the list stays empty.
        if (acc == null || DataUtils.arrayIsEmpty(acc.getProducts())) {
            return;
        }
        // The cast assumes the account keeps its products in an ArrayList; the list is shared, so
        // the price updates below change the account's own beans.
        this.purchaseBeans = (ArrayList<ProductsBean>) acc.getProducts();
        if (DataUtils.arrayIsEmpty(purchaseBeans)) {
            hideLoading();
            return;
        }
        ArrayList<String> products = new ArrayList<>();
        for (ProductsBean productsBean : this.purchaseBeans) {
            products.add(productsBean.getId());
        }
        List<String> skuList = new ArrayList<>();
        skuList.addAll(products);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // All ids are queried as one-time in-app products, which is what allows the purchase
        // listener to consume them.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Each returned detail is matched by id against every bean. For example, three
                // products with two details returned make six comparisons: two beans get Play's
                // price text, currency code and SkuDetails, and the third keeps its values from
                // the account.
                if (!DataUtils.arrayIsEmpty(skuDetailsList)) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        for (ProductsBean productsBean : purchaseBeans) {
                            if (skuDetails.getSku().equals(productsBean.getId())) {
                                productsBean.setPriceStr(skuDetails.getPrice());
                                productsBean.setCurrency(skuDetails.getPriceCurrencyCode());
                                productsBean.setSkuDetails(skuDetails);
                            }
                        }
                    }
                }
                // Skips updating the list if the activity closed while the query was running.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            packageAdapter.replaceData(purchaseBeans);
                        }
                    });
                }
            }
        });
    }

    //加载异常订单
    private void queryAbnormalOrder() {
        List<AbnormalOrderBean> abnormalOrderBeans = DBHelper.inquireAbnormalOrder();
        // A null result leaves the adapter's current rows in place.
        if (abnormalOrderBeans != null) {
            abnormalOrderAdapter.replaceData(abnormalOrderBeans);
        }
    }

    //请求服务器谷歌订单交易结果
    private void reqBuyVerification(String productId, String orderId, String token) {
        showLoading();
        NetRequestContract.getInstance().reqAndroidStoreBuy(productId, orderId, token, new Back<ResBuyVerificationBean>() {
            @Override
            public void onBack(ResponseBean<ResBuyVerificationBean> backBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null reply is treated as a network failure: the purchase is saved as
                        // an abnormal order so the user can retry it from the list.
                        if (backBean == null) {
                            insertAbnormalOrder(productId, orderId, token);
                            ToastUtil.show(R.string.str_top_up_abnormal_hint);
                            return;
                        }
                        // The server answered but rejected the purchase, so its message is shown
                        // and the stored abnormal order record is removed.
                        if (backBean == null || backBean.getCode() != 0) {
                            //如果不是网络延迟异常才会删除成功订单
                            ToastUtil.show(backBean.getMsg());
                            DBHelper.deleteAbnormalOrder();
                            return;
                        }
                        LogUtils.e("Google支付验证结果:" + backBean.toString());
                        ResBuyVerificationBean data = backBean.getData();
                        // The server's total credit balance replaces the account's stored balance.
                        AccountManage.getInstance().updateTotalPoints(data.getTotalPoints());
                        DBHelper.deleteAbnormalOrder();
                        new MyDialog.Builder().setContext(mContext)
                                .setTitle(R.string.str_system_nformation)
                                .setMessage(R.string.str_top_up_successful_hint)
                                .setSingle(true)
                                .setConfirm(getResources().getString(R.string.str_i_know))
                                .build()
                                .show();
                        // The abnormal order list is reloaded after a successful verification, so
                        // the credited order leaves it.
                        queryAbnormalOrder();
                        // Notifies other screens that account data changed so they can refresh the
                        // shown balance.
                        EventBus.getDefault().post(new EventAccount());
                    }
                });
            }
        });
    }

    //插入一个异常订单
    private void insertAbnormalOrder(String productId, String orderId, String token) {
        // This value is kept when no products are loaded or no product id matches; if several ids
        // match, the last match wins.
        int pointsInt = 10000;
        if (!DataUtils.arrayIsEmpty(purchaseBeans)) {
            for (ProductsBean productsBean : purchaseBeans) {
                if (productsBean.getId().equals(productId)) {
                    pointsInt = Integer.parseInt(productsBean.getPoints());
                }
            }
        }
        DBHelper.insertAbnormalOrder(productId, orderId, token, pointsInt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connection is ended only if the client was built and is ready.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }
}
