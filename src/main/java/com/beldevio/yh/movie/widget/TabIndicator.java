/*
 * Builds a horizontal row of equal-width buttons, one per label, and tracks which one looks
 * selected. setTabs replaces the buttons, gives the first one the selected style and gives each a
 * click listener holding its index. A click asks tabClickListener through onTabClick. Only a true
 * answer makes selectTab restyle the row: the clicked button gets the selected background and text
 * colour, and every other button gets the unselected ones.
 */
package com.beldevio.yh.movie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beldevio.yh.R;

import java.util.ArrayList;
import java.util.List;

public class TabIndicator extends LinearLayout
{
    private List<Button> buttons;
    OnTabClickListener tabClickListener;
    
    public TabIndicator(Context context)
    {
        super(context);
        init();
    }

    public TabIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Each constructor calls this, so buttons exists before setTabs, clearTabs or selectTab use
     * it.
     */
    public void init()
    {
        setOrientation(LinearLayout.HORIZONTAL);
        buttons            = new ArrayList<Button>();
    }

    public void selectTab(int position)
    {
        // position must be a valid index into buttons, or get throws. The loop restyles every
        // other button, so exactly one keeps the selected look.
        Button button    = buttons.get(position);
        button.setBackgroundResource(R.drawable.ic_same_city_left_pressed);
        button.setTextColor(
        getContext().getResources().getColor(R.color.self_introduction_text_color));
        
        int tabCount            = buttons.size();
        for(int i=0;i<tabCount;i++)
        {
            if( i != position)
            {
                button            = buttons.get(i);
                button.setBackgroundResource(R.drawable.ic_same_city_right_pressed);
                button.setTextColor(
                getContext().getResources().getColor(R.color.self_introduction_hint_text_color));
            }
        }
    }
    
    /**
     * @param width TabIndicator的宽度<br>
     */
    public void setTabs(int width,String... labels)
    {
        // Old tabs are removed first, so repeated calls never stack rows. With no labels the
        // indicator is left empty.
        clearTabs();
        int count    = labels.length;
        
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {
                Button tabButton                = new Button(getContext());
                // Each tab is 9/30 of width; for example, 600 px gives 180 px. Multiplying before
                // dividing keeps precision in the integer division. The margins are raw pixels, so
                // the 5 px gaps do not scale with screen density.
                LayoutParams params    = new LayoutParams((width * 9 / 30),LayoutParams.MATCH_PARENT);
                params.setMargins(5, 0, 5, 0);
                tabButton.setSingleLine(true);
                tabButton.setLayoutParams(params);
                // The first tab starts in the same look that selectTab(0) would give it.
                if(i == 0)
                {
                    tabButton.setBackgroundResource(R.drawable.ic_same_city_left_pressed);
                    tabButton.setTextColor(
                    getContext().getResources().getColor(R.color.self_introduction_text_color));
                }
                else
                {
                    tabButton.setBackgroundResource(R.drawable.ic_same_city_right_pressed);
                    tabButton.setTextColor(
                    getContext().getResources().getColor(R.color.self_introduction_hint_text_color));
                }
                
                tabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                    getResources().getDimensionPixelSize(R.dimen.common_font_small));

                tabButton.setGravity(Gravity.CENTER);
                String text = labels[i];
                // A null label shows as empty text.
                if (text == null)
                {
                    tabButton.setText("");
                }
                else
                {
                    tabButton.setText(labels[i]);
                }
                // Index i is fixed in each listener, so reported positions stay correct only while
                // buttons keeps the order that setTabs built.
                tabButton.setOnClickListener(new OnButtonClickListener(this,i,tabButton));
                buttons.add(tabButton);
                addView(tabButton);
            }
        }
    }

    public void clearTabs()
    {
        // Only buttons added by setTabs are removed; any other child views stay.
        for (Button b : buttons)
            removeView(b);
        buttons.clear();
    }
    
    public void setOnTabClickListener(OnTabClickListener listener)
    {
        tabClickListener            = listener;
    }
    
    public static interface  OnTabClickListener
    {
        /**
         * @param position 第position个Button被点击<br>
         * @return true为合法点击，触发事件且选中该Button<br>
         * false为非法点击，不触发任何事件<br>
         * @see TabIndicator#selectTab(int)
         */
        public Boolean onTabClick(int position,Button clickedButton);
    }
    
    /**
     * TabIndicator中Button点击事件监听器
     */
    static class OnButtonClickListener implements OnClickListener
    {
        /**
         * 宿主TabIndicator
         */
        final TabIndicator indicator;
        
        /**
         * 该Button在TabIndicator中的位置
         */
        private int position;
        
        private Button button;
        
        public OnButtonClickListener(TabIndicator indicator, int position,Button button)
        {
            this.indicator    = indicator;
            this.position    = position;
            this.button            = button;
        }
        
        @Override
        public void onClick(View v)
        {
            // With no listener set, clicks neither fire anything nor change the selection.
            if (indicator.tabClickListener != null && indicator.tabClickListener.onTabClick(position,button))
                indicator.selectTab(position);
        }
    }
}
