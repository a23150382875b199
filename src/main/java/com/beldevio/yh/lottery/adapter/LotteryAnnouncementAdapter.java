/*
 * Backs a list of lottery draw results, turning each LotteryIssue into a row with seven number
 * balls, the issue followed by 期, and a reformatted date. Callers load data through appendIssues
 * or replaceIssues, which both notify the list so it calls getView again. getView uses
 * parseAwardNumbers to split the issue's award_record into six sorted numbers plus a final
 * blue-ball number. It then styles the first row with filled red and blue balls and every other
 * row with hollow balls and coloured text. Ball and row sizes come from the screen width read once
 * in the constructor.
 */
package com.beldevio.yh.lottery.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.lottery.model.LotteryIssue;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LotteryAnnouncementAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<LotteryIssue> issues;
	
	private int screenWidth;
	private int screenHeight;
	private WindowManager windowManager;
	private Resources resources;
	
	/**
	 * screenWidth is set only here, so every row and ball size computed later is based on the
	 * width at construction time.
	 */
	public LotteryAnnouncementAdapter(Context context) {
		this.context = context;
		issues = new ArrayList<>();
		resources = context.getResources();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		screenWidth =windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * 将请求日期字符串转为格式为 11月11日的String对象
	 * 
	 * @param date 请求日期字符串
	 * @return 类似于 11月11日的String对象
	 */
	public String formatDate(String date) {
		// Parsing and formatting use the same pattern, so the input must begin with a month, 月, a
		// day and 日; parse reads from the start and ignores any trailing text. For example "3月5日"
		// parses and comes back zero-padded as "03月05日".
		DateFormat dateFormat = new SimpleDateFormat("MM月dd日");
		Date dateObj = null;
		try {
			dateObj = dateFormat.parse(date);
		} catch (ParseException e) {
			DLog.logError(Log.getStackTraceString(e));
			// When parsing fails, the stack trace is logged and the original string is shown
			// unchanged, so the row still gets a date text.
			return date;
		}
		return new SimpleDateFormat("MM月dd日").format(dateObj);
	}
	
	/**
	 * 将以list形式传入的lotteryIssue追加到全局issues中
	 * 
	 * @param lotteryIssue 存有lotteryIssue的list
	 */
	public void appendIssues(List<LotteryIssue> lotteryIssue) {
		// The new issues go after the existing ones; notifyDataSetChanged makes the attached list
		// rebuild its rows from the enlarged list.
		issues.addAll(lotteryIssue);
		notifyDataSetChanged();
	}
	
	/**
	 * 将以字符串形式传入的中奖号码转为list
	 * 
	 * @param awardRecord 以字符串形式传入的中奖号码
	 * @return 转储到list中的中奖号码
	 */
	public List<String> parseAwardNumbers(String awardRecord) {
		String awardNumber1, awardNumber2, awardNumber3, awardNumber4,
			awardNumber5, awardNumber6, blueBall;
		// Only characters 1 to 12 and 14 to 15 are read. Character 13 is skipped, and anything
		// after 15 is ignored.
		// The leading space takes index 0, so the characters sit at 1 to 15.
		String[] numbers = (" " + awardRecord).split("");
		// Each number takes two adjacent characters. For example, "050112031807|09" gives "05",
		// "01", "12", "03", "18", "07" and, after the skipped separator, a blue ball of "09".
		awardNumber1 = new StringBuilder().append(numbers[1]).append(numbers[2]).toString();
		awardNumber2 = new StringBuilder().append(numbers[3]).append(numbers[4]).toString();
		awardNumber3 = new StringBuilder().append(numbers[5]).append(numbers[6]).toString();
		awardNumber4 = new StringBuilder().append(numbers[7]).append(numbers[8]).toString();
		awardNumber5 = new StringBuilder().append(numbers[9]).append(numbers[10]).toString();
		awardNumber6 = new StringBuilder().append(numbers[11]).append(numbers[12]).toString();
		blueBall = new StringBuilder().append(numbers[14]).append(numbers[15]).toString();
	
		List<String> awardNumberList = new ArrayList<>(Arrays.asList(awardNumber1,awardNumber2,
				awardNumber3,awardNumber4,awardNumber5,awardNumber6));
		
		// The sort compares strings, so pairs order like numbers only when both characters are
		// digits with leading zeros; the example becomes "01", "03", "05", "07", "12", "18".
		Collections.sort(awardNumberList);
		// The blue ball is appended after sorting, so it always stays at index 6, which getView
		// relies on to style the last ball differently.
		awardNumberList.add(blueBall);
		return awardNumberList;
	}
	
	/**
	 * 将以list形式传入的LotteryIssue替换掉全局issues
	 * 
	 * @param lotteryIssue 存有lotteryIssue的list
	 */
	public void replaceIssues(List<LotteryIssue> lotteryIssue) {
		// Clearing first means the adapter shows only the new list afterwards, not the old issues
		// plus the new ones.
		issues.clear();
		issues.addAll(lotteryIssue);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return issues.size();
	}

	@Override
	public Object getItem(int position) {
		return issues.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes whenever the list is replaced or
		// reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item;
		TextView ball1,ball2,ball3,ball4,ball5,ball6,blueBall;
		TextView issueText,dateText;
		View rowLayout;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// views are looked up once.
		if(null == convertView) {
			LotteryHolder holder = new LotteryHolder();
			item = layoutInflater.inflate(R.layout.lottery_ssq_aniitem, parent,false);
			holder.ball1 = (TextView) item.findViewById(R.id.ball1);
			holder.ball2 = (TextView) item.findViewById(R.id.ball2);
			holder.ball3 = (TextView) item.findViewById(R.id.ball3);
			holder.ball4 = (TextView) item.findViewById(R.id.ball4);
			holder.ball5 = (TextView) item.findViewById(R.id.ball5);
			holder.ball6 = (TextView) item.findViewById(R.id.ball6);
			holder.blueBall = (TextView) item.findViewById(R.id.blueBall);
			holder.issueText = (TextView) item.findViewById(R.id.issueText);
			holder.dateText = (TextView) item.findViewById(R.id.dateText);
			holder.rowLayout = item.findViewById(R.id.row_layout);
			
			// The row is 9/10 of the screen width; for example 1080 px gives 1080*9 = 9720, then
			// 9720/10 = 972 px.
			LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) holder.rowLayout.getLayoutParams();
			rowParams.width = screenWidth*9/10;
			
			ball1 = holder.ball1;
			ball2 = holder.ball2;
			ball3 = holder.ball3;
			ball4 = holder.ball4;
			ball5 = holder.ball5;
			ball6 = holder.ball6;
			blueBall = holder.blueBall;
			issueText = holder.issueText;
			dateText = holder.dateText;
			rowLayout = holder.rowLayout;
			// The array order matches the list from parseAwardNumbers, so ball i shows
			// awardNumbers.get(i) and index 6 is the blue ball.
			TextView[] ballText = new TextView[]{ball1,ball2,ball3,ball4,ball5,ball6,blueBall};
			List<String> awardNumbers = parseAwardNumbers(((LotteryIssue)getItem(position)).award_record);
			// Only the newest draw at position 0 gets filled red balls, a filled blue last ball
			// and white text.
			if(position == 0) {
				for(int i=0;i<ballText.length;i++) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ballText[i].getLayoutParams();
					// Each ball is a square one tenth of the screen width, for example 108 px at
					// 1080, so the seven balls take 756 px of the 972 px row.
					params.height =  screenWidth/10;
					params.width = screenWidth/10;
					ballText[i].setTextColor(resources.getColor(R.color.white));
					ballText[i].setText(awardNumbers.get(i));
					if(i == 6) {
						ballText[6].setBackgroundDrawable(resources.getDrawable(R.drawable.lottery_blue));
					}
					else {
						ballText[i].setBackgroundDrawable(resources.getDrawable(R.drawable.lottery_red));
					}
				}
				issueText.setText(((LotteryIssue)getItem(position)).issue.toString()+ "期");
				dateText.setText(formatDate(((LotteryIssue)getItem(position)).date));
			}
			else {
				rowParams = (LinearLayout.LayoutParams) rowLayout.getLayoutParams();
				rowParams.width = screenWidth*9/10;
				for(int i=0;i<ballText.length;i++) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ballText[i].getLayoutParams();
					params.height =  screenWidth/10;
					params.width = screenWidth/10;
					ballText[i].setBackgroundDrawable(resources.getDrawable(R.drawable.lottery_big_hollow_point));
					ballText[i].setText(awardNumbers.get(i));
					if(i == 6) {
						ballText[i].setTextColor(resources.getColor(R.color.colorButtonNormal));
					}
					else {
						ballText[i].setTextColor(resources.getColor(R.color.colorOrangePressed));
					}
				}
				issueText.setText(((LotteryIssue)getItem(position)).issue.toString()+ "期");
				dateText.setText(formatDate(((LotteryIssue)getItem(position)).date));
			}
			// Storing the holder in the tag lets the recycled-row path reach these views without
			// calling findViewById again.
			item.setTag(holder);
		}
		else {
			// Only rows inflated by this adapter set this tag, so the cast relies on the list
			// handing back rows this adapter created.
			LotteryHolder holder = (LotteryHolder) convertView.getTag();
			item = convertView;
			ball1 = holder.ball1;
			ball2 = holder.ball2;
			ball3 = holder.ball3;
			ball4 = holder.ball4;
			ball5 = holder.ball5;
			ball6 = holder.ball6;
			blueBall = holder.blueBall;
			issueText = holder.issueText;
			dateText = holder.dateText;
			rowLayout = holder.rowLayout;
			TextView[] ballText = new TextView[]{ball1,ball2,ball3,ball4,ball5,ball6,blueBall};
			List<String> awardNumbers = parseAwardNumbers(((LotteryIssue)getItem(position)).award_record);
			LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) rowLayout.getLayoutParams();
			rowParams.width = screenWidth*9/10;
			if(position == 0) {
				for(int i=0;i<ballText.length;i++) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ballText[i].getLayoutParams();
					params.height =  screenWidth/10;
					params.width = screenWidth/10;
					ballText[i].setTextColor(resources.getColor(R.color.white));
					ballText[i].setText(awardNumbers.get(i));
					if(i == 6) {
						holder.blueBall.setBackgroundDrawable(resources.getDrawable(R.drawable.lottery_blue));
					}
					else {
						ballText[i].setBackgroundDrawable(resources.getDrawable(R.drawable.lottery_red));
					}
				}
				holder.issueText.setText(((LotteryIssue)getItem(position)).issue.toString() + "期");
				holder.dateText.setText(formatDate(((LotteryIssue)getItem(position)).date));
			}
			else {
				rowParams = (LinearLayout.LayoutParams) rowLayout.getLayoutParams();
				rowParams.width = screenWidth*9/10;
				for(int i=0;i<ballText.length;i++) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ballText[i].getLayoutParams();
					params.height =  screenWidth/10;
					params.width = screenWidth/10;
					ballText[i].setBackgroundDrawable(resources.getDrawable(R.drawable.lottery_big_hollow_point));
					ballText[i].setText(awardNumbers.get(i));
					if(i == 6) {
						ballText[i].setTextColor(resources.getColor(R.color.colorButtonNormal));
					}
					else {
						ballText[i].setTextColor(resources.getColor(R.color.colorOrangePressed));
					}
				}
			}
			holder.issueText.setText(((LotteryIssue)getItem(position)).issue.toString() + "期");
			holder.dateText.setText(formatDate(((LotteryIssue)getItem(position)).date));
		}
		return item;
	}

	/**
	 * Caches a row's view references so binding a recycled row skips the view lookups.
	 */
	public class LotteryHolder {
		TextView ball1;
		TextView ball2;
		TextView ball3;
		TextView ball4;
		TextView ball5;
		TextView ball6;
		TextView blueBall;
		TextView issueText;
		TextView dateText;
		View rowLayout;
	}
	
}
