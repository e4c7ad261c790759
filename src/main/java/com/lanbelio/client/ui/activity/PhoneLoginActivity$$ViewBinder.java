/*
 * Binds the views of PhoneLoginActivity's layout to the screen's @Bind fields by resource id, and
 * clears them in unbind. A missing id or a wrong widget type makes bind fail, with a message
 * naming the field.
 */
package com.lanbelio.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanbelio.client.R;

public class PhoneLoginActivity$$ViewBinder<T extends PhoneLoginActivity>
        implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = (TextView)finder.castView(view, R.id.back, "field 'back'");
        view = (View)finder.findRequiredView(source, R.id.mobile, "field 'mobileET'");
        target.mobileET = (EditText)finder.castView(view, R.id.mobile, "field 'mobileET'");
        view = (View)finder.findRequiredView(source, R.id.verifyCode, "field 'verifyCodeET'");
        target.verifyCodeET = (EditText)finder.castView(view, R.id.verifyCode, "field 'verifyCodeET'");
        // sendCodeV and btnV are declared as plain View, so no cast is made and any widget may
        // carry these ids.
        view = (View)finder.findRequiredView(source, R.id.send_code, "field 'sendCodeV'");
        target.sendCodeV = view;
        view = (View)finder.findRequiredView(source, R.id.btn, "field 'btnV'");
        target.btnV = view;
        view = (View)finder.findRequiredView(source, R.id.layout, "field 'layout'");
        target.layout = (RelativeLayout)finder.castView(view, R.id.layout, "field 'layout'");
    }

    /**
     * Clears each field bind set, so the screen keeps no view reference after unbinding. This list
     * must match bind's.
     */
    @Override
    public void unbind(T target) {
        target.back = null;
        target.mobileET = null;
        target.verifyCodeET = null;
        target.sendCodeV = null;
        target.btnV = null;
        target.layout = null;
    }
}
