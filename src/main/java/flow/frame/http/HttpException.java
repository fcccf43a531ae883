package flow.frame.http;

import java.io.IOException;

/**
 * An HTTP exchange that gave no usable result: an unsuccessful response, a missing or empty body,
 * or a body that could not be parsed.
 */
public class HttpException extends IOException {

    /**
     * An IOException, so callers that handle network failures catch these too.
     */
    public HttpException(String message) {
        super(message);
    }
}
