/*
 * Sets up and tears down the view bindings of AddBaseStationNoteActivity. bind casts the target
 * and builds the unbinder. The unbinder's constructor looks up each required view by id in source
 * and stores it in the activity's package-visible fields. It also routes the next and back buttons
 * to the activity's onClick through debouncing listeners. It keeps those two clickable views so
 * unbind can remove their listeners. unbind then sets every bound field to null and can run only
 * once, because a second call throws IllegalStateException.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AddBaseStationNoteActivity$$ViewBinder<T extends AddBaseStationNoteActivity> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder,(T) target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new AddBaseStationNoteUnbinder<>(target, finder, source);
  }

  protected static class AddBaseStationNoteUnbinder<T extends AddBaseStationNoteActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listener from this view.
     */
    private View addStationNextView;

    private View navigateLeftView;

    protected AddBaseStationNoteUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails at bind time if the layout lacks the id; the quoted text names the
      // field in that failure message.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.tv_add_step_one = finder.findRequiredViewAsType(source, R.id.tv_add_step_one, "field 'tv_add_step_one'", TextView.class);
      target.tv_add_step_two = finder.findRequiredViewAsType(source, R.id.tv_add_step_two, "field 'tv_add_step_two'", TextView.class);
      target.tv_add_step_three = finder.findRequiredViewAsType(source, R.id.tv_add_step_three, "field 'tv_add_step_three'", TextView.class);
      target.tv_add_step_four = finder.findRequiredViewAsType(source, R.id.tv_add_step_four, "field 'tv_add_step_four'", TextView.class);
      // The raw view is fetched first because it is both cast into the field and given a click
      // listener.
      view = finder.findRequiredView(source, R.id.btn_add_station_next, "field 'mBtnAddStationNext' and method 'onClick'");
      target.mBtnAddStationNext = (Button) finder.castView(view, R.id.btn_add_station_next, "field 'mBtnAddStationNext'");
      addStationNextView = view;
      // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
      // tap on next calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'mBtnNavigateLeft' and method 'onClick'");
      target.mBtnNavigateLeft = (RelativeLayout) finder.castView(view, R.id.btn_navigate_left, "field 'mBtnNavigateLeft'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
      target.iv_device_note_power_pic = finder.findRequiredViewAsType(source, R.id.iv_device_note_power_pic, "field 'iv_device_note_power_pic'", ImageView.class);
    }

    @Override
public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since target is set to null at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.tv_add_step_one = null;
      target.tv_add_step_two = null;
      target.tv_add_step_three = null;
      target.tv_add_step_four = null;
      target.mBtnAddStationNext = null;
      target.mBtnNavigateLeft = null;
      target.iv_device_note_power_pic = null;

      // The anonymous listeners capture the activity, so they are removed as well as the field
      // references.
      addStationNextView.setOnClickListener(null);
      addStationNextView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }

	
  }
}
