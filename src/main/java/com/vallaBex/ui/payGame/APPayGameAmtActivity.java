/*
 * Hosts the pay tabs for a preset amount, using the fixed-amount account and Tenpay pages. The
 * phone-card tab is the same class used in the free-amount host. Back closes the page and reports
 * a result when a game-pay view was the launch root: success "0" with
 * APAccountPayGameActivity.resultData when that map has entries, otherwise failure "-1". Only
 * PLATFORM_HUYU_M sources see all three tabs; other platforms see only the account tab, selected
 * at index 0.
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

public class APPayGameAmtActivity extends APTabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button backButton = (Button)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBackButton"));
		backButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
				ApplePay.APLaunchRootViewOption firstLaunchView = ApplePay.singleton().firstLaunchView;
				if(firstLaunchView == ApplePay.APLaunchRootViewOption.APPayGameView || firstLaunchView == ApplePay.APLaunchRootViewOption.APPayGameWithAmtView){
					HashMap<String, String> resultData = APAccountPayGameActivity.resultData;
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
		// APAccountPayGameAmtActivity shows the preset amount instead of an amount input.
		Class<? extends APActivity> tabActivity1 = APAccountPayGameAmtActivity.class;
		Class<? extends APActivity> tabActivity2 = APTenpayPayGameAmtActivity.class;
		// No fixed-amount phone-card page is used here; the card's face value is still picked by
		// the user.
		Class<? extends APActivity> tabActivity3 = APPhoneCardPayGameActivity.class;
		APAppDataInterface appDataInterface = APAppDataInterface.singleton();
		if(appDataInterface.getSourcePlatform().equals(APGlobalInfo.PLATFORM_HUYU_M)){
			activityList.add(tabActivity1);
			activityList.add(tabActivity2);
			activityList.add(tabActivity3);
		}else{
			activityList.add(tabActivity1);
		}
		// Index 0 is the account tab whichever branch ran.
		this.initTabView(activityList, 0);
	}
}
