/*
 * Shows the user's nickname, uin and face image, then runs APAccountBalanceAdapter and fills the
 * QB and QD fields from APDataInterface. onCreate fills the profile from the APDataInterface and
 * APUinManager singletons, shows the wait dialog and starts the adapter with empty vs and vc. The
 * adapter is given queryAccountHandler, which reads resultcode and message from each message it
 * receives. Zero refreshes the balance fields, APGlobalInfo.VERYCODE opens the verify-code screen
 * with request code 0, and anything else is shown as a toast. The verify screen's vs and vc extras
 * are then sent through a fresh balance query.
 */
package com.vallaBex.ui.userCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallaBex.network.adapter.APAccountBalanceAdapter;
import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.tool.APUinManager;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.ui.common.APPayVerifyCodeActivity;

/** 个人中心 **/
public class APUserBalanceActivity extends APActivity {

    /**
     * Created with no looper argument during activity construction, so it runs on the main thread
     * and may touch views. It dismisses the wait dialog first for every result, the verify-code
     * case included.
     */
    private Handler queryAccountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            waitDialog.dismiss();
            Bundle data = msg.getData();
            String message = data.getString("message");
            int retcode = data.getInt("resultcode");
            // The bundle carries only the code and text used here; the balances shown are read
            // back from APDataInterface by initAccountUI.
            if (retcode == 0) {
                initAccountUI();
            } else if (retcode == APGlobalInfo.VERYCODE) { // 需要输入验证码
                // Request code 0 routes the returned vs and vc back into queryAccountBalance in
                // onActivityResult.
                launchVerifyCodeActivity(0);
            } else
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }

    };

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout",
                "ap_usercenter_balance"));

        // The profile fields are filled before the query starts, so they appear without waiting
        // for the query result.
        setUsrInfo();
        // 返回按钮
        Button btn = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,
                "id", "accBalanceBackBtn"));
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Shows the wait dialog, which queryAccountHandler or the first back key event dismisses.
        startService();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void startService() {
        waitDialog.show();
        // Empty vs and vc make the first query; non-empty ones come only from the verify-code
        // screen's result.
        queryAccountBalance("", "");
    }

    /**
     * 个人帐户中心界面
     */
    public void setUsrInfo() {
        // 从数据Buffer里加载数据
        APDataInterface apDataInterface = APDataInterface.singleton();

        TextView nickText = (TextView) findViewById(APTools.reflectResouce(
                APGlobalInfo.game_R_className, "id", "apBalanceNickText"));
        TextView uinText = (TextView) findViewById(APTools.reflectResouce(
                APGlobalInfo.game_R_className, "id", "apBalanceUinText"));
        ImageView apFaceImgView = (ImageView) findViewById(APTools.reflectResouce(
                APGlobalInfo.game_R_className, "id", "apBalanceFaceImgView"));
        APUinManager uinManager = APUinManager.singleton();
        String uin = uinManager.getUin(this);
        String nickStr = apDataInterface.getUserNick();

        // A null nick or uin leaves that field's layout text in place.
        if (nickStr != null) {
            nickText.setText(nickStr);
        }
        if (uin != null) {
            uinText.setText(uin);
        }

        // If the logo bytes are null or BitmapFactory cannot decode them, the image view keeps its
        // layout default.
        byte[] byteLogo = apDataInterface.getUserLogo();
        if (byteLogo != null) {

            Bitmap bmp = BitmapFactory.decodeByteArray(byteLogo, 0, byteLogo.length, null);
            if (bmp != null) {
                apFaceImgView.setImageBitmap(bmp);
            }
        }
    }

    /**
     * 初始化个人帐户中心内的QD和QB UI显示
     */
    public void initAccountUI() {
        // 从数据Buffer里加载数据
        APDataInterface apDataInterface = APDataInterface.singleton();

        String qb = apDataInterface.getUserAccountQB();
        String qd = apDataInterface.getUserAccountQD();

        // Both values must pass isNumber or neither field changes; e.g. qb "12.5" with qd null
        // leaves both fields as they were.
        if (isNumber(qd) == true && isNumber(qb) == true) {
            TextView qbNumText = (TextView) findViewById(APTools.reflectResouce(
                    APGlobalInfo.game_R_className, "id", "apQbBalanceText"));
            qbNumText.setText(qb);
            TextView qdNumText = (TextView) findViewById(APTools.reflectResouce(
                    APGlobalInfo.game_R_className, "id", "apQdBalanceText"));
            qdNumText.setText(qd);
        }
    }

    // 正则表达式判断是否为数字
    private boolean isNumber(String num) {
        if (num == null)
            return false;
        else {
            // Allows an optional sign, then digits with an optional fraction, or a fraction
            // starting with a dot. For example "12.50", "-3" and ".5" match, while "", "-", "1.",
            // "1e3" and "1,000" do not.
            String reg = "^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$";
            return num.matches(reg);
        }
    }

    private void queryGameBalance(String vs, String vc) {

    }

    /**
     * Each call builds a new adapter bound to queryAccountHandler, so a retry's result takes the
     * same handler path as the first query.
     */
    private void queryAccountBalance(String vs, String vc) {
        APAccountBalanceAdapter accBalance = new APAccountBalanceAdapter(
                queryAccountHandler, 0);
        accBalance.startService(vs, vc);
    }

    private void launchVerifyCodeActivity(int requestCode) {
        // 加载验证码界面
        Intent intent = new Intent(this, APPayVerifyCodeActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent, as when the verify screen closes without setting one, makes no new
        // query.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String vs = bundle.getString("vs");
            String vc = bundle.getString("vc");
            // This screen starts the verify screen only with code 0, so that case is the one
            // reached here.
            switch (requestCode) {
            case 0: // 帐户余额
                queryAccountBalance(vs, vc);
                break;
            case 1: // 游戏
                queryGameBalance(vs, vc);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event dismisses the dialog and finishes; repeats from a held key and
        // all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // 这里重写返回键
            waitDialog.dismiss();
            this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
