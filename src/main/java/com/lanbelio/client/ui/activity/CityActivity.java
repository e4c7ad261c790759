/*
 * Lists the cities of the province named in the launch intent, fetching them from the server's
 * area call as soon as the screen opens. A refresh view takes the list's place whenever a load
 * fails or returns no list, and a tap on it repeats the request.
 */
package com.lanbelio.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanbelio.client.R;
import com.lanbelio.client.api.Api;
import com.lanbelio.client.api.result.ProvinceCityResult;
import com.lanbelio.client.event.ProvinceEvent;
import com.lanbelio.client.ui.adapter.ProvinceCityAdapter;
import com.lanbelio.client.ui.base.BaseActivity;
import com.lanbelio.client.util.ShowUtils;

import de.greenrobot.event.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The cities of one province; a tap posts a ProvinceEvent with both choices, which closes this
 * screen and ProvinceActivity.
 */
public class CityActivity extends BaseActivity implements ProvinceCityAdapter.ItemClick {
    private RecyclerView list;
    private View refresh;
    private String provinceCode;
    private String provinceName;

    /**
     * code and name are read back under these same keys in onCreate. They become both the request
     * argument and the province half of the ProvinceEvent.
     */
    public static void start(Context context, String code, String name) {
        Intent intent = new Intent(context, CityActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayout() {
        // Shares the province screen's layout, so the list and refresh ids must stay in
        // province_layout.
        return R.layout.province_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        provinceCode = getIntent().getStringExtra("code");
        provinceName = getIntent().getStringExtra("name");
        // The left click is null, so setTabBar makes the left label finish this screen. The
        // province name is shown as the title.
        setTabBar("选择省份", null, provinceName, "", null);
        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCity();
            }
        });
        // The first load starts here, and the refresh view repeats the same call.
        getCity();
    }

    private void getCity() {
        // Asks the area call with method "getCity" and the province code. The request runs on the
        // io scheduler and the answer arrives on the main thread, so the callbacks may touch
        // views. The subscription is registered so that it ends with the screen.
        addSubscription(Api.getInstance().getProvinceCity("getCity", provinceCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProvinceCityResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed request shows a toast and the refresh view so the user can
                        // retry.
                        ShowUtils.toast("获取失败请重试");
                        showList(false);
                    }

                    @Override
                    public void onNext(ProvinceCityResult result) {
                        // A null list counts as a failure: the refresh view shows and the adapter
                        // is left unchanged. An empty list still shows the empty list view.
                        showList(result.list != null);
                        if (result.list != null) {
                            // Type 1 is passed to the adapter and handed back unchanged; itemClick
                            // here does not read it.
                            list.setAdapter(new ProvinceCityAdapter(CityActivity.this, result.list, 1, CityActivity.this));
                        }
                    }
                }));
    }

    private void showList(boolean loaded) {
        refresh.setVisibility(loaded ? View.GONE : View.VISIBLE);
        // The list and the refresh view are toggled opposite each other, so exactly one of them is
        // visible.
        list.setVisibility(loaded ? View.VISIBLE : View.GONE);
    }

    @Override
    public void itemClick(int type, String code, String name) {
        // The event pairs the province from the intent with the tapped city's code and name. The
        // screen then finishes on its own as well.
        EventBus.getDefault().post(new ProvinceEvent(provinceCode, provinceName, code, name));
        finish();
    }
}
