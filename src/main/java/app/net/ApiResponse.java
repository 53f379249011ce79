/*
 * Mutable result of an ApiRequester call; resultType holds a ResultType constant.
 */
package app.net;

public final class ApiResponse {
	public int resultType;
	public int code;
	public String config;
	public String body;
	public String message;

	public ApiResponse() {
	}

	public ApiResponse(int type, int code) {
		resultType = type;
		this.code = code;
	}
}
