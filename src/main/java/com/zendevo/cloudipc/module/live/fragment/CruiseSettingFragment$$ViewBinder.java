/*
 * Connects CruiseSettingFragment to its layout. It fills the fragment's six view fields and routes
 * clicks on the four cruise controls to the fragment's onClick. A Binding object holds the target
 * and the four clickable views so that unbind can later null the fields and detach the listeners.
 * Unbinding is allowed once; a second call throws.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class CruiseSettingFragment$$ViewBinder<T extends CruiseSettingFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createBinding(finder, target, source);
    }

    /**
     * All lookups and listener wiring happen in the Binding constructor, so the returned Unbinder
     * is already fully bound.
     */
    public Unbinder createBinding(Finder finder, T target, final Object source) {
        return new Binding(target, finder, source);
    }

    protected static class Binding<T extends CruiseSettingFragment> implements Unbinder {

        protected T target;

        /**
         * These four views are kept separately because unbind nulls the target's fields first and
         * still needs them to remove the listeners.
         */
        private View horizontalView;
        private View verticalView;
        private View presetsView;
        private View switchView;

        protected Binding(final T target, Finder finder, Object source) {
            this.target = target;

            // The required lookups fail at bind time when the id is missing from the layout or the
            // view has a different type, rather than leaving a null field.
            target.mLlCruiseHelp = finder.findRequiredViewAsType(source, R.id.ll_cruise_help, "field 'mLlCruiseHelp'", LinearLayout.class);
            target.mRgCruiseSelection = finder.findRequiredViewAsType(source, R.id.rg_cruise_selection, "field 'mRgCruiseSelection'", RadioGroup.class);

            // The description names both the field and the click method, so a failed lookup
            // reports both uses of this id.
            View rb_cruise_horizontal = finder.findRequiredView(source, R.id.rb_cruise_horizontal, "field 'mRbCruiseHorizontal' and method 'onClick'");
            target.mRbCruiseHorizontal = finder.castView(rb_cruise_horizontal, R.id.rb_cruise_horizontal, "field 'mRbCruiseHorizontal'");
            horizontalView = rb_cruise_horizontal;
            // ButterKnife's debouncing listener drops a click that arrives right after another
            // debounced click has fired, until the next frame.
            rb_cruise_horizontal.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // Every control forwards to the same onClick, which tells them apart by view
                    // id.
                    target.onClick(view);
                }
            });

            View rb_cruise_vertical = finder.findRequiredView(source, R.id.rb_cruise_vertical, "field 'mRbCruiseVertical' and method 'onClick'");
            target.mRbCruiseVertical = finder.castView(rb_cruise_vertical, R.id.rb_cruise_vertical, "field 'mRbCruiseVertical'");
            verticalView = rb_cruise_vertical;
            rb_cruise_vertical.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            View rb_cruise_presets = finder.findRequiredView(source, R.id.rb_cruise_presets, "field 'mRbCruisePresets' and method 'onClick'");
            target.mRbCruisePresets = finder.castView(rb_cruise_presets, R.id.rb_cruise_presets, "field 'mRbCruisePresets'");
            presetsView = rb_cruise_presets;
            rb_cruise_presets.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            View tb_cruise_switch = finder.findRequiredView(source, R.id.tb_cruise_switch, "field 'mTbCruiseSwitch' and method 'onClick'");
            target.mTbCruiseSwitch = finder.castView(tb_cruise_switch, R.id.tb_cruise_switch, "field 'mTbCruiseSwitch'");
            switchView = tb_cruise_switch;
            tb_cruise_switch.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            // The target is read into a local variable so that the already-cleared check and the
            // field clearing use the same reference.
            T target = this.target;
            // A cleared target marks an earlier unbind, so a second unbind throws instead of doing
            // nothing.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            target.mLlCruiseHelp = null;
            target.mRgCruiseSelection = null;
            target.mRbCruiseHorizontal = null;
            target.mRbCruiseVertical = null;
            target.mRbCruisePresets = null;
            target.mTbCruiseSwitch = null;
            // Detaching each listener drops the anonymous listener, which holds a reference to the
            // fragment, from a view that may outlive this binding.
            horizontalView.setOnClickListener(null);
            horizontalView = null;
            verticalView.setOnClickListener(null);
            verticalView = null;
            presetsView.setOnClickListener(null);
            presetsView = null;
            switchView.setOnClickListener(null);
            switchView = null;
            this.target = null;
        }

    }
}
