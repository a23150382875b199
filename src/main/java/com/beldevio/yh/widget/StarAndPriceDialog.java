/*
 * Shows a bottom-anchored sheet where the user narrows a search by price and by star level, then
 * hands the choice back through RefreshStarAndPriceListener. The constructor stores the caller's
 * starting prices, range-bar indices and star filter, inflates the layout and wires the controls
 * in initViews; onCreate later sizes the window. The range bar and the price radio buttons both
 * overwrite minPrice and maxPrice, while the star checkboxes edit selectedStarCodes and
 * starCodeFilter. Nothing is reported until confirm is pressed, when the current fields become a
 * summary passed to the listener; cancel only dismisses.
 */
package com.beldevio.yh.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.beldevio.yh.R;
import com.beldevio.yh.utils.OrderStatusUtil;
import com.edmodo.rangebar.RangeBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StarAndPriceDialog extends Dialog implements View.OnClickListener {

    /**
     * Inflated once in the constructor so initViews can bind every control before onCreate
     * attaches it with setContentView.
     */
    private View dialogView = null;
    private Context context;
    private SegmentedRadioGroup segmentedGroup;

    private RadioButton priceUnder150RadioButton;
    private RadioButton price150To300RadioButton;
    private RadioButton price300To450RadioButton;
    private RadioButton price450To600RadioButton;
    private RadioButton price600To1000RadioButton;
    private RadioButton priceOver1000RadioButton;
    private RadioButton priceUnlimitedRadioButton;

    private CheckBox unlimitedStarCheckBox;
    private CheckBox star1CheckBox;
    private CheckBox star2CheckBox;
    private CheckBox star3CheckBox;
    private CheckBox star4CheckBox;
    private CheckBox star5CheckBox;
    /**
     * Per-star ticked flags that onClick toggles itself instead of reading the checkboxes; the
     * check after the switch in onClick uses them to decide whether no star is ticked.
     */
    private boolean star1Selected = false;
    private boolean star2Selected = false;
    private boolean star3Selected = false;
    private boolean star4Selected = false;
    private boolean star5Selected = false;

    private int starIndex = 0;

    public Button cancelButton;
    public Button confirmButton;

    /**
     * Thumb indices after any forced separation; they keep their default of 0 until the bar
     * reports a change, and are only used to look up the two prices.
     */
    int rangeMinIndex;
    int rangeMaxIndex;
    /**
     * Tick where the last forced one-tick separation ended; it decides whether thumbs meeting in
     * the middle are spread downward or upward, and starts at the top tick 6.
     */
    int previousRangeEnd = 6;

    private List<String> selectedStarLabels = new ArrayList<String>();
    /**
     * Star codes "0" to "5" sent on confirm; "0" means no star limit, and every star click removes
     * it so that, after a click, it only appears on its own.
     */
    List<String> selectedStarCodes = new ArrayList<String>();

    // passing by user
    RefreshStarAndPriceListener refreshListener;
    /**
     * Price bounds sent on confirm, kept as strings because the upper end can be the "不限" marker
     * instead of a number; the constructor replaces these defaults.
     */
    String minPrice = "0";
    String maxPrice = "不限";
    String summaryText = "";
    /**
     * Holds "0" after the unlimited box is used, otherwise the code of the star most recently
     * ticked on. Unticking a star does not change it unless no star stays ticked, which resets it to "0".
     */
    String starCodeFilter = "0";
    /**
     * Starting range-bar thumb positions; initViews also uses the pair to pre-check the matching
     * price radio button.
     */
    private int initialMinIndex = 0;
    private int initialMaxIndex = 6;

    private EventBus eventBus;

    /**
     * Handles the cancel and confirm buttons; confirm is the only place the listener is called, so
     * choices made before cancel are dropped.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.star_and_price_dialog_cancel_button) {
                dismiss();
            } else if (v.getId() == R.id.star_and_price_dialog_confirm_button) {

                // Sorting puts the codes in ascending order for both the summary and the listener
                // string, e.g. ticking 3 then 1 gives ["1", "3"]; the string sort matches numeric
                // order for these single-digit codes.
                Collections.sort(selectedStarCodes);

                // An empty summary is sent only when both prices are unbounded and starCodeFilter
                // is "0", which after any click means no single star is ticked; a star limit alone
                // gives a "价格不限" prefix instead.
                if ((minPrice.equals("0") || minPrice.equals("不限")) && maxPrice.equals("不限")) {
                    if (!starCodeFilter.equals("0")) {
                        summaryText = String.format("价格不限 %1$s", starLevelNames(selectedStarCodes));
                    } else {
                        summaryText = "";
                    }
                } else {
                    // Example: min "150", max "300" and codes ["1", "3"] give "¥150-300 经济型 三星 ",
                    // the spaces coming from starLevelName.
                    summaryText = String.format("¥%1$s-%2$s %3$s", minPrice, maxPrice, starLevelNames(selectedStarCodes));
                }

                // List.toString yields "[1, 3]" and stripping the brackets sends "1, 3"; the
                // no-limit case sends "0". refreshListener must be non-null, since it is called
                // here with no check.
                refreshListener.onSelectionChanged(minPrice, maxPrice, selectedStarCodes.toString().replace("[", "").replace("]",""), summaryText);

                dismiss();
            }
        }
    };

    /**
     * Maps one star code to its display label; "0" and any unrecognised code give the same
     * no-limit label. Labels for 1 to 5 end in a space so starLevelNames can join them without a
     * separator.
     */
    private String starLevelName(String starIndex) {

        String level = "";

        if (starIndex.equals("0")) {
            level = "星级不限";
        } else if(starIndex.equals("1")) {
            level = "经济型 ";
        } else if(starIndex.equals("2")) {
            level = "二星 ";
        } else if(starIndex.equals("3")) {
            level = "三星 ";
        } else if(starIndex.equals("4")) {
            level = "四星 ";
        } else if(starIndex.equals("5")) {
            level = "五星 ";
        } else {
            level = "星级不限";
        }

        return level;
    }

    /**
     * Concatenates the labels in list order; an empty list yields an empty string.
     */
    private String starLevelNames(List<String> starIndexes) {
        StringBuilder names = new StringBuilder("");
        for (String starIndex : starIndexes) {
            names.append(starLevelName(starIndex));
        }

        return names.toString();
    }

    /**
     * Only stores state and builds the views; the window size is applied later in onCreate.
     * initialStarCodeFilter must be non-null because initViews calls contains on it, and the two
     * price strings must be non-null because confirm calls equals on them.
     */
    public StarAndPriceDialog(Context ctx, int inititalStarIndex, int initialMinIndex, int initialMaxIndex, String initialStarCodeFilter, String initialMinPrice, String initialMaxPrice, String initialText, RefreshStarAndPriceListener listener) {
        super(ctx, R.style.actionSheet);

        context = ctx;

        this.initialMinIndex = initialMinIndex;
        this.initialMaxIndex = initialMaxIndex;

        starCodeFilter = initialStarCodeFilter;

        maxPrice = initialMaxPrice;
        minPrice = initialMinPrice;

        summaryText = initialText;

        refreshListener = listener;

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_star_and_price_chooser, null);
        initViews(dialogView);
    }

    /**
     * Delegates with a star index of 0, passing every other starting value through unchanged.
     */
    public StarAndPriceDialog(Context ctx, int initialMinIndex, int initialMaxIndex, String initialStarCodeFilter, String initialMinPrice, String initialMaxPrice, String initialText, RefreshStarAndPriceListener listener) {
        this(ctx, 0, initialMinIndex, initialMaxIndex, initialStarCodeFilter, initialMinPrice, initialMaxPrice, initialText, listener);
    }

    private void initViews(View view) {
        segmentedGroup = (SegmentedRadioGroup) view.findViewById(R.id.segmented_button_group);

        cancelButton = (Button) view.findViewById(R.id.star_and_price_dialog_cancel_button);
        confirmButton = (Button) view.findViewById(R.id.star_and_price_dialog_confirm_button);

        cancelButton.setOnClickListener(buttonClickListener);
        confirmButton.setOnClickListener(buttonClickListener);

        // The bar is styled in code and starts at the given indices; picking a price radio button
        // does not move it, so whichever control the user touched last decides minPrice and
        // maxPrice.
        RangeBar rangebar = (RangeBar) view.findViewById(R.id.rangebar);
        rangebar.setTickHeight(0);
        rangebar.setBarWeight(20);
        rangebar.setThumbImageNormal(R.drawable.icon_thumb);
        rangebar.setThumbImagePressed(R.drawable.icon_thumb);
        rangebar.setConnectingLineWeight(10);
        rangebar.setConnectingLineColor(context.getResources().getColor(R.color.orange_red));

        rangebar.setThumbIndices(initialMinIndex, initialMaxIndex);

        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {

                // The raw indices are stored first so that, when the thumbs sit on different
                // ticks, the prices below simply follow them.
                rangeMinIndex = leftThumbIndex;
                rangeMaxIndex = rightThumbIndex;

                // both thumbs on the same tick: push them one tick apart
                if (rightThumbIndex == leftThumbIndex) {
                    // At the end ticks 6 and 0 there is only one way to spread, so the pair
                    // becomes 5 and 6 or 0 and 1 without touching previousRangeEnd.
                    if (leftThumbIndex == 6) {
                        rangeMinIndex = 5;
                        rangeMaxIndex = 6;
                        rangeBar.setThumbIndices(rangeMinIndex, rangeMaxIndex);
                    } else if (rightThumbIndex == 0) {
                        rangeMinIndex = 0;
                        rangeMaxIndex = 1;
                        rangeBar.setThumbIndices(rangeMinIndex, rangeMaxIndex);
                    } else {
                        // Thumbs meeting below the previous end spread downward, e.g. with
                        // previousRangeEnd 6 and both thumbs at 3 the pair becomes 2 and 3 and
                        // previousRangeEnd becomes 3.
                        if (rightThumbIndex < previousRangeEnd && rightThumbIndex > 0) {
                            rangeMinIndex = rightThumbIndex -1;
                            rangeMaxIndex = rightThumbIndex;
                            rangeBar.setThumbIndices(rangeMinIndex, rangeMaxIndex);
                            previousRangeEnd = rightThumbIndex;
                        }  else if (leftThumbIndex == 1 && rightThumbIndex == 1) {
                            rangeMinIndex = 1;
                            rangeMaxIndex = 2;
                            rangeBar.setThumbIndices(rangeMinIndex, rangeMaxIndex);
                            previousRangeEnd = leftThumbIndex;
                        }

                        // Thumbs meeting above the previous end spread upward, e.g.
                        // previousRangeEnd 2 and both thumbs at 4 give 4 and 5. If the downward
                        // branch above ran, previousRangeEnd now equals the meeting tick, so this
                        // test fails and the fixed cases below set the same pair again.
                        if (leftThumbIndex > previousRangeEnd && leftThumbIndex < 6) {
                            rangeMinIndex = leftThumbIndex;
                            rangeMaxIndex = leftThumbIndex +1;
                            rangeBar.setThumbIndices(rangeMinIndex, rangeMaxIndex);
                            previousRangeEnd = leftThumbIndex;
                        } else {
                            // Meeting on the previous end itself spreads downward, e.g. both
                            // thumbs at 4 with previousRangeEnd 4 give 3 and 4.
                            if (leftThumbIndex == 5 && rightThumbIndex == 5) {
                                rangeMinIndex = 4;
                                rangeMaxIndex = 5;
                                rangeBar.setThumbIndices(rangeMinIndex, rangeMaxIndex);
                                previousRangeEnd = leftThumbIndex;
                            }

                            if (leftThumbIndex == 4 && rightThumbIndex == 4) {
                                rangeMinIndex = 3;
                                rangeMaxIndex = 4;
                                rangeBar.setThumbIndices(rangeMinIndex, rangeMaxIndex);
                                previousRangeEnd = leftThumbIndex;
                            }

                            if (leftThumbIndex == 3 && rightThumbIndex == 3) {
                                rangeMinIndex = 2;
                                rangeMaxIndex = 3;
                                rangeBar.setThumbIndices(rangeMinIndex, rangeMaxIndex);
                                previousRangeEnd = leftThumbIndex;
                            }

                            if (leftThumbIndex == 2 && rightThumbIndex == 2) {
                                rangeMinIndex = 1;
                                rangeMaxIndex = 2;
                                rangeBar.setThumbIndices(rangeMinIndex, rangeMaxIndex);
                                previousRangeEnd = leftThumbIndex;
                            }
                        }

                    }

                }

                // OrderStatusUtil.indexToPriceRange turns the final indices into the price strings
                // sent on confirm.
                minPrice = OrderStatusUtil.indexToPriceRange(rangeMinIndex);
                maxPrice = OrderStatusUtil.indexToPriceRange(rangeMaxIndex);
            }
        });

        // Each radio button is pre-checked only when the starting indices are exactly its pair, so
        // 0 and 6 check the unlimited button and a pair such as 1 and 4 checks none.
        priceUnder150RadioButton = (RadioButton) view.findViewById(R.id.segmented_button_100_group);
        priceUnder150RadioButton.setOnClickListener(this);
        if (initialMinIndex == 0 && initialMaxIndex == 1) {
            priceUnder150RadioButton.setChecked(true);
        }

        price150To300RadioButton = (RadioButton) view.findViewById(R.id.segmented_button_200_group);
        price150To300RadioButton.setOnClickListener(this);
        if (initialMinIndex == 1 && initialMaxIndex == 2) {
            price150To300RadioButton.setChecked(true);
        }

        price300To450RadioButton = (RadioButton) view.findViewById(R.id.segmented_button_300_group);
        price300To450RadioButton.setOnClickListener(this);
        if (initialMinIndex == 2 && initialMaxIndex == 3) {
            price300To450RadioButton.setChecked(true);
        }

        price450To600RadioButton = (RadioButton) view.findViewById(R.id.segmented_button_400_group);
        price450To600RadioButton.setOnClickListener(this);
        if (initialMinIndex == 3 && initialMaxIndex == 4) {
            price450To600RadioButton.setChecked(true);
        }

        price600To1000RadioButton = (RadioButton) view.findViewById(R.id.segmented_button_500_group);
        price600To1000RadioButton.setOnClickListener(this);
        if (initialMinIndex == 4 && initialMaxIndex == 5) {
            price600To1000RadioButton.setChecked(true);
        }

        priceOver1000RadioButton = (RadioButton) view.findViewById(R.id.segmented_button_600_group);
        priceOver1000RadioButton.setOnClickListener(this);
        if (initialMinIndex == 5 && initialMaxIndex == 6) {
            priceOver1000RadioButton.setChecked(true);
        }

        priceUnlimitedRadioButton = (RadioButton) view.findViewById(R.id.segmented_button_unlimited_group);
        priceUnlimitedRadioButton.setOnClickListener(this);
        if (initialMinIndex == 0 && initialMaxIndex == 6) {
            priceUnlimitedRadioButton.setChecked(true);
        }

        unlimitedStarCheckBox = (CheckBox) view.findViewById(R.id.unlimited_star_checkbox);

        // contains looks for the digit anywhere in the filter, so a filter holding several codes,
        // e.g. "3, 5", ticks both boxes and adds both codes.
        if (starCodeFilter.contains("0")) {
            unlimitedStarCheckBox.setChecked(true);
            selectedStarCodes.add("0");
        }

        unlimitedStarCheckBox.setOnClickListener(this);

        star1CheckBox = (CheckBox) view.findViewById(R.id.star_1_checkbox);

        if (starCodeFilter.contains("1")) {
            star1CheckBox.setChecked(true);
            selectedStarCodes.add("1");
            // Setting the flag makes the first click on a pre-ticked box untick it, because
            // onClick toggles the flag rather than reading the box.
            star1Selected = true;
        }

        star1CheckBox.setOnClickListener(this);

        star2CheckBox = (CheckBox) view.findViewById(R.id.star_2_checkbox);

        if (starCodeFilter.contains("2")) {
            star2CheckBox.setChecked(true);
            selectedStarCodes.add("2");
            star2Selected = true;
        }

        star2CheckBox.setOnClickListener(this);

        star3CheckBox = (CheckBox) view.findViewById(R.id.star_3_checkbox);

        if (starCodeFilter.contains("3")) {
            star3CheckBox.setChecked(true);
            selectedStarCodes.add("3");
            star3Selected = true;
        }

        star3CheckBox.setOnClickListener(this);

        star4CheckBox = (CheckBox) view.findViewById(R.id.star_4_checkbox);

        if (starCodeFilter.contains("4")) {
            star4CheckBox.setChecked(true);
            selectedStarCodes.add("4");
            star4Selected = true;
        }

        star4CheckBox.setOnClickListener(this);

        star5CheckBox = (CheckBox) view.findViewById(R.id.star_5_checkbox);

        if (starCodeFilter.contains("5")) {
            star5CheckBox.setChecked(true);
            selectedStarCodes.add("5");
            star5Selected = true;
        }
        star5CheckBox.setOnClickListener(this);
    }

    /**
     * Price buttons each set all seven checked states and both bounds directly; star boxes toggle
     * their flag and keep selectedStarCodes in step; the unlimited box clears every star. The
     * no-star check after the switch runs on every click, price clicks included.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every case sets all seven buttons by hand, so after any price click exactly one
            // price button shows as checked.
            case R.id.segmented_button_unlimited_group:
                priceUnder150RadioButton.setChecked(false);
                price150To300RadioButton.setChecked(false);
                price300To450RadioButton.setChecked(false);
                price450To600RadioButton.setChecked(false);
                price600To1000RadioButton.setChecked(false);
                priceOver1000RadioButton.setChecked(false);
                priceUnlimitedRadioButton.setChecked(true);
                // This pair matches the confirm handler's unbounded test, so picking it alone
                // yields an empty or "价格不限" summary.
                minPrice = "0";
                maxPrice = "不限";
                break;
            case R.id.segmented_button_100_group:
                priceUnder150RadioButton.setChecked(true);
                price150To300RadioButton.setChecked(false);
                price300To450RadioButton.setChecked(false);
                price450To600RadioButton.setChecked(false);
                price600To1000RadioButton.setChecked(false);
                priceOver1000RadioButton.setChecked(false);
                priceUnlimitedRadioButton.setChecked(false);
                minPrice = "0";
                maxPrice = "150";
                break;
            case R.id.segmented_button_200_group:
                priceUnder150RadioButton.setChecked(false);
                price150To300RadioButton.setChecked(true);
                price300To450RadioButton.setChecked(false);
                price450To600RadioButton.setChecked(false);
                price600To1000RadioButton.setChecked(false);
                priceOver1000RadioButton.setChecked(false);
                priceUnlimitedRadioButton.setChecked(false);
                minPrice = "150";
                maxPrice = "300";
                break;
            case R.id.segmented_button_300_group:
                priceUnder150RadioButton.setChecked(false);
                price150To300RadioButton.setChecked(false);
                price300To450RadioButton.setChecked(true);
                price450To600RadioButton.setChecked(false);
                price600To1000RadioButton.setChecked(false);
                priceOver1000RadioButton.setChecked(false);
                priceUnlimitedRadioButton.setChecked(false);
                minPrice = "300";
                maxPrice = "450";
                break;
            case R.id.segmented_button_400_group:
                priceUnder150RadioButton.setChecked(false);
                price150To300RadioButton.setChecked(false);
                price300To450RadioButton.setChecked(false);
                price450To600RadioButton.setChecked(true);
                price600To1000RadioButton.setChecked(false);
                priceOver1000RadioButton.setChecked(false);
                priceUnlimitedRadioButton.setChecked(false);
                minPrice = "450";
                maxPrice = "600";
                break;
            case R.id.segmented_button_500_group:
                priceUnder150RadioButton.setChecked(false);
                price150To300RadioButton.setChecked(false);
                price300To450RadioButton.setChecked(false);
                price450To600RadioButton.setChecked(false);
                price600To1000RadioButton.setChecked(true);
                priceOver1000RadioButton.setChecked(false);
                priceUnlimitedRadioButton.setChecked(false);
                minPrice = "600";
                maxPrice = "1000";
                break;
            case R.id.segmented_button_600_group:
                priceUnder150RadioButton.setChecked(false);
                price150To300RadioButton.setChecked(false);
                price300To450RadioButton.setChecked(false);
                price450To600RadioButton.setChecked(false);
                price600To1000RadioButton.setChecked(false);
                priceOver1000RadioButton.setChecked(true);
                priceUnlimitedRadioButton.setChecked(false);
                // The upper bound here is the "不限" marker, so the summary reads "¥1000-不限"
                // followed by any star labels.
                minPrice = "1000";
                maxPrice = "不限";
                break;
            case R.id.star_1_checkbox:

                star1Selected = !star1Selected;

                if (star1Selected) {
                    star1CheckBox.setChecked(true);
                    selectedStarLabels.add(star1CheckBox.getText().toString());
                    selectedStarCodes.add("1");

                    starCodeFilter = "1";
                } else {
                    star1CheckBox.setChecked(false);
                    selectedStarLabels.remove(star1CheckBox.getText().toString());
                    selectedStarCodes.remove("1");
                }

                // Any star click drops the no-limit code and label, so "0" is never sent beside a
                // real star code unless the check after the switch restores it alone.
                unlimitedStarCheckBox.setChecked(false);
                selectedStarLabels.remove(unlimitedStarCheckBox.getText().toString());
                selectedStarCodes.remove("0");
                break;
            case R.id.star_2_checkbox:

                star2Selected = !star2Selected;

                if (star2Selected) {
                    star2CheckBox.setChecked(true);
                    selectedStarLabels.add(star2CheckBox.getText().toString());
                    selectedStarCodes.add("2");

                    starCodeFilter = "2";
                } else {
                    star2CheckBox.setChecked(false);
                    selectedStarLabels.remove(star2CheckBox.getText().toString());
                    selectedStarCodes.remove("2");
                }

                unlimitedStarCheckBox.setChecked(false);
                selectedStarLabels.remove(unlimitedStarCheckBox.getText().toString());
                selectedStarCodes.remove("0");
                break;
            case R.id.star_3_checkbox:

                star3Selected = !star3Selected;

                if (star3Selected) {
                    star3CheckBox.setChecked(true);
                    selectedStarLabels.add(star3CheckBox.getText().toString());
                    selectedStarCodes.add("3");

                    starCodeFilter = "3";
                } else {
                    star3CheckBox.setChecked(false);
                    selectedStarLabels.remove(star3CheckBox.getText().toString());
                    selectedStarCodes.remove("3");
                }

                unlimitedStarCheckBox.setChecked(false);
                selectedStarLabels.remove(unlimitedStarCheckBox.getText().toString());
                selectedStarCodes.remove("0");
                break;
            case R.id.star_4_checkbox:

                star4Selected = !star4Selected;

                if (star4Selected) {
                    star4CheckBox.setChecked(true);
                    selectedStarLabels.add(star4CheckBox.getText().toString());
                    selectedStarCodes.add("4");

                    starCodeFilter = "4";
                } else {
                    star4CheckBox.setChecked(false);
                    selectedStarLabels.remove(star4CheckBox.getText().toString());
                    selectedStarCodes.remove("4");
                }

                unlimitedStarCheckBox.setChecked(false);
                selectedStarLabels.remove(unlimitedStarCheckBox.getText().toString());
                selectedStarCodes.remove("0");
                break;
            case R.id.star_5_checkbox:

                star5Selected = !star5Selected;

                if (star5Selected) {
                    star5CheckBox.setChecked(true);
                    selectedStarLabels.add(star5CheckBox.getText().toString());
                    selectedStarCodes.add("5");

                    starCodeFilter = "5";
                } else {
                    star5CheckBox.setChecked(false);
                    selectedStarLabels.remove(star5CheckBox.getText().toString());
                    selectedStarCodes.remove("5");
                }

                unlimitedStarCheckBox.setChecked(false);
                selectedStarLabels.remove(unlimitedStarCheckBox.getText().toString());
                selectedStarCodes.remove("0");
                break;
            // Resets to the single code "0" and clears every star flag; clicking it while already
            // ticked keeps it ticked, since it is set checked rather than toggled.
            case R.id.unlimited_star_checkbox:

                star1CheckBox.setChecked(false);
                star2CheckBox.setChecked(false);
                star3CheckBox.setChecked(false);
                star4CheckBox.setChecked(false);
                star5CheckBox.setChecked(false);
                unlimitedStarCheckBox.setChecked(true);
                star1Selected = false;
                star2Selected = false;
                star3Selected = false;
                star4Selected = false;
                star5Selected = false;
                selectedStarLabels.add(unlimitedStarCheckBox.getText().toString());
                selectedStarCodes.clear();
                selectedStarCodes.add("0");

                starCodeFilter = "0";
                break;
        }

        // When no star flag is set, whether from unticking the last star or from any other click,
        // the unlimited box is forced on and the codes reset to ["0"], so after any click the star
        // list sent on confirm is not empty.
        if (!star1Selected && !star2Selected && !star3Selected && !star4Selected && !star5Selected) {
            unlimitedStarCheckBox.setChecked(true);
            selectedStarLabels.add(unlimitedStarCheckBox.getText().toString());
            selectedStarCodes.clear();
            selectedStarCodes.add("0");
            starCodeFilter = "0";
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(dialogView);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The sheet spans the full screen width and 45% of its height, anchored to the bottom;
        // e.g. a 1920-pixel-tall display gives an 864-pixel sheet, the cast dropping any fraction.
        lp.height = (int) (d.heightPixels * 0.45);
        lp.width = d.widthPixels;

        lp.gravity = Gravity.BOTTOM;

        dialogWindow.setAttributes(lp);
        eventBus = EventBus.getDefault();
    }

    /**
     * Receives the confirmed choice: the two price strings, the star codes joined like "1, 3" or
     * "0", and the summary text, which may be empty.
     */
    public interface RefreshStarAndPriceListener {

            public void onSelectionChanged(String minPrice, String maxPrice, String starCodes, String summaryText);
        }
}
