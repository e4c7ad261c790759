/*
 * Binds ProvinceActivity's list and refresh views by id and routes clicks on the refresh view to
 * the screen's click method. unbind clears both fields.
 */
package com.lanbelio.client.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanbelio.client.R;

public class ProvinceActivity$$ViewBinder<T extends ProvinceActivity>
        implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = (RecyclerView)finder.castView(view, R.id.list, "field 'list'");
        // The same view fills the refresh field and gets the click handler, which the description
        // string names for error messages.
        view = (View)finder.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'click'");
        target.refresh = (LinearLayout)finder.castView(view, R.id.refresh, "field 'refresh'");
        // ButterKnife's DebouncingOnClickListener drops further clicks that arrive before the
        // first one has been handled, so a quick double tap calls click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listener stays set on the view.
     */
    @Override
    public void unbind(T target) {
        target.list = null;
        target.refresh = null;
    }
}
