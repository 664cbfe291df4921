/*
 * Abstracts an HTTP request: a factory opens a call for a path, headers are set and checked on it,
 * execute returns a response offering code, headers, body stream and text, and release is a
 * separate step.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.Map;

public interface HttpCall {
    interface HttpResponse {
        Map getHeaders();

        int getResponseCode() throws IOException;

        InputStream getInputStream() throws IOException;

        String getHeader(String key);

        String getBody();
    }

    void setHeader(String key, String value);

    boolean hasHeader(String key) throws ProtocolException;

    Map getHeaders();

    HttpResponse execute() throws IOException;

    void release();

    public interface HttpCallFactory {
        HttpCall newCall(String path) throws IOException;
    }
}
