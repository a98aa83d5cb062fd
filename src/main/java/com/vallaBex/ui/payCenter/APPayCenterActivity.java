/*
 * Opens the pay center as three tabs, one per recharge method, with a titled bar and a back button
 * that closes it.
 */
package com.vallaBex.ui.payCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.vallaBex.ApplePay;
import com.vallaBex.api.APPayCenterService;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.ui.common.APTabActivity;

import java.util.ArrayList;
import java.util.List;

public class APPayCenterActivity extends APTabActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标题栏初始化
        Button backButton=(Button)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBackButton"));
        backButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
            	finish();
            	// Only when the pay center was the first view launched does closing it also report
            	// back through APPayCenterService.serviceCallBack.
            	if (ApplePay.singleton().firstLaunchView == ApplePay.APLaunchRootViewOption.APPayCenterView) {
            		APPayCenterService.serviceCallBack();
				}               
            }
        });
		setTitle("充值Q币Q点");
		// List order sets tab order, and index 0 makes the first listed activity the start tab.
		List<Class<? extends APActivity>> activityList=new ArrayList<Class<? extends APActivity>>();
		activityList.add(APTenpaySaveAccountActivity.class);
		activityList.add(APQCardSaveAccountActivity.class);
		activityList.add(APPhoneCardSaveAccountActivity.class);
		
		initTabView(activityList,0);
	}
}
