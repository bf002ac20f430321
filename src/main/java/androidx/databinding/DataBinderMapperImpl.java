/*
 * Maps the app's data-binding layouts to binding classes in both directions. getDataBinder turns a
 * layout resource id into a new binding over an already inflated view. getLayoutId turns a root
 * view's layout tag back into that id. Both switches cover the same eleven layouts, so a layout
 * added to one belongs in the other too; anything unlisted gets null or 0.
 */
package androidx.databinding;

import android.view.View;

import com.callator.binding.BadgeNameBinding;
import com.callator.binding.CashbackToolbarBindingImpl;
import com.callator.binding.ErrorRetryBinding;
import com.callator.binding.LevelProgressBinding;
import com.callator.binding.LoaderBindingImpl;
import com.callator.binding.ToolbarAppBarBinding;
import com.callator.binding.ToolbarBinding;
import com.callator.binding.ToolbarBlackBindingImpl;
import com.callator.binding.ToolbarImageScrollBindingImpl;
import com.callator.binding.TopBarBindingImpl;
import com.callator.binding.WebViewBinding;
import com.disrupt.callator.R;

/**
 * The mapper DataBindingUtil loads by name: it hands each data-binding layout of the app to its
 * hand-kept binding class in com.callator.binding. The layouts use no variables, so there are no
 * BR ids to name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Each matching call builds a fresh binding object on the given view, passing the component
    // through unchanged. Any layout id not listed here returns null, so callers must be ready for
    // no binding.
    switch (layoutId) {
      case R.layout.layout_retry: return new ErrorRetryBinding(component, view);
      case R.layout.layout_loader: return new LoaderBindingImpl(component, view);
      case R.layout.layout_toolbar: return new ToolbarBlackBindingImpl(component, view);
      case R.layout.layout_toolbar_black: return new ToolbarAppBarBinding(component, view);
      case R.layout.layout_toolbar_font_scroll: return new TopBarBindingImpl(component, view);
      case R.layout.layout_toolbar_transparent: return new ToolbarBinding(component, view);
      case R.layout.layout_toolbar_image_scroll: return new ToolbarImageScrollBindingImpl(component, view);
      case R.layout.layout_toolbar_cashback: return new CashbackToolbarBindingImpl(component, view);
      case R.layout.layout_level_card: return new LevelProgressBinding(component, view);
      case R.layout.layout_tag_level: return new BadgeNameBinding(component, view);
      case R.layout.activity_webview_push_guide: return new WebViewBinding(component, view);
      default: return null;
    }
  }

  /**
   * The multi-view form is the one used for several root views, and it gives null for every layout
   * id.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No data-binding layout of the app has a <merge> root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException, so null becomes the empty string,
    // which matches no case and yields 0. Tags have the form layout/NAME_0; for example,
    // "layout/layout_loader_0" returns R.layout.layout_loader, while "layout/layout_loader_1"
    // falls to the default and returns 0.
    switch (tag == null ? "" : tag) {
      case "layout/layout_retry_0": return R.layout.layout_retry;
      case "layout/layout_loader_0": return R.layout.layout_loader;
      case "layout/layout_toolbar_0": return R.layout.layout_toolbar;
      case "layout/layout_toolbar_black_0": return R.layout.layout_toolbar_black;
      case "layout/layout_toolbar_font_scroll_0": return R.layout.layout_toolbar_font_scroll;
      case "layout/layout_toolbar_transparent_0": return R.layout.layout_toolbar_transparent;
      case "layout/layout_toolbar_image_scroll_0": return R.layout.layout_toolbar_image_scroll;
      case "layout/layout_toolbar_cashback_0": return R.layout.layout_toolbar_cashback;
      case "layout/layout_level_card_0": return R.layout.layout_level_card;
      case "layout/layout_tag_level_0": return R.layout.layout_tag_level;
      case "layout/activity_webview_push_guide_0": return R.layout.activity_webview_push_guide;
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Local id 0 is the catch-all id and is named "_all"; any other id gives null.
    return localId == 0 ? "_all" : null;
  }
}
