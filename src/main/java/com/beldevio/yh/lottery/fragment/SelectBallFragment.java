/*
 * Lets the user pick red balls 1–33 and blue balls 1–16 on two grids and shows the bet count and
 * price on the buy button. The two selection lists are created once in initViews, handed to the
 * adapters, and then changed in place by the tap listeners, quickPick and clear; each of those
 * changes ends in updateBetSummary. onCreate must measure the screen before onCreateView runs,
 * because the adapters are built with its height. A shake listener is registered in onResume and
 * unregistered in onPause, and a shake triggers quickPick.
 */
package com.beldevio.yh.lottery.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.lottery.adapter.PoolAdapter;
import com.beldevio.yh.lottery.model.PlayGame;
import com.beldevio.yh.lottery.model.ShakeListener;
import com.beldevio.yh.lottery.model.Ticket;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.MyGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SelectBallFragment extends MyBaseFragment implements
        View.OnClickListener, PlayGame {

    /**
     * Selected blue numbers, stored 1-based (grid position + 1); an entry is added on the first
     * tap and removed on the second.
     */
    List<Integer> selectedBlues;
    private ShakeListener shakeListener;

    /**
     * Selected red numbers, 1-based like selectedBlues; the list object is never replaced, because
     * the red adapter was built with this same list.
     */
    List<Integer> selectedReds;
    private Button randomButton;
    private PoolAdapter redAdapter;
    /**
     * Filled in onCreate; its heightPixels is passed to both adapters in initViews.
     */
    DisplayMetrics screenMetrics;
    private Button buyButton;
    private SensorManager sensorManager;
    private MyGridView redNumberGrid;
    private GridView blueNumberGrid;
    private PoolAdapter blueAdapter;

    public static SelectBallFragment newInstance() {
        SelectBallFragment selectBallFragment = new SelectBallFragment();

        return selectBallFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(screenMetrics);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.selectball_fgm, container,
                false);
        initViews(currentView);
        setListeners();
        initPlaceholder();

        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void onClick(View v) {
    }

    private void initViews(View currentView) {
        redNumberGrid = (MyGridView) currentView
                .findViewById(R.id.ii_ssq_red_number_container);
        blueNumberGrid = (GridView) currentView
                .findViewById(R.id.ii_ssq_blue_number_container);
        buyButton = (Button) currentView.findViewById(R.id.buyBtn);
        randomButton = (Button) currentView.findViewById(R.id.random);

        // These lists are created before the adapters so the adapters get the very objects the
        // listeners later change.
        selectedReds = new ArrayList<>();
        selectedBlues = new ArrayList<>();

        redAdapter = new PoolAdapter(getActivity(), 33, selectedReds,
                R.drawable.lottery_red, R.color.red_base,
                screenMetrics.heightPixels);
        blueAdapter = new PoolAdapter(getActivity(), 16, selectedBlues,
                R.drawable.lottery_blue, R.color.detail_fgm_select, screenMetrics.heightPixels);

        redNumberGrid.setAdapter(redAdapter);
        blueNumberGrid.setAdapter(blueAdapter);
        sensorManager = (SensorManager) getActivity().getSystemService(
                Context.SENSOR_SERVICE);
    }

    public void setListeners() {

        // Red taps come through the grid's own action-up callback, and blue taps come through the
        // standard item click; both toggle position + 1 in their list and restyle the cell to
        // match.
        redNumberGrid.setOnActionUpListener(new MyGridView.OnActionUpListener() {
            @Override
            public void onActionUp(View view, int position) {
                if (!selectedReds.contains(position + 1)) {
                    view.setBackgroundResource(R.drawable.lottery_red);
                    ((TextView) view).setTextColor(view.getResources().getColor(R.color.white));
                    view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.ia_ball_shake));
                    selectedReds.add(position + 1);
                } else {
                    view.setBackgroundResource(R.drawable.lottery_white_ball);
                    ((TextView) view).setTextColor(view.getResources().getColor(R.color.red_base));
                    // Integer.valueOf makes this remove by value; remove(int) would remove by
                    // index instead.
                    selectedReds.remove(Integer.valueOf(position + 1));
                }
                updateBetSummary();
            }
        });
        blueNumberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                if (!selectedBlues.contains(position + 1)) {
                    view.setBackgroundResource(R.drawable.lottery_blue);
                    ((TextView) view).setTextColor(view.getResources().getColor(R.color.white));
                    view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.ia_ball_shake));
                    selectedBlues.add(position + 1);
                } else {
                    view.setBackgroundResource(R.drawable.lottery_white_ball);
                    ((TextView) view).setTextColor(view.getResources().getColor(R.color.detail_fgm_select));
                    selectedBlues.remove(Integer.valueOf(position + 1));
                }
                updateBetSummary();
            }
        });
    }

    private void initPlaceholder() {
    }

    @Override
    public void onResume() {
        // Selections are wiped on every resume, so numbers picked before a pause are not kept.
        updateBetSummary();
        clear();
        shakeListener = new ShakeListener(getActivity()) {
            @Override
            public void randomCure() {
                quickPick();
            }
        };
        // Registered on each resume and removed in onPause, so a shake only triggers quickPick
        // while the screen is in the foreground.
        sensorManager.registerListener(shakeListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (shakeListener != null) {
            sensorManager.unregisterListener(shakeListener);
        }
        super.onPause();
    }

    /**
     * 机选
     */
    final void quickPick() {
        // Draws at random until six distinct reds from 1–33 are held, since duplicates are
        // skipped, then adds one blue from 1–16. This always yields exactly one bet, shown as "共 1
        // 注 2 元".
        Random random = new Random();
        selectedReds.clear();
        selectedBlues.clear();
        /** 生成红球 */
        while (selectedReds.size() < 6) {
            int nextInt = random.nextInt(33) + 1;
            if (!selectedReds.contains(nextInt)) {
                selectedReds.add(nextInt);
            }
        }
        /** 生成蓝球 */
        int nextInt = random.nextInt(16) + 1;
        selectedBlues.add(nextInt);
        redAdapter.notifyDataSetChanged();
        blueAdapter.notifyDataSetChanged();
        updateBetSummary();
    }

    /**
     * 计算排列组合后的结果
     *
     * @return int
     */
    private int countCombinations() {
        // C(n, 6) red combinations times the number of blues. Example: 7 reds and 2 blues gives
        // 7!/(6!*1!) = 7, times 2 = 14. Needs n >= 6; callers check this first.
        long redPermutations = 1;
        // Multiplies the top six factors of n!, i.e. n*(n-1)*…*(n-5). For 8 reds that is
        // 8*7*6*5*4*3 = 20160, and dividing by 720 gives 28.
        for (int k = selectedReds.size(); k > selectedReds.size() - 6; k--) {
            redPermutations *= k;
        }
        int redcount = (int) (redPermutations / factorial(6));
        return redcount * selectedBlues.size();
    }

    /**
     * 阶乘
     *
     * @return long
     */
    private long factorial(int i) {
        // Recursive factorial; 0 and 1 return 1 and a negative input throws. Here it is only
        // called with 6, which gives 720.
        if (i > 1)
            return i * factorial(i - 1);
        else if (i == 1 || i == 0)
            return 1;
        else
            throw new IllegalArgumentException("num >= 0");
    }

    /**
     * 机选清空
     */
    @Override
    public void clear() {
        // The lists are cleared in place, not reassigned, and the adapters are then told to redraw
        // from them.
        selectedReds.clear();
        selectedBlues.clear();
        updateBetSummary();
        redAdapter.notifyDataSetChanged();
        blueAdapter.notifyDataSetChanged();
    }

    /**
     * 机选完成
     */
    @Override
    public void done() {
        // A ticket needs at least six reds and one blue. Numbers are zero-padded to two digits and
        // joined with single spaces; substring(1) drops the leading space, so reds 3 and 12 become
        // "03 12".
        if (selectedReds.size() >= 6 && !selectedBlues.isEmpty()) {
            Ticket ticket = new Ticket();
            DecimalFormat df = new DecimalFormat("00");
            StringBuilder stringBuilder = new StringBuilder();
            for (Integer redNumber : selectedReds) {
                stringBuilder.append(" ").append(df.format(redNumber));
            }
            ticket.setRedNum(stringBuilder.substring(1));
            stringBuilder = new StringBuilder();
            for (Integer blueNumber : selectedBlues) {
                stringBuilder.append(" ").append(df.format(blueNumber));
            }
            ticket.setBlueNum(stringBuilder.substring(1));
            ticket.setNum(countCombinations());

        } else {
            UIUtils.showToast("需要选择一注");
        }
    }

    /**
     * 投注信息概要
     */
    final void updateBetSummary() {
        // There are three states. With fewer than six reds the text says how many reds are still
        // missing (4 picked gives 2). With six or more reds but no blue it asks for one blue.
        // Otherwise it shows the bet count and a price of 2 per bet, e.g. 28 bets gives 56 元.
        String text = selectedReds.size() < 6 ? "您还需要选择"
                + (6 - selectedReds.size()) + "个红球"
                : selectedBlues.isEmpty() ? "您还需要选择1个蓝球"
                : "共 " + countCombinations()
                + " 注 " + countCombinations() * 2
                + " 元";
        // buyButton is assigned in initViews, so this only works after onCreateView.
        buyButton.setText(text);
    }

}
