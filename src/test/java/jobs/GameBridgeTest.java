/*
 * Tests the calls Unity makes on UnityActivity and the messages the activity sends back, which
 * UnityPlayer.messages records as "Object.Method(args)" strings. Covers start and back, sign-in
 * with a password or a ticket, the private ExchangeSig reached through reflection, the version and
 * carrier lookups, install intents and the friend-invite screen.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.Veldevio.mobile.UnityActivity;
import com.appleJuice.invitating.AJInvitateFriends;
import com.unity3d.player.UnityPlayer;
import host.BillingServer;
import java.io.File;
import org.junit.Test;

/** The Unity bridge: start, sign-in, device and app facts, installs and the platform screens. */
public class GameBridgeTest extends AppTest {

  @Test
  public void startSendsOnResumeAndBackSendsOnQuitClick() {
    game();
    assertEquals("World.OnResume()", UnityPlayer.messages.get(0));
    host.back();
    assertEquals("World.OnQuitClick()", lastMessage());
  }

  @Test
  public void loginSendsStSigInHexOrTheFailure() {
    game();
    host.unity().Login("10001", "");
    // An empty password is reported as a failure.
    assertTrue(lastMessage().startsWith("World.OnLoginFailed("));
    host.unity().Login("10001", "secret");
    // A successful password login reports its signature as one or more lowercase hex byte pairs.
    assertTrue(lastMessage().matches("World\\.OnLoginSuccess\\(([0-9a-f]{2})+\\)"));
    host.unity().LoginTG("10002", new byte[] {1, 2});
    assertTrue(lastMessage().startsWith("World.OnLoginSuccess("));
  }

  @Test
  public void exchangeSigNeedsASignIn() throws Exception {
    game();
    // ExchangeSig is private, so it is called through reflection. It fails before any sign-in and
    // succeeds after one.
    java.lang.reflect.Method exchange = UnityActivity.class.getDeclaredMethod("ExchangeSig");
    exchange.setAccessible(true);
    exchange.invoke(host.unity());
    assertTrue(lastMessage().startsWith("World.ExchangeSigFailed("));
    host.unity().Login("10001", "secret");
    exchange.invoke(host.unity());
    assertEquals("World.ExchangeSigSuccess()", lastMessage());
  }

  @Test
  public void versionComesFromTheManifestAndCarrierFromTheLookupPage() {
    game();
    assertEquals("1.2.0", host.unity().GetVersion());
    assertEquals(3, host.unity().GetVersionCode());
    BillingServer.addCarrierRange("127.0.0.1", "127.0.0.1", "北京市", "电信");
    assertEquals("中国电信", host.unity().GetIpInfo());
  }

  @Test
  public void installApkStartsTheInstallerOnlyForAnExistingFile() throws Exception {
    game();
    host.unity().InstallApk("/no/such/file.apk");
    host.settle();
    // A path with no file behind it must start nothing; only an existing file sends the installer
    // intent with the APK MIME type.
    assertTrue(host.systemIntents.isEmpty());
    File apk = File.createTempFile("game", ".apk");
    host.unity().InstallApk(apk.getPath());
    host.settle();
    Intent intent = host.systemIntents.get(0);
    assertEquals("application/vnd.android.package-archive", intent.getType());
    host.unity().InvitateFriends();
    host.settle();
    assertTrue(host.top() instanceof AJInvitateFriends);
    // The invite screen opens without leaving a dialog on top.
    assertNull(host.dialog());
  }
}
