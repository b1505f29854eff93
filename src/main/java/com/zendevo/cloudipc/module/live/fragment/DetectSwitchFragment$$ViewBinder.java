/*
 * Binds DetectSwitchFragment's seven TextView fields and its six row click handlers to views found
 * in a source through a Finder, and releases them again. bind hands off to createBindings, which
 * builds a Bindings object. The Bindings constructor looks up each required view and wires it to
 * the fragment, and unbind nulls those fields and removes the listeners. Every row listener
 * forwards to the fragment's single onclick(View), so the fragment tells rows apart by view id.
 * Each Bindings can be unbound once; a second call throws.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

/**
 * Because T is bounded by DetectSwitchFragment, the binder can write that fragment's
 * package-private fields directly.
 */
public class DetectSwitchFragment$$ViewBinder<T extends DetectSwitchFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createBindings(finder, target, source);
    }

    /**
     * The returned Unbinder is the only handle for undoing these bindings, so the caller must keep
     * it until the views go away.
     */
    public Unbinder createBindings(Finder finder, T target, Object source) {
        return new Bindings<T>(target, finder, source);
    }

    /**
     * Keeps the target plus the six row views so that unbind can later detach exactly the
     * listeners set here.
     */
    protected static class Bindings<T extends DetectSwitchFragment> implements Unbinder {
        protected T target;

        /**
         * These row views are held only so unbind can clear their click listeners; the TextViews
         * are stored on the target instead.
         */
        private View viewMotion;
        private View viewHuman;
        private View viewSound;
        private View viewTemperature;
        private View viewHumidity;
        private View viewIo;

        protected Bindings(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // These are required lookups: if an id is missing from source, the Finder throws, and
            // the quoted description names the field in that error.
            target.tv_motion_detection = finder.findRequiredViewAsType(source, R.id.tv_motion_detection, "field 'tv_motion_detection'", TextView.class);
            target.live_detect_motion_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_motion_switch, "field 'live_detect_motion_switch'", TextView.class);
            target.live_detect_human_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_human_switch, "field 'live_detect_human_switch'", TextView.class);
            target.live_detect_sound_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_sound_switch, "field 'live_detect_sound_switch'", TextView.class);
            target.live_detect_temperature_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_temperature_switch, "field 'live_detect_temperature_switch'", TextView.class);
            target.live_detect_humidity_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_humidity_switch, "field 'live_detect_humidity_switch'", TextView.class);
            target.live_detect_io_switch = finder.findRequiredViewAsType(source, R.id.tv_live_detect_io_switch, "field 'live_detect_io_switch'", TextView.class);
            // The id is the whole row, not its TextView, so a tap anywhere on the row reaches
            // onclick. The local view is reused for each row.
            view = finder.findRequiredView(source, R.id.tr_live_detect_motion, "method 'onclick'");
            viewMotion = view;
            // ButterKnife's debouncing listener ignores a second click that arrives before the
            // first has been handled, so a quick double tap opens one screen.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onclick(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.tr_live_detect_human, "method 'onclick'");
            viewHuman = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onclick(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.tr_live_detect_sound, "method 'onclick'");
            viewSound = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onclick(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.tr_live_detect_temperature, "method 'onclick'");
            viewTemperature = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onclick(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.tr_live_detect_humidity, "method 'onclick'");
            viewHumidity = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onclick(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.tr_live_detect_io, "method 'onclick'");
            viewIo = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onclick(clickedView);
                }
            });
        }

        @Override
        public void unbind() {
            // target doubles as the bound flag. It is set in the constructor and nulled last, so a
            // repeated unbind throws here instead of dereferencing row views that are already
            // null.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Nulling the fragment's fields is what makes the fragment's own null checks, such as
            // the one in showDetectSwitches, treat the view as gone.
            target.tv_motion_detection = null;
            target.live_detect_motion_switch = null;
            target.live_detect_human_switch = null;
            target.live_detect_sound_switch = null;
            target.live_detect_temperature_switch = null;
            target.live_detect_humidity_switch = null;
            target.live_detect_io_switch = null;

            viewMotion.setOnClickListener(null);
            viewMotion = null;
            viewHuman.setOnClickListener(null);
            viewHuman = null;
            viewSound.setOnClickListener(null);
            viewSound = null;
            viewTemperature.setOnClickListener(null);
            viewTemperature = null;
            viewHumidity.setOnClickListener(null);
            viewHumidity = null;
            viewIo.setOnClickListener(null);
            viewIo = null;

            // Cleared last, so the check at the top trips only after all cleanup has finished.
            this.target = null;
        }
    }
}
