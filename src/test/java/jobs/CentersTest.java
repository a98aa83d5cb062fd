/*
 * Robolectric tests that start the SDK demo and open the pay center or the user center from its
 * buttons. Each test sets up BillingServer state, types into and taps views by ID through host,
 * then checks the top activity, the dialog or toast text, server balances and recorded request
 * parameters. Trade records are fetched page by page through the list footer.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import com.vallaBex.ui.common.APPayVerifyCodeActivity;
import com.vallaBex.ui.common.APWebActivity;
import com.vallaBex.ui.payCenter.APPayCenterActivity;
import com.vallaBex.ui.userCenter.APUserBalanceActivity;
import com.vallaBex.ui.userCenter.APUserCenterActivity;
import com.vallaBex.ui.userCenter.APUserTradeActivity;
import com.vallaBex.ui.userCenter.APUserTradeDetailActivity;
import host.BillingServer;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The pay center and the user center, opened from the demo. */
public class CentersTest extends AppTest {

  @Test
  public void aQQCardGoesThroughTheVerifyCodeAndCreditsTheAccount() {
    // The card number and password typed below match this registration, and the test then expects
    // 100 Q points credited.
    BillingServer.registerQQCard("123456789", "123456789012", 10);
    demo("10011").tap("button5");
    assertTrue(host.top() instanceof APPayCenterActivity);
    host.tap("apTabBtn2");
    host.type("apQkPayQbNum", "123456789");
    host.type("apQkPayQbPwd", "123456789012");
    host.tap("apQkSaveQbButton");
    assertTrue(host.top() instanceof APPayVerifyCodeActivity);
    // The expected code is read from the server's record of the last code it issued.
    host.type("apVeryCodeEdit", BillingServer.lastVerifyCode());
    host.tap("apVeryCodeSureBtn");
    assertEquals("充值成功 | 充值100Q点成功", host.dialogText());
    assertEquals(100, BillingServer.qd("10011"));
    // The request that carries the card password must have gone over https.
    assertEquals("https", requestWith("qkpwd").get("scheme"));
  }

  @Test
  public void tenpayTakesQPointsInTens() {
    demo("10012").tap("button5");
    host.type("apCftAmtEdit", "15");
    host.type("apCftUinEdit", "10012");
    host.tap("apCftBuyBtn");
    // 15 is refused on the device because it is not a multiple of 10. 20 then passes and opens the
    // web pay page with a tp token in its URL.
    assertEquals("Q点数额必须为10的整数倍", ShadowToast.getTextOfLatestToast());
    host.type("apCftAmtEdit", "20");
    host.tap("apCftBuyBtn");
    assertTrue(host.top() instanceof APWebActivity);
    assertTrue(host.top().getIntent().getStringExtra("requesturl").contains("token_id=tp"));
  }

