/*
 * Binds SystemMessageActivity's list, empty-list notice and failure panel to its fields. Clicks on
 * the failure panel and the back button are forwarded to its onClick through debouncing listeners.
 * The Binding holds the two clickable views itself so unbind() can detach their listeners after
 * clearing the activity's fields. A second unbind() throws.
 */
package com.zendevo.cloudipc.module.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.myipc.xpgguard.R;

public class SystemMessageActivity$$ViewBinder<T extends SystemMessageActivity>
  implements ViewBinder
{
  @Override
  public Unbinder bind(Finder finder, Object target, Object source)
  {
    return createBinding(finder, (T) target, source);
  }

  public Unbinder createBinding(Finder finder, T target, Object source)
  {
    return new Binding(target, finder, source);
  }

  protected static class Binding<T extends SystemMessageActivity>
    implements Unbinder
  {
    protected T target;
    /**
     * Kept for unbind(), because the activity's rl_requst_faild field is nulled before this
     * listener is removed.
     */
    private View viewRequestFailed;
    private View viewNavigateLeft;

    protected Binding(final T target, Finder finder, Object source)
    {
      this.target = target;

      target.lv_sys_msglist = finder.findRequiredViewAsType(source, R.id.lv_sys_msglist, "field 'lv_sys_msglist'", PullToRefreshListView.class);
      target.tv_empty_msg_notice = finder.findRequiredViewAsType(source, R.id.tv_empty_msg_notice, "field 'tv_empty_msg_notice'", TextView.class);
      // If the id is missing from the layout, findRequiredView throws with this description in its
      // message.
      View view = finder.findRequiredView(source, R.id.rl_requst_faild, "field 'rl_requst_faild' and method 'onClick'");
      target.rl_requst_faild = view;
      this.viewRequestFailed = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      // The back button is wired only for clicks and is not stored in the activity.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      this.viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind()
    {
      SystemMessageActivity target = this.target;
      // A null target means the bindings were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lv_sys_msglist = null;
      target.tv_empty_msg_notice = null;
      target.rl_requst_faild = null;

      this.viewRequestFailed.setOnClickListener(null);
      this.viewRequestFailed = null;
      this.viewNavigateLeft.setOnClickListener(null);
      this.viewNavigateLeft = null;

      this.target = null;
    }
  }
}
