/*
 * Shows nineteen question and answer pairs as an accordion: tapping a question reveals its answer
 * and hides any other open one, and tapping an open question hides it again. onCreate sets the
 * act_question layout and then calls initViews. initViews looks up each question TextView, answer
 * TextView and arrow ImageView, and registers this Activity as the click listener for every
 * question. onClick dispatches on the tapped view's id. For question N it reads expandedN and
 * either collapses just that answer or opens it while resetting every other answer, flag and
 * arrow. The parallel per-index fields are the only shared state, so an index must match across
 * the question, answer, sign and expanded fields.
 */
package com.beldevio.yh.travel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;

/**
 * The Activity is itself the View.OnClickListener, so a single onClick serves all nineteen
 * question views and tells them apart by view id instead of using separate listener objects.
 */
public class QuestionAct extends BaseActivity implements View.OnClickListener {

	/**
	 * Tappable question headers; each one is bound in initViews and carries this Activity as its
	 * click listener, so its id must appear as a case in onClick for a tap to do anything.
	 */
	private TextView question1;
	private TextView question2;
	private TextView question3;
	private TextView question4;
	private TextView question5;
	private TextView question6;
	private TextView question7;
	private TextView question8;
	private TextView question9;
	private TextView question10;
	private TextView question11;
	private TextView question12;
	private TextView question13;
	private TextView question14;
	private TextView question15;
	private TextView question16;
	private TextView question17;
	private TextView question18;
	private TextView question19;
	/**
	 * Answer bodies that onClick shows and hides with VISIBLE and GONE. GONE also frees their
	 * layout space, so the questions below move up when an answer closes.
	 */
	private TextView answer1;
	private TextView answer2;
	private TextView answer3;
	private TextView answer4;
	private TextView answer5;
	private TextView answer6;
	private TextView answer7;
	private TextView answer8;
	private TextView answer9;
	private TextView answer10;
	private TextView answer11;
	private TextView answer12;
	private TextView answer13;
	private TextView answer14;
	private TextView answer15;
	private TextView answer16;
	private TextView answer17;
	private TextView answer18;
	private TextView answer19;
	/**
	 * Open-state flags, one per question. Fields default to false, so the first tap on any
	 * question takes the expand branch. The expand branch sets exactly one flag true and all
	 * others false, so at most one flag is true at any time.
	 */
	private boolean expanded1;
	private boolean expanded2;
	// 不对应任何问题，只会被重置为 false
	private boolean expandedSpare;
	/**
	 * Flags 3 to 19 follow the same rule as 1 and 2: onClick reads only the flag of the tapped
	 * question, and writes all of them whenever an answer opens.
	 */
	private boolean expanded3;
	private boolean expanded4;
	private boolean expanded5;
	private boolean expanded6;
	private boolean expanded7;
	private boolean expanded8;
	private boolean expanded9;
	private boolean expanded10;
	private boolean expanded11;
	private boolean expanded12;
	private boolean expanded13;
	private boolean expanded14;
	private boolean expanded15;
	private boolean expanded16;
	private boolean expanded17;
	private boolean expanded18;
	private boolean expanded19;
	/**
	 * Arrow icons beside each question, kept in step with the flags: up_tab while that answer is
	 * open, next_tab while it is closed.
	 */
	private ImageView sign1;
	private ImageView sign2;
	private ImageView sign3;
	private ImageView sign4;
	private ImageView sign5;
	private ImageView sign6;
	private ImageView sign7;
	private ImageView sign8;
	private ImageView sign9;
	private ImageView sign10;
	private ImageView sign11;
	private ImageView sign12;
	private ImageView sign13;
	private ImageView sign14;
	private ImageView sign15;
	private ImageView sign16;
	private ImageView sign17;
	private ImageView sign18;
	private ImageView sign19;

