package cn.mirilix.uhuo.business.fragment;

/**
 * Told by the menu fragments after they changed the cart, so the host can update its totals.
 */
public interface ICreateOrderRefersh {
	void refershOrder();
}
