/*
 * Shows the details of one past order, picked through CenterModel's orderid and ordertype, and
 * lets the user order the same dishes again. initData chooses the takeout request when ordertype
 * is "0" and the dine-in/reservation request otherwise. Either callback flattens the response's
 * menus into `array`, refreshes the list, stores the shop id and the zero-based diner index, then
 * calls queryShopInfo to load the shop record into BusinessModel. Reordering clears the UHCar
 * order, hands every dish to addFoodToOrderFromHistory and opens a confirm screen. If any dish has
 * foodstate "1", a popup listing the dishes is shown first.
 */
package cn.mirilix.uhuo.center;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.ConfirmMenuActivity;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.center.adapter.OrderDetailAdapter;
import cn.mirilix.uhuo.center.adapter.OutOrderAdapter;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.model.TakeoutModel;
import cn.mirilix.uhuo.takeout.TakeoutConfirmOrderActivity;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.HOrderInfoRequest;
import cn.peltevex.service.request.HOrderInfoWMRequest;
import cn.peltevex.service.request.ShopInfoRequest;
import cn.peltevex.service.response.HOrderInfoResponse;
import cn.peltevex.service.response.HOrderInfoWMResponse;
import cn.peltevex.service.response.ShopInfoResponse;
import cn.peltevex.service.service.HOrderInfoService;
import cn.peltevex.service.service.HOrderInfoWMService;
import cn.peltevex.service.service.ShopInfoService;

import java.util.ArrayList;

public class OrderDetailActivity extends YcpActivity {

    private TextView num, time, price, confirm, payDetail;

    /**
     * Dishes of the loaded order as one flat list. Both loaders append to it, and the list
     * adapter, the reorder loops and the popup adapter all read it.
     */
    private ArrayList<HOrderInfoResponse.Foodlist> array = new ArrayList<HOrderInfoResponse.Foodlist>();
    private OrderDetailAdapter adapter;
    private ListView listView;

