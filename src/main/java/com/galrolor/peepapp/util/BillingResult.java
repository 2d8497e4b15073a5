package com.galrolor.peepapp.util;

/**
 * The outcome of a billing call: 0 is success, other codes are the store's or the helper's own
 * (-1003 signature refused, -1005 user cancelled).
 */
public class BillingResult {
	public final int response;
	public final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	/**
	 * Only response 0 counts as success; every other code, including the helper's own negative
	 * ones, is a failure.
	 */
	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return message + " (response: " + response + ")";
	}
}
