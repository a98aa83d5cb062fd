/*
 * Shows the account pay page for a preset amount: the amount read from
 * dataInterface.getSaveNumber() is displayed rather than typed in, and the cost is derived from
 * it. onCreate sets the layout and the zone row. initUI then fills the account, rate, unit, amount
 * and rebate fields, wires the buy button to startService, copies the amount into saveNumber and
 * calls refreshCost, which parses that field and so must run after it is set. dataInterface,
 * appDataInterface, zoneButton, waitDialog, initUIFlag and startService all come from
 * APAccountPayGameActivity.
 */
package com.vallaBex.ui.payGame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaBex.ApplePay;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.tool.APUinManager;
import com.vallaBex.wheel.activity.APPayAreaServerActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Fixed-amount version of the account pay page. The amount comes from
 * dataInterface.getSaveNumber() and is only displayed. initUI(false) hides the rate and cost rows,
 * and a later initUI(true) shows them again.
 */
public class APAccountPayGameAmtActivity extends APAccountPayGameActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fixed-amount layout is set before any lookup, so every id below resolves against it.
		this.setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_paygame_account_amt"));
	
		LinearLayout zoneLayout = (LinearLayout)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_zone_layout"));
		List<HashMap<String,String>> zoneList = dataInterface.getZoneList();
		this.zoneButton = (Button)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_zone"));
		// Opens APPayAreaServerActivity so the user can pick a zone.
		zoneButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ApplePay.singleton().GetContext(),APPayAreaServerActivity.class);
				startActivity(intent);
			}
		});
		
		// With no zones the row is hidden. With one zone the button is disabled, and the row is
		// hidden too when no zone name is selected. With two or more zones the button stays
		// active.
		if(zoneList.size() == 0){
			zoneLayout.setVisibility(View.GONE);
		}else if(zoneList.size() == 1){
			zoneButton.setEnabled(false);
			String zonename = dataInterface.getSelectedZoneName();
			if(zonename == null || zonename.equals("")){
				zoneLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void initUI(boolean flag) {
		this.initUIFlag = flag;
		
		// flag false hides only the rate and cost rows, and flag true shows them again; every
		// other field below is still filled in.
		View rateView = this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apRateLy"));
		View costView = this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apMoneyLy"));
		rateView.setVisibility(flag ? View.VISIBLE : View.GONE);
		costView.setVisibility(flag ? View.VISIBLE : View.GONE);
		
		TextView uinTextView = (TextView)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apUinText"));
		
		APUinManager uinManager = APUinManager.singleton();
		uinTextView.setText(uinManager.getUin(this));
		
		TextView rateTextView = (TextView)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameRateText"));
		rateTextView.setText(String.valueOf(appDataInterface.getAppRate()));
		
		TextView appUnitTextView = (TextView)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apCoinNameText"));
		appUnitTextView.setText(String.valueOf(appDataInterface.getAppUint()));

		TextView amtTextView = (TextView)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAmtText"));
		// The amount is shown as the raw string from getSaveNumber; nothing here lets the user
		// change it.
		amtTextView.setText(dataInterface.getSaveNumber());
		
		TextView amtUnitTextView = (TextView)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAmtUnit"));
		amtUnitTextView.setText(appDataInterface.getAppUint());
		
		// The rebate row is made visible only when the flag is set and the message is non-empty;
		// otherwise it keeps whatever visibility the layout gives it.
		if(appDataInterface.getRebateFlag() && !appDataInterface.getRebateMessage().equals("")){
			LinearLayout rebateLayout = (LinearLayout)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "rebateLayout"));
			rebateLayout.setVisibility(View.VISIBLE);
			
			TextView rebateTips = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "rebateTips"));
			rebateTips.setText(appDataInterface.getRebateMessage());
		}
		
		Button submitButton = (Button)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameBuyBtn"));
		submitButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				startService();
			}
    	});
		
		// saveNumber has to be assigned here, because refreshCost parses it on the next line.
		this.saveNumber = dataInterface.getSaveNumber();
		this.refreshCost();
		// The wait dialog closes only after every field has been filled.
		this.waitDialog.dismiss();
	}
	
	@Override
	protected void refreshCost(){
		int appRate = appDataInterface.getAppRate();
		int saveNum = Integer.parseInt(saveNumber);
		TextView costTextView = (TextView)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apMoneyText"));
		
		
		if(saveNum % appRate != 0){
			DecimalFormat df = new DecimalFormat("0.0");
			// Dividing by a float keeps the fraction; integer division would drop it.
			float rate = appRate; 
			float cost = saveNum / rate;
			costTextView.setText(String.valueOf(df.format(cost)));
		}else{
			int cost = saveNum / appRate;
			costTextView.setText(String.valueOf(cost));
		}
	}
}
