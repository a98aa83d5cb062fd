/*
 * Tests buying game currency on the pay screen, opened through Unity or the demo, against
 * BillingServer state. The cases cover preset and typed amounts with their cost, the
 * payment-password page, the Tenpay web page with its encrypted login parameters, polled phone
 * cards, zone picking with the wheel, and the back key. Results are checked through dialogs,
 * toasts, Unity messages, server balances and recorded requests.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.gardatec.android.des3.DES3;
import com.unity3d.player.UnityPlayer;
import com.vallaBex.test.ApplePaySDKDemo;
import com.vallaBex.ui.common.APAccountSecurityActivity;
import com.vallaBex.ui.common.APWebActivity;
import com.vallaBex.ui.payGame.APPayGameActivity;
import com.vallaBex.ui.payGame.APPayGameAmtActivity;
import com.vallaBex.wheel.activity.APPayAreaServerActivity;
import host.BillingServer;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Buying game currency. */
public class PayGameTest extends AppTest {

  @Test
  public void buyingReportsTheSumToUnity() {
    BillingServer.credit("10001", 0, 1000);
    payScreen("10001");
    assertTrue(host.top() instanceof APPayGameActivity);
    // This screen offers the phone-card tab but not the fourth tab.
    assertTrue(host.view("apTabBtn3").isShown());
    assertFalse(host.view("apTabBtn4").isShown());
    host.tap("apAmtLev2Btn");
    host.tap("apGameBuyBtn");
    // The second preset buys 200 coins and leaves 800 of the 1000 credited.
    assertEquals("充值成功 | 充值200金币成功", host.dialogText());
    host.tap("button2");
    host.tap("apBackButton");
    // The sum reaches Unity after the result dialog and the pay screen are closed.
    assertTrue(UnityPlayer.messages.contains("World.OnPayGameServiceSuccess(200)"));
    assertEquals(800, BillingServer.qd("10001"));
  }

  @Test
  public void anEmptyAccountIsShortAndReportsTheFailure() {
    payScreen("10002");
    host.tap("apGameBuyBtn");
    assertEquals("充值失败 | 您的余额不足，请先充值", host.dialogText());
    host.tap("button2");
    host.tap("apBackButton");
    // With nothing in the account, the game gets the failure message when the screen is left.
    assertTrue(UnityPlayer.messages.contains("World.PayGameServiceFailure()"));
  }

  @Test
  public void aTypedAmountShowsItsCostAndAPaymentPasswordCompletesIt() {
    BillingServer.credit("10003", 5, 0);
    BillingServer.setPayPassword("10003", "8888");
    payScreen("10003");
    // The rate is 10 coins per unit of money, so 15 coins cost 1.5.
    assertEquals("10", text("apGameRateText"));
    assertEquals("金币", text("apCoinNameText"));
    host.type("apBuyAmtEdit", "15");
    assertEquals("1.5", text("apMoneyText"));
    host.tap("apGameBuyBtn");
    // Because a payment password is set, the purchase goes through the password page before the
    // order completes.
    assertTrue(host.top() instanceof APAccountSecurityActivity);
    host.type("apPwdEdit", "8888");
    host.tap("apPwdBuyBtn");
    assertEquals("充值成功 | 充值15金币成功", host.dialogText());
    // the order that the password page is answered to, and the password, go over https
    assertEquals("https", requestWith("buy_quantity").get("scheme"));
    assertEquals("https", requestWith("phonemb_pwd").get("scheme"));
    // The 15 coins are credited to this user under the offer and zone 1.
    assertEquals(15, BillingServer.currency("10003", "YOUR_OFFER_ID", "1"));
  }

  @Test
  public void aFixedAmountShowsItsCostAndBuysIt() {
    BillingServer.credit("10004", 0, 100);
    demo("10004").type("editText1", "50");
    host.tap("button1");
    assertTrue(host.top() instanceof APPayGameAmtActivity);
    assertEquals("50", text("apAmtText"));
    // 50 coins at 10 per unit cost 5.
    assertEquals("5", text("apMoneyText"));
    host.tap("apGameBuyBtn");
    assertEquals("充值成功 | 充值50金币成功", host.dialogText());
    assertEquals(50, BillingServer.currency("10004", "YOUR_OFFER_ID", "1"));
  }

