/*
 * Lets the user pick a province. The province list is loaded from Api and shown in a RecyclerView
 * through ProvinceCityAdapter, and a tap opens CityActivity with that province's code and name.
 * When loading fails or returns no list, a refresh panel replaces the list, and tapping the panel
 * loads again. The screen finishes when a ProvinceEvent is posted on the EventBus.
 */
package com.lanbelio.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanbelio.client.R;
import com.lanbelio.client.api.Api;
import com.lanbelio.client.api.result.ProvinceCityResult;
import com.lanbelio.client.event.ProvinceEvent;
import com.lanbelio.client.ui.adapter.ProvinceCityAdapter;
import com.lanbelio.client.ui.base.BaseActivity;
import com.lanbelio.client.util.ShowUtils;

import de.greenrobot.event.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProvinceActivity
        extends BaseActivity implements ProvinceCityAdapter.ItemClick
{
    @Bind(R.id.list)
    RecyclerView list;
    
    @Bind(R.id.refresh)
    LinearLayout refresh;
    
    ProvinceCityAdapter provinceCityAdapter;
    
    @Override
    protected int provideLayout() {
        return R.layout.province_layout;
    }
    
    /**
     * Only the refresh panel is bound here. It repeats the same request that onCreate makes.
     */
    @OnClick({R.id.refresh})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                getProvince();
                break;
        }
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setTabBar("个人信息", null, "选择省份", "", null);
        // The layout manager is set before getProvince so the adapter it attaches can lay out
        // rows.
        list.setLayoutManager(new LinearLayoutManager(this));
        getProvince();
    }
    
    public static void start(Context context){
        Intent intent = new Intent(context, ProvinceActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * Requests on the io scheduler and delivers on the main thread, so the callbacks can touch
     * views. The resulting subscription is passed to addSubscription.
     */
    private void getProvince() {
        Subscription subscription = Api.getInstance().getProvinceCity("getProvince").subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProvinceCityResult>() {
                    @Override
                    public void onCompleted() {
                        
                    }
                    
                    @Override
                    public void onError(Throwable throwable) {
                        // An error shows a retry toast and swaps the list for the refresh panel.
                        ShowUtils.toast("获取失败请重试");
                        refresh.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);
                    }
                    
                    @Override
                    public void onNext(ProvinceCityResult provinceCityResult) {
                        // A null list is treated like an error. A non-null list, even an empty
                        // one, replaces any previous adapter with a new one.
                        if(provinceCityResult.list != null) {
                            refresh.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                            provinceCityAdapter = new ProvinceCityAdapter(ProvinceActivity.this, provinceCityResult.list, 0, ProvinceActivity.this);
                            list.setAdapter(provinceCityAdapter);
                        }else{
                            refresh.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                        }
                    }
                });
        addSubscription(subscription);
    }
    
    @Override
    public void itemClick(int type, String code, String name) {
        CityActivity.start(this, code, name);
    }
    
    /**
     * Called on the main thread because of its name. Registration in onCreate and unregistration
     * in onDestroy limit it to the activity's lifetime.
     */
    public void onEventMainThread(ProvinceEvent event){
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