	/**
	 * 初始化界面
	 */
	public void initViews() {
		// Each index is bound in the same order: question, answer, arrow, then the listener. These
		// lookups only find views after setContentView in onCreate has inflated the act_question
		// layout; if an id is missing from it, findViewById returns null and the
		// setOnClickListener call throws.
		question1 = (TextView) findViewById(R.id.tvQuestion1);
		answer1 = (TextView) findViewById(R.id.tvAnswer1);
		sign1 = (ImageView) findViewById(R.id.ivQuestionSign1);
		// Passing this sends taps to onClick below, where v.getId() equal to R.id.tvQuestion1
		// picks the first case.
		question1.setOnClickListener(this);
		// Question 2 follows the same pattern, and its tap lands in the R.id.tvQuestion2 case.
		question2 = (TextView) findViewById(R.id.tvQuestion2);
		answer2 = (TextView) findViewById(R.id.tvAnswer2);
		sign2 = (ImageView) findViewById(R.id.ivQuestionSign2);
		question2.setOnClickListener(this);
		// From here to question 19 the pattern repeats. Adding a question means adding matching
		// fields here, a flag, and a case in onClick that also resets the new index in every other
		// case.
		question3 = (TextView) findViewById(R.id.tvQuestion3);
		answer3 = (TextView) findViewById(R.id.tvAnswer3);
		sign3 = (ImageView) findViewById(R.id.ivQuestionSign3);
		question3.setOnClickListener(this);
		// Only the question views get a listener; the answer and arrow views are changed by code
		// but are not tappable through this class.
		question4 = (TextView) findViewById(R.id.tvQuestion4);
		answer4 = (TextView) findViewById(R.id.tvAnswer4);
		sign4 = (ImageView) findViewById(R.id.ivQuestionSign4);
		question4.setOnClickListener(this);
		question5 = (TextView) findViewById(R.id.tvQuestion5);
		answer5 = (TextView) findViewById(R.id.tvAnswer5);
		sign5 = (ImageView) findViewById(R.id.ivQuestionSign5);
		question5.setOnClickListener(this);
		// The resource ids follow the tvQuestionN, tvAnswerN, ivQuestionSignN naming, so a typo in
		// the number would bind one index to another row's views.
		question6 = (TextView) findViewById(R.id.tvQuestion6);
		answer6 = (TextView) findViewById(R.id.tvAnswer6);
		sign6 = (ImageView) findViewById(R.id.ivQuestionSign6);
		question6.setOnClickListener(this);
		question7 = (TextView) findViewById(R.id.tvQuestion7);
		answer7 = (TextView) findViewById(R.id.tvAnswer7);
		sign7 = (ImageView) findViewById(R.id.ivQuestionSign7);
		question7.setOnClickListener(this);
		question8 = (TextView) findViewById(R.id.tvQuestion8);
		answer8 = (TextView) findViewById(R.id.tvAnswer8);
		sign8 = (ImageView) findViewById(R.id.ivQuestionSign8);
		question8.setOnClickListener(this);
		question9 = (TextView) findViewById(R.id.tvQuestion9);
		answer9 = (TextView) findViewById(R.id.tvAnswer9);
		sign9 = (ImageView) findViewById(R.id.ivQuestionSign9);
		question9.setOnClickListener(this);
		// Questions 10 and up use two-digit suffixes in their ids in the same scheme.
		question10 = (TextView) findViewById(R.id.tvQuestion10);
		answer10 = (TextView) findViewById(R.id.tvAnswer10);
		sign10 = (ImageView) findViewById(R.id.ivQuestionSign10);
		question10.setOnClickListener(this);
		question11 = (TextView) findViewById(R.id.tvQuestion11);
		answer11 = (TextView) findViewById(R.id.tvAnswer11);
		sign11 = (ImageView) findViewById(R.id.ivQuestionSign11);
		question11.setOnClickListener(this);
		question12 = (TextView) findViewById(R.id.tvQuestion12);
		answer12 = (TextView) findViewById(R.id.tvAnswer12);
		sign12 = (ImageView) findViewById(R.id.ivQuestionSign12);
		question12.setOnClickListener(this);
		question13 = (TextView) findViewById(R.id.tvQuestion13);
		answer13 = (TextView) findViewById(R.id.tvAnswer13);
		sign13 = (ImageView) findViewById(R.id.ivQuestionSign13);
		question13.setOnClickListener(this);
		// Binding continues for 14 and beyond, with the same dependence on the layout containing
		// each id.
		question14 = (TextView) findViewById(R.id.tvQuestion14);
		answer14 = (TextView) findViewById(R.id.tvAnswer14);
		sign14 = (ImageView) findViewById(R.id.ivQuestionSign14);
		question14.setOnClickListener(this);
		question15 = (TextView) findViewById(R.id.tvQuestion15);
		answer15 = (TextView) findViewById(R.id.tvAnswer15);
		sign15 = (ImageView) findViewById(R.id.ivQuestionSign15);
		question15.setOnClickListener(this);
		question16 = (TextView) findViewById(R.id.tvQuestion16);
		answer16 = (TextView) findViewById(R.id.tvAnswer16);
		sign16 = (ImageView) findViewById(R.id.ivQuestionSign16);
		question16.setOnClickListener(this);
		question17 = (TextView) findViewById(R.id.tvQuestion17);
		answer17 = (TextView) findViewById(R.id.tvAnswer17);
		sign17 = (ImageView) findViewById(R.id.ivQuestionSign17);
		question17.setOnClickListener(this);
		question18 = (TextView) findViewById(R.id.tvQuestion18);
		answer18 = (TextView) findViewById(R.id.tvAnswer18);
		sign18 = (ImageView) findViewById(R.id.ivQuestionSign18);
		question18.setOnClickListener(this);
		// Last row; after this line every question field holds a live view with this Activity as
		// its listener.
		question19 = (TextView) findViewById(R.id.tvQuestion19);
		answer19 = (TextView) findViewById(R.id.tvAnswer19);
		sign19 = (ImageView) findViewById(R.id.ivQuestionSign19);
		// Once this returns, every field that onClick dereferences is set, provided the layout
		// held all 57 ids.
		question19.setOnClickListener(this);
	}

