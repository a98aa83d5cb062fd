/*
 * Hosts the game-currency pay tabs. onCreate wires the back button, sets the title and builds the
 * tab list. Sources equal to PLATFORM_HUYU_M get three tabs (account, Tenpay and phone card); any
 * other platform gets only the account tab. The account tab, index 0, is selected first.
 */
package com.vallaBex.ui.payGame;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.vallaBex.ApplePay;
import com.vallaBex.api.APPayGameService;
import com.vallaBex.tool.APAppDataInterface;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.ui.common.APTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APPayGameActivity extends APTabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button backButton = (Button)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBackButton"));
		backButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The page finishes first, and the result is still reported within the same click.
				finish();
				ApplePay.APLaunchRootViewOption firstLaunchView = ApplePay.singleton().firstLaunchView;
				// A result is reported only when a game-pay view was the launch root.
				if(firstLaunchView == ApplePay.APLaunchRootViewOption.APPayGameView || firstLaunchView == ApplePay.APLaunchRootViewOption.APPayGameWithAmtView){
					HashMap<String, String> resultData = APAccountPayGameActivity.resultData;
					// A null or empty resultData map is reported as failure "-1". Any entries are
					// passed to success with code "0".
					if(resultData != null && resultData.size() != 0){
						APPayGameService.success("0", resultData);
					}
					else{
						APPayGameService.failure("-1", null);
					}
				}
				
			}
    	});
		
		this.setTitle("充值游戏币");
		
		List<Class<? extends APActivity>> activityList = new ArrayList<Class<? extends APActivity>>();
		Class<? extends APActivity> tabActivity1 = APAccountPayGameActivity.class;
		Class<? extends APActivity> tabActivity2 = APTenpayPayGameActivity.class;
		Class<? extends APActivity> tabActivity3 = APPhoneCardPayGameActivity.class;
		APAppDataInterface appDataInterface = APAppDataInterface.singleton();
		if(appDataInterface.getSourcePlatform().equals(APGlobalInfo.PLATFORM_HUYU_M)){
			activityList.add(tabActivity1);
			activityList.add(tabActivity2);
			activityList.add(tabActivity3);
		}else{
			activityList.add(tabActivity1);
		}
		// Index 0 is the account tab in both branches, so the first tab is the same on every
		// platform.
		this.initTabView(activityList, 0);
	} 
}
