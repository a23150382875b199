/*
 * Shows the FAQ screen. onCreate sets the layout, injects the back button and toolbar, then sets
 * up the toolbar and the expandable list. The order matters because setup uses views that exist
 * only after setContentView and injection.
 */
package com.beldevio.yh.travel;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBasicActivity;

public class QuestionDetailAct extends MyBasicActivity {

    final int groupTypePlain = 0;
    final int groupTypeRich = 1;
    final int childTypePlain = 0;
    final int childTypeRich = 1;

    LinearLayout navBack;
    Toolbar toolbar;

    private void setupToolbar() {
        // The title is cleared before the toolbar becomes the action bar, so no title text is
        // shown.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom back area closes this screen.
                finish();
            }
        });
    }

    public void setupList() {
        QuestionDetailAct$2 adapter = new QuestionDetailAct$2(this);
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.question_list);

        // The listener gets the same adapter and list so it can count the groups and collapse
        // them.
        listView.setOnGroupExpandListener(new QuestionDetailAct$3(this, adapter, listView));

        listView.setDivider(null);
        // Removes the default dividers and group indicator; question rows draw their own icon
        // instead.
        listView.setGroupIndicator(null);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        // Must follow setContentView, since injection looks up required views in that layout and
        // fails if they are absent.
        ButterKnife.inject(this);
        setupToolbar();
        setupList();
    }

}
