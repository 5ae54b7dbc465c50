package cn.mirilix.uhuo.business.pay.ali;

/**
 * Raw Alipay answer: resultStatus={9000};memo={...};result={...}. "9000" means paid.
 */
public class Result {
	private String resultStatus = "";

	public Result(String raw) {
		if (raw == null) {
			return;
		}
		for (String part : raw.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = content(part.substring("resultStatus=".length()));
			}
		}
	}

	/**
	 * "" when the answer has no resultStatus.
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	/** Strips the braces around a value: "{9000}" gives "9000". */
	private static String content(String value) {
		value = value.trim();
		if (value.startsWith("{")) {
			value = value.substring(1);
		}
		if (value.endsWith("}")) {
			value = value.substring(0, value.length() - 1);
		}
		return value.trim();
	}
}
