package cn.mirilix.uhuo.car;

/**
 * One remark entry in the JSON that getOrderStr produces; the field names are the JSON keys.
 */
public class UHCarStrRemark {
	private String reid;
	private String rename;
	private String renumber;

	public String getReid() {
		return reid;
	}

	public void setReid(String reid) {
		this.reid = reid;
	}

	public String getRename() {
		return rename;
	}

	public void setRename(String rename) {
		this.rename = rename;
	}

	public String getRenumber() {
		return renumber;
	}

	public void setRenumber(String renumber) {
		this.renumber = renumber;
	}
}
