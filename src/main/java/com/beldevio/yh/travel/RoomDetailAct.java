/*
 * Shows one hotel room type in a centred, dialog-sized window and hands the user on to booking.
 * onCreate reads the hotel, room, rate and stay data from the launching Intent, splits the room's
 * image string, and then initViews fills the image pager, page dots, counter and detail rows. The
 * pager adapter and the page-change listener both read the images array, and the listener also
 * updates the dots list and the currentPage field. Booking goes through onClick: a logged-in user
 * goes straight to BookHotelAct with the same extras passed on. Otherwise the login screen is
 * started for a result, and a RESULT_OK reply runs that same booking step.
 */
package com.beldevio.yh.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.common.utils.DeviceInfo;
import com.beldevio.yh.movie.activity.PhotoViewActivity;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.travel.model.HotelDetailResult;
import com.beldevio.yh.travel.model.HotelDetailResult.RommType;
import com.beldevio.yh.travel.model.HotelDetailResult.RommType.RoomRates;
import com.beldevio.yh.utils.LoginControl;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so the back image and the book button share one onClick that
 * dispatches on the view id.
 */
public class RoomDetailAct extends Activity implements View.OnClickListener {

    ImageView backButton;
    Button bookButton;
    TextView nameText, pageCounterText;
    TextView bedTypeText, capacityText, floorText, areaText, networkText, breakfastText, cancelText;
    RelativeLayout bedTypeRow;
    ViewPager imagePager;
    private ViewGroup dotContainer;
    /**
     * Holds one dot view per image, in the same order as images, so a page index is also a dot
     * index.
     */
    List<View> dots;
    HotelDetailResult hotelDetail;
    RommType roomType;
    RoomRates roomRates;
    String title, hotelId, checkInDate, leaveDate, date, lastDate;
    /**
     * Filled once in onCreate before initViews. The dots loop, the adapter, the counter and the
     * photo viewer Intent all index into this same array.
     */
    String[] images;
    /**
     * Defaults to 1 when the launching Intent has no "daysum" extra, and is passed on unchanged to
     * BookHotelAct.
     */
    private int dayCount;
    private RelativeLayout floorRow;
    private RelativeLayout areaRow;
    private RelativeLayout networkRow;
    private RelativeLayout capacityRow;
    private RelativeLayout breakfastRow;
    private RelativeLayout cancelRow;

    /**
     * screenWidth comes from DeviceInfo, and imageHeight is 60% of it truncated to an int, e.g.
     * 1080 gives 648.
     */
    private int screenWidth, imageHeight;
    private String TAG = "RoomDetailAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        setContentView(R.layout.activity_room_detail);

        Window window = this.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        //获得屏幕高和宽
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Sizes the window to 80% of screen height and 90% of width, so a 1920x1080 screen gives a
        // 1536x972 panel centred over the previous screen.
        param.height = (int) (dm.heightPixels * 0.8);
        param.width = (int) (dm.widthPixels * 0.9);
        param.gravity = Gravity.CENTER;
        window.setAttributes(param);

        // These keys are the same ones bookRoom writes, so the data passes straight through to
        // BookHotelAct. The casts expect the caller to have put exactly these model types.
        hotelDetail = (HotelDetailResult) getIntent().getSerializableExtra("hoteldetail");
        roomType = (RommType) getIntent().getSerializableExtra("room");
        roomRates = (RoomRates) getIntent().getSerializableExtra("goods");
        title = getIntent().getStringExtra("title");
        hotelId = getIntent().getStringExtra("hotelid");

        // The pipe is escaped because split takes a regex. "a.jpg|b.jpg" gives two pages, a string
        // with no pipe gives one, and an empty string gives one empty entry, which the adapter
        // shows as the default drawable.
        images = roomType.getImages().split("\\|");

        checkInDate = getIntent().getStringExtra("checkindate");
        leaveDate = getIntent().getStringExtra("leavedate");
        dayCount = getIntent().getIntExtra("daysum", 1);
        date = getIntent().getStringExtra("date");
        lastDate = getIntent().getStringExtra("l_date");

        DeviceInfo deviceInfo = new DeviceInfo(this);
        screenWidth = deviceInfo.screenWidth;
        imageHeight = (int) (screenWidth * 0.6);

