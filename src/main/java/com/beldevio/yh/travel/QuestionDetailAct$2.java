/*
 * Feeds a fixed two-level FAQ list to an ExpandableListView, with groupTitles giving fifteen group
 * rows and childTexts giving one child row per group, matched by index. Groups at positions 0, 4,
 * 8 and 13 are section headers (type 0): they use a title-only layout and an empty child whose
 * text is hidden. Every other group is a question (type 1) with an expand icon and one answer
 * child. Rows are recycled through per-type view holders stored in each view's tag.
 */
package com.beldevio.yh.travel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class QuestionDetailAct$2 extends BaseExpandableListAdapter
{

    /**
     * Owning activity, used as the context for getting the layout inflater.
     */
    final QuestionDetailAct activity;
    /**
     * Indexed as [group][child], and every row holds exactly one string, so each group has one
     * child. Rows 0, 4, 8 and 13 are empty strings that match the header groups.
     */
    private String childTexts[][] = {
        {
            ""
        }, {
            "\u5728\u793A\u4F8B\u5546\u57CE\u4F7F\u7528\u7684\u4E00\u79CD\u865A\u62DF\u8D27\u5E01\uFF0C\u901A\u8FC7\u7528\u79EF\u5206\u6765\u8D2D\u4E70\u5546\u54C1\u3002\u79EF\u5206\u4E0D\u4F1A\u8FC7\u671F\uFF0C\u800C\u5F88\u591A\u5546\u5BB6\u79EF\u5206\u90FD\u4F1A\u8FC7\u671F\u7684\uFF1B\u7528\u79EF\u5206\u6765\u5151\u6362\u65E5\u6E10\u4E30\u5BCC\u7684\u5546\u54C1\uFF0C\u5404\u7C7B\u9910\u996E\u3001\u65C5\u6E38\u3001\u751F\u6D3B\u670D\u52A1\u7B49\u7B49\u3002"
        }, {
            "\u65B0\u6CE8\u518C\u793A\u4F8B\u4F1A\u5458\u3001\u9996\u6B21\u6210\u529F\u5151\u6362\u79EF\u5206\u6216\u9996\u6B21\u6210\u529F\u5151\u6362\u5546\u54C1\uFF0C\u5373\u53EF\u83B7\u5F97\u79EF\u5206\u5956\u52B1\uFF0C\u9A6C\u4E0A\u5230\u8D26\u7684\u54E6\uFF01"
        }, {
            "\u79EF\u5206\u6CA1\u6709\u8BBE\u7F6E\u6709\u6548\u671F\uFF0C\u6240\u4EE5\u4E0D\u7528\u62C5\u5FC3\u79EF\u5206\u8FC7\u671F\u3002"
        }, {
            ""
        }, {
            "\u4F4D\u4E8E\uFF1A\u4E2A\u4EBA\u4E2D\u5FC3-\u6211\u7684\u8D26\u6237\u3002"
        }, {
            "\u4F4D\u4E8E\uFF1A\u4E2A\u4EBA\u4E2D\u5FC3-\u6211\u7684\u8D26\u6237-\u8D26\u6237\u5B89\u5168\u3002"
        }, {
            "\u8BF7\u5728\u767B\u5F55\u9875\u9762\u9009\u62E9\u201C\u5FD8\u8BB0\u5BC6\u7801\uFF1F\u201D\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7\u7801\u548C\u83B7\u53D6\u9A8C\u8BC1\u7801\u540E\u5373\u53EF\u4FEE\u6539\u3002\u4FEE\u6539\u540E\u8BF7\u59A5\u5584\u4FDD\u7BA1\u5BC6\u7801\u3002"
        }, {
            ""
        }, {
            "\u793A\u4F8B\u5546\u57CE\u6240\u6709\u5DF2\u6210\u529F\u5151\u6362\u7684\u8BA2\u5355\uFF0C\u5747\u4E0D\u652F\u6301\u9000\u6362\u670D\u52A1\u3002"
        }, {
            "\u4F4D\u4E8E\uFF1A\u4E2A\u4EBA\u4E2D\u5FC3-\u6211\u7684\u79EF\u5206\u3002"
        }, {
            "\u4F4D\u4E8E\uFF1A\u4E2A\u4EBA\u4E2D\u5FC3-\u6211\u7684\u8BA2\u5355\u3002"
        }, {
            "\u63D0\u4EA4\u8BA2\u5355\u540E\u4F46\u6CA1\u6709\u6210\u529F\u5151\u6362\uFF0C\u8BA2\u5355\u4F1A\u4FDD\u7559\u591A\u4E45\uFF1F\u5982\u4F55\u518D\u5B8C\u6210\u652F\u4ED8\u53D6\u6D88\uFF1F\u8BF7\u5728\u5546\u54C1\u7684\u8BA2\u5355\u6709\u6548\u671F\u5185\u5B8C\u6210\u652F\u4ED8\uFF0C\u5426\u5219\u8BA2\u5355\u5C06\u4F1A\u8D85\u65F6\u5173\u95ED\u3002\u5982\u9700\u518D\u6B21\u5B8C\u6210\u8BA2\u5355\uFF0C\u8BF7\u5728\u201C\u6211\u7684\u8BA2\u5355\u201D\u91CC\u9009\u62E9\u5F85\u652F\u4ED8\u7684\u8BA2\u5355\u3002"
        }, {
            ""
        }, {
            "\u8BF7\u60A8\u67E5\u770B\u5546\u54C1\u8BE6\u60C5\u9875\u7684\u8D2D\u4E70\u987B\u77E5\uFF0C\u53EF\u67E5\u770B\u670D\u52A1\u65F6\u95F4\uFF0C\u786E\u8BA4\u60A8\u62E8\u6253\u65F6\u95F4\u5728\u5176\u65F6\u95F4\u5185\u3002\u6D88\u8D39\u9AD8\u5CF0\u671F\uFF0C\u90E8\u5206\u5546\u5BB6\u7535\u8BDD\u5360\u7EBF\u60C5\u51B5\u8F83\u591A\uFF0C\u5EFA\u8BAE\u60A8\u53EF\u5728\u5176\u4ED6\u65F6\u95F4\u62E8\u6253\u3002\u5982\u957F\u65F6\u95F4\u65E0\u6CD5\u8054\u7CFB\u5546\u5BB6\uFF0C\u60A8\u53EF\u81F4\u7535\u793A\u4F8B\u5BA2\u670D400-000-0000\uFF0C\u6211\u4EEC\u4F1A\u534F\u52A9\u60A8\u89E3\u51B3\u3002"
        }
    };
    /**
     * Display order of the groups. Its length of 15 sets getGroupCount, and position i must line
     * up with childTexts[i], or getChild would return the wrong answer or run out of bounds.
     */
    private String groupTitles[] = {
        "\u5173\u4E8E\u79EF\u5206", "\u79EF\u5206\u662F\u4EC0\u4E48\uFF1F\u6709\u4EC0\u4E48\u597D\u5904\uFF1F", "\u5982\u4F55\u83B7\u5F97\u79EF\u5206\uFF1F", "\u79EF\u5206\u7684\u6709\u6548\u671F\uFF1F", "\u5173\u4E8E\u8D26\u6237\u7ED1\u5B9A\u53CA\u5BC6\u7801", "\u5982\u4F55\u4FEE\u6539\u4E2A\u4EBA\u8D44\u6599\uFF1F", "\u5982\u4F55\u4FEE\u6539\u5BC6\u7801\uFF1F", "\u5FD8\u8BB0\u5BC6\u7801\u5982\u4F55\u8BBE\u7F6E\uFF1F", "\u5173\u4E8E\u8BA2\u5355\u4FE1\u606F", "\u5982\u4F55\u64A4\u9500\u5DF2\u7ECF\u6210\u529F\u5151\u6362\u7684\u8BA2\u5355\uFF1F", "\u5982\u4F55\u67E5\u8BE2\u79EF\u5206\u8D26\u6237\u4F59\u989D\u548C\u4EA4\u6613\u8D26\u5355\u660E\u7EC6\uFF1F", "\u5982\u4F55\u67E5\u8BE2\u6240\u6709\u63D0\u4EA4\u8FC7\u8BA2\u5355\u8BB0\u5F55\uFF1F", "\u63D0\u4EA4\u8BA2\u5355\u540E\u4F46\u6CA1\u6709\u6210\u529F\u5151\u6362\uFF0C\u8BA2\u5355\u4F1A\u4FDD\u7559\u591A\u4E45\uFF1F\u5982\u4F55\u518D\u5B8C\u6210\u652F\u4ED8\u53D6\u6D88\uFF1F", "\u5173\u4E8E\u552E\u540E\u7591\u95EE", "\u5546\u5BB6\u7535\u8BDD\u5360\u7EBF/\u65E0\u6CD5\u62E8\u901A/\u65E0\u4EBA\u63A5\u542C\uFF1F"
    };

    QuestionDetailAct$2(QuestionDetailAct questiondetailact)
    {
        super();
        activity = questiondetailact;
    }

    public Object getChild(int i, int j)
    {
        // There is no bounds check; getChildrenCount keeps the list from asking for a j past the
        // row length.
        return childTexts[i][j];
    }

    public long getChildId(int i, int j)
    {
        // The child id is just the child position, which is unique within its group and never
        // changes because the arrays are fixed.
        return (long)j;
    }

    public View getChildView(int i, int j, boolean flag, View view, ViewGroup viewgroup)
    {
        // Uses the group type rather than getChildType; both apply the same header test, so group
        // 4 gives k = 0 and group 5 gives k = 1.
        int k = getGroupType(i);
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        // A null convertView means a new row must be inflated and given a holder. Otherwise the
        // holder in the tag is reused and only its content is reset.
        if(view == null)
        {
            switch(k)
            {
            default:
                break;

            case 0: // '\0'
                QuestionDetailAct$ViewHolderC viewholderc1 = new QuestionDetailAct$ViewHolderC(activity);
                view = inflater.inflate(0x7f03011c, null);
                viewholderc1.text = (TextView)view.findViewById(0x7f0c0518);
                // Header children set their text view to visibility 8 (View.GONE), so the empty
                // string takes no space.
                viewholderc1.text.setVisibility(8);
                view.setTag(viewholderc1);
                break;

            case 1: // '\001'
                QuestionDetailAct$ViewHolderC viewholderc = new QuestionDetailAct$ViewHolderC(activity);
                view = inflater.inflate(0x7f03011c, null);
                viewholderc.text = (TextView)view.findViewById(0x7f0c0518);
                // Answer rows show childTexts[i][j]; for group 1 that is childTexts[1][0].
                viewholderc.text.setText(getChild(i, j).toString());
                view.setTag(viewholderc);
                break;
            }
        } else
        {
            // The list hands back views of the same child type, and both types use ViewHolderC, so
            // the tag cast matches.
            switch(k)
            {
            default:
                break;

            case 0: // '\0'
                ((QuestionDetailAct$ViewHolderC)view.getTag()).text.setVisibility(8);
                break;

            case 1: // '\001'
                ((QuestionDetailAct$ViewHolderC)view.getTag()).text.setText(getChild(i, j).toString());
                break;
            }
        }
        return view;
    }

    public int getChildType(int i, int j)
    {
        // Header positions 0, 4, 8 and 13 give type 0 and all others give 1. The same list appears
        // in getGroupType and the expand listener, so all three must change together.
        if(i == 0 || i == 4 || i == 8 || i == 13)
        {
            return 0;
        } else
        {
            return 1;
        }
    }

    public int getChildTypeCount()
    {
        // Must cover every value getChildType returns (0 and 1), or recycled views of the wrong
        // type could reach getChildView.
        return 2;
    }

    public int getChildrenCount(int i)
    {
        // This is 1 for every group in the shown data, including the headers.
        return childTexts[i].length;
    }

    public Object getGroup(int i)
    {
        return groupTitles[i];
    }

    public int getGroupCount()
    {
        return groupTitles.length;
    }

    public long getGroupId(int i)
    {
        return (long)i;
    }

    public View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup)
    {
        int k = getGroupType(i);
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        if(view == null)
        {
            switch(k)
            {
            default:
                break;

            case 0: // '\0'
                QuestionDetailAct$ViewHolderA viewholdera1 = new QuestionDetailAct$ViewHolderA(activity);
                // Header groups use the title-only layout held by ViewHolderA and have no icon.
                view = inflater.inflate(0x7f030119, null);
                viewholdera1.title = (TextView)view.findViewById(0x7f0c0513);
                viewholdera1.title.setText(getGroup(i).toString());
                view.setTag(viewholdera1);
                break;

            case 1: // '\001'
                QuestionDetailAct$ViewHolderB viewholderb = new QuestionDetailAct$ViewHolderB(activity);
                // Question groups use a layout with a title and an icon, held by ViewHolderB.
                view = inflater.inflate(0x7f03011b, null);
                viewholderb.title = (TextView)view.findViewById(0x7f0c0517);
                viewholderb.title.setText(getGroup(i).toString());
                viewholderb.icon = (ImageView)view.findViewById(0x7f0c0516);
                // flag is the group's expanded state, so the icon switches between two drawables
                // as the group opens and closes.
                if(flag)
                {
                    viewholderb.icon.setImageResource(0x7f020189);
                } else
                {
                    viewholderb.icon.setImageResource(0x7f020188);
                }
                view.setTag(viewholderb);
                break;
            }
        } else
        {
            // Recycled group views come back with the same group type, so the tag cast to
            // ViewHolderA or ViewHolderB matches the layout inflated above.
            switch(k)
            {
            default:
                break;

            case 0: // '\0'
                ((QuestionDetailAct$ViewHolderA)view.getTag()).title.setText(getGroup(i).toString());
                break;

            case 1: // '\001'
                QuestionDetailAct$ViewHolderB viewholderb1 = (QuestionDetailAct$ViewHolderB)view.getTag();
                viewholderb1.title.setText(getGroup(i).toString());
                // The icon is set on every bind because a recycled view may still show the state
                // of the group it last displayed.
                if(flag)
                {
                    viewholderb1.icon.setImageResource(0x7f020189);
                } else
                {
                    viewholderb1.icon.setImageResource(0x7f020188);
                }
                break;
            }
        }
        return view;
    }

    public int getGroupType(int i)
    {
        if(i == 0 || i == 4 || i == 8 || i == 13)
        {
            return 0;
        } else
        {
            return 1;
        }
    }

    public int getGroupTypeCount()
    {
        // Covers the two values getGroupType returns; adding a third type without raising this
        // would break the holder casts on recycled views.
        return 2;
    }

    public boolean hasStableIds()
    {
        // Ids are positions over fixed arrays, so they stay the same for the lifetime of the
        // adapter.
        return true;
    }

    public boolean isChildSelectable(int i, int j)
    {
        // Answer rows are display-only, so no child can be selected or clicked.
        return false;
    }
}
