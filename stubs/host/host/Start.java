/*
 * The start: the host's part of running the app. Boots Robolectric (the Android host here) in
 * this JVM by running StartRun, which launches UnityActivity as Android launches the launcher
 * activity (or, with --demo <uin> <skey>, the payment SDK's example screen), then reads one
 * command a line from standard input. Exits with code 0 at the end of input or on "quit".
 */
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Start {

  public static void main(String[] args) {
    System.setProperty("host.start.args", String.join("\u0001", args));
    Result result = new JUnitCore().run(StartRun.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    // Robolectric's main thread never ends by itself
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}