        // Runs last because it reads images and the model fields set above.
        initViews();
    }

    /**
     * Rebuilds the extras from the fields loaded in onCreate, under the same keys. Both callers
     * finish this activity right after it, so the detail panel does not stay behind the booking
     * screen.
     */
    private void bookRoom() {
        Intent it = new Intent(RoomDetailAct.this, BookHotelAct.class);
        Bundle b = new Bundle();
        b.putSerializable("hoteldetail", hotelDetail);
        b.putSerializable("room", roomType);
        b.putSerializable("goods", roomRates);
        b.putString("title", title);
        b.putString("checkindate", checkInDate);
        b.putString("leavedate", leaveDate);
        b.putInt("daysum", dayCount);
        b.putString("date", date);
        b.putString("l_date", lastDate);
        b.putString("hotelid", hotelId);
        it.putExtras(b);
        startActivity(it);
    }

    void initViews() {
        nameText = (TextView) findViewById(R.id.room_name_top);
        nameText.setText(roomType.getName());
        backButton = (ImageView) findViewById(R.id.room_detail_back_txt);
        backButton.setOnClickListener(this);
        imagePager = (ViewPager) findViewById(R.id.hotel_image_pager);
        // 放置点
        dotContainer = (ViewGroup) findViewById(R.id.dot_layout);
        dots = new ArrayList<View>();
        // 根据有多少个图片定义多少个点
        for (int i = 0; i < images.length; i++) {
            // 注意观察这里的ImageView的宽和高定义的是多少
            ImageView view = new ImageView(this);
            // Each dot is a 10x10 px view, and its look comes only from the background drawable
            // set below.
            view.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            dots.add(view);
            if (i == 0) {
                dots.get(i).setBackgroundResource(R.drawable.point_on);  // 默认显示第一页
            } else {
                dots.get(i).setBackgroundResource(R.drawable.point_off);
            }
            // 将小圆点添加进图层
            dotContainer.addView(view);
        }
        // 一张图片时，不显示小圈圈
        if (images.length <= 1) {
            // With a single image the dots are hidden, but the page counter still shows "1 / 1".
            dotContainer.setVisibility(View.GONE);
        }
        pageCounterText = (TextView) findViewById(R.id.textview_page_counter);
        pageCounterText.setText(String.format("%1$s / %2$s", 1, images.length));
        imagePager.setAdapter(new MyAdapter());
        // The listener indexes dots by page position, so the dots list has to be complete before
        // pages can change.
        imagePager.setOnPageChangeListener(new MyPageChangeListener());

        bedTypeRow = (RelativeLayout) findViewById(R.id.bedtype_row);
        bedTypeText = (TextView) findViewById(R.id.bedtype_txt);
        bedTypeText.setText(roomType.getBedType());
        // An empty bed type hides the whole row. Network, capacity, area and floor below keep
        // their rows and show the R.string.nowifi text instead.
        if (TextUtils.isEmpty(roomType.getBedType())) {  // 无文本隐藏
            bedTypeRow.setVisibility(View.GONE);
        }

        // Of these rows, only breakfastRow and cancelRow are hidden below, when their text is
        // empty.
        networkRow = (RelativeLayout) findViewById(R.id.network_row);
        capacityRow = (RelativeLayout) findViewById(R.id.capacity_row);
        floorRow = (RelativeLayout) findViewById(R.id.floor_row);
        areaRow = (RelativeLayout) findViewById(R.id.area_row);
        breakfastRow = (RelativeLayout) findViewById(R.id.breakfast_row);
        cancelRow = (RelativeLayout) findViewById(R.id.cancel_row);


        networkText = (TextView) findViewById(R.id.network_txt);
        networkText.setText(roomType.getNetwork());
        if (TextUtils.isEmpty(roomType.getNetwork())) {
            networkText.setText(R.string.nowifi);
        }

        capacityText = (TextView) findViewById(R.id.capacity_txt);
        capacityText.setText(String.format("%1$s人", roomType.getCapacity()));
        // A capacity below 1, e.g. 0, replaces the formatted "0人" with the fallback string. Area
        // below uses the same threshold.
        if (roomType.getCapacity() < 1) {
            capacityText.setText(R.string.nowifi);
        }

        areaText = (TextView) findViewById(R.id.area_txt);
        areaText.setText(String.format("%1$s平方米", roomType.getArea()));
        if (roomType.getArea() < 1) {
            areaText.setText(R.string.nowifi);
        }

        floorText = (TextView) findViewById(R.id.floor_txt);
        floorText.setText(String.format("%1$s层", roomType.getFloor()));
        // Floor is checked as text, so an empty or null floor replaces the formatted "…层" value
        // with the fallback string.
        if (TextUtils.isEmpty(roomType.getFloor())) {
            floorText.setText(R.string.nowifi);
        }

        breakfastText = (TextView) findViewById(R.id.breakfast_txt);
        // Only the first breakfast entry is shown, so the rate's breakfast array needs at least
        // one element.
        breakfastText.setText(roomRates.getBkfasts()[0]);
        if (TextUtils.isEmpty(roomRates.getBkfasts()[0])) {
            breakfastRow.setVisibility(View.GONE);
        }

        cancelText = (TextView) findViewById(R.id.cancel_txt);
        cancelText.setText(roomRates.getCancelInfo());
        if (TextUtils.isEmpty(roomRates.getCancelInfo())) {
            cancelRow.setVisibility(View.GONE);
        }

        bookButton = (Button) findViewById(R.id.book4vip_button);
        // Takes the first member price divided by 100, e.g. a stored 25800 is shown as 258, and
        // inserts it into the merbooknow format string.
        bookButton.setText(String.format(getResources().getString(R.string.merbooknow), roomRates.getMemPrices()[0] / 100));
        // Zero or negative stock disables the button and gives it the disabled background, so
        // sold-out rates cannot reach the booking branch of onClick.
        if (roomRates.getStock() <= 0) {
            bookButton.setEnabled(false);
            bookButton.setBackgroundResource(R.drawable.disabled_button_bg);
        }
        bookButton.setOnClickListener(this);

    }

    /**
     * This request code ties the login result back to this booking attempt in onActivityResult.
     */
    private static final int REQUEST_BOOK_ROOM = 10082;

    /**
     * Opens login for a result instead of booking directly; the booking resumes in
     * onActivityResult.
     */
    void startLoginForResult() {
        Intent intent = new Intent(this, LoginAndRegistActivity.class);
        startActivityForResult(intent, REQUEST_BOOK_ROOM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Booking happens only on a RESULT_OK reply to this request. A cancelled login leaves the
        // panel open without booking.
        if (requestCode == REQUEST_BOOK_ROOM) {
            if (resultCode == RESULT_OK) {
                bookRoom();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_detail_back_txt:
                finish();
                break;
            case R.id.book4vip_button:
                // A logged-in user books at once, and the panel closes behind the booking screen.
                if (LoginControl.getInstance(this).isLoggedIn()) {
                    bookRoom();
                    finish();
                } else {
                    startLoginForResult();
                }
                break;
        }
    }

    /**
     * Creates a new ImageView for each page and removes it in destroyItem. isViewFromObject can
     * compare by identity because instantiateItem returns the view itself as the key.
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(RoomDetailAct.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only images[0] decides between network loading and the default drawable. When it is
            // non-empty, each page loads its own URL through Picasso, with bg_default shown while
            // loading and on error.
            if (!TextUtils.isEmpty(images[0])) {  // 网络加载
                Picasso.with(RoomDetailAct.this).load(images[position]).placeholder(R.drawable.bg_default).error(R.drawable.bg_default).fit()
                        .centerCrop().into(imageView);
            } else {
                imageView.setImageResource(R.drawable.bg_default);
            }

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RoomDetailAct.this, PhotoViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("key_pic_urls", images);
                    // getCount equals images.length, so position is already in range and the
                    // modulo leaves it unchanged, e.g. page 2 of 3 passes 2.
                    intent.putExtra("key_pic_pos", position % images.length);
                    startActivity(intent);
                }
            });

            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    //当前page
    int currentPage = 0;
    /**
     * Any message it receives moves the pager to the page stored in currentPage, whatever the
     * message holds.
     */
    private Handler pageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 设置当前page
            imagePager.setCurrentItem(currentPage);
        }

    };

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Remembers the previously selected page so its dot can be switched off. It starts at 0 to
         * match the dot lit in initViews.
         */
        private int currentPosition;

        MyPageChangeListener() {
            // 默认页
            currentPosition = 0;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // currentPage is shared with pageHandler. For example, selecting index 2 of 3 images
            // shows "3 / 3", turns off the old dot and lights the third one.
            currentPage = position;
            // 设置页码 --> 1/3
            pageCounterText.setText(String.format("%1$s / %2$s", currentPage + 1, images.length));

            // 更换小园点图片 --> 之前的点设为未选中
            dots.get(currentPosition).setBackgroundResource(R.drawable.point_off);
            // 更换最新 的点 --> 切换到新页，使新页点选中
            dots.get(position).setBackgroundResource(R.drawable.point_on);
            // 将最新 的页码 赋值给currentPosition
            currentPosition = position;
        }

    }

    /**
     * onStart and onStop only delegate to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
