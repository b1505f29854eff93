/*
 * Binds the member-management screen's views into the activity's fields and routes taps on the
 * back, save and remove buttons to its onClick. bind creates an unbinder whose constructor does
 * all the lookups against the source. unbind later clears the same fields and listeners, and it
 * can run only once.
 */
package com.zendevo.cloudipc.module.family;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.myipc.xpgguard.R;

public class MemberManagementActivity$$ViewBinder<T extends MemberManagementActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MemberManagementActivity$$ViewBinder.MemberManagementUnbinder<>(target, finder, source);
  }

  protected static class MemberManagementUnbinder<T extends MemberManagementActivity> implements Unbinder {
    protected T target;

    private View viewNavigateLeft;

    private View viewMemberSave;

    private View viewMemberRemove;

    /**
     * Each lookup is required: a missing id makes the finder fail, and the quoted text names the
     * field or method in that error message.
     */
    protected MemberManagementUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.et_member_name = finder.findRequiredViewAsType(source, R.id.et_member_name, "field 'et_member_name'", CommonEditInputVisible.class);
      target.tv_member_email = finder.findRequiredViewAsType(source, R.id.tv_member_email, "field 'tv_member_email'", TextView.class);
      viewNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      // The three buttons share one handler, and the activity tells them apart by view id. The
      // debouncing listener drops a tap that arrives while a previous one is still being handled,
      // so a quick double tap cannot start two handlers.
      viewNavigateLeft.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      viewMemberSave = finder.findRequiredView(source, R.id.btn_member_save, "method 'onClick'");
      viewMemberSave.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      viewMemberRemove = finder.findRequiredView(source, R.id.btn_member_remove, "method 'onClick'");
      viewMemberRemove.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.et_member_name = null;
      target.tv_member_email = null;

      // Listeners are removed before the references are dropped, because each anonymous listener
      // holds the target and would keep the activity reachable through views that are still
      // attached.
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewMemberSave.setOnClickListener(null);
      viewMemberSave = null;
      viewMemberRemove.setOnClickListener(null);
      viewMemberRemove = null;

      this.target = null;
    }
  }
}
