/* Stand-in for the host platform (see README): one HTTP POST to the bank's front end. */
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IConnection {
    private final ConnectionFactory factory;
    private final String charset;
    private HttpURLConnection http;

    public IConnection(ConnectionFactory factory, String charset) {
        this.factory = factory;
        this.charset = charset;
    }

    public void open() throws IOException {
        http = (HttpURLConnection) new URL(factory.getUrl()).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "text/xml; charset=" + charset);
    }

    public OutputStream getOutputStream() throws IOException {
        return http.getOutputStream();
    }

    public InputStream getInputStream() throws IOException {
        return http.getInputStream();
    }
}