  @Test
  public void tenpayOpensThePayPageWithTheTokenAndTheLoginParams() {
    payScreen("10005");
    host.tap("apTabBtn2");
    host.type("apPaypnEdit", "10005");
    host.type("apBuyAmtEdit", "0");
    host.tap("apCftBuyBtn");
    // An amount of 0 is refused with a toast.
    assertEquals("请输入充值数额", ShadowToast.getTextOfLatestToast());
    // a typed amount deleted again leaves no amount to order
    host.type("apBuyAmtEdit", "15");
    host.type("apBuyAmtEdit", "");
    int asked = BillingServer.requests.size();
    host.tap("apCftBuyBtn");
    // An unchanged request count shows that no order went out for the cleared field.
    assertEquals(asked, BillingServer.requests.size());
    host.tap("apAmtLev1Btn");
    host.tap("apCftBuyBtn");
    assertTrue(host.top() instanceof APWebActivity);
    String url = host.top().getIntent().getStringExtra("requesturl");
    // The web page's URL carries the server's tp token followed by the login parameters in hex.
    assertTrue(url, url.matches(".*token_id=tp\\d+&login_params=[0-9a-f]+"));
    // Decrypting the hex login parameters with DES3 and this key must give text that begins with
    // the uin and a session id starting with @.
    String login = new DES3().dec(url.replaceAll(".*login_params=", ""), "DES3_KEY_PLACEHOLDER");
    assertTrue(login, login.startsWith("uin=10005&session_id=@"));
  }

  @Test
  public void aPhoneCardIsPolledUntilCharged() {
    BillingServer.registerPhoneCard("12345678901", "76543210", 10);
    payScreen("10006");
    host.tap("apTabBtn3");
    host.tap("ap_qcOpera1");
    host.type("ap_qcSerialNum", "123456");
    host.type("ap_qcSerialPwd", "76543210");
    host.tap("apNum1");
    host.tap("button1");
    host.tap("ap_qcBuyGameBtn");
    // A 6-digit serial is refused on the device; the registered 11-digit serial then goes through.
    assertEquals("请输入正确的充值卡序列号", ShadowToast.getTextOfLatestToast());
    host.type("ap_qcSerialNum", "12345678901");
    host.tap("ap_qcBuyGameBtn");
    // The charge is polled on the server until it completes, so the test waits up to 15 s.
    assertTrue(host.await(() -> String.valueOf(host.dialogText()).startsWith("充值成功"), 15000));
    assertEquals(100, BillingServer.currency("10006", "YOUR_OFFER_ID", "1"));
  }

  @Test
  public void thePickedZoneGoesOutWithTheNextOrder() {
    demo("10007").tap("button4");
    host.tap("ap_zone");
    assertTrue(host.top() instanceof APPayAreaServerActivity);
    // A 60 px upward drag scrolls the zone wheel toward later entries, and after saving the screen
    // shows 游戏服务器1.
    drag(host.view("country"), -60);
    host.tap("apSaveBtn");
    assertTrue(host.top() instanceof APPayGameActivity);
    assertEquals("游戏服务器1", text("ap_zone"));
    // reopened, the picker starts at the saved zone
    host.tap("ap_zone");
    host.tap("apSaveBtn");
    assertEquals("游戏服务器1", text("ap_zone"));
    host.tap("apTabBtn2");
    host.type("apPaypnEdit", "10007");
    host.tap("apCftBuyBtn");
    Map<String, String> order = lastRequest();
    // The chosen zone reaches the server as uni_routeid=1 at the start of the pit parameter.
    assertTrue(order.get("pit"), order.get("pit").startsWith("uni_routeid=1&"));
  }

  @Test
  public void backOnTheFixedAmountsPhoneCardTabEndsTheFlow() {
    demo("10008").type("editText1", "50");
    host.tap("button1");
    host.tap("apTabBtn3");
    host.back();
    assertTrue(host.top() instanceof ApplePaySDKDemo);
    // Back from the phone-card tab returns to the demo, which shows callback code -1 with an empty
    // message.
    assertEquals("payGame call back | code:-1 message:", ShadowToast.getTextOfLatestToast());
  }

  /** Drags the view by dy pixels in small steps, as a finger would. */
  static void drag(View view, int dy) {
    long down = SystemClock.uptimeMillis();
    // Events use view coordinates at the vertical middle of the view.
    int y = view.getHeight() / 2;
    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
    for (int i = 1; i <= 6; i++) {
      // Six moves 50 ms apart each add a sixth of dy, so -60 moves 10 px per step. The finger-up
      // follows 100 ms after the last move, at the final position.
      view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * i, MotionEvent.ACTION_MOVE, 10, y + dy * i / 6f, 0));
    }
    view.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 10, y + dy, 0));
  }
}
