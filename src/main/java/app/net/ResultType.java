package app.net;

public final class ResultType {
	public static final int RESULT_SUCCESS = 1;
	// request failed, threw, or got a non-200 status
	public static final int RESULT_EXCEPTION = 2;
	// server answered with a non-zero code
	public static final int RESULT_SERVER_ERROR = 3;
	/**
	 * A default int field is 0, which is none of these values.
	 */
	private static final int[] VALUES = {RESULT_SUCCESS, RESULT_EXCEPTION, RESULT_SERVER_ERROR};

	protected ResultType() {
	}
}
