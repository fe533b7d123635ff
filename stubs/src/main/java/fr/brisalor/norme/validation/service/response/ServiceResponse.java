/* Stand-in for the maker's validation service response: a return code and its message. */
package fr.brisalor.norme.validation.service.response;

public class ServiceResponse {

	private final int code;

	private final String message;

	public ServiceResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
