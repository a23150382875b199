/*
 * Shows two single-choice lists, themes and grades, checked at the positions passed in. Reset
 * checks the first row of each; confirm returns both checked positions with RESULT_OK; back
 * finishes without setting a result.
 */
package com.beldevio.yh.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;

/**
 * 景点筛选: pick a theme (0 = 不限, 1-10) and a grade (0 = 不限, 1-5 A) for ScenicListAct, which
 * starts it with request 20000 and the current "theme" and "grade" and reads them back from the
 * result (written from its caller). Back leaves the filter as it was.
 */
public class ScenicScreenAct extends BaseActivity implements View.OnClickListener {
    private ListView themeList;
    private ListView gradeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_screen);
        themeList = (ListView) findViewById(R.id.theme_list);
        gradeList = (ListView) findViewById(R.id.grade_list);
        themeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.scenic_theme)));
        gradeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.grade)));
        // The extra is a row position in the string array; the default 0 checks the first row.
        themeList.setItemChecked(getIntent().getIntExtra("theme", 0), true);
        gradeList.setItemChecked(getIntent().getIntExtra("grade", 0), true);
        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.screen_reset).setOnClickListener(this);
        findViewById(R.id.screen_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                finish();
                break;
            case R.id.screen_reset:
                // Reset only changes the checks; nothing is returned until confirm.
                themeList.setItemChecked(0, true);
                gradeList.setItemChecked(0, true);
                break;
            case R.id.screen_confirm:
                Intent data = new Intent();
                // getCheckedItemPosition gives INVALID_POSITION (-1) when nothing is checked; max
                // turns that into 0, the first row.
                data.putExtra("theme", Math.max(themeList.getCheckedItemPosition(), 0));
                data.putExtra("grade", Math.max(gradeList.getCheckedItemPosition(), 0));
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }
}
