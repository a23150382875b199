package com.beldevio.yh.widget;

public interface IndexSideBar$OnIndexListener{
		/**
		 * z is the row index into INDEX_TITLES and keyword is its label.
		 */
		public void onIndexSelected(int z,String keyword);
		public void onTouchDown();
		public void onTouchUp();
	}
