/*
 * An activity styled as a dialog that returns the typed text to the screen that started it for a
 * result.
 */
package cn.galnefen.rededu.im.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.galnefen.rededu.R;

/**
 * A dialog-styled screen to type a text (the reason of a refused review). OK returns it as
 * EDIT_DIALOG_RESULT_INTENT_KEY with RESULT_OK; cancel returns nothing.
 */
public class InputDialog extends AppCompatActivity {
    public static final String EDIT_DIALOG_RESULT_INTENT_KEY = "EDIT_DIALOG_RESULT_INTENT_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_dialog);
        final EditText edit = (EditText) findViewById(R.id.input_dialog_edit);
        Button ok = (Button) findViewById(R.id.input_dialog_ok);
        Button cancel = (Button) findViewById(R.id.input_dialog_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The text is returned as typed, possibly empty; nothing is checked here.
                data.putExtra(EDIT_DIALOG_RESULT_INTENT_KEY, edit.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data is returned, the same as leaving with the back key, which also leaves
                // RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
