/*
 * Switches one container between fragments keyed by an int index. Each fragment is created only on
 * first use through the subclass's createFragment. After that the cached instances are hidden and
 * shown instead of being replaced. Each switch runs one transaction that hides every cached
 * fragment, adds or shows the target, and records it as current.
 */
package com.beldevio.yh.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.SparseArray;

public abstract class SimpleFragmentSwitcher {
	private FragmentManager fragmentManager;
	private SparseArray<Fragment> fragments;
	private int currentIndex = -1;

	public SimpleFragmentSwitcher(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
		fragments = new SparseArray<Fragment>();
	}

	public void switchTo(int containerId, int index) {
		// currentIndex starts at -1, so the first switch always runs. Asking again for the current
		// index commits nothing.
		if (currentIndex == index) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideAll(transaction);
		Fragment f = fragments.get(index);
		if (f == null) {
			f = createFragment(index);
			fragments.put(index, f);
			transaction.add(containerId, f);
		} else {
			transaction.show(f);
		}
		currentIndex = index;
		transaction.commit();
	}

	public abstract Fragment createFragment(int index);

	private void hideAll(FragmentTransaction trans) {
		int size = fragments.size();
		for (int i = 0; i < size; i++) {
			Fragment f = fragments.valueAt(i);
			trans.hide(f);
		}
	}
}
