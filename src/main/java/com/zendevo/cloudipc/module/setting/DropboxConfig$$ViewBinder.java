/*
 * Binds the Dropbox authorization screen's progress bar and web view into the activity's fields,
 * with no click handlers; unbind nulls both fields and can run only once per binding.
 */
package com.zendevo.cloudipc.module.setting;

import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.myipc.xpgguard.R;

@SuppressWarnings("all")
public class DropboxConfig$$ViewBinder<T extends com.zendevo.cloudipc.module.setting.DropboxConfig> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ConfigBinding<>(target, finder, source);
  }

  protected static class ConfigBinding<T extends com.zendevo.cloudipc.module.setting.DropboxConfig> implements Unbinder {
    protected T target;

    protected ConfigBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Both views are required, so a layout lacking either makes the constructor throw before the
      // activity uses them.
      target.pb_web_view = finder.findRequiredViewAsType(source, R.id.pb_web_view, "field 'pb_web_view'", ProgressBar.class);
      target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.pb_web_view = null;
      target.webview = null;

      this.target = null;
    }
  }
}
