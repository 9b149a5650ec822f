/* Stand-in for the host platform (see README): where a service posts its requests. */
package kd.ebg.egf.common.framework.communication;

public class ConnectionFactory {
    private final String host;
    private final int port;
    private String uri = "/";

    public ConnectionFactory(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return "http://" + host + ":" + port + uri;
    }
}
