/*
 * Builds the app's dialogs: a picker over a string array, and confirm dialogs with one or two
 * buttons built from custom layouts. Each builder wires its buttons and the cancel callback to one
 * of the small listener interfaces declared at the end, dismissing the dialog before calling the
 * listener. Every builder except the picker accepts a null listener, and null content text is
 * shown as empty.
 */
package com.beldevio.yh.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.widget.CustomNumberPicker;

public class DialogBuilder {
    /**
     * Picker indices run from 0 to values.length - 1, with the strings shown as labels, so the
     * array must not be empty. The first entry is preselected.
     */
    public static AlertDialog createPickerDialog(Context context, final String[] values, final OnValueSelectedListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_picker, null);
        final CustomNumberPicker picker = (CustomNumberPicker) view.findViewById(R.id.number_picker);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values are
        // chosen by scrolling and not by typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setValue(0);
        builder.setView(view);
        builder.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen index is passed along with its label. Cancel only dismisses the
                // dialog and does not call the listener.
                int value = picker.getValue();
                listener.onValueSelected(value, values[value]);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        return builder.create();
    }

    public static Dialog createConfirmDialog(Context context, String content, final OnConfirmListener listener) {
        return createCancelableConfirmDialog(context, content, listener, true);
    }

    public static Dialog createCancelableConfirmDialog(Context context, String content, final OnConfirmListener listener,
                                                       boolean cancelable) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_confirm);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        tv_content.setText(content == null ? "" : content);
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Cancelling the dialog, for example with the back key, also calls onConfirm. With
        // cancelable false, the back key no longer cancels it.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     *  创建带副标题的单按钮对话框
     */
  public static Dialog createDialogWithSubtitle(Context context, String subtitle, String content, final OnDialogChangeListener listener,
                                                boolean cancelable) {
      // Single-button dialog: the button reports onFirstButtonClick, while cancelling reports
      // onSecondButtonClick, so the listener can tell the two apart.
      final Dialog dialog = new Dialog(context, R.style.dialog);
      dialog.setContentView(R.layout.dialog_price_desc);
      TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
      TextView tv_sub_content = (TextView) dialog.findViewById(R.id.tv_sub_content);
      Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
      tv_content.setText(content == null ? "" : content);
      tv_sub_content.setText(subtitle == null ? "" : subtitle);

      btn_confirm.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
              dialog.dismiss();
              if (listener != null) {
                  listener.onFirstButtonClick();
              }
          }
      });
      dialog.setOnCancelListener(new OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
              dialog.dismiss();
              if (listener != null) {
                  listener.onSecondButtonClick();
              }
          }
      });
      dialog.setCancelable(cancelable);
      return dialog;
  }

    /**
     * btn_cancel reports onFirstButtonClick and btn_ok reports onSecondButtonClick. Null or empty
     * labels keep the layout's own button texts.
     */
    public static Dialog createDualButtonDialog(Context context, String subtitle, String content, String btn1Text, String btn2Text, final OnDialogChangeListener listener,
                                                boolean cancelable) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_price_desc_modify);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tv_sub_content = (TextView) dialog.findViewById(R.id.tv_sub_content);
        Button btn_confirm = (Button) dialog.findViewById(R.id.btn_ok);
        Button btn_cancel= (Button) dialog.findViewById(R.id.btn_cancel);
        if(!TextUtils.isEmpty(btn1Text)){
            btn_cancel.setText(btn1Text);
        }
        if(!TextUtils.isEmpty(btn2Text)){
            btn_confirm.setText(btn2Text);
        }

        // An empty subtitle hides its view instead of showing a blank line.
        if(TextUtils.isEmpty(subtitle)){
            tv_sub_content.setVisibility(View.GONE);
        }else{
            tv_sub_content.setText(subtitle);
        }
        tv_content.setText(content == null ? "" : content);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onFirstButtonClick();
                }
            }
        });
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSecondButtonClick();
                }
            }
        });
        dialog.setCancelable(cancelable);
        // Cancelling is reported the same way as the ok button, through onSecondButtonClick.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (listener!=null){
                listener.onSecondButtonClick();
                }
            }
        });
        return dialog;
    }

    /**
     * Listener for createConfirmDialog and createCancelableConfirmDialog. It is called both on
     * confirm and on cancel.
     */
    public interface OnConfirmListener {

        public void onConfirm();

    }

    /**
     * First and second actions of the subtitle and dual-button dialogs. Each builder decides which
     * user action maps to which method.
     */
    public interface OnDialogChangeListener {
        public void onFirstButtonClick();

        public void onSecondButtonClick();

    }

    public interface OnValueSelectedListener {
        public void onValueSelected(int index, String value);
    }
}
