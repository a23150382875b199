/*
 * Hosts a profile area whose content is one of four fragments, chosen by the integer "tab" intent
 * extra (default 0). onCreate must run in its order. First the views are looked up. Then the title
 * area picks either a plain title or an order-type spinner, and the toolbar is installed with a
 * back control that finishes the activity. Last, the fragment switcher is built and shown on the
 * chosen tab. Choosing a spinner entry posts an OrderTypeChangeEvent with the entry's position on
 * the default EventBus.
 */
package com.beldevio.yh.personal.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBasicActivity;
import com.beldevio.yh.event.OrderTypeChangeEvent;
import com.beldevio.yh.personal.fragment.MyBtwCoinFragment;
import com.beldevio.yh.personal.fragment.MyConsumprionFragment;
import com.beldevio.yh.personal.fragment.MyProfileFragment;
import com.beldevio.yh.personal.fragment.MyTravelFragment;
import com.beldevio.yh.utils.SimpleFragmentSwitcher;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyProfileCenterActivity extends MyBasicActivity {
    public final static String TAG = MyProfileCenterActivity.class.getName();
    private SimpleFragmentSwitcher fragmentSwitcher;
    private int currentTab = 0;
    private Toolbar toolbar;
    private TextView titleView;
	private Spinner orderTypeSpinner;
	EventBus eventBus;
	private ImageView spinnerArrowView;
	private LinearLayout backLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_activity);
        ButterKnife.inject(this);
        // Read before any init step because both the title layout and the first fragment shown
        // depend on it; a missing extra falls back to tab 0.
        currentTab = getIntent().getIntExtra("tab", 0);
        // Must be set before initSpinner installs its listener, which posts through this field.
        eventBus=EventBus.getDefault();
      findViews();
        initTitleViews();
        initToolbar();
        initFragments();

    }

	/**
	 * Sets a title only for tabs 0 and 1, so tabs 2 and 3 keep whatever text the title view
	 * already had. The same index goes to the switcher, where any value outside 0 to 3 makes
	 * createFragment return null.
	 */
	private void switchTab(int paramInt) {
        switch (paramInt) {
            default:
                break;
            case 0:
            	this.titleView.setText("优享积分");
                break;
            case 1:
            	this.titleView.setText("我的行程");
                break;

        }
        fragmentSwitcher.switchTo(R.id.container_fl, paramInt);
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = ((TextView) findViewById(R.id.toolbar_title_tv));
         orderTypeSpinner = ((Spinner) findViewById(R.id.toolbar_spinner_sp));
        spinnerArrowView = (ImageView) findViewById(R.id.toolbar_back_iv);
        backLayout = (LinearLayout)findViewById(R.id.toolbar_back_ll);
    }
    private void initTitleViews() {
    	// tab 2 shows the order type spinner in place of the title
    	if (currentTab==2) {
    		titleView.setVisibility(View.GONE);
    		orderTypeSpinner.setVisibility(View.VISIBLE);
    		spinnerArrowView.setVisibility(View.VISIBLE);
		}else {
			titleView.setVisibility(View.VISIBLE);
			orderTypeSpinner.setVisibility(View.GONE);
			spinnerArrowView.setVisibility(View.GONE);
		}
        // Runs for every tab, so the spinner gets its adapter and listener even while it is
        // hidden.
        initSpinner();
    }
    private void initSpinner() {
    	orderTypeSpinner.setBackgroundColor(getResources().getColor(R.color.tripStatusGrey));
    	ArrayList<String> list=new ArrayList<String>();
    	list.add("全部订单");
    	list.add("酒店");
    	list.add("景点");
    	list.add("电影票");
    	list.add("话费");
    	// An entry's position in this list is the value carried by OrderTypeChangeEvent, so
    	// reordering the entries changes what subscribers receive.
    	ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.my_trip_spinner, list){
    		@Override
    		public View getDropDownView(int position, View convertView,
    				ViewGroup parent) {
    			// Reuses a recycled row when one is passed and inflates the custom dropdown row
    			// only when there is none.
    			if (convertView==null) {
    				convertView=getLayoutInflater().inflate(R.layout.spinner_dropdown, parent, false);
				}
    			TextView tv=(TextView)convertView.findViewById(R.id.spinner_dropdown_item);
    			tv.setText(getItem(position));
    			return convertView;
    		}
    	};
    	orderTypeSpinner.setAdapter(adapter);
    	orderTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				eventBus.post(new OrderTypeChangeEvent(position));
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
		});
    }
    private void initToolbar() {
    	// Empty title so only the custom title view or the spinner shows text in the toolbar.
    	toolbar.setTitle("");
    	toolbar.setBackgroundColor(getResources().getColor(R.color.tripStatusGrey));
    	this.setSupportActionBar(toolbar);
    	backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyProfileCenterActivity.this.finish();
			}
		});
    }

    private void initFragments() {
        // createFragment returns a new fragment instance for each index from 0 to 3 and null for
        // any other index.
        fragmentSwitcher = new SimpleFragmentSwitcher(getFragmentManager()) {
            @Override
            public Fragment createFragment(int paramInt) {
                switch (paramInt) {
                    default:
                        return null;
                    case 0:
                        return new MyBtwCoinFragment();
                    case 1:
                        return new MyTravelFragment();
                    case 2:
                        return new MyConsumprionFragment();
                    case 3:
                        return new MyProfileFragment();
                }
               
            }
        };
        // Called last because switchTab needs both the switcher and titleView already in place.
        switchTab(currentTab);
    }
    

}
