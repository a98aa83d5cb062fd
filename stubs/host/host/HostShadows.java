/*
 * Host side (Robolectric, the Android host here): shadows listed in robolectric.properties that
 * let the framework's own TabActivity / TabHost / TabSpec code run, embed the tab activities the
 * way LocalActivityManager does on a device, and answer getCurrentFocus()/getParent()/finish() as
 * a device does for embedded activities. The app's classes are not changed for this.
 */
package host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

public class HostShadows {

  /** Every activity: the focused view of its window, its real parent, finishing through it. */
  @Implements(Activity.class)
  public static class ActivityShadow extends ShadowActivity {
    @Implementation
    @Override
    protected View getCurrentFocus() {
      View focus = super.getCurrentFocus();
      return focus != null ? focus : realActivity.getWindow().getCurrentFocus();
    }

    @Implementation
    @Override
    protected Activity getParent() {
      return ReflectionHelpers.getField(realActivity, "mParent");
    }

    @Implementation
    @Override
    protected void finish() {
      super.finish();
      Activity parent = getParent();
      if (parent != null && !parent.isFinishing()) {
        parent.finishFromChild(realActivity);
      }
    }
  }

  /** Lets the real ActivityGroup code run. */
  @Implements(ActivityGroup.class)
  public static class ActivityGroupShadow extends ActivityShadow {}

  /** Lets the real TabActivity code run. */
  @Implements(TabActivity.class)
  public static class TabActivityShadow extends ActivityGroupShadow {}

  /** Lets the real TabHost code run. */
  @Implements(TabHost.class)
  public static class TabHostShadow extends ShadowViewGroup {}

  /** Lets the real TabSpec code run. */
  @Implements(TabHost.TabSpec.class)
  public static class TabSpecShadow {}

  /** Embeds each tab's activity in its parent, moving it through the parent's lifecycle. */
  @Implements(LocalActivityManager.class)
  public static class LocalActivityManagerShadow {
    @RealObject private LocalActivityManager realManager;
    private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
    private ActivityController<? extends Activity> current;
    private boolean resumed;
    private final Set<ActivityController<? extends Activity>> notStarted = new HashSet<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    @Implementation
    protected Window startActivity(String id, Intent intent) {
      ActivityController<? extends Activity> child = children.get(id);
      if (child != null && !child.get().getIntent().filterEquals(intent)) {
        // another activity under the same id: the one running is finished first, as on a device
        if (child == current && resumed) {
          child.pause();
        }
        current = child == current ? null : current;
        child.stop().destroy();
        child = null;
      }
      if (child == null) {
        child = build(id, intent);
        children.put(id, child);
      }
      if (child != current) {
        if (current != null && resumed) {
          current.pause();
        }
        current = child;
        if (resumed) {
          resume(child);
        }
      }
      return child.get().getWindow();
    }

    private ActivityController<? extends Activity> build(String id, Intent intent) {
      final Activity parent = ReflectionHelpers.getField(realManager, "mParent");
      @SuppressWarnings("unchecked")
      Class<? extends Activity> cls = (Class<? extends Activity>) classOf(intent);
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
      controller.get().registerActivityLifecycleCallbacks(new EmptyLifecycleCallbacks() {
        @Override
        public void onActivityPreCreated(Activity activity, Bundle state) {
          ReflectionHelpers.setField(activity, "mParent", parent);
          ReflectionHelpers.setField(activity, "mEmbeddedID", id);
        }
      });
      controller.create();
      notStarted.add(controller);
      return controller;
    }

    // started (and restarted after a stop) on the way to resumed, as the parent's state asks
    private void resume(ActivityController<? extends Activity> child) {
      if (notStarted.remove(child)) {
        child.start().postCreate(null);
      } else if (stopped.remove(child)) {
        child.restart();
      }
      child.resume();
    }

    private static Class<?> classOf(Intent intent) {
      try {
        return Class.forName(intent.getComponent().getClassName());
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
    }

    @Implementation
    protected void dispatchCreate(Bundle state) {}

    @Implementation
    protected Bundle saveInstanceState() {
      return null;
    }

    @Implementation
    protected void dispatchResume() {
      resumed = true;
      if (current != null) {
        resume(current);
      }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
      if (current != null && resumed) {
        current.pause();
      }
      resumed = false;
    }

    @Implementation
    protected void dispatchStop() {
      for (ActivityController<? extends Activity> child : children.values()) {
        if (!notStarted.contains(child) && stopped.add(child)) {
          child.stop();
        }
      }
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
      for (ActivityController<? extends Activity> child : children.values()) {
        child.destroy();
      }
      children.clear();
      current = null;
    }

    @Implementation
    protected Activity getCurrentActivity() {
      return current == null ? null : current.get();
    }

    @Implementation
    protected Activity getActivity(String id) {
      ActivityController<? extends Activity> child = children.get(id);
      return child == null ? null : child.get();
    }
  }

  /** Lifecycle callbacks with nothing to do, for overriding one of them. */
  public static class EmptyLifecycleCallbacks implements android.app.Application.ActivityLifecycleCallbacks {
    @Override public void onActivityCreated(Activity a, Bundle b) {}
    @Override public void onActivityStarted(Activity a) {}
    @Override public void onActivityResumed(Activity a) {}
    @Override public void onActivityPaused(Activity a) {}
    @Override public void onActivityStopped(Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    @Override public void onActivityDestroyed(Activity a) {}
  }
}
