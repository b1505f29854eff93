/*
 * Binds AddIpcVideoActivity's title and VideoView, and routes clicks on the navigation back button
 * and the video container to the activity's onClick. bind delegates to createBinding, which
 * performs every lookup in the AddIpcVideoBinding constructor. unbind later nulls both fields,
 * clears both listeners and releases the target, and it throws if it has already run.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class AddIpcVideoActivity$$ViewBinder<T extends com.zendevo.cloudipc.module.add.AddIpcVideoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source) {
    return new AddIpcVideoBinding<>(target, finder, source);
  }

  protected static class AddIpcVideoBinding<T extends com.zendevo.cloudipc.module.add.AddIpcVideoActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listener, because the activity has no field for this
     * view.
     */
    private View btnNavigateLeftView;

    private View rlAddIpcVideoView;

    protected AddIpcVideoBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mNavigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'mNavigateTitle'", TextView.class);
      target.mVvAddIpc = finder.findRequiredViewAsType(source, R.id.vv_add_ipc, "field 'mVvAddIpc'", VideoView.class);
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      btnNavigateLeftView = view;
      // DebouncingOnClickListener filters out rapid repeated clicks, so quick taps on back or on
      // the video reach onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_add_ipc_video, "method 'onClick'");
      rlAddIpcVideoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since target is set to null at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNavigateTitle = null;
      target.mVvAddIpc = null;

      btnNavigateLeftView.setOnClickListener(null);
      btnNavigateLeftView = null;
      rlAddIpcVideoView.setOnClickListener(null);
      rlAddIpcVideoView = null;

      this.target = null;
    }
  }
}
