/*
 * Connects AddBpiVideoActivity to its layout. Building a Binding looks up seven views by id and
 * stores them in the activity's fields, then routes clicks on the back button and on the video
 * area to the activity's onClick. The returned Binding is the only handle that can undo this:
 * unbind nulls the same fields, detaches both listeners and may run only once.
 */
package com.zendevo.cloudipc.module.add;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AddBpiVideoActivity$$ViewBinder<T extends AddBpiVideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Delegates to createBinding, so every lookup happens right here and the caller keeps the
    // returned Unbinder.
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new Binding<T>(target, finder, source);
  }

  protected static class Binding<T extends AddBpiVideoActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove its click listener; this view is not stored on the activity.
     */
    private View navigateLeftView;

    private View addBpiVideoView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // These lookups are required, so a layout lacking one of these ids, or holding a view of
      // another type, makes binding fail instead of leaving a field null.
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mVvAddBpi = finder.findRequiredViewAsType(source, R.id.vv_add_bpi, "field 'mVvAddBpi'", VideoView.class);
      target.mIvAddStationVideoPlay = finder.findRequiredViewAsType(source, R.id.iv_add_station_video_play, "field 'mIvAddStationVideoPlay'", ImageView.class);
      target.mVpAddBpi = finder.findRequiredViewAsType(source, R.id.vp_add_bpi, "field 'mVpAddBpi'", ViewPager.class);
      target.mIvDot1 = finder.findRequiredViewAsType(source, R.id.iv_add_bpi_dot1, "field 'mIvDot1'", ImageView.class);
      target.mIvDot2 = finder.findRequiredViewAsType(source, R.id.iv_add_bpi_dot2, "field 'mIvDot2'", ImageView.class);
      target.mIvDot3 = finder.findRequiredViewAsType(source, R.id.iv_add_bpi_dot3, "field 'mIvDot3'", ImageView.class);
      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      // The debouncing listener ignores a further click that arrives before the first has been
      // handled, so a quick double tap reaches onClick once.
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      addBpiVideoView = finder.findRequiredView(source, R.id.rl_add_bpi_video, "method 'onClick'");
      addBpiVideoView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call ends here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.mVvAddBpi = null;
      target.mIvAddStationVideoPlay = null;
      target.mVpAddBpi = null;
      target.mIvDot1 = null;
      target.mIvDot2 = null;
      target.mIvDot3 = null;

      // Detaching the listeners drops the anonymous classes that hold target, so the views no
      // longer reach the activity.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      addBpiVideoView.setOnClickListener(null);
      addBpiVideoView = null;

      this.target = null;
    }
  }
}
