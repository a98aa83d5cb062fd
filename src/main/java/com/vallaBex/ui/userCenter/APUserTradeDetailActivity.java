/*
 * Shows one trade record passed in the launching Intent's extras under pay, info, tranday, balance
 * and accttype, the keys APUserTradeActivity sends. Without extras, pay and balance fall back to
 * "0" and the other fields to empty text. The pay text picks the label and colour: a value
 * containing "+" gets the 存入: label and payColor[1], anything else gets 支出: and payColor[0]. The
 * back button and the first back key event both finish the screen.
 */
package com.vallaBex.ui.userCenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.ui.common.APActivity;

public class APUserTradeDetailActivity extends APActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the presence of the extras is tested, so a key missing from them gives null for
		// that field.
		Bundle b = getIntent().getExtras();
		
		setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_usercenter_account_detail"));
		String sPay = "0";
		String sInfo = "";
		String sDate = "";
		String sBalance = "0";
		String sAcctType = "";
		if(b != null)
		{	
			sPay = b.getString("pay");
			sInfo = b.getString("info");
			sDate = b.getString("tranday");
			sBalance = b.getString("balance");
			sAcctType = b.getString("accttype");
		
		}
		
		
		TextView apPayHintText = (TextView) this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,
                "id", "apPayHintText"));
		TextView apPayText = (TextView)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
                "apPayText"));
		TextView apBalanceText = (TextView)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
                "apBalanceText"));
		TextView apInfoText = (TextView)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
                "apInfoText"));
		
		TextView apAcctTypeText = (TextView)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
                "apAcctTypeText"));
		TextView apDateText = (TextView)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
                "apDateText"));
		
		Button apBackBtn = (Button)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
                "apBackBtn"));
		
		apBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});
		
		// Opaque ARGB colours: index 1 is used when pay contains "+", index 0 otherwise.
		int[] payColor={0xffcd211e,0xff3e9e0f};
		
			
		// E.g. "+10" takes this branch, while "-10" or the fallback "0" takes the other.
		if(sPay.contains("+"))
		{
			apPayHintText.setText("存入:");
			apPayText.setTextColor(payColor[1]);
		}
		else
		{
			apPayText.setTextColor(payColor[0]);
			apPayHintText.setText("支出:");
		}
			
		apPayText.setText(sPay);
		apBalanceText.setText(sBalance);
		apInfoText.setText(sInfo);
		apAcctTypeText.setText(sAcctType);
		apDateText.setText(sDate);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Held back key repeats get the default handling; only the first event finishes here.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// 这里重写返回键
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
