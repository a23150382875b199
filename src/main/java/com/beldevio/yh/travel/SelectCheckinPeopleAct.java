/*
 * Lets the user choose hotel guests from a paged list of saved bookers, and add, edit or delete
 * those bookers. onCreate reads the wanted guest count and the preselected names from the intent,
 * and loadBookers then fetches pages of 20 that GroupListAdapter shows. Ticking a row's checkbox
 * adds or removes that Booker in selectedBookers. The edit dialog builds a JSON body with Gson and
 * sends it through addBooker or updateBooker, while the swipe menu and the dialog call
 * deleteBooker; each successful change reloads page 1. The confirm button returns selectedBookers
 * only when its size equals the requested count.
 */
package com.beldevio.yh.travel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley.ResponseHandler;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.travel.model.BookPeople;
import com.beldevio.yh.travel.model.BookPeopleOld;
import com.beldevio.yh.travel.model.BookPeoples;
import com.beldevio.yh.travel.model.BookPeoplesOld;
import com.beldevio.yh.travel.model.Booker;
import com.beldevio.yh.travel.model.BookerResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.Validation;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenu;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenuCreator;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenuItem;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenuListView;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenuListView.OnScrollToRefreshListener;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenuListView.OnSwipeListener;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择入住人
 *
 */
