/*
 * Hosts a set of child activities as tabs, driven by a row of radio buttons and by horizontal
 * flings. A subclass calls initTabView after onCreate has set the tab-bar layout. That call adds
 * one tab per class, labels or hides the buttons, selects the start tab and wires the radio group
 * back to this activity. Button checks, flings and direct calls all end in switchActivity, which
 * animates the outgoing and incoming views and keeps the checked button in step with mHost. Every
 * resource id is looked up by name through APTools.reflectResouce against
 * APGlobalInfo.game_R_className.
 */
package com.vallaBex.ui.common;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;

import java.util.List;

public class APTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{
	private GestureDetector gestureDetector;

	//activity树,用于取得和子模块有关的资料
	private TabHost mHost;
	/**
	 * Count of tabs, set by initTabView; it bounds the button lookups and the rightmost tab a
	 * fling can reach.
	 */
	private int tabNum=1;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_tabhost_bar"));
	}
	/**
	 * Tab i runs desActivity.get(i) and is labelled through button apTabBtn(i+1), so list order
	 * fixes both tab order and button order; selectIndex is zero-based.
	 */
	protected void initTabView(List<Class<? extends APActivity>> desActivity,int selectIndex){
		//初始化内部控件
		mHost = getTabHost();
		this.tabNum=desActivity.size();

		gestureDetector = new GestureDetector(new TabHostTouch());
		View.OnTouchListener listener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		for(int i=0;i<tabNum;i++){
			String controllerID="apTabBtn"+String.valueOf(i+1);
			RadioButton radioButton=(RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", controllerID));
			//get activity class from list
			Class<? extends APActivity> subActivity=desActivity.get(i);
			mHost.addTab(mHost.newTabSpec("").setIndicator("").setContent(new Intent(APTabActivity.this,subActivity)));
			APActivity tabActivity=null;
			try {
				// A separate instance is made only to read its title for the button label; the
				// child shown in the tab is started by the tab's Intent.
				tabActivity = subActivity.newInstance();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
			radioButton.setText(tabActivity.getActivityTitle());
		}
		
		// The layout holds buttons apTabBtn1 to apTabBtn4 and those past tabNum are hidden; with
		// three tabs the loop runs only for i = 4, so only apTabBtn4 goes.
		for(int i=4;i>tabNum;i--){
			String hideRadioBtnID="apTabBtn"+String.valueOf(i);
			RadioButton hideRadioBtn=(RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", hideRadioBtnID));
			hideRadioBtn.setVisibility(View.GONE);
		}

		String defaultId="apTabBtn"+(selectIndex+1);
		RadioGroup radioGroup=(RadioGroup)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apTabForm"));
		radioGroup.check(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",defaultId));  // 默认选中指定的tab
		// Done before the listener is attached on the next line, so the default selection runs no
		// switch animation.
		mHost.setCurrentTab(selectIndex);
		radioGroup.setOnCheckedChangeListener(this);// 将tabHost与RadioGroup关联起来,相当于观察者模式(observable)

		gestureDetector = new GestureDetector(new TabHostTouch());
		listener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
	}
	protected void setTitle(String title){
		TextView titleText=(TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apServiceNameText"));
		titleText.setText(title);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports a handled gesture, such as any fling reaching onFling (which
		// returns true), the event is turned into a cancel before children get it, so a swipe does
		// not also press a button or act inside the child view.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);//清除之前的touch事件
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		//隐藏软键盘
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		int idx=-1;
		// Maps the checked button id to its position among the first tabNum children of the group;
		// that position is the tab index.
		for(int i=0;i<this.tabNum;i++){
			if(checkedId==group.getChildAt(i).getId()){
				idx=i;
			}
		}

		// 点击之后tab跳到选中的界面
		switchActivity(idx);
	}
	public void switchActivity(int toIndex){
		int currentIndex=mHost.getCurrentTab();//当前的TAB

		// The equality guard also ends the loop started below: checking the button fires
		// onCheckedChanged, which calls back here with the same index and then does nothing.
		if(currentIndex!=toIndex){
			//注意，动画函数一定要在todex改变之前，因为在改变currentTab的时候当前view已经改变了。
			if(toIndex<currentIndex){
				mHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(APTabActivity.this,APTools.reflectResouce(APGlobalInfo.game_R_className, "anim", "slide_right_out")));
			}else if(toIndex>currentIndex){
				mHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(APTabActivity.this,APTools.reflectResouce(APGlobalInfo.game_R_className, "anim", "slide_left_out")));
			}

			mHost.setCurrentTab(toIndex);

			if(toIndex<currentIndex){
				mHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(APTabActivity.this,APTools.reflectResouce(APGlobalInfo.game_R_className, "anim", "slide_right_in")));
			}else if(toIndex>currentIndex){
				mHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(APTabActivity.this,APTools.reflectResouce(APGlobalInfo.game_R_className, "anim", "slide_left_in")));
			}

			// Keeps the radio bar in step when the switch came from a fling or a direct call
			// rather than a tap; child position must match tab index.
			RadioGroup radioGroup=(RadioGroup)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apTabForm"));
			((RadioButton)radioGroup.getChildAt(toIndex)).setChecked(true);		
		}
	}

	public class TabHostTouch extends GestureDetector.SimpleOnGestureListener {
		//这个值越大，灵敏度越低。
		private static final int Threshold = 4;

		@SuppressWarnings("deprecation")
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {// velocityX：X轴上的移动速度，像素/秒velocityY：Y轴上的移动速度，像素/秒

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			int currentTab=mHost.getCurrentTab();//当前的TAB

			//减少X轴方向上的灵敏度
			float offset=Math.abs(e1.getX() - e2.getX());
			// Flings are ignored unless horizontal travel is at least a quarter of the screen
			// height: with heightPixels 800, an offset of 200 gives 4.0 and passes, while 150
			// gives 5.33 and is dropped; a zero offset divides to infinity and is dropped too.
			if (dm.heightPixels/offset > Threshold) {
				return true;
			}

			
			// A finger moving right steps to the previous tab and one moving left to the next; the
			// bounds checks stop at the first and last tab.
			if (e1.getX() < e2.getX()) {
				if (currentTab > 0) {
					//动画函数一定要在mHost.setCurrentTab(toIndex)之前，因为在改变currentTab的时候当前view已经改变了。
					switchActivity(currentTab-1);
				}
			} else if (e1.getX() > e2.getX()) {
				if (currentTab < tabNum-1) {
					//动画函数一定要在mHost.setCurrentTab(toIndex)之前，因为在改变currentTab的时候当前view已经改变了。
					switchActivity(currentTab+1);
				}
			}
			return true;
		}
	}
}
