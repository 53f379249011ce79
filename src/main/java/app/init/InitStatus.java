/*
 * Defines a fixed set of initialization states, each pairing an integer code with a Chinese
 * description. fromCode maps a code back to its shared instance.
 */
package app.init;

public final class InitStatus {

	public static final InitStatus UNINITIALIZED = new InitStatus(1, "未初始化");
	public static final InitStatus INITIALIZING = new InitStatus(2, "正在初始化");
	public static final InitStatus SUCCESS = new InitStatus(0, "初始化成功");
	public static final InitStatus FAILED = new InitStatus(-1, "初始化失败");
	public static final InitStatus ERROR = new InitStatus(-2, "初始化错误");

	public int code;
	private String message;

	/**
	 * The private constructor keeps the five constants as the only instances.
	 */
	private InitStatus(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public static InitStatus fromCode(int code) {
		switch (code) {
			case 1:
				return UNINITIALIZED;
			case 2:
				return INITIALIZING;
			case 0:
				return SUCCESS;
			case -1:
				return FAILED;
			case -2:
				return ERROR;
		}

		// Any code other than 1, 2, 0, -1 or -2 falls back to UNINITIALIZED instead of failing.
		return UNINITIALIZED;
	}
}
