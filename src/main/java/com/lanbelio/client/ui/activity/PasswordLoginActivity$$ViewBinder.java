/*
 * Connects PasswordLoginActivity's seven view fields to the views in a layout and detaches them
 * again. bind looks up each id in source through the finder and assigns the result to the matching
 * field of target. unbind clears those same fields. bind must run after the layout exists, or the
 * lookups fail.
 */
package com.lanbelio.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanbelio.client.R;

public class PasswordLoginActivity$$ViewBinder<T extends PasswordLoginActivity>
        implements ButterKnife.ViewBinder<T>
{
    
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails for a missing id instead of returning null, and castView checks
        // the view against the field's type. The quoted field name is what those error messages
        // report.
        view = (View)finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = (TextView)finder.castView(view, R.id.back, "field 'back'");
        view = (View)finder.findRequiredView(source, R.id.number, "field 'numberET'");
        target.numberET = (EditText)finder.castView(view, R.id.number, "field 'numberET'");
        view = (View)finder.findRequiredView(source, R.id.password, "field 'passwordET'");
        target.passwordET = (EditText)finder.castView(view, R.id.password, "field 'passwordET'");
        // btnV and loginFrameV are declared as plain View, so the found view is assigned without a
        // cast.
        view = (View)finder.findRequiredView(source, R.id.btn, "field 'btnV'");
        target.btnV = view;
        view = (View)finder.findRequiredView(source, R.id.loginFrame, "field 'loginFrameV'");
        target.loginFrameV = view;
        view = (View)finder.findRequiredView(source, R.id.apply, "field 'apply'");
        target.apply = (TextView)finder.castView(view, R.id.apply, "field 'apply'");
        view = (View)finder.findRequiredView(source, R.id.layout, "field 'layout'");
        target.layout = (RelativeLayout)finder.castView(view, R.id.layout, "field 'layout'");
    }
    
    @Override
    public void unbind(T target) {
        // Nulling every bound field means the activity stops holding references to its views after
        // unbinding.
        target.back = null;
        target.numberET = null;
        target.passwordET = null;
        target.btnV = null;
        target.loginFrameV = null;
        target.apply = null;
        target.layout = null;
    }
}
