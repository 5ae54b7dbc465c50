/*
 * Lists the ordered food for the current shop and lets the user pick a date, a half-hour time slot
 * and a party size before moving on to order confirmation. The three picks live in static indices
 * into the lists built by getDate, getTime and the person labels, so they outlast this screen
 * until 下一步 resets them. A bottom popup with three wheels writes those indices through onChanged
 * as they turn, and its OK button copies them into the buttons and into BusinessModel. onResume
 * reloads the order through initData, keeping the list, the UHCar totals and the enabled state of
 * 下一步 in step.
 */
package cn.mirilix.uhuo.business;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.core.ui.wheel.OnWheelChangedListener;
import cn.android_mobile.core.ui.wheel.OnWheelScrollListener;
import cn.android_mobile.core.ui.wheel.WheelView;
import cn.android_mobile.core.ui.wheel.adapters.ArrayWheelAdapter;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.adapter.ConfirmOrderAdapter;
import cn.mirilix.uhuo.business.adapter.ConfirmOrderAdapter.IConfirmOrderAdapterListener;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.car.UHCarOrderFood;
import cn.mirilix.uhuo.center.OrderDetailActivity;
import cn.mirilix.uhuo.model.BusinessModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ConfirmMenuActivity extends YcpActivity implements IConfirmOrderAdapterListener, OnWheelChangedListener {
	private ConfirmOrderAdapter adapter;
	private TextView dateBtn;
	private TextView timeBtn;
	private TextView peopleNumBtn;
	private EditText remarkEt;
	private View addFoodBtn;
	private View nextStepBtn;
	private TextView orderInfo;
	private ListView listview;
	private View change;
	
	/**
	 * Static, so the picks outlive the activity: date indexes mDates, time indexes mTime and
	 * peopleNum indexes mPersonNum, where index 1 is the label 2人.
	 */
	private static int date = 0;
	private static int time = 0;
	private static int peopleNum = 1;
	private String[] mDates;
	private String[] mTime;
	private String[] mPersonNum;
	/**
	 * Starts empty for the adapter; queryOrder replaces it with the loaded order and stores the
	 * same list object in BusinessModel.share_order_list.
	 */
	private ArrayList<UHCarOrderFood> array = new ArrayList<UHCarOrderFood>();
	
	private WheelView wheelDate,wheelTime,wheelPersonNum;
	private PopupWindow pw; 
	
	private String fromAct;
	
	/**
	 * 14 selectable days, 48 half-hour slots in a full day, party sizes 1人 to 30人.
	 */
	private int dateSize=14;
	private int timeSize=48;
	private int peopleSize=30;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_menu);
		setTitle("确定点单");
		navigationBar.displayButtons();
		navigationBar.rightBtn.setText("清空");
		
		// Names the screen that opened this one; the add-food button reads it to decide where to
		// go.
		fromAct = getIntent().getStringExtra("fromAct");
	}
	@Override
	protected void onResume()
	{
		// Runs before super.onResume so the list and totals are rebuilt on every return to this
		// screen, showing changes made on other screens.
		initData();
		
		super.onResume();
	}
	@Override
	protected void initComp()
	{
		getDate();
		
		mPersonNum = new String[peopleSize];
		for(int i=0;i<mPersonNum.length;i++)
		{
			mPersonNum[i] = (i+1)+"人";
		}
		
		// The extra is used directly as an index, so an extra of 3 shows mPersonNum[3], 4人;
		// without the extra the static value is kept.
		peopleNum = getIntent().getIntExtra("personnum", peopleNum);
		
		dateBtn = (TextView) findViewById(R.id.confirm_order_date_btn);;
		dateBtn.setText(mDates[date]);
		timeBtn = (TextView) findViewById(R.id.confirm_order_time_btn);
		peopleNumBtn = (TextView) findViewById(R.id.confirm_order_people_btn);
		remarkEt = (EditText) findViewById(R.id.confirm_order_et);
		addFoodBtn = findViewById(R.id.confirm_order_add_food);
		nextStepBtn = findViewById(R.id.confirm_order_next_step);
		orderInfo = (TextView) findViewById(R.id.confirm_order_info);
		listview = (ListView) findViewById(R.id.confirm_order_listview);
		adapter = new ConfirmOrderAdapter(this, array,listview);
		listview.setAdapter(adapter);
		change = findViewById(R.id.confirm_order_btn_layout);
		// Builds the list of the stored date, as the date wheel does: today's runs from now on, a
		// later day's is whole, so a kept time index shows the time it was picked as.
		getTime(date==0);
		//判斷如果輸入的時間超出時間段列表，重置time
		if(time>=mTime.length)
		{
			// E.g. slot 30 kept from a later day's 48-entry list, with today picked at 14:10 where
			// the list has 20 entries, falls back to 0, 半小时内.
			time = 0;
		}
		
		timeBtn.setText(mTime[time]);
		peopleNumBtn.setText(mPersonNum[peopleNum]);
		//设置默认的分享信息
		BusinessModel.getInstance().time = mDates[date]+" "+mTime[time];
		BusinessModel.getInstance().people = mPersonNum[peopleNum];
	}

	@Override
	protected void initListener()
	{
		change.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClickPopview(v);
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
		
		nextStepBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//判断是否登录、绑定手机。然后进入下一步确认订单
				if(checkLogin())
				{
					if(checkBindMobile())
					{
						if(adapter.getCount()==0){
							toast("当前无菜品,请先选择下单!");
						}else{
							String s_time=timeBtn.getText().toString();
							// Copies the button texts as shown, so a 半小时内 time goes on as that
							// label, while the popup's OK button turns it into a clock time.
							BusinessModel.getInstance().date = dateBtn.getText().toString();
							BusinessModel.getInstance().time = s_time;
							BusinessModel.getInstance().people = peopleNumBtn.getText().toString();
							BusinessModel.getInstance().remark = remarkEt.getText().toString();

							// Resets the static selections so the next visit starts at the first
							// date, the first time entry and 2人, as the first visit does.
							date=0;time=0;peopleNum=1;//清空选择时间默认值
							pushActivity(ConfirmOrderActivity.class);
						}
					}
				}
			}
		});
		
		addFoodBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//订单详情页过来的，再点点菜的时候，直接进入下单页
				if(OrderDetailActivity.class.getName().equals(fromAct)||QuickCreateOrderActivity.class.getName().equals(fromAct))
				{
					// fromAct is passed on so the next screen sees the same origin; a null fromAct
					// fails both equals checks and falls to popActivity.
					Intent i = new Intent(getBaseContext(), CreateOrderActivity.class);
					i.putExtra("fromAct", fromAct);
					pushActivity(i);
				}
				else
				{
					popActivity();
				}
			}
		});
		//清空購物車
		navigationBar.rightBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String shopid = BusinessModel.getInstance().shopid;
				UHCar car = UHCar.getInstance();
				// Because array is the same object as share_order_list, clearing it empties the
				// shared list too, and refershInfo then disables 下一步.
				car.clearOrder(shopid);
				
				array.clear();
				adapter.setList(array);
				refershInfo();
			}
		});
		adapter.listener = this;
	}

	@Override
	protected void initData()
	{
		// refershInfo sets 下一步 from the list still held; queryOrder then replaces the list and
		// sets the button again from the fresh one.
		refershInfo();
		queryOrder();
	}
	
	public void queryOrder()
	{
		array = getOrder();
		BusinessModel.getInstance().share_order_list = array;
		// Publishes the list and the shop name to BusinessModel for the share text.
		BusinessModel.getInstance().share_order_name = BusinessModel.getInstance().selectBusinessInfo.shopname;
		
		if(array.size()==0)
		{
			nextStepBtn.setEnabled(false);
		}
		else
		{
			nextStepBtn.setEnabled(true);
		}
		
		adapter.setList(array);
	}
	
	@Override
	public void refershInfo()
	{
		String shopid = BusinessModel.getInstance().shopid;
		UHCar car = UHCar.getInstance();
		int foodCount = (int) car.findOrderCount(shopid);
		double priceCount = car.countOrderPrice(shopid);
		// priceCount is a double, so 25 yuan for 3 items reads 共计25.0元，3份菜.
		orderInfo.setText("共计"+priceCount+"元，"+foodCount+"份菜");
		
		if(array.size()==0)
		{
			nextStepBtn.setEnabled(false);
		}
		else
		{
			nextStepBtn.setEnabled(true);
		}
	}
	private void onClickPopview(final View v) {
		closeSoftInput();
        // Each open makes a new view, new wheels and a new PopupWindow; pw holds the latest one,
        // which every dismiss handler closes.
        View view = inflater.inflate(R.layout.pop_person_num_select, null);
        wheelDate = (WheelView) (view.findViewById(R.id.wheel_date));
        wheelTime = (WheelView) (view.findViewById(R.id.wheel_time));
        wheelPersonNum = (WheelView) (view.findViewById(R.id.wheel_num));
        
        view.findViewById(R.id.wheelCancelBt).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves the buttons as they were, but the static indices keep whatever onChanged
				// wrote, so the next open starts at the cancelled position.
				pw. dismiss();
			}
		});
        
        view.findViewById(R.id.wheelOkBt).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The wheels write indices through onChanged while scrolling; the buttons change
				// only here, and 下一步 reads the buttons, so a spin that is cancelled is not ordered.
				timeBtn.setText(mTime[time]);
				dateBtn.setText(mDates[date]);
				peopleNumBtn.setText(mPersonNum[peopleNum]);
				//若从列表取出的时长为“半小时内”，注意整理数据格式
				String s_time = mTime[time];
				if(("半小时内").equals(s_time))
				{
					SimpleDateFormat formate= new SimpleDateFormat("HH:mm");
					// Inside this block time is this local long, not the static slot index; at
					// 14:20 it formats to 14:35.
					long time=System.currentTimeMillis()+15*60*1000;//延迟15分钟
					s_time = formate.format(time);
				}
				
				BusinessModel.getInstance().time = mDates[date]+" "+s_time;
				BusinessModel.getInstance().people = mPersonNum[peopleNum];
				
				pw.dismiss();
			}
		});
        
        // Taps that reach the popup's root view close it without applying the wheels.
        view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
        
        wheelDate.addScrollingListener(new OnWheelScrollListener() 
        {
                    public void onScrollingStarted(WheelView wheel) {
                    }
                    public void onScrollingFinished(WheelView wheel) {
                    	//取系統當前時間，當選定時間為當天，根據現在時間更新時間段
                		if(date==0)
                		{
                			// Today's list starts at the next slot, so an index kept from another
                			// day would name a different time; start again at 半小时内.
                			time = 0;
                			getTime(true);
                		}
                		else
                		{
                			//如果在選定日期之前選定了當天時間，會導致整個時間段列表為空，會報錯。后面的日期都不清空默認第一條就可以
                			if(mTime.length!=timeSize)
                			{
                				// A length other than timeSize means the list was today's, shorter
                				// or the 49-entry one after 23:30, whose indices don't line up
                				// with a full day.
                				time = 0;
                			}
                			getTime(false);
                		}
                		// mTime is a new array after getTime, so the time wheel gets a fresh
                		// adapter over it.
                		ArrayWheelAdapter<String> adapter_time = new ArrayWheelAdapter<String>(getBaseContext(), mTime);
                	    wheelTime.setViewAdapter(adapter_time);
                		adapter_time.setItemResource(R.layout.adapter_wheel);
                        adapter_time.setItemTextResource(R.id.wheel_tx);
                	    wheelTime.setCurrentItem(time);
                    }
                });
        
        // onChanged only stores indices; the time list is rebuilt when the date wheel stops
        // scrolling, not on each change.
        wheelDate.addChangingListener(this); 
        wheelTime.addChangingListener(this); 
        wheelPersonNum.addChangingListener(this);
        
        wheelDate.setWheelBackground(R.drawable.border_wheel_bg);
        wheelDate.setSelectBackColor(0xFFe2e2e2);
        wheelTime.setWheelBackground(R.drawable.border_wheel_bg);
        wheelTime.setSelectBackColor(0xFFe2e2e2);
        wheelPersonNum.setWheelBackground(R.drawable.border_wheel_bg);
        wheelPersonNum.setSelectBackColor(0xFFe2e2e2);
        
        ArrayWheelAdapter<String> adapter_date = new ArrayWheelAdapter<String>(this, mDates);
        wheelDate.setViewAdapter(adapter_date);
        ArrayWheelAdapter<String> adapter_time = new ArrayWheelAdapter<String>(this, mTime);
        wheelTime.setViewAdapter(adapter_time);
        ArrayWheelAdapter<String> adapter_num = new ArrayWheelAdapter<String>(this, mPersonNum);
        
        adapter_date.setItemResource(R.layout.adapter_wheel);
        adapter_date.setItemTextResource(R.id.wheel_tx);
        adapter_time.setItemResource(R.layout.adapter_wheel);
        adapter_time.setItemTextResource(R.id.wheel_tx);
        adapter_num.setItemResource(R.layout.adapter_wheel);
        adapter_num.setItemTextResource(R.id.wheel_tx);
        wheelPersonNum.setViewAdapter(adapter_num);
        
        wheelDate.setCurrentItem(date);
        // Values above the list length are clamped to the last entry, 30人.
        wheelPersonNum.setCurrentItem((peopleNum>mPersonNum.length)?(mPersonNum.length-1):peopleNum);
        wheelTime.setCurrentItem(time);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
        int statusBarHeight = frame.top; 
        // Fills the width and the screen height less the status bar, whose height is taken from
        // the top of the visible display frame.
        pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, (int) (SCREEN_HEIGHT - statusBarHeight),true);
        pw.setAnimationStyle(R.style.timeselect_anim_style);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        // 0x88000000 is black at about half opacity, dimming the screen behind the wheels.
        pw.setBackgroundDrawable(new ColorDrawable(0x88000000));
        pw.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }
	
	private void getDate() {
		List<String> ts=new ArrayList<String>();
        mDates = new String[dateSize];
        Date d;
        Calendar c = new GregorianCalendar();  
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
        SimpleDateFormat fo = new SimpleDateFormat("HH:mm");
        int tempSize = dateSize;
        // Walks forward one day per step from today, cutting MM and dd out of yyyy-MM-dd HH:mm at
        // characters 5–7 and 8–10 to form MM/dd日.
        for (int index = 0; index < tempSize; index++) {
        	if(index==0){
        		c.add(GregorianCalendar.DATE, index);
        		d = c.getTime();
        		String now = fo.format(d).replace(":", "");
        		//晚上23:29之后，多取一天，稍后去掉当天
        		if(Integer.parseInt(now)>2329 && Integer.parseInt(now)<=2359){
        			// From 23:30 to 23:59 one extra day is taken, 15 in all; the first, today, is
        			// removed below, so the list starts tomorrow and getTime treats that entry as
        			// today.
        			tempSize++;
        		}
        	}else{
        		// index-((index+1)-2) is always 1, so each step adds one day.
        		c.add(GregorianCalendar.DATE, index-((index+1)-2));
        	}
            d = c.getTime();  
            String day = formatter.format(d);  
            ts.add(day.subSequence(5, 7) + "/" + day.substring(8, 10) + "日");
        }
        if(ts.size()>dateSize){
    	   ts.remove(0);
        }
        // ts holds exactly dateSize entries here, filling mDates in place.
        ts.toArray(mDates);
    }
	
	/**
	 * Builds mTime as H:mm labels with no leading zero on the hour: for a later day 0:00 to 23:30,
	 * 48 entries; for today 半小时内 followed by each half hour after the current one.
	 */
	private void getTime(boolean isToday)
	{
		SimpleDateFormat formatter = new SimpleDateFormat(("HH:mm"));
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		
        String str = formatter.format(curDate);
        
        String[] hourMinute = str.split(":");
        
        int size = timeSize;
        if(isToday)
        {
        	int h = Integer.parseInt(hourMinute[0]);
        	int m = Integer.parseInt(hourMinute[1]);
        	// size becomes the slots left in the day: at 14:10 it is 48-28-1 = 19, at 14:40
        	// 48-28-2 = 18, at 23:10 48-46-1 = 1, giving 半小时内 and 23:30.
        	size = size - (h*2);
        	if(m>=30)
        	{
        		size = size - 2;
        	}
        	else
        	{
        		size = size - 1;
        	}
        	//size仅仅用于时间段数组大小
        	if(size==0)
        	{
        		//+1 是为了开头拼一个时间
        		size=timeSize+1;
    	        // size is 0 only from 23:30 on, when index 0 of mDates is already tomorrow, so the
    	        // list is 半小时内 plus all 48 slots, 49 entries.
    	        mTime = new String[size];
    	        //加入第一条‘半小时内’
    	        mTime[0]="半小时内";
    	        for (int i = 1; i < size; i++) {
    	        	int hour = ((i-1)/2);
    	        	//half=0时分钟都为00，half=1时分钟为30
    	        	int half = ((i-1)%2);
    	        	mTime[i] = (hour + ":"+((half==0) ? "00" : "30") );
    	        }
    	        return;
        	}
        	mTime=new String[size+1];
        	mTime[0]="半小时内";//加入第一条‘半小时内’
        	int hour;
        	String minute;
        	for(int i=1;i<mTime.length;i++)
        	{
        		int half = ((i-1)%2);//时间取余数，有可能为0，有可能为1
        		// half adds an hour on even steps and flips the minute: at 14:10 the slots run
        		// 14:30, 15:00, 15:30 … 23:30; at 14:40 they run 15:00, 15:30 … 23:30.
        		hour = ((i-1)/2)+h+half;
        		if(m>=30)
        		{
        			if(half==0)
        			{
    	        		hour=hour+1;
        			}
	        		minute="00";
	        	}
	        	else
	        	minute = "30";
        		
	        	if(half!=0)
	        	{
	        		if(minute.equals("00"))
	        		{
	        			minute="30";
	        		}
	        		else
	        			minute="00";
	        	}
        		mTime[i] = hour + ":"+minute;
        	}
        }
        else
        {
        	mTime = new String[size];
	        for (int i = 0; i < size; i++) {
	        	int hour = (i/2);
	        	//half=0时分钟都为00，half=1时分钟为30
	        	int half = (i%2);
	        	mTime[i] = (hour + ":"+((half==0) ? "00" : "30") );
	        }
        }
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) 
	{
		if(wheel==wheelDate)
		{
			// Only stores the index; the buttons and BusinessModel change when OK is pressed.
			date = newValue;
		}
		else if(wheel==wheelTime)
		{
			time = newValue;
		}
		else if(wheel==wheelPersonNum)
		{
			peopleNum = newValue;
		}
	}
}
