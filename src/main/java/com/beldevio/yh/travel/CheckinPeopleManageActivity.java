/*
 * Lists the member's check-in people from the server in pages of 20, and adds, edits or deletes
 * them through one shared submit helper that reloads from page 1 after every attempt. The selected
 * fields (id, name, number, type) are read by editSelectedPerson and savePerson but are not
 * assigned in this class, so whatever opens the action dialog has to fill them first.
 * operationType decides in savePerson whether the form's values update the selected person (1) or
 * add a new one (0), so edit mode needs it set to 1 before the form is confirmed. The toolbar's
 * right button opens the same form in add mode.
 */
package com.beldevio.yh.travel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.travel.adapter.CheckInPeopleManageAdapter;
import com.beldevio.yh.travel.model.BookPeople;
import com.beldevio.yh.travel.model.BookPeopleOld;
import com.beldevio.yh.travel.model.BookPeoples;
import com.beldevio.yh.travel.model.BookPeoplesOld;
import com.beldevio.yh.travel.model.BookerResult;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.Validation;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 常用入住人管理: the member's check-in people kept on the server (the same list that booking picks
 * from in SelectCheckinPeopleAct). Tapping a row opens an action dialog to edit or delete it; the
 * toolbar adds one. Written from its listeners CheckinPeopleManageActivity$5..$9, which are
 * top-level classes in their own files, so this class keeps to four anonymous classes of its own.
 */
