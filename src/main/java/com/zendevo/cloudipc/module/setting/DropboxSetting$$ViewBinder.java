/*
 * Binds the Dropbox settings screen: the enable switch, the info panel with its three text fields,
 * and the configure button become fields of the activity, while the switch, the configure button
 * and the back button send clicks to its onClick. The constructor looks up every view at once and
 * throws if one is missing. unbind nulls the fields, detaches the three listeners and may run only
 * once.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

@SuppressWarnings("all")
public class DropboxSetting$$ViewBinder<T extends com.zendevo.cloudipc.module.setting.DropboxSetting> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SettingBinding<>(target, finder, source);
  }

  protected static class SettingBinding<T extends com.zendevo.cloudipc.module.setting.DropboxSetting> implements Unbinder {
    protected T target;

    /**
     * Only views that got listeners are tracked here, because unbind needs them to detach those
     * listeners.
     */
    private View switchView;

    private View configView;

    private View navigateLeftView;

    protected SettingBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.tb_drop_box_switch, "field 'tb_drop_box_switch' and method 'onClick'");
      target.tb_drop_box_switch = finder.castView(view, R.id.tb_drop_box_switch, "field 'tb_drop_box_switch'");
      switchView = view;
      // Debounced, so a double tap on the switch does not start two saves.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Kept as a plain View with no cast, since the activity declares this field as View.
      target.ll_dropbox_info = finder.findRequiredView(source, R.id.ll_dropbox_info, "field 'll_dropbox_info'");
      target.tv_dropbox_total_capacity = finder.findRequiredViewAsType(source, R.id.tv_dropbox_total_capacity, "field 'tv_dropbox_total_capacity'", TextView.class);
      target.tv_dropbox_remain_capacity = finder.findRequiredViewAsType(source, R.id.tv_dropbox_remain_capacity, "field 'tv_dropbox_remain_capacity'", TextView.class);
      target.tv_dropbox_state_info = finder.findRequiredViewAsType(source, R.id.tv_dropbox_state_info, "field 'tv_dropbox_state_info'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_dropbox_config, "field 'btn_dropbox_config' and method 'onClick'");
      target.btn_dropbox_config = finder.castView(view, R.id.btn_dropbox_config, "field 'btn_dropbox_config'");
      configView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The back button gets a listener but no field, so unbind clears its listener without
      // nulling any target field.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks a finished unbind; calling again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tb_drop_box_switch = null;
      target.ll_dropbox_info = null;
      target.tv_dropbox_total_capacity = null;
      target.tv_dropbox_remain_capacity = null;
      target.tv_dropbox_state_info = null;
      target.btn_dropbox_config = null;

      switchView.setOnClickListener(null);
      switchView = null;
      configView.setOnClickListener(null);
      configView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      // Dropping the target last lets the null check above detect repeated calls.
      this.target = null;
    }
  }
}
