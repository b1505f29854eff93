/*
 * Wires AddCameraControl to its layout. The nested unbinder's constructor looks up fourteen views
 * by resource id and stores them in the activity's package-private fields. It then attaches
 * debouncing click listeners to six buttons, and every one of them forwards to the activity's
 * single onClick. bind delegates to createUnbinder, which builds that unbinder, so all binding
 * happens in the constructor. unbind reverses the work by nulling the activity's view fields and
 * detaching the listeners. It can run only once, because it clears its target reference last and
 * throws when that reference is already null.
 */
package com.zendevo.cloudipc.module.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.FlowLayout;
import com.myipc.xpgguard.R;

public class AddCameraControl$$ViewBinder<T extends AddCameraControl> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Kept separate from bind and public, with a protected nested class and constructor, so a
   * subclass of this binder can return its own subclass of ControlUnbinder.
   */
  public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
    return new ControlUnbinder<T>(target, finder, source);
  }

  protected static class ControlUnbinder<T extends AddCameraControl> implements Unbinder {
    /**
     * The six click views are kept here because the target has no fields for them, and unbind
     * needs them to remove the listeners set in the constructor.
     */
    private View navigateLeftView;

    private View tryAgainView;

    private View cancelView;

    private View wiredConnectionView;

    private View unknownCancelView;

    private View addNameCommitView;

    /**
     * Non-null from construction until unbind, which uses null as its marker that the bindings are
     * already cleared.
     */
    protected T target;

    protected ControlUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each typed lookup searches source for the id and casts to the given class. The quoted
      // description names the field in the lookup's failure message if the layout lacks the id or
      // holds a view of another type.
      target.add_progress_describe = finder.findRequiredViewAsType(source, R.id.add_progress_describe, "field 'add_progress_describe'", TextView.class);
      target.tv_add_camera_progress = finder.findRequiredViewAsType(source, R.id.tv_add_camera_progress, "field 'tv_add_camera_progress'", TextView.class);
      target.pb_add_camera = finder.findRequiredViewAsType(source, R.id.pb_add_camera, "field 'pb_add_camera'", ProgressBar.class);
      target.ll_add_faild = finder.findRequiredViewAsType(source, R.id.ll_add_faild, "field 'll_add_faild'", LinearLayout.class);
      target.add_faild_error = finder.findRequiredViewAsType(source, R.id.add_faild_error, "field 'add_faild_error'", TextView.class);
      target.ll_add_loading = finder.findRequiredViewAsType(source, R.id.ll_add_loading, "field 'll_add_loading'", LinearLayout.class);
      target.tv_add_success = finder.findRequiredViewAsType(source, R.id.tv_add_success, "field 'tv_add_success'", TextView.class);
      target.ll_add_success = finder.findRequiredViewAsType(source, R.id.ll_add_success, "field 'll_add_success'", LinearLayout.class);
      target.ipcamera_add_anim = finder.findRequiredViewAsType(source, R.id.ipcamera_add_anim, "field 'ipcamera_add_anim'", ImageView.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      // btn_navigate_right is declared as a plain View on the activity, so it uses the untyped
      // lookup with no cast.
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.ll_add_unknown_faild = finder.findRequiredViewAsType(source, R.id.ll_add_unknown_faild, "field 'll_add_unknown_faild'", LinearLayout.class);
      target.fl_camera_name = finder.findRequiredViewAsType(source, R.id.fl_camera_name, "field 'fl_camera_name'", FlowLayout.class);
      target.et_camera_name = finder.findRequiredViewAsType(source, R.id.et_camera_name, "field 'et_camera_name'", EditText.class);

      // Each of the six blocks from here finds a button, keeps it, and routes clicks to
      // target.onClick, which tells the buttons apart by view id. DebouncingOnClickListener drops
      // a click that arrives right after another, so a double tap on the name-commit button cannot
      // call renameDevice twice.
      this.navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      this.tryAgainView = finder.findRequiredView(source, R.id.btn_try_again, "method 'onClick'");
      tryAgainView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      this.cancelView = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
      cancelView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      this.wiredConnectionView = finder.findRequiredView(source, R.id.btn_wired_connection, "method 'onClick'");
      wiredConnectionView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      this.unknownCancelView = finder.findRequiredView(source, R.id.btn_unknown_cancel, "method 'onClick'");
      unknownCancelView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });

      this.addNameCommitView = finder.findRequiredView(source, R.id.btn_add_camera_name_commit, "method 'onClick'");
      addNameCommitView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      // Copying to a local lets the null check and every clearing step below use one reference. A
      // second unbind call reaches the exception instead of clearing fields again.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.add_progress_describe = null;
      target.tv_add_camera_progress = null;
      target.pb_add_camera = null;
      target.ll_add_faild = null;
      target.add_faild_error = null;
      target.ll_add_loading = null;
      target.tv_add_success = null;
      target.ll_add_success = null;
      target.ipcamera_add_anim = null;
      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.ll_add_unknown_faild = null;
      target.fl_camera_name = null;
      target.et_camera_name = null;

      // Detaching each listener stops the anonymous listeners, which capture target, from keeping
      // the activity reachable through a view that outlives the binding.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      tryAgainView.setOnClickListener(null);
      tryAgainView = null;

      cancelView.setOnClickListener(null);
      cancelView = null;

      wiredConnectionView.setOnClickListener(null);
      wiredConnectionView = null;

      unknownCancelView.setOnClickListener(null);
      unknownCancelView = null;

      addNameCommitView.setOnClickListener(null);
      addNameCommitView = null;

      // Cleared last, so from here on another unbind call throws rather than touching the already
      // nulled fields.
      this.target = null;
    }
  }
}
