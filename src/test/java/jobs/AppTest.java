package jobs;

import android.content.Intent;
import android.widget.TextView;
import com.Veldevio.mobile.UnityActivity;
import com.vallaBex.ApplePay;
import com.vallaBex.api.APPayGameService;
import com.vallaBex.test.ApplePaySDKDemo;
import com.appleJuice.api.AppleJuiceService;
import com.unity3d.player.UnityPlayer;
import host.AppHost;
import host.BillingServer;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts each test with the payment stand-in empty, no messages, and no one signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  protected AppHost host;

  @Before
  public void startStandIns() throws Exception {
    BillingServer.start();
    BillingServer.reset();
    UnityPlayer.messages.clear();
    AppleJuiceService.Finish();
  }

  /** The game, launched as Android launches it. */
  protected AppHost game() {
    host = AppHost.launch(UnityActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    return host;
  }

  /** The game, signed in as uin and on the pay screen for zone 1. */
  protected AppHost payScreen(String uin) {
    game();
    host.unity().Login(uin, "secret");
    host.unity().ShowApplyPayUI("1");
    host.settle();
    return host;
  }

  /** The payment SDK's demo screen, started for uin. */
  protected AppHost demo(String uin) {
    host = AppHost.launch(ApplePaySDKDemo.class, new Intent().putExtra("uin", uin).putExtra("skey", "@SKEY"));
    return host;
  }

  /** The game's pay screen on the token platform, with the given access token for "OPENID". */
  protected void tokenPayScreen(String accessToken) {
    game();
    ApplePay.SetSourcePlatform("openmobile_android");
    HashMap<String, String> trans = new HashMap<>();
    trans.put("access_token", accessToken);
    trans.put("openid", "OPENID");
    trans.put("offerid", "YOUR_OFFER_ID");
    APPayGameService.LaunchSaveCurrencyView(trans, null);
    host.settle();
  }

  protected String text(String id) {
    return ((TextView) host.view(id)).getText().toString();
  }

  protected static Map<String, String> lastRequest() {
    return BillingServer.requests.get(BillingServer.requests.size() - 1);
  }

  /** The latest request that carried the parameter key. */
  protected static Map<String, String> requestWith(String key) {
    for (int i = BillingServer.requests.size() - 1; i >= 0; i--) {
      if (BillingServer.requests.get(i).containsKey(key)) {
        return BillingServer.requests.get(i);
      }
    }
    throw new AssertionError("no request with " + key);
  }

  protected static String lastMessage() {
    return UnityPlayer.messages.isEmpty() ? null : UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
  }
}