  @Test
  public void tenpayAsksForThePayingAccountWhileTheUserIsUnknown() {
    BillingServer.expire("10016");
    demo("10016").tap("button5");
    host.type("apCftAmtEdit", "20");
    host.tap("apCftBuyBtn");
    // Unlike the previous test, the paying-account field is left empty here, and with the session
    // expired the screen asks for it.
    assertEquals("请输入财付通付款帐号", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aPhoneCardChargesQPoints() {
    BillingServer.registerPhoneCard("22345678901", "86543210", 10);
    demo("10013").tap("button5");
    host.tap("apTabBtn3");
    host.tap("ap_qcOpera2");
    host.tap("apNum1");
    host.type("ap_qcSerialNum", "22345678901");
    host.type("ap_qcSerialPwd", "86543210");
    host.tap("ap_qcBuyGameBtn");
    // The phone-card charge finishes later, so the test waits up to 15 s for the success dialog.
    assertTrue(host.await(() -> String.valueOf(host.dialogText()).startsWith("充值成功"), 15000));
    assertEquals(100, BillingServer.qd("10013"));
  }

  @Test
  public void theUserCenterShowsTheUserAndTheBalanceAfterAVerifyCode() {
    BillingServer.credit("10014", 3, 40);
    // This user's balance query needs a verify code, so opening the balance passes through the
    // verify screen first.
    BillingServer.askVerifyCode("10014");
    demo("10014").tap("button6");
    assertTrue(host.top() instanceof APUserCenterActivity);
    assertEquals("用户10014", text("apNickName"));
    assertEquals("10014", text("apAccterUinNum"));
    host.tap("apBalanceView");
    assertTrue(host.top() instanceof APPayVerifyCodeActivity);
    host.type("apVeryCodeEdit", BillingServer.lastVerifyCode());
    host.tap("apVeryCodeSureBtn");
    assertTrue(host.top() instanceof APUserBalanceActivity);
    // The second and third arguments to credit show up as the two balances, 3 and 40.
    assertEquals("3", text("apQbBalanceText"));
    assertEquals("40", text("apQdBalanceText"));
  }

  @Test
  public void tradeRecordsComeInPagesAndOpenTheirDetail() {
    // Sixteen credits of 1 to 16 give sixteen records, and the newest, +16, is listed first.
    for (int i = 1; i <= 16; i++) {
      BillingServer.credit("10015", 0, i);
    }
    demo("10015").tap("button6");
    host.tap("apTradeInfoView");
    assertTrue(host.top() instanceof APUserTradeActivity);
    ListView list = (ListView) host.view("APListView");
    // The adapter count includes the footer row, so subtracting 1 gives the number of records: 7
    // after the first page and 14 after the second.
    assertEquals(7, list.getAdapter().getCount() - 1);
    assertEquals("+16", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("pay"));
    loadMore();
    assertEquals("2", lastPage());
    assertEquals(14, ((ListView) host.view("APListView")).getAdapter().getCount() - 1);
    list = (ListView) host.view("APListView");
    list.performItemClick(list.getChildAt(0), 0, 0);
    host.settle();
    assertTrue(host.top() instanceof APUserTradeDetailActivity);
    assertEquals("+16", text("apPayText"));
    // reopened on the cached records, load more goes on from the next page
    host.back();
    host.back();
    // The reopened list must use the cached records, so the request count stays the same. The next
    // loads then ask for pages 3 and 4, ending with all sixteen records.
    int asked = BillingServer.requests.size();
    host.tap("apTradeInfoView");
    assertEquals(asked, BillingServer.requests.size());
    loadMore();
    assertEquals("3", lastPage());
    loadMore();
    assertEquals("4", lastPage());
    assertEquals(16, ((ListView) host.view("APListView")).getAdapter().getCount() - 1);
  }

  @Test
  public void aFailedLoadMoreKeepsTheRecordsShown() {
    for (int i = 1; i <= 8; i++) {
      BillingServer.credit("10017", 0, i);
    }
    demo("10017").tap("button6");
    host.tap("apTradeInfoView");
    // The refresh button reloads the first page before the session is expired.
    host.tap("apAccountTradeRefreshBtn");
    BillingServer.expire("10017");
    loadMore();
    // The failed next page shows the server's message as a toast and leaves the first 7 records in
    // place.
    assertEquals("登录态失效", ShadowToast.getTextOfLatestToast());
    assertEquals(7, ((ListView) host.view("APListView")).getAdapter().getCount() - 1);
  }

  // scrolled to the list's end, where its footer loads the next page
  private void loadMore() {
    ListView list = (ListView) host.view("APListView");
    // Count minus 2 is the last record, since the footer is the final position. Selecting it
    // scrolls the footer into view so it is laid out before the tap.
    list.setSelection(list.getAdapter().getCount() - 2);
    host.settle();
    host.tap("xlistview_footer_content");
  }

  private static String lastPage() {
    // The pagenum of the latest request shows which page the footer asked for.
    return lastRequest().get("pagenum");
  }
}
