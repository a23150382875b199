/*
 * Shows toasts, closes the progress dialog shared with MaterialUIUtils, and builds dialogs from
 * app layouts. The one-button dialogs share showButtonDialog, which fills dialog_message and wires
 * one view to dismiss. The two-button dialog runs a listener after closing. The list dialog keeps
 * its item listeners in the ListView tag, parallel to the adapter's items, and addDialogItem
 * appends to both. Most helpers show the dialog before returning it, but createPhotoPickerDialog
 * leaves showing to the caller.
 */
package com.beldevio.yh.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beldevio.yh.R;
import com.beldevio.yh.base.YHApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局的UI操作方法：Toast、共用的进度框和各种对话框
 */
public class UIUtils {

    /**
     * The progress dialog that is showing now (set by MaterialUIUtils), closed by dismissProgress.
     */
    static Dialog progressDialog;

    /**
     * Every toast uses LENGTH_SHORT; the overloads without a context use the application instance,
     * so they need no screen.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageRes) {
        showToast(context, context.getString(messageRes));
    }

    public static void showToast(String message) {
        showToast(YHApplication.getInstance(), message);
    }

    public static void showToast(int messageRes) {
        showToast(YHApplication.getInstance(), messageRes);
    }

    public static void showToastRes(int messageRes) {
        showToast(messageRes);
    }

    public static void showToastById(int messageRes) {
        showToast(messageRes);
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showMessage(int messageRes) {
        showToast(messageRes);
    }

    public static void showMessageRes(int messageRes) {
        showToast(messageRes);
    }

    /**
     * 关闭共用的进度框
     */
    public static void dismissProgress() {
        // The field is set to null even when nothing was showing, so a later call does nothing
        // until MaterialUIUtils shows a dialog again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Shows a dialog of the given layout with the message in its dialog_message view; the view
     * buttonId closes the dialog until the caller sets its own listener.
     */
    private static Dialog showButtonDialog(Context context, int layoutRes, String message, int buttonId) {
        // Each call creates a new Dialog with no title bar; the layout must contain dialog_message
        // and the button view, or findViewById returns null and this throws.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        // The default listener closes the dialog; a caller that replaces it through the returned
        // dialog must dismiss the dialog itself.
        dialog.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 显示一条消息，按钮btn_ok
     */
    public static Dialog showMessageDialog(Context context, String message) {
        // The five one-button variants differ only in their layout and in which view id closes
        // them.
        return showButtonDialog(context, R.layout.dialog_ui_message, message, R.id.btn_ok);
    }

    /**
     * 提示框，按钮know（知道了）
     */
    public static Dialog showAlertDialog(Context context, String message) {
        return showButtonDialog(context, R.layout.dialog_ui_alert, message, R.id.know);
    }

    /**
     * 结果提示框，按钮button_confirm
     */
    public static Dialog showDialog(Context context, String message) {
        return showButtonDialog(context, R.layout.dialog_ui_result, message, R.id.button_confirm);
    }

    /**
     * 提示框，按钮positiveButton
     */
    public static Dialog showTipDialog(Context context, String message) {
        return showButtonDialog(context, R.layout.dialog_ui_tip, message, R.id.positiveButton);
    }

    /**
     * 成功提示框，按钮registSuccess_ivAlertDlgButton
     */
    public static Dialog showSuccessDialog(Context context, String message) {
        return showButtonDialog(context, R.layout.dialog_ui_success, message, R.id.registSuccess_ivAlertDlgButton);
    }

    /**
     * 带标题的通知框：tv_update由调用者处理，tv_cancel关闭
     */
    public static Dialog showNoticeDialog(Context context, String title, String message) {
        // tv_cancel is the closing button, dialog_title is filled afterwards, and tv_update gets
        // no listener here.
        final Dialog dialog = showButtonDialog(context, R.layout.dialog_ui_notice, message, R.id.tv_cancel);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        return dialog;
    }

    /**
     * 两个按钮的选择框。按下按钮先执行它的监听（可为null），再关闭对话框
     */
    public static Dialog showDialog(Context context, String message, String leftText, final View.OnClickListener leftListener,
                                    String rightText, final View.OnClickListener rightListener, boolean cancelable) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ui_choice);
        // With cancelable false, back does not close the dialog.
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        TextView leftButton = (TextView) dialog.findViewById(R.id.dialog_left_button);
        TextView rightButton = (TextView) dialog.findViewById(R.id.dialog_right_button);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and a null listener makes the
                // button only close it.
                dialog.dismiss();
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    public static Dialog showDialog(Context context, String message, String leftText, View.OnClickListener leftListener,
                                    String rightText, View.OnClickListener rightListener) {
        // Defaults to cancelable.
        return showDialog(context, message, leftText, leftListener, rightText, rightListener, true);
    }

    public static Dialog showChoiceDialog(Context context, String message, String leftText, View.OnClickListener leftListener,
                                          String rightText, View.OnClickListener rightListener, boolean cancelable) {
        return showDialog(context, message, leftText, leftListener, rightText, rightListener, cancelable);
    }

    /**
     * 选项列表框：显示后用addDialogItem加入选项，点选项执行它的监听并关闭；dialog_cancel关闭
     */
    public static Dialog createDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ui_list);
        // listeners and the adapter's items share positions: entry i of this list belongs to row
        // i.
        final List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
        ListView listView = (ListView) dialog.findViewById(R.id.dialog_list);
        // The tag is how addDialogItem later finds the listener list from the dialog alone.
        listView.setTag(listeners);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // A null listener makes the item only close the dialog.
                if (listeners.get(position) != null) {
                    listeners.get(position).onClick(view);
                }
            }
        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown while still empty; rows appear as addDialogItem adds them to the adapter.
        dialog.show();
        return dialog;
    }

    /**
     * Adds the listener before the text, so both lists keep the same length and order; the dialog
     * must come from createDialog, since other dialogs have no dialog_list carrying this tag.
     */
    @SuppressWarnings("unchecked")
    public static Dialog addDialogItem(Dialog dialog, String text, View.OnClickListener listener) {
        ListView listView = (ListView) dialog.findViewById(R.id.dialog_list);
        ((List<View.OnClickListener>) listView.getTag()).add(listener);
        ((ArrayAdapter<String>) listView.getAdapter()).add(text);
        return dialog;
    }

    /**
     * createListDialog, createSelectDialog, getDialogContext and getDialogHelper all build the
     * same list dialog, and addListItem and addSelectItem add to it.
     */
    public static Dialog createListDialog(Context context) {
        return createDialog(context);
    }

    public static Dialog addListItem(Dialog dialog, String text, View.OnClickListener listener) {
        return addDialogItem(dialog, text, listener);
    }

    public static Dialog createSelectDialog(Context context) {
        return createDialog(context);
    }

    public static Dialog addSelectItem(Dialog dialog, String text, View.OnClickListener listener) {
        return addDialogItem(dialog, text, listener);
    }

    public static Dialog getDialogContext(Context context) {
        return createDialog(context);
    }

    public static Dialog getDialogHelper(Context context) {
        return createDialog(context);
    }

    /**
     * 在选项列表框中加入一个确认的选项，并显示它
     */
    public static Dialog showConfirmDialog(Dialog dialog, String text, View.OnClickListener listener) {
        // dialog should come from createDialog; show is called on it again after the item is
        // added.
        addDialogItem(dialog, text, listener).show();
        return dialog;
    }

    public static Dialog showSingleActionDialog(Dialog dialog, String text, View.OnClickListener listener) {
        return showConfirmDialog(dialog, text, listener);
    }

    /**
     * 选择头像来源的对话框（camera_option拍照，album_option相册），由调用者显示
     */
    public static Dialog createPhotoPickerDialog(Context context) {
        // Only dialog_cancel is wired here; camera_option and album_option need the caller's
        // listeners before the dialog is shown.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ui_photo_picker);
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