	/**
	 * The annotation only silences Android lint's API-level check for this method and does not
	 * change what runs.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Each case handles one question and has two branches. If that question is open, only its
		// own answer, arrow and flag are reset, because the one-open rule means nothing else needs
		// changing. Otherwise all nineteen answers, flags and arrows are rewritten so that only
		// the tapped one shows as open. Example: with question 4 open, a tap on question 9 sees
		// expanded9 false, shows answer9, hides answer4 and the rest, sets expanded9 true and
		// expanded4 false, and turns sign9 up and sign4 down.
		switch (v.getId()) {
		// Question 1: expanded1 decides between closing its answer and opening it exclusively.
		case R.id.tvQuestion1:
			// True only if the last expand branch to run was this case and no tap on question 1
			// has closed it since.
			if (expanded1) {
				// This branch leaves the other eighteen rows untouched; they were already closed
				// when question 1 opened.
				answer1.setVisibility(View.GONE);
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// Clearing the flag makes the next tap on question 1 take the expand branch again.
				expanded1 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.VISIBLE);
				// Every other answer is hidden explicitly, since the method does not track which
				// one was open before; writing GONE to an answer that is already hidden has no
				// visible effect.
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// The tapped flag becomes true and all others false, which keeps the
				// at-most-one-open rule. Leaving any other flag true would make a later tap on
				// that question try to close an answer that is already hidden.
				expanded1 = true;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// The tapped arrow points up and the other eighteen point down. Each row's arrow
				// is written only once, so the order of these calls does not matter.
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
			}
			// Without break, control would fall into the question 2 case and reopen a different
			// row.
			break;

		// Question 2 uses the same two-branch toggle as question 1, keyed on expanded2.
		case R.id.tvQuestion2:
			// Example: tapping question 2 twice from an all-closed start first opens answer2 and
			// sets expanded2 true, then on the second tap this test is true and it closes again.
			if (expanded2) {
				// Only row 2 is reset here; the other rows already show closed because opening row
				// 2 closed them.
				answer2.setVisibility(View.GONE);
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				expanded2 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				// The one VISIBLE call in this branch is for the tapped index; every other answer
				// is set to GONE.
				answer2.setVisibility(View.VISIBLE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// Flags are rewritten in full, so the state is correct even if several answers
				// were open before.
				expanded1 = false;
				expanded2 = true;
				// Cleared here just as in the other cases; no view depends on it.
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// sign2 is set first, then the remaining arrows with sign1 moved into the slot
				// sign2 has in case 1. All nineteen arrows are still covered once each.
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
			}
			// Ends the question 2 handling so the flag changes above are not overwritten by the
			// next case.
			break;

		// Question 3: same toggle, keyed on expanded3.
		case R.id.tvQuestion3:
			// Example: if question 1 is open and question 3 is tapped, expanded3 is false, so the
			// else branch opens 3 and closes 1.
			if (expanded3) {
				// Closing hides the answer, so the question rows below move up.
				answer3.setVisibility(View.GONE);
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				expanded3 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				// answer3 is the single answer shown after this branch; the other GONE calls
				// include the one that was open before, whichever it was.
				answer3.setVisibility(View.VISIBLE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// expanded1 is cleared here, so a later tap on question 1 reopens it instead of
				// treating it as open.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = true;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// Turns the arrow for 3 upward and every other arrow downward, matching the flags
				// set just above.
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
			}
			// Stops after handling question 3.
			break;

		// Question 4: toggled through expanded4 like the earlier cases.
		case R.id.tvQuestion4:
			// If question 4 is open, a second tap lands here and closes only row 4.
			if (expanded4) {
				answer4.setVisibility(View.GONE);
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// Leaves every flag false, so no answer is open until the next tap.
				expanded4 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				// Opening row 4 shows answer4. The surrounding GONE calls cover indexes 1 to 3 and
				// 5 to 19.
				answer4.setVisibility(View.VISIBLE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// Exactly one flag, expanded4, ends up true after this block.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = true;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// The arrow changes mirror the visibility changes above; if the two fell out of
				// step, the icon would point the wrong way for a row.
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
			}
			// Ends the question 4 case.
			break;

		// Question 5: the same exclusive toggle, driven by expanded5.
		case R.id.tvQuestion5:
			// Example: with question 5 open, a tap here closes it. With any other question open,
			// or none, the else branch opens 5.
			if (expanded5) {
				answer5.setVisibility(View.GONE);
				// next_tab marks a closed row; the collapse branch restores it only for the row
				// being closed.
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				expanded5 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				// answer5 becomes VISIBLE while the other eighteen answers are set to GONE.
				answer5.setVisibility(View.VISIBLE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// Writing every flag, not just the previous one, means onClick does not need to
				// know which row was open before.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = true;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// The up arrow goes to row 5; sign1 sits later in this list than in case 1, but
				// the set of arrows written is the same.
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
			}
			// Ends the question 5 case.
			break;

		// Question 6 repeats the pattern with its own answer, arrow and flag, keyed on expanded6.
		case R.id.tvQuestion6:
			// expanded6 is true only after this case's expand branch has run and no later tap has
			// cleared it.
			if (expanded6) {
				answer6.setVisibility(View.GONE);
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// After this, a tap on any question, including 6, takes that question's expand
				// branch.
				expanded6 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				// Shows row 6's answer; all other answers are hidden in the same pass.
				answer6.setVisibility(View.VISIBLE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// Resets the shared open state so that row 6 is the only open one.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = true;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// Keeps the icons consistent with the flags: up for 6, down for the rest.
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
			}
			// Ends the question 6 case.
			break;

		// Question 7: the same two-way toggle on expanded7.
		case R.id.tvQuestion7:
			// Example: a tap on 7 with 12 open gives answer7 VISIBLE, answer12 GONE, expanded7
			// true and expanded12 false in the else branch.
			if (expanded7) {
				answer7.setVisibility(View.GONE);
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// Clearing the flag here matters: if it stayed true, the next tap on 7 would try
				// to close an answer that is already hidden and never reopen it.
				expanded7 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				// Row 7's answer is shown; the lines before and after hide the others.
				answer7.setVisibility(View.VISIBLE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// After this block, expanded7 is the only true flag.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = true;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// sign7 gets up_tab and the other eighteen arrows get next_tab.
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
			}
			// Ends the question 7 case.
			break;

		// Question 8, keyed on expanded8; the same rules as the earlier cases apply.
		case R.id.tvQuestion8:
			// If row 8 is open, only its own views change on this tap.
			if (expanded8) {
				answer8.setVisibility(View.GONE);
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// The other flags are already false, so this leaves every row closed.
				expanded8 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				// answer8 is shown after the hide calls for rows 1 to 7 and before those for 9 to
				// 19.
				answer8.setVisibility(View.VISIBLE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// All other flags are reset so that only expanded8 can be true.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = true;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// Arrow 8 points up and the rest point down, in line with the flag block above.
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
			}
			// Ends the question 8 case.
			break;

		// Question 9: the exclusive toggle on expanded9.
		case R.id.tvQuestion9:
			// Example: the first tap on 9 after the screen opens finds the default false and
			// expands it.
			if (expanded9) {
				answer9.setVisibility(View.GONE);
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// Row 9 is now closed and, with the other flags false, no answer is open.
				expanded9 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				// Makes answer9 the open answer; the GONE calls close whichever row was open
				// before.
				answer9.setVisibility(View.VISIBLE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// Flag resets mirror the visibility changes, so the next tap on any row sees
				// correct state.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = true;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// Updates the arrows to match: only sign9 shows up_tab.
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
			}
			// Ends the question 9 case.
			break;

		// Question 10: the first two-digit index; it follows the same logic with expanded10.
		case R.id.tvQuestion10:
			// True only while answer10 is the open answer.
			if (expanded10) {
				answer10.setVisibility(View.GONE);
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// Only row 10's state changes; the other rows were already closed.
				expanded10 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				// answer10 is shown; the others are set to GONE.
				answer10.setVisibility(View.VISIBLE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// Sets expanded10 and clears the other eighteen, keeping the one-open rule.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = true;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// Up arrow for 10 and down arrows elsewhere, each arrow written once.
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
			}
			// Ends the question 10 case.
			break;

		// Question 11 uses the same toggle, driven by expanded11.
		case R.id.tvQuestion11:
			// Example: tapping 11 twice in a row opens and then closes it, leaving every row
			// closed.
			if (expanded11) {
				answer11.setVisibility(View.GONE);
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// Resetting this flag lets the following tap on 11 reopen it.
				expanded11 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				// Only answer11 becomes VISIBLE in this pass.
				answer11.setVisibility(View.VISIBLE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// Clears every other flag so that exactly one row counts as open.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = true;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// sign11 is turned up and all other arrows down, matching the flags.
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));

			}
			// Ends the question 11 case.
			break;

		// Question 12: same pattern, keyed on expanded12.
		case R.id.tvQuestion12:
			// Closes row 12 if it is the open one; otherwise control goes to the else branch.
			if (expanded12) {
				answer12.setVisibility(View.GONE);
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// All flags are false after this line.
				expanded12 = false;
			} else {
				// 展开一个答案，收缩其他的答案

				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				// The tapped answer, 12, is shown; the rest are hidden.
				answer12.setVisibility(View.VISIBLE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// expanded12 becomes the only true flag.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = true;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// Points arrow 12 up and the other arrows down.
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
			}
			// Ends the question 12 case.
			break;

		// Question 13: the exclusive toggle on expanded13.
		case R.id.tvQuestion13:
			// Example: with 13 open and 13 tapped again, this test is true, so the row closes and
			// no other row changes.
			if (expanded13) {
				answer13.setVisibility(View.GONE);
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// Resets the row so a repeat tap opens it again.
				expanded13 = false;
			} else {
				// 展开一个答案，收缩其他的答案

				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				// Row 13's answer is shown and all others are hidden.
				answer13.setVisibility(View.VISIBLE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// Writes all flags, so the one-open rule holds whichever row was open before the
				// tap.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = true;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// Sets up_tab on 13 and next_tab on every other arrow.
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));

			}
			// Ends the question 13 case.
			break;

		// Question 14 is handled the same way, keyed on expanded14.
		case R.id.tvQuestion14:
			// True only while row 14 is the open one.
			if (expanded14) {
				answer14.setVisibility(View.GONE);
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// Row 14 closes and every flag is now false.
				expanded14 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				// answer14 becomes the single visible answer.
				answer14.setVisibility(View.VISIBLE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// Makes expanded14 the only true flag.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = true;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// Matching icon update: 14 up, the rest down.
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
			}
			// Ends the question 14 case.
			break;

		// Question 15: the same toggle on expanded15.
		case R.id.tvQuestion15:
			// Example: with 3 open, tapping 15 skips this branch because expanded15 is false, then
			// opens 15 and closes 3.
			if (expanded15) {
				answer15.setVisibility(View.GONE);
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// With this cleared, all rows are closed until the next tap.
				expanded15 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				// Only answer15 stays visible after this pass.
				answer15.setVisibility(View.VISIBLE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// Resetting all flags keeps them in step with the answers just hidden.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = true;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// Arrow 15 points up and the others point down.
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));

			}
			// Ends the question 15 case.
			break;

		// Question 16: the exclusive toggle keyed on expanded16.
		case R.id.tvQuestion16:
			// Closes row 16 if it is open; otherwise it is opened exclusively.
			if (expanded16) {
				answer16.setVisibility(View.GONE);
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// Leaves all flags false.
				expanded16 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				// answer16 is shown; the others are set to GONE.
				answer16.setVisibility(View.VISIBLE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// After this block only expanded16 is true.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = true;
				expanded17 = false;
				expanded18 = false;
				expanded19 = false;

				// Updates the arrows so that only 16 shows up_tab.
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));

			}
			// Ends the question 16 case.
			break;

		// Question 17: the same toggle with expanded17.
		case R.id.tvQuestion17:
			// Example: two taps on 17 open it and then close it; a tap on another row in between
			// would have closed 17 and cleared expanded17.
			if (expanded17) {
				answer17.setVisibility(View.GONE);
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// Row 17 is now closed along with all the others.
				expanded17 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				// answer17 is the single answer left visible.
				answer17.setVisibility(View.VISIBLE);
				answer18.setVisibility(View.GONE);
				answer19.setVisibility(View.GONE);

				// Only expanded17 remains true.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = true;
				expanded18 = false;
				expanded19 = false;

				// Sets 17's arrow up and the rest down.
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));

			}
			// Ends the question 17 case.
			break;

		// Question 18: the same exclusive toggle, on expanded18.
		case R.id.tvQuestion18:
			// True only while answer18 is the open answer.
			if (expanded18) {
				answer18.setVisibility(View.GONE);
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// Clearing the flag means the next tap on 18 reopens it.
				expanded18 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				// Shows answer18 and hides the other answers.
				answer18.setVisibility(View.VISIBLE);
				answer19.setVisibility(View.GONE);

				// Sets expanded18 and clears every other flag.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = true;
				expanded19 = false;

				// Arrow 18 points up; the other arrows point down.
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));

			}
			// Ends the question 18 case.
			break;

		// Question 19, the last row: the same toggle keyed on expanded19.
		case R.id.tvQuestion19:
			// Example: with 19 open, tapping 1 runs case 1's else branch, which hides answer19 and
			// clears this flag, so the next tap on 19 opens it again.
			if (expanded19) {
				answer19.setVisibility(View.GONE);
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				// Leaves no row open.
				expanded19 = false;
			} else {
				// 展开一个答案，收缩其他的答案
				answer1.setVisibility(View.GONE);
				answer2.setVisibility(View.GONE);
				answer3.setVisibility(View.GONE);
				answer4.setVisibility(View.GONE);
				answer5.setVisibility(View.GONE);
				answer6.setVisibility(View.GONE);
				answer7.setVisibility(View.GONE);
				answer8.setVisibility(View.GONE);
				answer9.setVisibility(View.GONE);
				answer10.setVisibility(View.GONE);
				answer11.setVisibility(View.GONE);
				answer12.setVisibility(View.GONE);
				answer13.setVisibility(View.GONE);
				answer14.setVisibility(View.GONE);
				answer15.setVisibility(View.GONE);
				answer16.setVisibility(View.GONE);
				answer17.setVisibility(View.GONE);
				answer18.setVisibility(View.GONE);
				// answer19 is shown after the eighteen hide calls.
				answer19.setVisibility(View.VISIBLE);

				// After this block expanded19 is the only true flag.
				expanded1 = false;
				expanded2 = false;
				expandedSpare = false;
				expanded3 = false;
				expanded4 = false;
				expanded5 = false;
				expanded6 = false;
				expanded7 = false;
				expanded8 = false;
				expanded9 = false;
				expanded10 = false;
				expanded11 = false;
				expanded12 = false;
				expanded13 = false;
				expanded14 = false;
				expanded15 = false;
				expanded16 = false;
				expanded17 = false;
				expanded18 = false;
				expanded19 = true;

				// Arrow 19 points up and all the others point down.
				sign19.setImageDrawable(getResources().getDrawable(
						R.drawable.up_tab));
				sign2.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign3.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign4.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign5.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign6.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign7.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign8.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign9.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign10.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign11.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign12.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign13.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign14.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign15.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign16.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign17.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign18.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));
				sign1.setImageDrawable(getResources().getDrawable(
						R.drawable.next_tab));

			}
			// Ends the question 19 case.
			break;

		// Ids that match none of the nineteen question ids fall through here and change nothing.
		// Within this class, only the question views register this listener.
		default:
			break;
		}

	}

	/**
	 * Lifecycle entry point: the layout must be in place before initViews looks up its views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass setup runs first, before this Activity touches its own views.
		super.onCreate(savedInstanceState);
		// Inflates the screen containing the 57 views that initViews looks up; calling initViews
		// before this would leave findViewById returning null.
		setContentView(R.layout.act_question);
		// After this call all fields are bound and taps reach onClick; the open-state flags start
		// false.
		initViews();
	}

}
