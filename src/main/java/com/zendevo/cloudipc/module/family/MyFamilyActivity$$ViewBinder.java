/*
 * Binds the family-list screen's title, right button, member list and owner label into the
 * activity, and sends taps on the back button and the add-member label to its onClick. The
 * unbinder's constructor does every lookup. unbind reverses it once and throws if it is called
 * again.
 */
package com.zendevo.cloudipc.module.family;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

public class MyFamilyActivity$$ViewBinder<T extends MyFamilyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MyFamilyActivity$$ViewBinder.MyFamilyUnbinder<>(target, finder, source);
  }

  protected static class MyFamilyUnbinder<T extends MyFamilyActivity> implements Unbinder {
    protected T target;

    private View viewNavigateLeft;

    private View viewAddMember;

    protected MyFamilyUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required, so a layout that lacks one of these ids fails at bind time, and
      // the quoted text names the missing field or method.
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.lv_my_family_member_list = finder.findRequiredViewAsType(source, R.id.lv_my_family_member_list, "field 'lv_my_family_member_list'", ListView.class);
      target.tv_owner_name = finder.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'tv_owner_name'", TextView.class);
      viewNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      // Setting this listener is what makes the add-member label respond to taps. The activity
      // checks the member count before it opens the invite screen.
      viewAddMember = finder.findRequiredView(source, R.id.tv_add_my_family_member, "method 'onClick'");
      viewAddMember.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.lv_my_family_member_list = null;
      target.tv_owner_name = null;

      // Detaching the listeners before nulling the references stops the views from keeping the
      // activity alive through the target that the listeners hold.
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewAddMember.setOnClickListener(null);
      viewAddMember = null;

      this.target = null;
    }
  }
}
