/*
 * The start's run inside Robolectric (the Android host here): starts the payment stand-in,
 * launches the app, and plays the Unity scripts' part (a public UnityActivity method and its
 * arguments a line, a byte[] in hex) and the player's part (tap, type, back, screen).
 */
package host;

import android.content.Intent;
import com.Veldevio.mobile.UnityActivity;
import com.vallaBex.test.ApplePaySDKDemo;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartRun {

  @Test
  public void run() throws Exception {
    BillingServer.start();
    String joined = System.getProperty("host.start.args", "");
    String[] args = joined.isEmpty() ? new String[0] : joined.split("\u0001");
    AppHost host;
    if (args.length == 3 && args[0].equals("--demo")) {
      Intent intent = new Intent().putExtra("uin", args[1]).putExtra("skey", args[2]);
      host = AppHost.launch(ApplePaySDKDemo.class, intent);
    } else {
      Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
      host = AppHost.launch(UnityActivity.class, intent);
    }
    System.out.println("ready: " + host.top().getClass().getName());
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
      String[] words = line.trim().split("\\s+", 3);
      if (words[0].isEmpty()) {
        continue;
      }
      try {
        switch (words[0]) {
          case "tap": host.tap(words[1]); break;
          case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
          case "back": host.back(); break;
          case "screen": System.out.print(host.screen()); break;
          default: call(host, line.trim().split("\\s+"));
        }
      } catch (Exception e) {
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        System.out.println("error: " + cause);
      }
      host.settle();
      System.out.flush();
    }
  }

  /** Calls the UnityActivity method named first with the arguments after it, as Unity does. */
  private static void call(AppHost host, String[] words) throws Exception {
    UnityActivity activity = host.unity();
    for (Method method : UnityActivity.class.getDeclaredMethods()) {
      if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
          values[i] = convert(types[i], words[i + 1]);
        }
        method.setAccessible(true);
        Object result = method.invoke(activity, values);
        host.settle();
        if (method.getReturnType() != void.class) {
          System.out.println("=> " + result);
        }
        return;
      }
    }
    System.out.println("error: no method " + words[0] + " taking " + (words.length - 1) + " arguments " + Arrays.toString(words));
  }

  private static Object convert(Class<?> type, String word) {
    if (type == byte[].class) {
      byte[] bytes = new byte[word.length() / 2];
      for (int i = 0; i < bytes.length; i++) {
        bytes[i] = (byte) Integer.parseInt(word.substring(2 * i, 2 * i + 2), 16);
      }
      return bytes;
    }
    if (type == int.class) return Integer.parseInt(word);
    if (type == long.class) return Long.parseLong(word);
    if (type == boolean.class) return Boolean.parseBoolean(word);
    return word.equals("\"\"") ? "" : word;
  }
}
