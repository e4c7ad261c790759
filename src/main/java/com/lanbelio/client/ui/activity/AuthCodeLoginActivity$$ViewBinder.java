/*
 * Binds the views of AuthCodeLoginActivity's layout to the screen's fields by resource id, and
 * clears those fields again in unbind. For every field it looks the view up in source and then
 * casts it to the field's type. ButterKnife calls bind on the screen's views and unbind when it
 * lets them go.
 */
package com.lanbelio.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanbelio.client.R;

public class AuthCodeLoginActivity$$ViewBinder<T extends AuthCodeLoginActivity>
        implements ButterKnife.ViewBinder<T>
{

    /**
     * Each findRequiredView fails, with a message naming the field, when the id is missing from
     * the layout. castView fails the same way when the view is not of the field's type. As a
     * result, a layout that changes an id or a widget type breaks at bind time and not at first
     * use.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.layout, "field 'layout'");
        target.layout = (RelativeLayout)finder.castView(view, R.id.layout, "field 'layout'");
        view = (View)finder.findRequiredView(source, R.id.phone, "field 'phoneTV'");
        target.phoneTV = (TextView)finder.castView(view, R.id.phone, "field 'phoneTV'");
        view = (View)finder.findRequiredView(source, R.id.authorizationCode, "field 'authorizationCodeET'");
        target.authorizationCodeET = (EditText)finder.castView(view, R.id.authorizationCode, "field 'authorizationCodeET'");
        // btnV and loginFrameV are plain View fields, so the found view is stored without a cast.
        // Any widget type may serve for these ids.
        view = (View)finder.findRequiredView(source, R.id.btn, "field 'btnV'");
        target.btnV = view;
        view = (View)finder.findRequiredView(source, R.id.loginFrame, "field 'loginFrameV'");
        target.loginFrameV = view;
        view = (View)finder.findRequiredView(source, R.id.apply, "field 'apply'");
        target.apply = (TextView)finder.castView(view, R.id.apply, "field 'apply'");
        view = (View)finder.findRequiredView(source, R.id.phone_login, "field 'phoneLogin'");
        target.phoneLogin = (TextView)finder.castView(view, R.id.phone_login, "field 'phoneLogin'");
        view = (View)finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = (TextView)finder.castView(view, R.id.back, "field 'back'");
    }

    /**
     * Sets every field that bind filled back to null, so the screen holds no view after unbinding.
     * A field added to bind needs its own line here.
     */
    @Override
    public void unbind(T target) {
        target.layout = null;
        target.phoneTV = null;
        target.authorizationCodeET = null;
        target.btnV = null;
        target.loginFrameV = null;
        target.apply = null;
        target.phoneLogin = null;
        target.back = null;
    }
}
