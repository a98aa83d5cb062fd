package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.content.Intent;
import com.unity3d.player.UnityPlayer;
import com.vallaBex.test.ApplePaySDKDemo;
import com.vallaBex.ui.userCenter.APUserTradeActivity;
import host.AppHost;
import org.robolectric.shadows.ShadowToast;
import com.vallaBex.ui.userCenter.APUserCenterActivity;
import host.BillingServer;
import java.util.Map;
import org.junit.Test;

/** The rules the pay screens rest on: cost of an amount, signs of trade records, expired login. */
public class RulesTest extends AppTest {

  @Test
  public void aWholeCostHasNoDecimalsAndTradesShowPaidAndSavedSigns() {
    // Seeds 100 Q点, which the trade list later shows as the older record.
    BillingServer.credit("10031", 0, 100);
    payScreen("10031");
    host.type("apBuyAmtEdit", "20");
    // An amount of 20 costs exactly 2, shown with no decimal part.
    assertEquals("2", text("apMoneyText"));
    host.type("apBuyAmtEdit", "100");
    host.tap("apGameBuyBtn");
    host.tap("button1");
    assertTrue(host.top() instanceof APUserCenterActivity);
    host.tap("apTradeInfoView");
    ListView list = (ListView) host.view("APListView");
    // The server lists records newest first, so item 0 is the purchase just made and item 1 the
    // seeded credit.
    assertEquals("-100", ((Map<?, ?>) list.getAdapter().getItem(0)).get("pay"));
    assertEquals("+100", ((Map<?, ?>) list.getAdapter().getItem(1)).get("pay"));
    assertEquals("Q点", ((Map<?, ?>) list.getAdapter().getItem(1)).get("accttype"));
  }

  @Test
  public void aTradeWithNoPayAndAnEmptySaveKeepsTheRecordsAfterIt() {
    BillingServer.credit("10034", 0, 5);
    // The record has no pay key and an empty save, and it becomes the newest, ahead of the credit
    // of 5.
    BillingServer.addTrade("10034", Map.of("tranday", "2026-12-01 10:00:00", "save", "", "balance", "5",
        "info", "调整", "accttype", "3"));
    demo("10034").tap("button6");
    host.tap("apTradeInfoView");
    ListView list = (ListView) host.view("APListView");
    assertEquals(2, list.getAdapter().getCount() - 1);
    // A record with neither amount shows as -0, and the older credit still follows it.
    assertEquals("-0", ((Map<?, ?>) list.getAdapter().getItem(0)).get("pay"));
    assertEquals("+5", ((Map<?, ?>) list.getAdapter().getItem(1)).get("pay"));
  }

  @Test
  public void anExpiredLoginAsksTheGameToSignInAgain() {
    tokenPayScreen("");
    assertEquals("提示 | 您的登陆态已过期，为保证您的账户安全请返回游戏重新支付", host.dialogText());
    host.tap("button1");
    assertTrue(UnityPlayer.messages.contains("World.PayGameNeedLogin()"));
  }

  @Test
  public void anExpiredLoginOnTheTradeListShowsTheServersMessage() {
    // With an empty skey the server finds no signed-in account, so the trade query answers 1002
    // with 登录态失效 and the toast shows that message.
    host = AppHost.launch(ApplePaySDKDemo.class, new Intent().putExtra("uin", "10033").putExtra("skey", ""));
    host.tap("button6");
    host.tap("apTradeInfoView");
    assertTrue(host.top() instanceof APUserTradeActivity);
    assertEquals("登录态失效", ShadowToast.getTextOfLatestToast());
  }
}
