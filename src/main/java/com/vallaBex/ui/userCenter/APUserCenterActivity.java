/*
 * Shows the user's nickname, face image and uin, and opens APUserTradeActivity,
 * APUserBalanceActivity, APPayGameActivity or APPayCenterActivity from four tappable views.
 * onStart runs APUserInfoAdapter bound to userInfoHandler, so the profile is queried again each
 * time the screen becomes visible, including on return from one of those screens. On resultcode 0
 * the handler fills the views from APDataInterface and APUinManager; otherwise it shows the
 * returned message as a toast. Leaving through the back button or back key finishes the activity
 * and calls APUserCenterService.serviceCallBack when ApplePay's firstLaunchView is
 * APUserCenterView.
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

import com.vallaBex.ApplePay;
import com.vallaBex.api.APUserCenterService;
import com.vallaBex.network.adapter.APUserInfoAdapter;
import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.tool.APUinManager;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.ui.payCenter.APPayCenterActivity;
import com.vallaBex.ui.payGame.APPayGameActivity;

public class APUserCenterActivity extends APActivity {

    /**
     * Dismisses no wait dialog, because startService here never shows one; it reads resultcode and
     * message from each message the adapter is given to deliver.
     */
    private Handler userInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int retcode = data.getInt("resultcode");
            String retMessage = data.getString("message");

            if (retcode == 0) { // 查询成功
                APDataInterface apDataInterface = APDataInterface.singleton();

                // 设置界面
                TextView userNick = (TextView) findViewById(APTools.reflectResouce(
                        APGlobalInfo.game_R_className, "id", "apNickName"));
                ImageView apFaceImgView = (ImageView) findViewById(APTools.reflectResouce(
                        APGlobalInfo.game_R_className, "id", "apFaceImgView"));

                userNick.setText(apDataInterface.getUserNick());
                // The logo bytes are fetched twice, once for the data and once for the length; a
                // null bitmap from a failed decode leaves the previous image.
                Bitmap bmp = BitmapFactory.decodeByteArray(apDataInterface.getUserLogo(), 0, apDataInterface.getUserLogo().length, null);

                if (bmp != null)
                    apFaceImgView.setImageBitmap(bmp);

                TextView userUin = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAccterUinNum"));
                APUinManager uinManager = APUinManager.singleton();
                // The uin comes from APUinManager with this activity as context, not from the
                // result bundle.
                userUin.setText(uinManager.getUin(APUserCenterActivity.this));
            } else {
                // 此处显示服务返回的错误
                Toast.makeText(getApplicationContext(), retMessage,
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_usercenter"));

        // 返回游戏按钮
        Button btn = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,
                "id", "accenTerBackGameBtn"));
        // finish() does not return early, so the callback check after it still runs within the
        // same click.
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                // 此处调用用户参数返回方法
                ApplePay applePay = ApplePay.singleton();
                if ( applePay.firstLaunchView == ApplePay.APLaunchRootViewOption.APUserCenterView)
                {
                   APUserCenterService.serviceCallBack();
                }

            }
        });

        // 消费记录
        View view = findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,
                "id", "apTradeInfoView"));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each of the four views builds its Intent with the context held by
                // ApplePay.singleton() rather than this activity.
                Intent intent = new Intent(ApplePay.singleton().GetContext(), APUserTradeActivity.class);
                startActivity(intent);
            }
        });

        // 帐户余额
        view = findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
                "apBalanceView"));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ApplePay.singleton().GetContext(),
                        APUserBalanceActivity.class);
                startActivity(intent);
            }
        });

        // 游戏充值
        view = findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,
                "id", "apPayGameView"));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ApplePay.singleton().GetContext(),
                        APPayGameActivity.class);
                startActivity(intent);
            }
        });

        // 充值中心
        view = findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
                "apPayQbView"));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ApplePay.singleton().GetContext(),
                        APPayCenterActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Querying in onStart rather than onCreate refreshes the profile whenever the screen
        // returns to view, with a new adapter for each query.
        startService();
    }

    /**
     * 个人帐户中心界面
     */
    private void startService() {
        APUserInfoAdapter userInfoAdapter = new APUserInfoAdapter(
                userInfoHandler, 0);
        userInfoAdapter.startService();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back event finishes and may fire the callback, repeats included, and the method
        // returns true for all keys, so no key reaches the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            finish();

            // 此处调用用户参数返回方法
            ApplePay applePay = ApplePay.singleton();
            if ( applePay.firstLaunchView == ApplePay.APLaunchRootViewOption.APUserCenterView)
            {
                APUserCenterService.serviceCallBack();
            }
        }

        return true;
    }

}
