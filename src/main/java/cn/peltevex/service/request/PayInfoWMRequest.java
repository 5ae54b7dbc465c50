package cn.peltevex.service.request;

/**
 * One payment leg of a takeout order, posted to PayInfoWM.aspx: a dine-in leg with its batch.
 */
public class PayInfoWMRequest extends PayInfoRequest {

	public String batch;

	public PayInfoWMRequest() {
		super();
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}
}
