/*
 * Tests picking a province and then a city from lists loaded from the Backend server. The chosen
 * pair is posted on the EventBus as a ProvinceEvent and both lists close. A failed load shows a
 * refresh view that loads again.
 */
package com.lanbelio.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.lanbelio.client.R;
import com.lanbelio.client.TestSupport;
import com.lanbelio.client.event.ProvinceEvent;
import com.lanbelio.client.ui.activity.CityActivity;
import com.lanbelio.client.ui.activity.ProvinceActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProvinceActivityTest extends TestSupport {
    /**
     * Set by onEvent while the test is registered on the EventBus; holds the last ProvinceEvent
     * posted.
     */
    private ProvinceEvent posted;

    /**
     * Rows arrive from a request, so the looper runs until the list has laid out enough children;
     * each row is read as a TextView.
     */
    private static TextView row(RecyclerView list, int index) throws InterruptedException {
        waitUntil(() -> list.getChildCount() > index);
        return (TextView) list.getChildAt(index);
    }

    public void onEvent(ProvinceEvent event) {
        posted = event;
    }

    @Test
    public void provinceThenCityPostsTheChoiceAndClosesBoth() throws Exception {
        ProvinceActivity provinces = show(ProvinceActivity.class);
        assertEquals("选择省份", ((TextView) provinces.findViewById(R.id.tab_title)).getText().toString());
        assertEquals("个人信息", ((TextView) provinces.findViewById(R.id.tab_left)).getText().toString());
        TextView province = row(provinces.findViewById(R.id.list), 1);
        assertEquals("广东省", province.getText().toString());
        click(province);
        CityActivity cities = showNext(provinces, CityActivity.class);
        assertEquals("广东省", ((TextView) cities.findViewById(R.id.tab_title)).getText().toString());

        // Registering only around the city click keeps other events out of posted and leaves the
        // bus unregistered for later tests.
        EventBus.getDefault().register(this);
        try {
            click(row(cities.findViewById(R.id.list), 1));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("440000 广东省 440300 深圳市", posted.provinceCode + " " + posted.provinceName + " " + posted.cityCode + " " + posted.cityName);
        assertTrue(cities.isFinishing() && provinces.isFinishing());
    }

    @Test
    public void failureShowsRefreshWhichReloadsAndLeftCloses() throws Exception {
        server.stop(0);
        ProvinceActivity provinces = show(ProvinceActivity.class);
        View refresh = provinces.findViewById(R.id.refresh);
        waitUntil(() -> refresh.getVisibility() == View.VISIBLE);
        assertEquals("获取失败请重试", ShadowToast.getTextOfLatestToast());
        // A new server on the same port lets refresh load again; the field is replaced so
        // stopBackend closes this one.
        server = Backend.start(port());
        click(refresh);
        assertEquals("北京市", row(provinces.findViewById(R.id.list), 0).getText().toString());
        assertEquals(View.GONE, refresh.getVisibility());
        click(provinces.findViewById(R.id.tab_left));
        assertTrue(provinces.isFinishing());
    }
}
