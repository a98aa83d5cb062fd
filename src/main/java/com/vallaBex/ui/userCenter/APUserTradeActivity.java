/*
 * Lists account trade records page by page in an APListView and opens APUserTradeDetailActivity
 * for a tapped record. onCreate shows records already held by APDataInterface if any, otherwise
 * requests a page through APAccountTradeAdapter. accountTradeHandler passes each successful page's
 * list to APDataInterface, rebuilds the adapter from getAccountTradeList and advances the page;
 * pull-to-load-more requests the next one. The page sent is always read from APDataInterface, not
 * from currentPage. A VERYCODE result opens the verify-code screen, whose vs and vc retry the same
 * request type; getGameTradeInfo is called only from that retry path.
 */
package com.vallaBex.ui.userCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.vallaBex.network.adapter.APAccountTradeAdapter;
import com.vallaBex.network.adapter.APGameTradeAdapter;
import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APLog;
import com.vallaBex.tool.APTools;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.ui.common.APListView;
import com.vallaBex.ui.common.APPayVerifyCodeActivity;
import com.vallaBex.ui.common.APSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/** 消费详情界面 */
public class APUserTradeActivity extends APActivity implements
		APListView.IXListViewListener {

	/**
	 * Request codes for the verify-code screen; onActivityResult uses them to choose which query
	 * to retry.
	 */
	private static final int ACCOUNT_DEAL = 0; // 帐户消费
	private static final int GAME_DEAL = 1; // 游戏消费
	/**
	 * The next account page to request, starting at 1, or the cached one when the screen reopens
	 * on cached records. It is mirrored into APDataInterface after each successful page.
	 */
	private int currentPage = 1;
	/**
	 * Holds the latest list from either handler; clearListAdapter empties this same object in
	 * place.
	 */
	ArrayList<HashMap<String, String>> list = null;

	/**
	 * Assigned only in setAccountListAdapter and read by onLoadMore.
	 */
	private APListView accountListView;

	private Handler accountTradeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed for every result even though getAccountTradeInfo shows the dialog only for
			// page 1; dismissing a dialog that is not showing has no effect.
			waitDialog.dismiss();
			Bundle data = msg.getData();
			String retMessage = data.getString("message");
			int retcode = data.getInt("resultcode");

			if (retcode == 0) { // 获取成功
				list = (ArrayList<HashMap<String, String>>) data.get("list");
				APDataInterface.singleton().setAccountTradeList(list);

				// The adapter is rebuilt before the page advances, so the page moves only after a
				// success; e.g. after page 1 loads, both the field and APDataInterface hold 2.
				setAccountListAdapter();
				currentPage++;
				APDataInterface.singleton()
						.setAccountTradeInfoCurrentPage(currentPage);

			} else {
				if (APGlobalInfo.VERYCODE == retcode) {
					// 需要输入验证码
					launchVerifyCodeActivity(ACCOUNT_DEAL);
				} else {
					// On failure the last list is emptied and the apQdQbListView view gets an
					// empty adapter; the account APListView is not touched.
					clearListAdapter(list);
					APTools.makeText(APUserTradeActivity.this,
							retMessage, Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	private Handler gameTradeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			waitDialog.dismiss();
			String retMessage = data.getString("message");
			int retcode = data.getInt("resultcode");
			if (retcode == 0) { // 获取游戏消费记录成功
				list = (ArrayList<HashMap<String, String>>) data.get("list");
				// Game records go straight to setGameListAdapter and are neither stored in
				// APDataInterface nor paged.
				setGameListAdapter(list);
			} else {
				if (APGlobalInfo.VERYCODE == retcode) {
					// 需要输入验证码
					launchVerifyCodeActivity(GAME_DEAL);
				} else {
					clearListAdapter(list);
					Toast.makeText(APUserTradeActivity.this, retMessage,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className,
				"layout", "ap_usercenter_account_list"));
		// Starts non-null so clearListAdapter can call clear on it before any result has arrived.
		list = new ArrayList<HashMap<String, String>>();

		// 返回按钮
		Button backBtn = (Button) findViewById(APTools.reflectResouce(
				APGlobalInfo.game_R_className, "id",
				"apAcctDetailBackGameBtn"));
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 刷新按钮
		Button refreshBtn = (Button) findViewById(APTools.reflectResouce(
				APGlobalInfo.game_R_className, "id",
				"apAccountTradeRefreshBtn"));
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The APDataInterface state is cleared before the fetch because
				// getAccountTradeInfo reads the page to request from there, not from currentPage.
				APDataInterface.singleton()
						.clearAccountTradeInfoAndCurrentPage();
				currentPage = 1;
				getAccountTradeInfo("", "");
			}
		});

		// 已有缓存的记录时直接显示
		if (APDataInterface.singleton().getAccountTradeList().size() > 0) {
			currentPage = APDataInterface.singleton().getAccountTradeInfoCurrentPage();
			setAccountListAdapter();
		} else {
			getAccountTradeInfo("", "");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void setAccountListAdapter() {
		// Built over APDataInterface's list rather than the list field, so stored records and new
		// pages display the same way.
		ArrayList<HashMap<String, String>> listItem = (ArrayList) APDataInterface.singleton().getAccountTradeList();

		// Keys in from map by position to the ids in to; e.g. each record's tranday fills
		// apDetailDateText and accttype fills apDetailTypeText.
		String[] from = { "tranday", "pay", "balance", "accttype"};
		int[] to = {
				APTools.reflectResouce(APGlobalInfo.game_R_className,
						"id", "apDetailDateText"),
				APTools.reflectResouce(APGlobalInfo.game_R_className,
						"id", "apPayOrSaveText"),
				APTools.reflectResouce(APGlobalInfo.game_R_className,
						"id", "apDetailBalanceText"),
				APTools.reflectResouce(APGlobalInfo.game_R_className,
						"id", "apDetailTypeText"),

		};

		accountListView = (APListView) findViewById(APTools.reflectResouce(
				APGlobalInfo.game_R_className, "id",
				"APListView"));

		APSimpleAdapter accountListAdapter = new APSimpleAdapter(
				APUserTradeActivity.this, listItem, APTools.reflectResouce(
						APGlobalInfo.game_R_className, "layout",
						"ap_usercenter_account_list_item"), from, to);
		// Registering the load-more listener here means onLoadMore cannot run before
		// accountListView is assigned.
		accountListView.setXListViewListener(this);
		accountListView.setPullLoadEnable(true);

		// An exception from setAdapter is printed and logged under TradeInfoListView-adapter
		// rather than thrown.
		try {
			accountListView.setAdapter(accountListAdapter);
		} catch (Exception e) {
			e.printStackTrace();
			APLog.e("TradeInfoListView-adapter", e.toString());
		}
		accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(APUserTradeActivity.this,
						APUserTradeDetailActivity.class);
				Bundle bundle = new Bundle();

				HashMap<String, String> tmpMap = new HashMap<String, String>();
				
				// The position is checked against the stored list size and empty records are
				// skipped, so a position at or beyond that size opens nothing.
				if(APDataInterface.singleton().getAccountTradeList().size() > position)
				{
					tmpMap=APDataInterface.singleton().getAccountTradeList().get(position);
					
					if(tmpMap.isEmpty()==false)
					{
						// The record's five fields travel as string extras that
						// APUserTradeDetailActivity reads under the same keys.
						bundle.putString("tranday", tmpMap.get("tranday"));
						bundle.putString("balance", tmpMap.get("balance"));
						bundle.putString("info", tmpMap.get("info"));
						bundle.putString("pay", tmpMap.get("pay"));
						bundle.putString("accttype",tmpMap.get("accttype"));
						intent.putExtras(bundle);
						startActivity(intent);

					}

				}

				
			}
		});
	}



	private void setGameListAdapter(
			ArrayList<HashMap<String, String>> listItem) {

		String[] from = { "tranday", "pay", "balance", "accttype" };
		int[] to = {
				APTools.reflectResouce(APGlobalInfo.game_R_className,
						"id", "apDetailDateText"),
				APTools.reflectResouce(APGlobalInfo.game_R_className,
						"id", "apPayOrSaveText"),
				APTools.reflectResouce(APGlobalInfo.game_R_className,
						"id", "apDetailBalanceText"),
				APTools.reflectResouce(APGlobalInfo.game_R_className,
						"id", "apDetailTypeText"),

		};

		// Game records use a plain ListView with id apQdQbListView and their own item layout, with
		// the same key-to-view mapping.
		ListView gameListView = (ListView) findViewById(APTools.reflectResouce(
				APGlobalInfo.game_R_className, "id", "apQdQbListView"));

		APSimpleAdapter listAdapter = new APSimpleAdapter(this, listItem,
				APTools.reflectResouce(APGlobalInfo.game_R_className,
						"layout", "ap_acc_detail_qdqb_item"), from, to);

		try {
			gameListView.setAdapter(listAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearListAdapter(ArrayList<HashMap<String, String>> listItem) {
		// Clears the caller's list in place, so the list field is emptied too; with null from and
		// to the new adapter binds no fields.
		listItem.clear();

		ListView accountListView = (ListView) findViewById(APTools.reflectResouce(
				APGlobalInfo.game_R_className, "id", "apQdQbListView"));

		SimpleAdapter listAdapter = new SimpleAdapter(this, listItem,
				APTools.reflectResouce(APGlobalInfo.game_R_className,
						"layout", "ap_acc_detail_qdqb_item"), null, null);

		try {
			accountListView.setAdapter(listAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void getGameTradeInfo(String vs, String vc) {
		// 显示等待对话框
		waitDialog.show();

		// 网络请求
		APGameTradeAdapter gameTradeAdapter = new APGameTradeAdapter(
				gameTradeHandler, 0);
		gameTradeAdapter.startService(vs, vc);
	}

	/**
	 * The page goes out as a string, e.g. "3", and the wait dialog is shown only when that page is
	 * 1, so load-more requests show none.
	 */
	private void getAccountTradeInfo(String vs, String vc) {
		// 显示等待对话框
		if (APDataInterface.singleton().getAccountTradeInfoCurrentPage() == 1) {
			waitDialog.show();
		}
		// 网络请求
		APAccountTradeAdapter accountTradeAdapter = new APAccountTradeAdapter(
				accountTradeHandler, 0);
		accountTradeAdapter.startService(String.valueOf(APDataInterface
				.singleton().getAccountTradeInfoCurrentPage()), vs, vc);
	}
	private void launchVerifyCodeActivity(int requestCode) {
		// 加载验证码界面
		Intent intent = new Intent(APUserTradeActivity.this,
				APPayVerifyCodeActivity.class);
		startActivityForResult(intent, requestCode);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result Intent makes no retry.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String vs = bundle.getString("vs");
			String vc = bundle.getString("vc");

			switch (requestCode) {
			case ACCOUNT_DEAL: // 帐户消费
				getAccountTradeInfo(vs, vc);
				break;
			case GAME_DEAL: // 游戏
				getGameTradeInfo(vs, vc);
				break;
			}
		}
	}

	/**
	 * Back events are consumed, and only the first one dismisses the dialog and finishes. Other
	 * keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// 这里重写返回键
			waitDialog.dismiss();
			this.finish();
		}

		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Pull-down refresh has no action here; the refresh button is the path that resets and
	 * reloads.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// The request starts before the selection moves, so setSelection uses the page held now
		// times 7, e.g. page 3 selects row 21, and is skipped when that page is 1.
		getAccountTradeInfo("", "");
		if (APDataInterface.singleton().getAccountTradeInfoCurrentPage() != 1) {
		    //这里设置选中的位置
		    accountListView.setSelection(APDataInterface.singleton().getAccountTradeInfoCurrentPage()*7);
			
		}
		
	}

}
