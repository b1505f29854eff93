/*
 * Connects the views of MessagePicDetailActivity to its fields and routes their clicks to its
 * onClick. bind() casts the target and hands it to createBinding(), which builds a Binding. The
 * Binding constructor looks up each view by id and stores it in the activity. For the clickable
 * views it sets a debouncing listener that forwards to target.onClick. The Binding keeps its own
 * references to the three clickable views so unbind() can detach their listeners; a second
 * unbind() throws.
 */
package com.zendevo.cloudipc.module.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.cloudipc.photo.PhotoBrowserViewPager;
import com.myipc.xpgguard.R;

public class MessagePicDetailActivity$$ViewBinder<T extends MessagePicDetailActivity> implements ViewBinder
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

  protected static class Binding<T extends MessagePicDetailActivity>
    implements Unbinder
  {
    protected T target;
    /**
     * Kept only so unbind() can remove the listener after the activity's own field has been
     * nulled.
     */
    private View viewRightShare;
    private View viewExpiredTip;
    private View viewNavigateLeft;

    protected Binding(final T target, Finder finder, Object source)
    {
      this.target = target;

      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.navigate_assistant_title = finder.findRequiredViewAsType(source, R.id.navigate_assistant_title, "field 'navigate_assistant_title'", TextView.class);
      // The description string goes into the exception findRequiredView throws when the id is
      // missing from the layout.
      View view = finder.findRequiredView(source, R.id.ly_navigate_rightshare, "field 'ly_navigate_rightshare' and method 'onClick'");
      target.ly_navigate_rightshare = view;
      this.viewRightShare = view;
      // Debouncing drops rapid repeat clicks, so onClick runs once per burst.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      target.nv_bar = finder.findRequiredView(source, R.id.nv_bar, "field 'nv_bar'");
      target.vp_photo_album = finder.findRequiredViewAsType(source, R.id.vp_photo_album, "field 'vp_photo_album'", PhotoBrowserViewPager.class);
      view = finder.findRequiredView(source, R.id.tv_video_expired_tip, "field 'tv_video_expired_tip' and method 'onClick'");
      // The view is fetched once as a plain View for the listener, then cast to TextView for the
      // field. The cast fails if the view is of another type.
      target.tv_video_expired_tip = ((TextView)finder.castView(view, R.id.tv_video_expired_tip, "field 'tv_video_expired_tip'"));
      this.viewExpiredTip = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View v)
        {
          target.onClick(v);
        }
      });
      // The back button gets a click listener but no activity field, so only this Binding holds a
      // reference to it.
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
      MessagePicDetailActivity target = this.target;
      // A null target means unbind() has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.navigate_assistant_title = null;
      target.ly_navigate_rightshare = null;
      target.btn_navigate_right = null;
      target.nv_bar = null;
      target.vp_photo_album = null;
      target.tv_video_expired_tip = null;

      // Listeners are removed through the Binding's own references because the activity fields
      // were cleared above.
      this.viewRightShare.setOnClickListener(null);
      this.viewRightShare = null;
      this.viewExpiredTip.setOnClickListener(null);
      this.viewExpiredTip = null;
      this.viewNavigateLeft.setOnClickListener(null);
      this.viewNavigateLeft = null;

      this.target = null;
    }
  }
}
