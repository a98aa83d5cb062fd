/*
 * Stand-in for the payment servers (billing is not rebuilt here) and a small working replacement
 * for the carrier lookup page. One server on 127.0.0.1, plain HTTP on port 80 and HTTPS on 443,
 * answers every path the payment adapters post to, in the JSON each adapter parses, from the
 * request's parameters and its own in-memory state. Billing answers unpaid: every account starts
 * empty, and cards, goods, payment passwords, verify-code checks and expired logins exist only
 * after a test's own call of the static methods below.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import com.vallaBex.network.APNetModel;
import com.vallaBex.tool.APToolAES;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import org.json.JSONArray;
import org.json.JSONObject;

public class BillingServer {

  static final String HOST = "https://api.gamepay.example";
  static final String IMAGE_HOST = "http://img.storefront-api.example";

  private static HttpServer server;
  private static final SecureRandom random = new SecureRandom();

  static class Account {
    final String uin;
    int qb; // Q币
    int qd; // Q点
    String payPassword;
    boolean askVerifyCode;
    String sessionToken = "";
    boolean expired; // the login has expired: every request answers 1002
    final Map<String, Integer> currency = new HashMap<>(); // offerid:zoneid -> game currency
    final List<JSONObject> trades = new ArrayList<>(); // newest last

    Account(String uin) {
      this.uin = uin;
    }
  }

  static class Goods {
    String uin, id, name;
    int price, num;
  }

  private static final Map<String, Account> accounts = new HashMap<>();
  private static final Map<String, String> verifyCodes = new HashMap<>(); // session -> code
  private static String lastVerifyCode;
  private static final Map<String, int[]> qqCards = new HashMap<>(); // card -> {pwd, Q币}
  private static final Map<String, String> qqCardPasswords = new HashMap<>();
  private static final Map<String, Integer> phoneCards = new HashMap<>(); // serial:pwd -> yuan
  private static final Map<String, Map<String, String>> phoneOrders = new HashMap<>();
  private static final Map<String, Map<String, String>> pendingSaves = new HashMap<>();
  private static final Map<String, Goods> goods = new HashMap<>();
  private static final List<String[]> carrierRanges = new ArrayList<>();
  private static int sequence = 1000;

  /** Every request served, oldest first: its path under "path", "http" or "https" under "scheme", its parameters. */
  public static final List<Map<String, String>> requests = new ArrayList<>();

  /** Starts the server once per process (class loader); later calls do nothing. */
  public static synchronized void start() throws Exception {
    if (server != null) {
      return;
    }
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
    server.createContext("/", BillingServer::handle);
    server.start();
    HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
    tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
    tls.createContext("/", BillingServer::handle);
    tls.start();
  }

  /**
   * A key and certificate of the stand-in's own for the hosts in stubs/hosts, made by the JDK's
   * keytool; this JVM's default TLS context is set to trust that certificate alone, as the setting
   * that points the code's https hosts here.
   */
  private static SSLContext tlsContext() throws Exception {
    StringBuilder names = new StringBuilder("SAN=ip:127.0.0.1");
    for (String line : Files.readAllLines(Paths.get("stubs/hosts"))) {
      String[] fields = line.trim().split("\\s+");
      if (!line.startsWith("#") && fields.length > 1) names.append(",dns:").append(fields[1]);
    }
    Path store = Files.createTempDirectory("billing").resolve("billing.p12");
    Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
        "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "stand-in",
        "-alias", "billing", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
        "-dname", "CN=payment stand-in", "-ext", names.toString()).redirectErrorStream(true).start();
    String said = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (keytool.waitFor() != 0) throw new IOException("keytool: " + said);
    char[] password = "stand-in".toCharArray();
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(store)) {
      keys.load(in, password);
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keys, password);
    TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    trustManagers.init(keys);
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
    SSLContext.setDefault(context);
    HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    return context;
  }

  /** Forgets every account, card, code, order, goods and added carrier range. */
  public static synchronized void reset() {
    accounts.clear();
    verifyCodes.clear();
    qqCards.clear();
    qqCardPasswords.clear();
    phoneCards.clear();
    phoneOrders.clear();
    pendingSaves.clear();
    goods.clear();
    carrierRanges.clear();
    requests.clear();
    lastVerifyCode = null;
  }

  // ---- a test's own calls

  public static synchronized void credit(String uin, int qb, int qd) {
    Account account = account(uin);
    account.qb += qb;
    account.qd += qd;
    if (qb > 0) trade(account, "1", "", String.valueOf(qb), account.qb, "充值Q币");
    if (qd > 0) trade(account, "3", "", String.valueOf(qd), account.qd, "充值Q点");
  }

  public static synchronized void setPayPassword(String uin, String password) {
    account(uin).payPassword = password;
  }

  /** Adds a trade record to uin's records as given, the newest. */
  public static synchronized void addTrade(String uin, Map<String, String> record) {
    account(uin).trades.add(new JSONObject(record));
  }

  /** Lets uin's login expire: its requests are answered as not signed in from now on. */
  public static synchronized void expire(String uin) {
    account(uin).expired = true;
  }

  public static synchronized void askVerifyCode(String uin) {
    account(uin).askVerifyCode = true;
  }

  public static synchronized String lastVerifyCode() {
    return lastVerifyCode;
  }

  public static synchronized void registerQQCard(String card, String password, int qb) {
    qqCards.put(card, new int[] {qb});
    qqCardPasswords.put(card, password);
  }

  public static synchronized void registerPhoneCard(String serial, String password, int yuan) {
    phoneCards.put(serial + ":" + password, yuan);
  }

  public static synchronized void registerGoods(String token, String uin, String id, String name, int price, int num) {
    Goods g = new Goods();
    g.uin = uin;
    g.id = id;
    g.name = name;
    g.price = price;
    g.num = num;
    goods.put(token, g);
  }

  public static synchronized void addCarrierRange(String first, String last, String place, String carrier) {
    carrierRanges.add(new String[] {first, last, place, carrier});
  }

  public static synchronized int qb(String uin) {
    return account(uin).qb;
  }

  public static synchronized int qd(String uin) {
    return account(uin).qd;
  }

  public static synchronized int currency(String uin, String offer, String zone) {
    return account(uin).currency.getOrDefault(offer + ":" + zone, 0);
  }

  /** The uin the token platform knows an openid by. */
  public static String uinOfOpenid(String openid) {
    return String.valueOf(10000 + (openid.hashCode() & 0x7fffffff) % 900000000);
  }

  // ---- serving

  private static void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Map<String, String> p = new LinkedHashMap<>();
    parse(exchange.getRequestURI().getRawQuery(), p);
    try (InputStream in = exchange.getRequestBody()) {
      parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
    }
    byte[] body;
    String type = "application/json; charset=utf-8";
    synchronized (BillingServer.class) {
      Map<String, String> logged = new LinkedHashMap<>(p);
      logged.put("path", path);
      logged.put("scheme", exchange instanceof HttpsExchange ? "https" : "http");
      requests.add(logged);
      try {
        if (path.endsWith("/ic.asp")) {
          body = carrierPage(exchange.getRemoteAddress().getAddress().getHostAddress());
          type = "text/html; charset=gbk";
        } else if (path.startsWith("/goods/")) {
          body = png(path.substring(7).hashCode(), null);
          type = "image/png";
        } else {
          body = answer(path, p).toString().getBytes(StandardCharsets.UTF_8);
        }
      } catch (Exception e) {
        e.printStackTrace();
        body = new byte[0];
      }
    }
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private static JSONObject answer(String path, Map<String, String> p) throws Exception {
    if (path.endsWith("/qz_buy_page.fcg")) return appInfo(p);
    if (path.endsWith("/app_save")) return appSave(p, path.split("/")[3]);
    if (path.endsWith("/app_save_verify")) return appSaveVerify(p);
    if (path.endsWith("/balance_query.cgi")) return balance(p);
    if (path.endsWith("/get_account_tradeinfo.cgi")) return tradeInfo(p);
    if (path.endsWith("/get_verify_image.cgi")) return verifyImage();
    if (path.endsWith("/get_user_information.cgi")) return userInfo(p);
    if (path.endsWith("/uniform_pay3g.fcg")) return uniformPay(p);
    if (path.endsWith("/phonecard_result.cgi")) return phoneResult(p);
    if (path.endsWith("/wap_goods_info.php")) return goodsInfo(p);
    if (path.endsWith("/wap_save_goods.php")) return saveGoods(p);
    return result(404, "未知请求");
  }

  // ---- who is asking

  /** The account of a request, or null when its session key or token is missing or empty. */
  private static Account caller(Map<String, String> p) {
    String openid = p.get("openid");
    if (openid != null && p.containsKey("access_token")) {
      String index = p.containsKey("atk") ? p.get("atk") : p.get("sec");
      String token = decode(p.get("access_token"), index);
      return token.isEmpty() || openid.isEmpty() ? null : signedIn(account(uinOfOpenid(openid)));
    }
    String uin = p.getOrDefault("uin", "");
    String skey;
    if (p.containsKey("aeskey")) {
      skey = uin.isEmpty() ? "" : decode(p.get("aeskey"), uin.substring(uin.length() - 1));
    } else {
      skey = unswitchSkey(p.getOrDefault("skey", ""), p.getOrDefault("sec", "0"));
    }
    return skey.isEmpty() || uin.isEmpty() ? null : signedIn(account(uin));
  }

  private static Account signedIn(Account account) {
    return account.expired ? null : account;
  }

  private static String decode(String cipher, String index) {
    try {
      return APToolAES.doDecode(cipher == null ? "" : cipher, APNetModel.AesEncodeKey[Integer.parseInt(index) % 10]);
    } catch (RuntimeException e) {
      return "";
    }
  }

  /** Undoes the client's sid scrambling: swap back, unhex, swap back. */
  private static String unswitchSkey(String pid, String sec) {
    try {
      int key = Integer.parseInt(sec);
      byte[] buf = swap(pid.getBytes(StandardCharsets.US_ASCII), key);
      int len = (buf.length - 32) / 2;
      byte[] src = new byte[len];
      for (int i = 0; i < len; i++) {
        src[i] = (byte) Integer.parseInt(new String(buf, 2 * i, 2, StandardCharsets.US_ASCII), 16);
      }
      return new String(swap(src, key), StandardCharsets.US_ASCII);
    } catch (RuntimeException e) {
      return "";
    }
  }

  private static byte[] swap(byte[] buf, int n) {
    for (int pos = 0; n > 0 && pos + n < buf.length; pos += n + n) {
      byte ch = buf[pos];
      buf[pos] = buf[pos + n];
      buf[pos + n] = ch;
    }
    return buf;
  }

  // ---- endpoints

  private static JSONObject appInfo(Map<String, String> p) throws Exception {
    Account account = caller(p);
    if (account == null) return unipay(1002, "登录态失效");
    String[] offer = offer(p.get("offer_id"));
    JSONObject info = new JSONObject().put("error", "").put("unit", offer[1]).put("rate", offer[2]);
    info.put("is_activity", offer.length > 3 ? "1" : "0").put("tips", offer.length > 3 ? offer[3] : "");
    if (p.containsKey("openid")) {
      int sec = random.nextInt(100);
      info.put("token_id", "gt" + (++sequence));
      info.put("uin", APToolAES.doEncode(account.uin, APNetModel.AesEncodeKey[sec % 10]));
      info.put("len", String.valueOf(account.uin.length())).put("sec", String.valueOf(sec));
    }
    return new JSONObject().put("resultcode", "0").put("resultinfo", info);
  }

  private static JSONObject appSave(Map<String, String> p, String offerId) throws Exception {
    Account account = caller(p);
    if (account == null) return unipay(1002, "登录态失效");
    int quantity = Integer.parseInt(p.getOrDefault("buy_quantity", "0"));
    if (quantity <= 0) return unipay(1001, "购买数量不正确");
    if (account.payPassword != null) {
      String order = String.valueOf(++sequence);
      Map<String, String> pending = new HashMap<>(p);
      pending.put("offer", offerId);
      pending.put("uin", account.uin);
      pendingSaves.put(order, pending);
      JSONObject info = new JSONObject().put("error", "需要安全验证")
          .put("cgiurl", HOST + "/v1/r1/" + offerId + "/app_save_verify?order=" + order);
      return new JSONObject().put("resultcode", "10001").put("resultinfo", info);
    }
    return buyCurrency(account, offerId, p.getOrDefault("zoneid", ""), quantity);
  }

  private static JSONObject appSaveVerify(Map<String, String> p) throws Exception {
    Account account = caller(p);
    if (account == null) return unipay(1002, "登录态失效");
    Map<String, String> pending = pendingSaves.get(p.get("order"));
    if (pending == null || !account.uin.equals(pending.get("uin"))) return unipay(1023, "订单已过期");
    String password = p.containsKey("phonemb_pwd") ? p.get("phonemb_pwd") : p.get("acct_passwd");
    if (!account.payPassword.equals(password)) return unipay(10005, "支付密码输入错误");
    pendingSaves.remove(p.get("order"));
    return buyCurrency(account, pending.get("offer"), pending.getOrDefault("zoneid", ""),
        Integer.parseInt(pending.get("buy_quantity")));
  }

  private static JSONObject buyCurrency(Account account, String offerId, String zone, int quantity) throws Exception {
    int rate = Integer.parseInt(offer(offerId)[2]);
    int cost = (quantity * 10 + rate - 1) / rate;
    if (!pay(account, cost, "购买游戏币")) return unipay(1034, "余额不足");
    account.currency.merge(offerId + ":" + zone, quantity, Integer::sum);
    return unipay(0, "");
  }

  /** Takes cost Q点 from the Q点 balance, the rest from Q币 at 10 Q点 each; false when short. */
  private static boolean pay(Account account, int cost, String info) {
    if (account.qd + account.qb * 10 < cost) return false;
    int fromQd = Math.min(account.qd, cost);
    int fromQb = (cost - fromQd + 9) / 10;
    account.qd -= fromQd;
    account.qb -= fromQb;
    account.qd += fromQb * 10 - (cost - fromQd);
    if (fromQd > 0) trade(account, "3", String.valueOf(fromQd), "", account.qd, info);
    if (fromQb > 0) trade(account, "1", String.valueOf(fromQb), "", account.qb, info);
    return true;
  }

  private static JSONObject balance(Map<String, String> p) throws Exception {
    Account account = caller(p);
    if (account == null) return result(1002, "登录态失效");
    if (!verified(account, p)) return result(20021, "请输入验证码");
    JSONObject info = new JSONObject().put("qb", String.valueOf(account.qb)).put("qd", String.valueOf(account.qd));
    return result(0, "").put("resultinfo", info.put("sessiontoken", account.sessionToken));
  }

  private static JSONObject tradeInfo(Map<String, String> p) throws Exception {
    Account account = caller(p);
    if (account == null) return result(1002, "登录态失效");
    if (!verified(account, p)) return result(20021, "请输入验证码");
    int per = Integer.parseInt(p.getOrDefault("per", "7"));
    int page = Integer.parseInt(p.getOrDefault("pagenum", "1"));
    JSONArray list = new JSONArray();
    for (int i = account.trades.size() - 1 - (page - 1) * per, n = 0; i >= 0 && n < per; i--, n++) {
      list.put(account.trades.get(i));
    }
    JSONObject info = new JSONObject().put("tradeinfolist", list).put("sessiontoken", account.sessionToken);
    return result(0, "").put("resultinfo", info);
  }

  /** True when the account asks for no code, or vs/vc match a code issued; the session then holds. */
  private static boolean verified(Account account, Map<String, String> p) {
    if (!account.askVerifyCode || p.getOrDefault("sessiontoken", "").equals(account.sessionToken) && !account.sessionToken.isEmpty()) {
      return true;
    }
    String code = verifyCodes.get(p.getOrDefault("vs", ""));
    if (code == null || !code.equalsIgnoreCase(p.getOrDefault("vc", ""))) {
      return false;
    }
    verifyCodes.remove(p.get("vs"));
    account.sessionToken = "st" + (++sequence);
    return true;
  }

  private static JSONObject verifyImage() throws Exception {
    String session = "vs" + (++sequence);
    String code = String.format("%04d", random.nextInt(10000));
    verifyCodes.put(session, code);
    lastVerifyCode = code;
    JSONObject info = new JSONObject().put("session", session)
        .put("image", Base64.getEncoder().encodeToString(png(0, code)));
    return result(0, "").put("resultinfo", info);
  }

  private static JSONObject userInfo(Map<String, String> p) throws Exception {
    Account account = caller(p);
    if (account == null) return result(1002, "登录态失效");
    Base64.Encoder b64 = Base64.getEncoder();
    JSONObject info = new JSONObject()
        .put("nickname", b64.encodeToString(("用户" + account.uin).getBytes(StandardCharsets.UTF_8)))
        .put("faceimage", new JSONObject().put("data", b64.encodeToString(png(account.uin.hashCode(), null))));
    if (p.containsKey("openid")) {
      int sec = random.nextInt(100);
      info.put("uin", APToolAES.doEncode(account.uin, APNetModel.AesEncodeKey[sec % 10]));
      info.put("len", String.valueOf(account.uin.length())).put("sec", String.valueOf(sec));
    }
    return result(0, "").put("resultinfo", info);
  }

  private static JSONObject uniformPay(Map<String, String> p) throws Exception {
    Account account = caller(p);
    if (account == null) return result(1002, "登录态失效");
    String ch = p.getOrDefault("ch", "");
    if ("6".equals(ch)) {
      String code = verifyCodes.remove(p.getOrDefault("vs", ""));
      if (code == null || !code.equals(p.get("vc"))) return result(20021, "验证码错误，请重新输入");
      int[] card = qqCards.get(p.get("pn"));
      if (card == null || !qqCardPasswords.get(p.get("pn")).equals(p.get("qkpwd"))) return result(1101, "QQ卡卡号或密码错误");
      qqCards.remove(p.get("pn"));
      qqCardPasswords.remove(p.get("pn"));
      boolean toQd = "-QQPOINT".equals(p.get("sc"));
      int saved = toQd ? card[0] * 10 : card[0];
      if (toQd) account.qd += saved; else account.qb += saved;
      trade(account, toQd ? "3" : "1", "", String.valueOf(saved), toQd ? account.qd : account.qb, "QQ卡充值");
      return result(0, "").put("resultinfo", new JSONObject().put("optional", String.valueOf(saved)));
    }
    if ("12".equals(ch)) {
      Integer yuan = phoneCards.remove(p.get("pn") + ":" + p.get("pwd"));
      if (yuan == null) return optional("4", "充值卡无效", "");
      String serial = "pc" + (++sequence);
      Map<String, String> order = new HashMap<>(p);
      order.put("uin", account.uin);
      order.put("yuan", String.valueOf(yuan));
      order.put("polls", "0");
      phoneOrders.put(serial, order);
      return optional("1", "订单已提交", serial);
    }
    if ("3".equals(ch)) {
      return optional("0", "tp" + (++sequence), "");
    }
    return result(1001, "参数错误");
  }

  /** The first poll finds the order processing (3), the next one completes it (2). */
  private static JSONObject phoneResult(Map<String, String> p) throws Exception {
    Map<String, String> order = phoneOrders.get(p.get("serial"));
    if (order == null) return optional("4", "订单不存在", "");
    int polls = Integer.parseInt(order.get("polls")) + 1;
    order.put("polls", String.valueOf(polls));
    if (polls < 2) return optional("3", "订单处理中", p.get("serial"));
    if (polls == 2) {
      Account account = accounts.get(order.get("uin"));
      int amount = Integer.parseInt(order.get("om"));
      if ("-QQPOINT".equals(order.get("sc"))) {
        account.qd += amount;
        trade(account, "3", "", String.valueOf(amount), account.qd, "手机充值卡充值");
      } else {
        String pit = order.getOrDefault("pit", "");
        String zone = pit.replaceAll(".*uni_routeid=([^&]*).*", "$1");
        account.currency.merge(order.get("sc") + ":" + zone, amount, Integer::sum);
      }
    }
    return optional("2", "充值成功", p.get("serial"));
  }

  private static JSONObject goodsInfo(Map<String, String> p) throws Exception {
    Goods g = goods.get(p.get("token_id"));
    if (decode(p.get("sid"), p.getOrDefault("keyindex", "0")).isEmpty()) {
      return new JSONObject().put("ret_info", new JSONObject().put("ret", "1002").put("msg", "登录态失效"));
    }
    if (g == null) {
      return new JSONObject().put("ret_info", new JSONObject().put("ret", "1023").put("msg", "订单已过期"));
    }
    JSONObject info = new JSONObject().put("ret", "0").put("appmode", "2")
        .put("goods", g.id + "*" + g.price + "*" + g.num).put("goodsmeta", g.name + "*" + g.name)
        .put("goodsurl", IMAGE_HOST + "/goods/" + p.get("token_id") + ".png");
    return new JSONObject().put("ret_info", info).put("buy_url", HOST + "/buy?token=" + p.get("token_id"));
  }

  private static JSONObject saveGoods(Map<String, String> p) throws Exception {
    Goods g = goods.get(p.get("token"));
    if (g == null) return new JSONObject().put("ret", "1023").put("error_info", "订单已过期");
    Account account = account(g.uin);
    if (account.payPassword != null && !p.containsKey("Pwd")) {
      return new JSONObject().put("ret", "1205").put("error_info", "需要支付密码");
    }
    if (account.payPassword != null && !account.payPassword.equals(p.get("Pwd"))) {
      return new JSONObject().put("ret", "10005").put("error_info", "支付密码错误");
    }
    int cost = g.price * Integer.parseInt(p.getOrDefault("Num", "0"));
    if (!pay(account, cost, "购买" + g.name)) return new JSONObject().put("ret", "1034").put("error_info", "余额不足");
    goods.remove(p.get("token"));
    return new JSONObject().put("ret", "0");
  }

  // ---- the carrier page

  private static byte[] carrierPage(String address) throws IOException {
    List<String[]> table = new ArrayList<>(carrierRanges);
    for (String line : Files.readAllLines(Paths.get("stubs/data/carriers.txt"))) {
      if (!line.startsWith("#") && !line.isBlank()) table.add(line.trim().split("\\s+"));
    }
    String where = "未知";
    for (String[] range : table) {
      if (ip(range[0]) <= ip(address) && ip(address) <= ip(range[1])) {
        where = range[2] + " " + range[3];
        break;
      }
    }
    String html = "<html><head><title>您的IP地址</title></head><body><center>您的IP是：[" + address
        + "] 来自：" + where + "</center></body></html>";
    return html.getBytes(Charset.forName("GBK"));
  }

  private static long ip(String dotted) {
    long value = 0;
    for (String part : dotted.split("\\.")) value = value * 256 + Long.parseLong(part);
    return value;
  }

  // ---- helpers

  private static Account account(String uin) {
    return accounts.computeIfAbsent(uin, Account::new);
  }

  private static String[] offer(String offerId) throws IOException {
    String[] fallback = null;
    for (String line : Files.readAllLines(Paths.get("stubs/data/offers.txt"))) {
      if (line.startsWith("#") || line.isBlank()) continue;
      String[] fields = line.trim().split("\\s+");
      if (fields[0].equals(offerId)) return fields;
      if (fields[0].equals("default")) fallback = fields;
    }
    return fallback;
  }

  private static void trade(Account account, String type, String pay, String save, int balance, String info) {
    String day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    account.trades.add(new JSONObject(Map.of("tranday", day, "pay", pay, "save", save,
        "balance", String.valueOf(balance), "info", info, "accttype", type)));
  }

  private static JSONObject result(int code, String message) throws Exception {
    return new JSONObject().put("resultcode", String.valueOf(code)).put("message", message);
  }

  private static JSONObject unipay(int code, String error) throws Exception {
    return new JSONObject().put("resultcode", String.valueOf(code)).put("resultinfo", new JSONObject().put("error", error));
  }

  private static JSONObject optional(String status, String msg, String serial) throws Exception {
    JSONObject optional = new JSONObject().put("status", status).put("msg", msg).put("serialno", serial);
    return result(0, msg).put("resultinfo", new JSONObject().put("optional", optional));
  }

  private static void parse(String query, Map<String, String> into) {
    if (query == null || query.isEmpty()) return;
    for (String pair : query.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      try {
        value = URLDecoder.decode(value, "UTF-8");
      } catch (Exception e) {
        // the adapters send most values unencoded: keep it as sent
      }
      into.put(key, value);
    }
  }

  /** A small PNG: a colour from seed, with text drawn in a 3x5 digit font when given. */
  private static byte[] png(int seed, String text) throws IOException {
    String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
        "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
    int scale = 4, width = text == null ? 32 : (text.length() * 4 + 1) * scale, height = text == null ? 32 : 7 * scale;
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    int background = text == null ? 0x404040 | (seed & 0xBFBFBF) : 0xFFFFFF;
    for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, background);
    for (int c = 0; text != null && c < text.length(); c++) {
      String glyph = font[text.charAt(c) - '0'];
      for (int i = 0; i < 15; i++) {
        if (glyph.charAt(i) == '1') {
          for (int dx = 0; dx < scale; dx++) for (int dy = 0; dy < scale; dy++) {
            image.setRGB((1 + c * 4 + i % 3) * scale + dx, (1 + i / 3) * scale + dy, 0x000000);
          }
        }
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }
}