public class CheckinPeopleManageActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Sent as page_size and compared against each page's row count to decide whether to fetch
     * more.
     */
    private static final int PAGE_SIZE = 20;

    CheckInPeopleManageAdapter adapter;
    Dialog actionDialog;
    Dialog editDialog;
    /** 0 adds a person, 1 edits the selected one. */
    int operationType;
    /**
     * The selected person's id is sent as the record id on update; the name, number and type below
     * prefill the edit form.
     */
    int selectedId;
    int selectedIdType;
    String selectedBookerName;
    String selectedIdNo;
    /**
     * These point at the views of the most recent edit dialog; each showEditDialog rebinds them,
     * and savePerson and validateInput read them.
     */
    TextView idTypeView;
    EditText nameEdit;
    EditText idNoEdit;
    com.beldevio.yh.widget.LoadingFrameLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_people_manage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // The left button and retry go to the separate $7 and $6 classes; the right button comes
        // back to onClick here.
        findViewById(R.id.toolbar_left).setOnClickListener(new CheckinPeopleManageActivity$7(this));
        findViewById(R.id.toolbar_right).setOnClickListener(this);
        loadingLayout = (com.beldevio.yh.widget.LoadingFrameLayout) findViewById(R.id.loadingLayout);
        loadingLayout.setRetryButtonClickListener(new CheckinPeopleManageActivity$6(this));
        adapter = new CheckInPeopleManageAdapter(this);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CheckinPeopleManageActivity$5(this));
        // The first load uses page 1, so the list is replaced and the loading state is shown.
        loadCheckinPeople(1);
    }

    /** The synthetic accessor that CheckinPeopleManageActivity$6 calls. */
    static void access$3300(CheckinPeopleManageActivity activity, int page) {
        activity.loadCheckinPeople(page);
    }

    /**
     * Loads a page; page 1 replaces the rows, later pages append, and a full page asks for the next.
     */
    private void loadCheckinPeople(final int page) {
        createBtwVolley()
                .load("https://m.travel.example/member_v2/booker_info/get_list")
                .method(Request.Method.GET).setParam("page", page)
                .setParam("page_size", PAGE_SIZE).setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<BookerResult>() {
                    @Override
                    public void onStart() {
                        // Only the first page shows the loading overlay; later pages load behind
                        // the list already shown.
                        if (page == 1) {
                            loadingLayout.setLoading(true);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onResponse(BookerResult response) {
                        loadingLayout.setLoading(false);
                        if (page == 1) {
                            // Because page 1 replaces the adapter's rows, each submit can reload
                            // from page 1 without duplicating entries.
                            adapter.setBookers(response.bookerList);
                        } else {
                            adapter.addBookers(response.bookerList);
                        }
                        // Example with 45 people: pages 1 and 2 return 20 rows each and each asks
                        // for the next page; page 3 returns 5 and stops. An exact multiple such as
                        // 40 costs one extra request that returns 0 rows.
                        if (response.bookerList.size() >= PAGE_SIZE) {
                            loadCheckinPeople(page + 1);
                        }
                    }

                    @Override
                    public void onBtwError(BtwRespError<BookerResult> error) {
                        loadingLayout.showErrorMessage(error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        loadingLayout.showErrorMessage(getString(R.string.network_error));
                    }
                }).excute();
    }

    void showActionDialog() {
        // A new dialog is built on each call and stored so that editSelectedPerson can dismiss it;
        // the edit item goes to $9 and the delete item to $8.
        actionDialog = UIUtils.createDialog(this);
        UIUtils.addDialogItem(actionDialog, "编辑", new CheckinPeopleManageActivity$9(this));
        UIUtils.addDialogItem(actionDialog, "删除", new CheckinPeopleManageActivity$8(this));
    }

    void editSelectedPerson() {
        // Reopens the form prefilled from the selected fields; operationType is not changed here.
        actionDialog.dismiss();
        showEditDialog(selectedBookerName, selectedIdNo, selectedIdType);
    }

    void deleteCheckinPerson(int id) {
        // A null body makes submit send the id as a plain parameter instead of a JSON body.
        submit(Request.Method.POST, "https://m.travel.example/member_v2/booker_info/delete", null, id,
                "删除成功");
    }

    private void submit(int method, String url, String jsonBody, int id, final String successText) {
        BtwVolley volley = createBtwVolley().load(url).method(method).setUIComponent(this);
        // Add and update send their person as a JSON body and ignore id; delete has no body and
        // sends only id.
        if (jsonBody != null) {
            volley.asJsonRequest().setRequestBody(jsonBody);
        } else {
            volley.setParam("id", id);
        }
        volley.setResponseHandler(new BtwVolley.ResponseHandler<Object>() {
            @Override
            public void onStart() {
                // The progress covers only the submit; the reload that follows uses the loading
                // layout's own states.
                getMaterialUIUtils().showProgress();
            }

            @Override
            public void onFinish() {
                getMaterialUIUtils().hideProgress();
            }

            @Override
            public void onResponse(Object response) {
                UIUtils.showToast(successText);
                // Success, server error and network error all reload page 1, so the list is
                // fetched again from the server after every attempt.
                loadCheckinPeople(1);
            }

            @Override
            public void onBtwError(BtwRespError<Object> error) {
                UIUtils.showToast(error.errorMessage);
                loadCheckinPeople(1);
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                UIUtils.showToast(getString(R.string.network_error));
                loadCheckinPeople(1);
            }
        }).excute();
    }

    /** The same form as in SelectCheckinPeopleAct (layout updateresident), without its delete button. */
    void showEditDialog(String name, String idNo, int idType) {
        // A new dialog is built on each call; the views below are rebound to it, so onClick and
        // savePerson act on the latest form.
        editDialog = new Dialog(this, R.style.Theme_DataSheet);
        editDialog.setContentView(R.layout.updateresident);
        nameEdit = (EditText) editDialog.findViewById(R.id.edt_name);
        nameEdit.setText(name);
        idNoEdit = (EditText) editDialog.findViewById(R.id.edt_identify_num);
        idNoEdit.setText(idNo);
        editDialog.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        editDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
        idTypeView = (TextView) editDialog.findViewById(R.id.tv_id_type);
        // Type 2 shows the passport label and any other value the ID card label; savePerson maps
        // the label back, so the label text is the only record of the choice.
        idTypeView.setText(idType == 2 ? "护照" : "身份证");
        idTypeView.setOnClickListener(this);
        editDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right:
                // Add mode: operationType 0 and an empty form, defaulting to the ID card type (1).
                if (!IsFastClick.isFastClick()) {
                    operationType = 0;
                    showEditDialog("", "", 1);
                }
                break;
            case R.id.tv_id_type:
                final String[] idTypes = {"身份证", "护照"};
                new AlertDialog.Builder(this).setTitle("选择证件类型")
                        .setItems(idTypes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the label changes; the type is read back from it when
                                // saving.
                                idTypeView.setText(idTypes[which]);
                            }
                        }).show();
                break;
            case R.id.tv_confirm:
                if (validateInput()) {
                    // The dialog closes as soon as the request starts, before its answer arrives;
                    // failures show as a toast.
                    savePerson();
                    editDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void savePerson() {
        // Label to type: exactly the ID card label gives 1 and anything else gives 2, so choosing
        // 护照 saves type 2.
        int idType = idTypeView.getText().toString().equals("身份证") ? 1 : 2;
        String name = nameEdit.getText().toString();
        String idNo = idNoEdit.getText().toString();
        // Update sends the old-format model carrying selectedId, and add sends the new model with
        // no id; both wrap the person in a one-item data list and send mobile as empty.
        if (operationType == 1) {
            BookPeopleOld person = new BookPeopleOld();
            person.id = selectedId;
            person.bookerName = name;
            person.idType = idType;
            person.idNo = idNo;
            person.mobile = "";
            BookPeoplesOld body = new BookPeoplesOld();
            body.data = new ArrayList<>();
            body.data.add(person);
            submit(Request.Method.POST, "https://m.travel.example/member_v2/booker_info/update",
                    new Gson().toJson(body), selectedId, "修改成功");
        } else {
            BookPeople person = new BookPeople();
            person.bookerName = name;
            person.idType = idType;
            person.idNo = idNo;
            person.mobile = "";
            BookPeoples body = new BookPeoples();
            body.data = new ArrayList<>();
            body.data.add(person);
            submit(Request.Method.POST, "https://m.travel.example/member_v2/booker_info/add",
                    new Gson().toJson(body), 0, "添加成功");
        }
    }

    /** The checks of SelectCheckinPeopleAct: a name, and a valid number when the type is an ID card. */
    private boolean validateInput() {
        String name = nameEdit.getText().toString();
        String idNo = idNoEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            UIUtils.showToast("请填写入住人姓名");
            return false;
        }
        if (!Validation.isValidName(name)) {
            UIUtils.showToast("姓名应为中文或英文全拼");
            return false;
        }
        // The number is optional: an empty one passes, and a non-empty one is checked only for the
        // ID card type, so a passport number of any form is accepted.
        if (!TextUtils.isEmpty(idNo) && !Validation.isValidIdNo(idNo)
                && idTypeView.getText().toString().equals("身份证")) {
            UIUtils.showToast(getResources().getString(R.string.idnonotright));
            return false;
        }
        return true;
    }
}
