package cn.mirilix.uhuo.pay.vo;

/**
 * One way of paying and its amount; Gson writes the fields as the keys of the payinfo JSON.
 */
public class Payinfo {
	private String type;
	private String money;

	public void setType(String type) {
		this.type = type;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