    /**
     * Reorder popup. reOrderPopup creates it; the close button, the continue button and a tap on
     * its background dismiss it.
     */
    private PopupWindow pw;
    /**
     * Diner count minus one, taken from the response's personnumber, so "4" is stored as 3. It is
     * passed to the confirm screens as the "personnum" extra.
     */
    private int personsIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitle("支付订单");
    }

    @Override
    protected void initComp() {

        // The right button is hidden here, but initListener still attaches the reorder handler to
        // it.
        navigationBar.rightBtn.setVisibility(View.GONE);
        num = (TextView) findViewById(R.id.order_detail_num);
        time = (TextView) findViewById(R.id.order_detail_time);
        price = (TextView) findViewById(R.id.order_detail_total_price);
        confirm = (TextView) findViewById(R.id.order_detail_confirm);
        payDetail = (TextView) findViewById(R.id.order_detail_payDetail);
        listView = (ListView) findViewById(R.id.order_detail_listview);
        adapter = new OrderDetailAdapter(this, array, listView);
        listView.setAdapter(adapter);


    }

    @Override
    protected void onResume() {
        // Empties the cart order each time this screen comes to the front, before the base class
        // resumes. A reorder that was started and left does not carry its items back here.
        UHCar.getInstance().clearOrder();
        super.onResume();

    }

    @Override
    protected void initListener() {
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clear first so the cart ends up holding only this order's dishes.
                UHCar.getInstance().clearOrder();

                // One dish with foodstate "1" is enough to send the user to the popup instead of
                // straight to confirmation.
                boolean isOut = false;
                for (HOrderInfoResponse.Foodlist foodlist : array) {
                    if (foodlist.foodstate.equals("1")) {
                        isOut = true;
                        break;
                    }
                }

                if (!isOut) {
                    for (HOrderInfoResponse.Foodlist foodlist : array) {
                        addFoodToOrderFromHistory(foodlist);
                    }
                    // Only "1" opens ConfirmMenuActivity and only "0" opens
                    // TakeoutConfirmOrderActivity. Any other ordertype adds the dishes but opens
                    // no screen.
                    if (CenterModel.getInstance().ordertype.equals("1")) {
                        pushActivity(new Intent(getBaseContext(), ConfirmMenuActivity.class).putExtra("personnum", OrderDetailActivity.this.personsIndex).putExtra("fromAct",
                                OrderDetailActivity.class.getName()));
                    } else if (CenterModel.getInstance().ordertype.equals("0")) {
                        pushActivity(new Intent(getBaseContext(), TakeoutConfirmOrderActivity.class).putExtra("personnum", OrderDetailActivity.this.personsIndex).putExtra("fromAct",
                                OrderDetailActivity.class.getName()));
                    }

                } else {
                    reOrderPopup();
                }
            }
        });

    }

    /**
     * Builds a full-screen popup that lists the order's dishes through OutOrderAdapter and offers
     * close or continue.
     */
    private void reOrderPopup() {
        View v = getLayoutInflater().inflate(R.layout.popup_reorder, null);
        ListView listview = (ListView) v.findViewById(R.id.reorder_listview);
        v.findViewById(R.id.reorder_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        v.findViewById(R.id.reorder_continue).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Continue adds every dish in `array`, including those with foodstate "1".
                for (HOrderInfoResponse.Foodlist foodlist : array) {
                    addFoodToOrderFromHistory(foodlist);
                }
                // Unlike the right-button handler, any ordertype other than "0" goes to
                // ConfirmMenuActivity here.
                pushActivity(new Intent(getBaseContext(), "0".equals(CenterModel.getInstance().ordertype) ? TakeoutConfirmOrderActivity.class : ConfirmMenuActivity.class)
                        .putExtra("personnum", OrderDetailActivity.this.personsIndex).putExtra("fromAct", OrderDetailActivity.class.getName()));
                pw.dismiss();
            }
        });

        // The inflated root fills the screen, so a tap on the area around the content dismisses
        // the popup.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

        OutOrderAdapter adapter = new OutOrderAdapter(getBaseContext(), array);
        listview.setAdapter(adapter);
        pw = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background drawable is what lets setOutsideTouchable take effect on older
        // Android releases. Being transparent, it leaves the layout's own look unchanged.
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pw.setOutsideTouchable(true);
        pw.setTouchable(true);
        pw.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void initData() {
        // "0".equals tolerates a null ordertype; null falls through to the dine-in/reservation
        // request.
        if ("0".equals(CenterModel.getInstance().ordertype)) {
            asyncHOrderInfoWM();
        } else {
            asyncHOrderInfo();
        }

    }

    /**
     * 外卖订单详情
     */
    private void asyncHOrderInfoWM() {
        this.displayProgressBar();
        HOrderInfoWMRequest req = new HOrderInfoWMRequest();
        req.appkey = PublicData.appkey;
        req.orderid = CenterModel.getInstance().orderid;
        // The request is signed with the MD5 of the appkey followed by MD5.add0 of the order id.
        req.encryptionparam = MD5.getMD5(req.appkey + MD5.add0(req.orderid));

        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (null != result) {
                    HOrderInfoWMResponse res = (HOrderInfoWMResponse) result;

                    if (null != res && checkResultState(res.state)) {
                        // Only the first body entry is shown.
                        HOrderInfoWMResponse.Body body = res.body.get(0);

                        loadHistoryOrderWM(body.menulist);
                        TakeoutModel.getInstance().currentShopid = body.shopid;
                        // Also written to BusinessModel because queryShopInfo reads its shop id
                        // from there.
                        BusinessModel.getInstance().shopid = body.shopid;
                        // Integer.parseInt throws NumberFormatException if personnumber is not
                        // numeric.
                        personsIndex = Integer.parseInt(body.personnumber) - 1;

                        num.setText("订单编号：" + body.id);
                        time.setText("下单时间:" + body.ordertime);
                        price.setText("总金额: ￥" + body.totalmoney);
                        // Each menu's foods are converted to the dine-in Foodlist type so the
                        // adapters and reorder code handle one type. For example, two menus
                        // holding 3 and 1 dishes add 4 entries.
                        for (int i = 0; i < body.menulist.size(); i++) {
                            HOrderInfoWMResponse.Menulist menu = body.menulist.get(i);
                            for (int j = 0; j < menu.foodlist.size(); j++) {
                                HOrderInfoWMResponse.Foodlist food = menu.foodlist.get(j);

                                // The menu's category is copied onto each food first, so the
                                // converted record keeps its type id and name.
                                food.typeid = menu.foodtypeid;
                                food.typename = menu.foodtype;

                                // Foodlist and Foodremark are inner classes, so each one needs an
                                // outer HOrderInfoResponse instance to be created.
                                HOrderInfoResponse.Foodlist f = (new HOrderInfoResponse()).new Foodlist();
                                f.clickrate = food.clickrate;
                                f.foodid = food.foodid;
                                f.foodname = food.foodname;
                                f.foodnick = food.foodnick;
                                f.foodnumber = food.foodnumber;
                                // Remarks are copied one by one into the new record's foodremark
                                // list.
                                for (HOrderInfoWMResponse.Foodremark k : food.foodremark) {
                                    HOrderInfoResponse.Foodremark d = (new HOrderInfoResponse()).new Foodremark();
                                    d.num = k.num;
                                    d.reid = k.reid;
                                    d.rename = k.rename;
                                    f.foodremark.add(d);
                                }
                                f.foodstate = food.foodstate;
                                f.isClean = food.isClean;
                                f.num = food.num;
                                f.orderby = food.orderby;
                                f.ordernumber = food.ordernumber;
                                f.per = food.per;
                                f.picturepath = food.picturepath;
                                f.price = food.price;
                                f.priceid = food.priceid;
                                f.priprice = food.priprice;
                                f.typeid = food.typeid;
                                f.typename = food.typename;

                                array.add(f);
                            }

                        }
                        adapter.setList(array);

                        // Runs only after the shop id has been stored, because the shop request
                        // depends on it.
                        queryShopInfo();

                    }
                }
            }
        }, req, new HOrderInfoWMService());
    }

    /**
     * 自助点餐 预约 订单详情
     */
    private void asyncHOrderInfo() {
        this.displayProgressBar();
        HOrderInfoRequest req = new HOrderInfoRequest();
        req.appkey = PublicData.appkey;
        req.orderid = CenterModel.getInstance().orderid;
        req.encryptionparam = MD5.getMD5(req.appkey + MD5.add0(req.orderid));

        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (null != result) {
                    HOrderInfoResponse res = (HOrderInfoResponse) result;

                    if (null != res && checkResultState(res.state)) {
                        HOrderInfoResponse.Body body = res.body.get(0);

                        loadHistoryOrder(body.menulist);
                        // Any paystate other than "1", null included, is shown as unpaid.
                        if ("1".equals(body.paystate)) {
                            confirm.setText("已支付");
                        } else {
                            confirm.setText("未支付");
                        }
                        payDetail.setText(body.paydetail);

                        personsIndex = Integer.parseInt(body.personnumber) - 1;

                        num.setText("订单编号：" + body.id);
                        // This path shows paytime; the takeout path shows ordertime.
                        time.setText("下单时间:" + body.paytime);
                        price.setText("总金额: ￥" + body.totalmoney);
                        // Only ordertype "1" updates BusinessModel.shopid, which queryShopInfo
                        // then sends.
                        if (CenterModel.getInstance().ordertype.equals("0")) {
                            TakeoutModel.getInstance().currentShopid = body.shopid;
                        } else if (CenterModel.getInstance().ordertype.equals("1")) {
                            BusinessModel.getInstance().shopid = body.shopid;
                        }
                        for (int i = 0; i < body.menulist.size(); i++) {
                            HOrderInfoResponse.Menulist menu = body.menulist.get(i);
                            for (int j = 0; j < menu.foodlist.size(); j++) {
                                HOrderInfoResponse.Foodlist food = menu.foodlist.get(j);

                                food.typeid = menu.foodtypeid;
                                food.typename = menu.foodtype;

                                // These food objects are added as they are, with no copy, after
                                // their category fields have been filled in.
                                array.add(food);
                            }

                        }
                        adapter.setList(array);

                        queryShopInfo();

                    }
                }
            }
        }, req, new HOrderInfoService());
    }

    /**
     * Fetches the shop record for BusinessModel.shopid and stores its first body as
     * selectBusinessInfo.
     */
    public void queryShopInfo() {

        this.displayProgressBar();

        ShopInfoRequest req = new ShopInfoRequest();
        req.appkey = PublicData.appkey;
        req.shopid = BusinessModel.getInstance().shopid;
        // Signed by the inherited MD5 helper applied to the shop id alone.
        req.encryptionparam = MD5(req.shopid);

        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (null != result) {
                    ShopInfoResponse res = (ShopInfoResponse) result;
                    // An empty body returns before the state check, leaving selectBusinessInfo
                    // unchanged. The progress bar has already been hidden at this point.
                    if (res.body.size() == 0) {
                        return;
                    }
                    Lg.printJson(res);
                    if (checkResultState(res.state)) {

                        ShopInfoResponse.Body body = res.body.get(0);
                        BusinessModel.getInstance().selectBusinessInfo = body;
                    }
                }
            }
        }, req, new ShopInfoService(), CacheType.DEFAULT_NET);
    }
}
