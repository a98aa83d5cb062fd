/*
 * Tests goods bought through a goods token, the token-based platform, a preset phone-card operator
 * and the demo's display of a payment result, all against BillingServer state.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallaBex.ApplePay;
import com.vallaBex.test.ApplePaySDKDemo;
import com.vallaBex.ui.payGame.APPayGameActivity;
import host.BillingServer;
import org.junit.Test;

/** Goods, the platform variants and the demo screen. */
public class GoodsAndPlatformTest extends AppTest {

  @Test
  public void registeredGoodsAreBoughtAndReportedToTheGame() {
    // Goods g7 costs 30 and the account holds 100, so two pieces cost 60 and leave 40.
    BillingServer.registerGoods("YOUR_PAY_GOODS_TOKEN", "10021", "g7", "宝剑", 30, 1);
    BillingServer.credit("10021", 0, 100);
    demo("10021");
    host.tap("button7");
    assertEquals("宝剑", text("goodsName"));
    assertEquals("30", text("goodsPrice"));
    assertEquals("30", text("amtTextView"));
    host.tap("addButton");
    assertEquals("60", text("amtTextView"));
    host.tap("submitButton");
    assertEquals("支付成功 | 购买宝剑成功", host.dialogText());
    host.tap("button1");
    assertTrue(host.top() instanceof ApplePaySDKDemo);
    // The result the game receives names the goods, the unit price and the final count of 2.
    assertEquals("goodsID:g7,goodsPrice:30,goodsNumber:2", text("textResult2"));
    assertEquals(40, BillingServer.qd("10021"));
  }

  @Test
  public void anUnknownGoodsTokenIsAnExpiredOrder() {
    demo("10022");
    host.tap("button7");
    // A token the server never registered is answered as an expired order.
    assertEquals("提示 | 您的订单已过期，为保证您的账户安全请返回游戏重新进行支付", host.dialogText());
  }

  @Test
  public void theTokenPlatformGetsTheAccountTabAndItsUinFromAppInfo() {
    tokenPayScreen("TOKEN");
    assertTrue(host.top() instanceof APPayGameActivity);
    // On the token platform the account tab is hidden, and the uin shown is the one the server
    // maps to the openid.
    assertFalse(host.view("apTabBtn2").isShown());
    assertEquals(BillingServer.uinOfOpenid("OPENID"), text("apUinText"));
  }

  @Test
  public void aPresetOperatorLeavesOnlyItsCard() {
    payScreen("10023");
    // The operator is set after the pay screen opens and takes effect when the phone-card tab is
    // shown: unicom leaves only the second card type.
    ApplePay.SetPhoneCardOperator("unicom");
    host.tap("apTabBtn3");
    assertFalse(host.view("ap_qcOpera1").isShown());
    assertTrue(host.view("ap_qcOpera2").isShown());
    assertFalse(host.view("ap_qcOpera3").isShown());
  }

  @Test
  public void theDemoShowsAPaymentResult() {
    BillingServer.credit("10024", 0, 100);
    demo("10024");
    host.tap("button3");
    host.tap("apGameBuyBtn");
    host.tap("button2");
    host.tap("apBackButton");
    assertTrue(host.top() instanceof ApplePaySDKDemo);
    assertEquals("0", text("textView1"));
    // After returning, the demo shows result code 0 and one result line reading 1:100.
    assertEquals("\n1:100", text("textResult2"));
  }
}
