// Stand-in for the maker's A/B test centre client (com.cpcphone.abtestcenter.exception.ParamException):
// thrown by send when a required request value is missing.
package com.cpcphone.abtestcenter.exception;

public class ParamException extends Exception {

    public ParamException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
