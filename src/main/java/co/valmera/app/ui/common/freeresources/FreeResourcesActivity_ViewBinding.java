/*
 * Binds three required views from the given source view by id onto the activity's fields, and
 * unbind clears those fields again. findRequiredViewAsType throws if a view is missing or has the
 * wrong type.
 */
package co.valmera.app.ui.common.freeresources;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import co.valmera.app.R;

import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class FreeResourcesActivity_ViewBinding implements Unbinder {
    public FreeResourcesActivity target;

    public FreeResourcesActivity_ViewBinding(FreeResourcesActivity target, View source) {
        this.target = target;

        target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout_payments, "field 'tab_layout'", TabLayout.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager_payments, "field 'view_pager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, co.valmera.doctor.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        FreeResourcesActivity target = this.target;
        // Releasing the target first means a second unbind call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab_layout = null;
        target.view_pager = null;
        target.toolbar = null;
    }
}
