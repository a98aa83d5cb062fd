/*
 * A fixed-amount variant of the top-up screen. It reuses the parent's lifecycle, validation,
 * submission and result handling, but uses a layout that has no preset buttons or typed amount
 * field. onCreate lets the parent build its layout, then replaces it and repeats the zone-row
 * setup on the new views. The overridden initUI, still run once from the parent's onStart, copies
 * the amount from the shared data interface into saveNumber and displays it. checkSubmitData
 * therefore validates that stored amount and the payer account.
 */
package com.vallaBex.ui.payGame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaBex.ApplePay;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.tool.APUinManager;
import com.vallaBex.wheel.activity.APPayAreaServerActivity;

import java.util.HashMap;
import java.util.List;

public class APTenpayPayGameAmtActivity extends APTenpayPayGameActivity {	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Replaces the layout the parent just set, so every view the parent found before this
		// point belongs to the discarded layout.
		setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_paygame_tenpay_amt"));
		
		LinearLayout zoneLayout = (LinearLayout) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_zone_layout"));
		
		List<HashMap<String, String>> zoneList =dataInterface.getZoneList();
		// zoneButton is looked up again so the parent's onResume labels the button that is
		// actually on screen.
		zoneButton = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_zone"));
	
		zoneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(ApplePay.singleton().GetContext(),
						APPayAreaServerActivity.class);
				startActivity(intent);
			}

		});
		
		// Same zone rules as the parent: no zones hides the row, and a single zone disables the
		// picker and hides the row if no zone name is selected.
		if(zoneList.size() ==0 ){
			zoneLayout.setVisibility(View.GONE);
		}else if(zoneList.size() == 1){
			zoneButton.setEnabled(false);	
			String zonename =dataInterface.getSelectedZoneName();
			if(zonename ==null || zonename.equals("") ){
				zoneLayout.setVisibility(View.GONE); 
			}
		}
	}
	
	@Override
	protected void initUI() {
			
		LinearLayout contentLayout = (LinearLayout) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_gameLayout"));
		// Only the payer field can raise the keyboard here, so only its window token is used.
		contentLayout.setOnClickListener(new View.OnClickListener() {public void onClick(View view) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(payUinEditText.getWindowToken(), 0);			
		}});
		
		APUinManager uinManager = APUinManager.singleton();
		payUinEditText = (EditText) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPaypnEdit"));
		payUinEditText.setText(uinManager.getUin(this));
		payUinEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		
		TextView uinTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apUinText"));
		uinTextView.setText(uinManager.getUin(this));
		
		TextView rateTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameRateText"));
		rateTextView.setText(String.valueOf(appDataInterface.getAppRate()));
		
		TextView unitTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apCoinNameText"));
		unitTextView.setText(String.valueOf(appDataInterface.getAppUint()));
		
		TextView amtTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAmtText"));
		amtTextView.setText(dataInterface.getSaveNumber());
		
		
		TextView amtUnitTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAmtUnit"));
		amtUnitTextView.setText(appDataInterface.getAppUint());
		
		// saveNumber comes straight from the shared data interface; submission is refused if it is
		// empty or "0".
		saveNumber =dataInterface.getSaveNumber();
		if(appDataInterface.getRebateFlag()&&!appDataInterface.getRebateMessage().equals("")){
		LinearLayout rebateTipsLayout =(LinearLayout) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "rebateLayout"));
		rebateTipsLayout.setVisibility(View.VISIBLE);
		TextView rebateTips = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "rebateTips"));
		rebateTips.setText(appDataInterface.getRebateMessage());
		}
		// Submit goes through the parent's startService, so validation, the wait dialog and
		// dealHandler behave as on the parent screen.
		Button submitButton = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apCftBuyBtn"));
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startService();
			}
		});
	}


}
