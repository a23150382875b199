/*
 * A single-choice list of question strings for a ListView. The selected row gets its own text
 * color and a visible check image, while the other rows get another color and a hidden check. Each
 * ViewHolder gets its views from ButterKnife when it is constructed, and bindItem redraws a row
 * from the current selection. selected starts at 0, so the first row shows as chosen until
 * setSelected is called.
 */
package com.beldevio.yh.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;

import java.util.ArrayList;
import java.util.List;

public class PayQuestionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> questions; // 用于绘制的数据
    /**
     * A list position, compared with each row's position in bindItem.
     */
    private int selected; // 选择的

    private Context context;

    public PayQuestionAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.questions = new ArrayList<>();
    }

    static class ViewHolder {

        ImageView mIvChecked;
        TextView mTvQuestion;

        /**
         * ButterKnife fills mIvChecked and mTvQuestion from this row view.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

    public void setSelected(int selected) {
        this.selected = selected;
        this.notifyDataSetChanged();
    }

    /**
     * Copies into the adapter's own list and redraws.
     */
    public void setQuestions(List<String> questions) {
        this.questions.clear();
        this.questions.addAll(questions);
        this.notifyDataSetChanged();
    }

    /**
     * A null or empty entry comes back as "", so setText never receives null.
     */
    public String getQuestion(int position){
        String int2String = questions.get(position);
        return (TextUtils.isEmpty(int2String)? "":int2String);
    }

    private void bindItem(int position ,ViewHolder holder){
        // 设置内容
        holder.mTvQuestion.setText(getQuestion(position));
        if(position == selected){ // 如果选择的是该条目
            holder.mTvQuestion.setTextColor(context.getResources().getColor(R.color.unablecolor));
            holder.mIvChecked.setVisibility(View.VISIBLE);
        }else { // 如果没有选择该条目
            holder.mTvQuestion.setTextColor(context.getResources().getColor(R.color.greycolor));
            // INVISIBLE keeps the check image's space, so the text lines up on every row.
            holder.mIvChecked.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // 初始化布局
            convertView = inflater.inflate(R.layout.activity_pay_question_listitem, parent, false);
            // 初始化holder
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(position,holder);
        return convertView;
    }
}
