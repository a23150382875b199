/*
 * Shows a titled dialog with one editable text field, pre-filled with the given text, and hands
 * the entered text to OnFinishListener when finish is pressed. Title and starting text are kept by
 * the constructor and applied only in onCreate, after the layout is set.
 */
package com.beldevio.yh.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.beldevio.yh.R;

public class TextInputDialog extends Dialog {
    EditText inputField;
    String text;
    private String title;
    OnFinishListener finishListener;
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.finish:
                    text=inputField.getText().toString();
                    // The dialog stays open when the listener returns false, letting it reject the
                    // input; finishListener must be non-null.
                    if(finishListener.onTextSubmitted(text)){
                        TextInputDialog.this.dismiss();
                    }
                    break;
                case R.id.cancel:
                    TextInputDialog.this.dismiss();
                    break;
            }
        }
    };
    public TextInputDialog(Context context,String title,String initialText,OnFinishListener finishListener){
        super(context);
        this.title=title;
        this.finishListener=finishListener;
        this.text=initialText;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_text);
        setTitle(title);
        inputField= (EditText) findViewById(R.id.input);
        inputField.setText(text);
        ((Button)(findViewById(R.id.finish))).setOnClickListener(clickListener);
        ((Button)(findViewById(R.id.cancel))).setOnClickListener(clickListener);
    }

    /**
     * Return true to accept the text and close the dialog.
     */
    public interface OnFinishListener {
            public boolean onTextSubmitted(String text);
        }
}
