/*
 * Listens for group expansion on the FAQ list. When the opened group is a question, it collapses
 * every other group by index through the list view.
 */
package com.beldevio.yh.travel;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

class QuestionDetailAct$3
    implements android.widget.ExpandableListView.OnGroupExpandListener
{

    final QuestionDetailAct activity;
    /**
     * Used only to bound the loop by the group count.
     */
    final ExpandableListAdapter adapter;
    final ExpandableListView listView;

    QuestionDetailAct$3(QuestionDetailAct questiondetailact, ExpandableListAdapter expandablelistadapter, ExpandableListView expandablelistview)
    {
        super();
        activity = questiondetailact;
        adapter = expandablelistadapter;
        listView = expandablelistview;
    }

    public void onGroupExpand(int i)
    {
        // Expanding a question (not a section header) collapses all other groups
        for(int j = 0; j < adapter.getGroupCount(); j++)
        {
            // The header test depends only on i, so opening a header such as 4 collapses nothing.
            // Opening question 2 collapses groups 0, 1 and 3 through 14.
            if(i != j && i != 0 && i != 4 && i != 8 && i != 13)
            {
                listView.collapseGroup(j);
            }
        }

    }
}
