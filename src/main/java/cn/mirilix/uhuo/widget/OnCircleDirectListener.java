package cn.mirilix.uhuo.widget;

public interface OnCircleDirectListener {
	
	int NONE = 0;
	int TOLEFT = 1;
	int TORIGHT = 2;
	int TOTOP = 3;
	int TOBOTTOM = 4;

	/**
	 * direction holds one of the constants above; NONE means no direction.
	 */
	void onCircleDirect(int direction, int degree);
}