public class SelectCheckinPeopleAct extends MyBaseActivity implements
        OnClickListener {

    private Toolbar toolbar;
    private LinearLayout backLayout;
    private LinearLayout addLayout;
    /**
     * Created in initView; loadBookers' response handler writes through it, so initView must have
     * run before any list response is handled.
     */
    GroupListAdapter adapter;
    LoadingFrameLayout loadingLayout;
    UserInfoResult userInfo;
    private EventBus eventBus;
    TextView idTypeView;
    String checkinName;
    Dialog dialog;
    ArrayList<Booker> fetchedBookers;
    /**
     * Rows shown by the list. The GroupListAdapter constructor creates this list, a page 1
     * response replaces its contents and later pages are appended. Swipe-menu positions index into
     * it.
     */
    ArrayList<Booker> displayedBookers;
    /**
     * Bookers whose checkbox is ticked. Its size is compared with count on confirm, and the list
     * itself is returned as the result.
     */
    ArrayList<Booker> selectedBookers = new ArrayList<Booker>();
    private Button confirmButton;
    /**
     * Replaced in onCreate by the intent extra, so it is null when the caller passes no names;
     * loadBookers checks for that.
     */
    private ArrayList<String> checkinNames = new ArrayList<String>();
    /**
     * Number of guests the caller expects. It defaults to 0 when the extra is missing, so confirm
     * then succeeds only with nothing selected.
     */
    int count;
    /**
     * Filled in showIdTypeDialog. The label at index 0 is the one confirm and validateInput
     * compare against, and it maps to idType 1; any other label maps to 2.
     */
    String[] idTypes;
    /**
     * Request objects reused for every dialog submit: their fields are overwritten and the two
     * lists are cleared before each request, so each body carries a single booker.
     */
    BookPeople bookPeople;
    BookPeoples bookPeoples;
    BookPeopleOld bookPeopleOld;
    BookPeoplesOld bookPeoplesOld;
    List<BookPeople> bookPeopleList;
    List<BookPeopleOld> bookPeopleOldList;

    /**
     * Point at the fields of the most recently opened edit dialog; validateInput and the confirm
     * handler read them.
     */
    EditText nameEdit;
    EditText idNoEdit;

    /**
     * Creates the containers and request objects, then starts the first fetch. currentPage is
     * still 1 from its field initializer, so page 1 is requested.
     */
    void initData() {
        fetchedBookers = new ArrayList<Booker>();
        bookPeople = new BookPeople();
        bookPeoples = new BookPeoples();
        bookPeopleOld = new BookPeopleOld();
        bookPeoplesOld = new BookPeoplesOld();
        bookPeopleList = new ArrayList<BookPeople>();
        bookPeopleOldList = new ArrayList<BookPeopleOld>();
        loadBookers(currentPage);
    }

    /**
     * Converts dp to pixels using the screen density. For example, 60 dp on a density of 2.0 gives
     * 120 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    SwipeMenuListView listView;

    /**
     * Binds the toolbar, confirm button and list. The adapter is created here, and its constructor
     * also creates displayedBookers.
     */
    void initView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.btw_color));
        toolbar.setTitle("");

        backLayout = (LinearLayout) findViewById(R.id.toolbar_left);
        backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addLayout = (LinearLayout) findViewById(R.id.toolbar_right);
        addLayout.setOnClickListener(this);
        loadingLayout = (LoadingFrameLayout) findViewById(R.id.loadingLayout);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        adapter = new GroupListAdapter(this);
        listView = (SwipeMenuListView) this.findViewById(R.id.list);
        listView.setAdapter(adapter);
        // Each row gets one swipe action, a red delete item 60 dp wide.
        listView.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                item.setWidth(dpToPx(60));
                item.setTitle("删除");
                item.setTitleSize(18);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        });

        // Only one menu item exists, so index is ignored. position is used to look up the booker's
        // id in displayedBookers.
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                deleteBooker(displayedBookers.get(position).id);
                return false;
            }
        });

        listView.setOnSwipeListener(new OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        // Enables loading further pages when the list is scrolled to its end.
        setRefreshListener(true);
    }

    /**
     * Next page to request. loadBookers sets it to the page just loaded plus one.
     */
    int currentPage = 1;

    /**
     * Posts a new booker as a JSON body. A progress indicator shows from onStart to onFinish, and
     * errors only show a toast.
     */
    private void addBooker(final String value) {
        createBtwVolley()
                .load("https://m.travel.example/member_v2/booker_info/add")
                .method(Request.Method.POST).asJsonRequest()
                .setRequestBody(value).setUIComponent(this)
                .setResponseHandler(new ResponseHandler<Object>() {
                    @Override
                    public void onBtwError(BtwRespError<Object> error) {
                        Toast.makeText(SelectCheckinPeopleAct.this,
                                error.errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().hideProgress();
                    }

                    @Override
                    public void onNetworkError(NetworkError error) {
                        Toast.makeText(SelectCheckinPeopleAct.this,
                                getString(R.string.network_error),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response) {
                        Toast.makeText(SelectCheckinPeopleAct.this, "添加成功",
                                Toast.LENGTH_SHORT).show();
                        // Reloads from page 1 so the new booker appears. Ticked bookers stay
                        // ticked, because loadBookers matches them by id.
                        loadBookers(1);
                    }

                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }
                }).excute();
    }

    /**
     * true: scrolling to the end fetches currentPage. false: the scroll only ends the refresh
     * indicator, so no further pages are requested.
     */
    private void setRefreshListener(boolean value) {
        if (value) {
            listView.setOnScrollToRefreshListener(new OnScrollToRefreshListener() {
                @Override
                public void onScrollToRefresh() {
                    loadBookers(currentPage);
                }
            });
        } else {
            listView.setOnScrollToRefreshListener(new OnScrollToRefreshListener() {
                @Override
                public void onScrollToRefresh() {
                    listView.onRefreshComplete();
                }
            });
        }

    }

    /**
     * Static adapter that reads and writes the activity's displayedBookers and selectedBookers
     * directly, instead of keeping its own copies.
     */
    static class GroupListAdapter extends BaseAdapter {
        final SelectCheckinPeopleAct activity;

        public GroupListAdapter(SelectCheckinPeopleAct activity) {
            this.activity = activity;
            this.activity.displayedBookers = new ArrayList<Booker>();
        }

        public Booker getBooker(int index) {
            return activity.displayedBookers.get(index);
        }

        public void addBookers(List<Booker> addedBookers) {
            activity.displayedBookers.addAll(addedBookers);
            notifyDataSetChanged();
        }

        /**
         * Replaces all rows. loadBookers uses it for page 1, and addBookers for later pages.
         */
        public void setBookers(List<Booker> addedBookers) {
            activity.displayedBookers.clear();
            activity.displayedBookers.addAll(addedBookers);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return activity.displayedBookers.size();
        }

        @Override
        public Object getItem(int position) {
            return getBooker(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds one row. A recycled convertView carries the listeners of an earlier position, so
         * each listener is reset here.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final Booker data = getBooker(position);
            if (null == convertView) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.select_resident_listview_item, null);
            }
            TextView residentName = (TextView) convertView
                    .findViewById(R.id.tv_resident);
            final CheckBox selectCheckbox = (CheckBox) convertView
                    .findViewById(R.id.cb_select);
            // Removes the old listener before setChecked, so that restoring the checked state of a
            // recycled view does not add or remove a booker in selectedBookers.
            selectCheckbox.setOnCheckedChangeListener(null);
            // The checked state comes from selectedBookers, not from the view. This keeps ticks
            // correct when rows are recycled while scrolling.
            selectCheckbox.setChecked(activity.selectedBookers.contains(data));

            ImageView editImage = (ImageView) convertView
                    .findViewById(R.id.iv_arrow_right);
            // The arrow opens the dialog in edit mode, prefilled with this booker's fields and id.
            editImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.showEditDialog(true, data.bookerName, data.idNo,
                            data.idType, data.id);
                }
            });
            // Clicking anywhere on the row toggles the checkbox, which in turn fires the listener
            // attached below.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectCheckbox.toggle();
                }
            });
            if (data != null) {
                residentName.setText(data.bookerName);
                if (data.bookerName.equals(activity.checkinName)) {
                }
            }

            selectCheckbox
                    .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // The booker is looked up again by the position this view was bound
                            // to. Because the checkbox was set to match selectedBookers first, a
                            // toggle adds once or removes once.
                            Booker record = activity.displayedBookers
                                    .get(position);
                            if (isChecked) {
                                activity.selectedBookers.add(record);
                            } else {
                                activity.selectedBookers.remove(record);
                            }
                        }
                    });

            return convertView;
        }
    }

    /**
     * Reads the caller's extras before initData starts the first request, because the response
     * handler reads checkinNames.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_checkin_people);
        userInfo = LoginControl.getInstance(this).getUserInfo();
        eventBus = EventBus.getDefault();
        checkinName = getIntent().getStringExtra("checkinName");
        checkinNames = getIntent().getStringArrayListExtra("checkinNames");
        count = getIntent().getIntExtra("count", 0);
        initData();
        initView();
    }

    /**
     * Sets idTypeView to the chosen label. That label is what confirm later turns into idType 1 or
     * 2.
     */
    void showIdTypeDialog() {
        idTypes = new String[2];
        idTypes[0] = "身份证";
        idTypes[1] = "护照";
        new AlertDialog.Builder(this).setTitle("选择证件类型")
                .setItems(idTypes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        idTypeView.setText(idTypes[which]);
                    }
                }).show();
    }

    /**
     * Opens the form for adding a booker (isEdit false) or editing one (isEdit true). It stores
     * the new dialog and its fields in the activity's fields for validateInput and the confirm
     * handler.
     */
    final void showEditDialog(final boolean isEdit, String name, String idNo,
                              final int idType, final int bookerId) {

        dialog = new Dialog(this, R.style.Theme_DataSheet);
        dialog.setContentView(R.layout.updateresident);
        Window window = dialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.y = -80;
        // The dialog is 95% of the display width. For example, a display 1080 px wide gives 1026
        // px.
        winParams.width = (int) (display.getWidth() * 0.95);
        window.setAttributes(winParams);

        nameEdit = (EditText) dialog.findViewById(R.id.edt_name);
        nameEdit.setText(name);
        idNoEdit = (EditText) dialog.findViewById(R.id.edt_identify_num);
        idNoEdit.setText(idNo);
        TextView deleteBtn = (TextView) dialog.findViewById(R.id.btn_delete);
        // Only an existing booker can be deleted, so the delete button is hidden when adding.
        if (isEdit) {
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.GONE);
        }

        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteBooker(bookerId);
                dialog.dismiss();
            }
        });
        TextView confirm = (TextView) dialog.findViewById(R.id.tv_confirm);

        // idTypeView is assigned further below, but this handler reads it only when clicked, so by
        // then it is set.
        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both lists are cleared, so a request carries just the entry built
                // below.
                bookPeopleList.clear();
                bookPeopleOldList.clear();
                // On failed validation the dialog stays open and the typed input is kept for
                // correction.
                if (validateInput()) {
                    if (isEdit) {
                        bookPeopleOld.id = bookerId;
                        bookPeopleOld.bookerName = nameEdit.getText()
                                .toString();
                        // The ID type goes by the displayed label: the first label in idTypes
                        // gives 1, and anything else gives 2.
                        if (idTypeView.getText().toString().equals("身份证")) {
                            bookPeopleOld.idType = 1;
                        } else {
                            bookPeopleOld.idType = 2;
                        }
                        bookPeopleOld.idNo = idNoEdit.getText().toString();
                        bookPeopleOld.mobile = "";
                        bookPeopleOld.isSelf = 0;
                        bookPeopleOldList.add(bookPeopleOld);
                        bookPeoplesOld.data = bookPeopleOldList;
                        // Serializes the wrapper, whose data field holds the one-element list,
                        // into the JSON body for the update request.
                        Gson gson = new Gson();
                        String requestBody = gson.toJson(bookPeoplesOld)
                                .toString();
                        updateBooker(requestBody);
                    } else {
                        bookPeople.bookerName = nameEdit.getText().toString();
                        if (idTypeView.getText().toString().equals("身份证")) {
                            bookPeople.idType = 1;
                        } else {
                            bookPeople.idType = 2;
                        }
                        bookPeople.idNo = idNoEdit.getText().toString();
                        bookPeople.mobile = "";
                        bookPeople.isSelf = 0;
                        bookPeopleList.add(bookPeople);
                        bookPeoples.data = bookPeopleList;
                        Gson gson = new Gson();
                        String requestBody = gson.toJson(bookPeoples)
                                .toString();
                        addBooker(requestBody);
                    }
                    // The dialog closes as soon as the request is sent. Its result only shows
                    // later as a toast.
                    dialog.dismiss();
                }
            }
        });
        idTypeView = (TextView) dialog.findViewById(R.id.tv_id_type);
        // idType 1 or 2 picks the matching label. Any other value leaves the text the layout
        // supplies.
        if (idType == 1) {
            idTypeView.setText("身份证");
        } else if (idType == 2) {
            idTypeView.setText("护照");
        }
        idTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showIdTypeDialog();
            }
        });

        // Touches outside the dialog do not close it. Only confirm after validation, or delete,
        // closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Fetches one page of 20 bookers. Page 1 replaces the list and other pages append to it. The
     * response also updates selectedBookers and the paging state.
     */
    private void loadBookers(final int page) {
        createBtwVolley()
                .load("https://m.travel.example/member_v2/booker_info/get_list")
                .method(Request.Method.GET).setParam("page", page)
                .setParam("page_size", 20).setUIComponent(this)
                .setResponseHandler(new ResponseHandler<BookerResult>() {
                    @Override
                    public void onBtwError(BtwRespError error) {
                        // Ends the pull-to-load indicator on failure, so the user can scroll again
                        // to retry the same currentPage.
                        listView.onRefreshComplete();
                        loadingLayout.showErrorMessage(error.errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        loadingLayout.setLoading(false);
                    }

                    @Override
                    public void onNetworkError(NetworkError error) {
                        listView.onRefreshComplete();
                        loadingLayout
                                .showErrorMessage(getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(BookerResult response) {
                        loadingLayout.setLoading(false);
                        loadingLayout.setVisibility(View.VISIBLE);
                        listView.onRefreshComplete();
                        fetchedBookers.addAll(response.bookerList);
                        // Selected guests point at the fresh objects of a reloaded page, so their rows
                        // show ticked; guests passed in are preselected the first time their page arrives.
                        for (Booker booker : response.bookerList) {
                            boolean selected = false;
                            for (int i = 0; i < selectedBookers.size(); i++) {
                                if (selectedBookers.get(i).id == booker.id) {
                                    selectedBookers.set(i, booker);
                                    selected = true;
                                }
                            }
                            if (!selected && page == currentPage && checkinNames != null
                                    && checkinNames.contains(booker.bookerName)) {
                                selectedBookers.add(booker);
                            }
                        }
                        // For example, a first page of 7 bookers is below 20, so paging stops; a
                        // first page of 20 keeps it, and page 2 is fetched on the next scroll.
                        if (page == 1) {
                            adapter.setBookers(response.bookerList);
                            loadingLayout.setLoading(false);
                            // a short first page means there is nothing more to load
                            if (response.bookerList.size() < 20) {
                                setRefreshListener(false);
                            }
                        } else {
                            adapter.addBookers(response.bookerList);
                        }
                        // An empty later page shows a toast and stops paging. An empty first page
                        // hides the loading layout.
                        if (response.bookerList.isEmpty()) {
                            if (page == 1) {
                                loadingLayout.setVisibility(View.GONE);
                            } else {
                                loadingLayout.setVisibility(View.VISIBLE);
                                Toast.makeText(SelectCheckinPeopleAct.this,
                                        "已加载所有入住人", Toast.LENGTH_SHORT).show();
                            }
                            setRefreshListener(false);
                        }
                        // currentPage becomes the page after the one just loaded, so the page 1
                        // reloads that follow an add, edit or delete restart paging from page 2.
                        currentPage = page + 1;

                    }

                    @Override
                    public void onStart() {
                    }
                }).excute();
    }

    /**
     * Posts the edited booker as a JSON body, then reloads page 1 on success, as addBooker does.
     */
    private void updateBooker(final String value) {
        createBtwVolley()
                .load("https://m.travel.example/member_v2/booker_info/update")
                .method(Request.Method.POST).asJsonRequest()
                .setRequestBody(value).setUIComponent(this)
                .setResponseHandler(new ResponseHandler<Object>() {
                    @Override
                    public void onBtwError(BtwRespError<Object> error) {
                        Toast.makeText(SelectCheckinPeopleAct.this,
                                error.errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().hideProgress();
                    }

                    @Override
                    public void onNetworkError(NetworkError error) {
                        Toast.makeText(SelectCheckinPeopleAct.this,
                                getString(R.string.network_error),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response) {
                        Toast.makeText(SelectCheckinPeopleAct.this, "修改成功",
                                Toast.LENGTH_SHORT).show();
                        loadBookers(1);
                    }

                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }
                }).excute();
    }

    /**
     * Sends the booker id as a request parameter. It is called from the swipe menu and from the
     * dialog's delete button.
     */
    final void deleteBooker(final int id) {
        createBtwVolley()
                .load("https://m.travel.example/member_v2/booker_info/delete")
                .method(Request.Method.POST).setParam("id", id)
                .setUIComponent(this)
                .setResponseHandler(new ResponseHandler<Object>() {
                    @Override
                    public void onBtwError(BtwRespError<Object> error) {
                        Toast.makeText(SelectCheckinPeopleAct.this,
                                error.errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().hideProgress();
                    }

                    @Override
                    public void onNetworkError(NetworkError error) {
                        Toast.makeText(SelectCheckinPeopleAct.this,
                                getString(R.string.network_error),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response) {
                        // Iterates backwards so that removing an entry does not shift the next
                        // index to be checked. Every selected entry with the deleted id is
                        // dropped.
                        for (int i = selectedBookers.size() - 1; i >= 0; i--) {
                            if (selectedBookers.get(i).id == id) {
                                selectedBookers.remove(i);
                            }
                        }
                        // Reloads page 1 so the deleted booker leaves the list.
                        loadBookers(1);
                        Toast.makeText(SelectCheckinPeopleAct.this, "删除成功",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }
                }).excute();
    }

    /**
     * Toolbar add and confirm both do nothing while IsFastClick.isFastClick() reports true.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toolbar_right:
                if (!IsFastClick.isFastClick()) {
                    // Opens the dialog in add mode with empty fields, ID type 1 and booker id 0.
                    showEditDialog(false, "", "", 1, 0);
                }
                break;
            case R.id.btn_confirm:
                if (IsFastClick.isFastClick())
                    return;
                // The count must match exactly. For example, with count 2, selecting 1 or 3
                // bookers shows a toast and keeps the screen open.
                if (selectedBookers.size() == count) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("hotelGuests", selectedBookers);
                    // The selected list is returned under the key hotelGuests with result code
                    // 10500.
                    setResult(10500, resultIntent);
                    finish();
                    return;
                }
                UIUtils.showToast("您选择的入住人数有误");
                break;

            default:
                break;
        }
    }

    /**
     * Checks that the name is present and passes Validation.isValidName. The ID number is checked
     * only when it is non-empty.
     */
    final boolean validateInput() {
        boolean pass = false;
        String name = nameEdit.getText().toString();
        String idNo = idNoEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            UIUtils.showToast("请填写入住人姓名");
            return pass;
        }
        if (!Validation.isValidName(name)) {
            UIUtils.showToast("姓名应为中文或英文全拼");
            return pass;
        }
        // An ID number that fails Validation.isValidIdNo is rejected only when the first ID type
        // label is chosen. With the other label it passes, and an empty number always passes.
        if (!TextUtils.isEmpty(idNo)) {
            if (!Validation.isValidIdNo(idNo)) {
                if (idTypeView.getText().toString().equals("身份证")) {
                    UIUtils.showToast(getResources().getString(
                            R.string.idnonotright));
                    return pass;
                }
            }
        }
        pass = true;
        return pass;
    }

}
