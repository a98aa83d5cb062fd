/*
 * Host side (Robolectric, the Android host here): launches an activity as Android launches it
 * and follows the activities the app starts, as Android's activity stack would. A started intent
 * becomes the new top activity, finish() pops it, and a result set with setResult reaches the
 * activity that called startActivityForResult through onActivityResult. It also plays the
 * player's part (tap, type, back, screen). Used by the start (Start) and by the tests alike.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class AppHost {

  /** One activity on the stack, with whom it answers to and the request code it was started with. */
  static class Entry {
    final ActivityController<? extends Activity> controller;
    final Activity caller;
    final int requestCode;

    Entry(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
      this.controller = controller;
      this.caller = caller;
      this.requestCode = requestCode;
    }
  }

  private final List<Entry> stack = new ArrayList<>();

  /** Intents started that no activity of this app answers, as the system would receive them. */
  public final List<Intent> systemIntents = new ArrayList<>();

  /** Launches cls with intent as the first activity, as Android launches an app's activity. */
  public static AppHost launch(Class<? extends Activity> cls, Intent intent) {
    AppHost host = new AppHost();
    while (host.started().getNextStartedActivityForResult() != null) {
      // what earlier runs started is not this launch's
    }
    ShadowToast.reset();
    host.stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), null, -1));
    host.settle();
    return host;
  }

  public Activity top() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
  }

  /** The game's activity, wherever it is on the stack. */
  public com.Veldevio.mobile.UnityActivity unity() {
    for (Entry entry : stack) {
      if (entry.controller.get() instanceof com.Veldevio.mobile.UnityActivity) {
        return (com.Veldevio.mobile.UnityActivity) entry.controller.get();
      }
    }
    throw new IllegalStateException("the game's activity is not running");
  }

  /** The activity the player acts on: the top one, or the tab a tab activity shows. */
  public Activity current() {
    Activity top = top();
    if (top instanceof ActivityGroup && ((ActivityGroup) top).getCurrentActivity() != null) {
      return ((ActivityGroup) top).getCurrentActivity();
    }
    return top;
  }

  /**
   * Runs the app until it is quiet: the request threads have answered, the main looper has run
   * what is due, and the activities started or finished meanwhile are on or off the stack.
   */
  public void settle() {
    for (int round = 0; round < 200; round++) {
      boolean busy = waitForRequests();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      busy |= followActivities();
      // requests that the handlers started in this round are answered before the app counts as quiet
      busy |= waitForRequests();
      busy |= !shadowOf(Looper.getMainLooper()).isIdle();
      if (!busy) {
        return;
      }
    }
  }

  /** Settles until condition holds or timeoutMillis have passed; returns the condition. */
  public boolean await(BooleanSupplier condition, long timeoutMillis) {
    long end = System.currentTimeMillis() + timeoutMillis;
    settle();
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      sleep(50);
      settle();
    }
    return condition.getAsBoolean();
  }

  // the HTTP threads of the payment SDK, background tasks at work, and timers with a task due
  private static boolean waitForRequests() {
    boolean waited = false;
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      Thread.State state = thread.getState();
      boolean request = thread.getClass().getName().equals("com.vallaBex.network.APHttpService");
      boolean task = thread.getName().startsWith("AsyncTask") && state == Thread.State.RUNNABLE;
      boolean timer = thread.getName().startsWith("Timer-") && state == Thread.State.TIMED_WAITING;
      if (request) {
        try {
          thread.join(15000);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      } else if (task || timer) {
        sleep(100);
      }
      waited |= request || task || timer;
    }
    return waited;
  }

  private boolean followActivities() {
    boolean changed = false;
    List<IntentForResult> starts = new ArrayList<>();
    for (IntentForResult next; (next = started().getNextStartedActivityForResult()) != null; ) {
      starts.add(0, next);
    }
    for (IntentForResult start : starts) {
      changed |= push(start);
    }
    for (int i = stack.size() - 1; i >= 0; i--) {
      Entry entry = stack.get(i);
      if (entry.controller.get().isFinishing()) {
        pop(i);
        changed = true;
      }
    }
    return changed;
  }

  private boolean push(IntentForResult start) {
    Intent intent = start.intent;
    Class<? extends Activity> cls = activityClass(intent);
    if (cls == null) {
      systemIntents.add(intent); // no activity of this app answers it (the package installer, say)
      return false;
    }
    Activity caller = current();
    Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
    if (below != null) {
      below.controller.pause();
    }
    stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), caller, start.requestCode));
    if (below != null) {
      below.controller.stop();
    }
    return true;
  }

  private void pop(int index) {
    Entry entry = stack.remove(index);
    boolean wasTop = index == stack.size();
    entry.controller.pause();
    if (entry.caller != null && entry.requestCode >= 0) {
      ShadowActivity shadow = Shadow.extract(entry.controller.get());
      ReflectionHelpers.callInstanceMethod(Activity.class, entry.caller, "onActivityResult",
          ClassParameter.from(int.class, entry.requestCode),
          ClassParameter.from(int.class, shadow.getResultCode()),
          ClassParameter.from(Intent.class, shadow.getResultIntent()));
    }
    if (wasTop && !stack.isEmpty()) {
      stack.get(stack.size() - 1).controller.restart().resume();
    }
    entry.controller.stop().destroy();
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> activityClass(Intent intent) {
    try {
      return intent.getComponent() == null ? null : (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  private ShadowActivity record;

  /** The record of started activities, which every activity shares. */
  private ShadowActivity started() {
    if (record == null) {
      record = Shadow.extract(Robolectric.buildActivity(Activity.class).get());
    }
    return record;
  }

  // ---- the player's part

  /** The shown dialog, if any; one whose activity has finished went away with it, as on a device. */
  public Dialog dialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    Context owner = dialog == null ? null : dialog.getContext();
    while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
      owner = ((ContextWrapper) owner).getBaseContext();
    }
    boolean gone = owner instanceof Activity
        && (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed());
    return dialog != null && dialog.isShowing() && !gone ? dialog : null;
  }

  /** The shown dialog's title and message as "title | message", or null with none shown. */
  public String dialogText() {
    Dialog dialog = dialog();
    if (!(dialog instanceof AlertDialog)) {
      return dialog == null ? null : "";
    }
    Object alert = ReflectionHelpers.getField(dialog, "mAlert");
    return ReflectionHelpers.getField(alert, "mTitle") + " | " + ReflectionHelpers.getField(alert, "mMessage");
  }

  /** The view named by its R.id name: in the shown dialog first, else shown on the screen. */
  public View view(String name) {
    Dialog dialog = dialog();
    if (dialog != null) {
      int id = idOf(android.R.id.class, name);
      View found = id == 0 ? null : find(dialog.getWindow().getDecorView(), id);
      if (found != null) {
        return found;
      }
    }
    int id = idOf(com.Veldevio.mobile.R.id.class, name);
    View root = top().getWindow().getDecorView();
    View shown = find(root, id);
    if (shown == null) {
      throw new IllegalArgumentException("no view " + name + " on " + top().getClass().getSimpleName());
    }
    return shown;
  }

  private static int idOf(Class<?> ids, String name) {
    try {
      return ids.getField(name).getInt(null);
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  // the first view with this id that is shown, else the first with it
  private static View find(View root, int id) {
    List<View> all = new ArrayList<>();
    collect(root, all);
    View any = null;
    for (View view : all) {
      if (view.getId() == id) {
        if (view.isShown()) {
          return view;
        }
        any = any == null ? view : any;
      }
    }
    return any;
  }

  private static void collect(View view, List<View> into) {
    into.add(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), into);
      }
    }
  }

  public void tap(String name) {
    View view = view(name);
    view.requestFocus();
    view.performClick();
    settle();
  }

  public void type(String name, String text) {
    TextView view = (TextView) view(name);
    view.requestFocus();
    view.setText(text);
    settle();
  }

  /**
   * The back key, pressed and released, as the focused window receives it: the shown dialog, else
   * the activity the player acts on, and the tab activity around it when that one leaves it.
   */
  public void back() {
    Dialog dialog = dialog();
    if (dialog != null) {
      dialog.onBackPressed();
    } else {
      Activity target = current();
      Activity outer = top();
      for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
        KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
        if (!target.dispatchKeyEvent(event) && target != outer) {
          event.dispatch(outer, outer.getWindow().getDecorView().getKeyDispatcherState(), outer);
        }
      }
    }
    settle();
  }

  /** The top activity's class, the text it shows, the shown dialog and the latest toast. */
  public String screen() {
    StringBuilder out = new StringBuilder("[" + (top() == null ? "-" : top().getClass().getName()) + "]\n");
    if (top() != null) {
      texts(top().getWindow().getDecorView(), out);
    }
    Dialog dialog = dialog();
    if (dialog != null) {
      out.append("dialog: ").append(dialogText()).append("\n");
      texts(dialog.getWindow().getDecorView(), out);
    }
    String toast = ShadowToast.getTextOfLatestToast();
    if (toast != null) {
      out.append("toast: ").append(toast).append("\n");
      ShadowToast.reset();
    }
    return out.toString();
  }

  private static void texts(View root, StringBuilder out) {
    List<View> all = new ArrayList<>();
    collect(root, all);
    for (View view : all) {
      if (view instanceof TextView && view.isShown()) {
        TextView text = (TextView) view;
        String name = "";
        try {
          name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException e) {
          // an id the resources do not name
        }
        CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
        if (shown != null && shown.length() > 0) {
          out.append("  ").append(name.isEmpty() ? "" : name + ": ").append(shown).append("\n");
        }
      }
    }
  }

  private static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
