/*
 * Stand-in for the host platform (see README): the connection code that all four service bases
 * share. process packs the request, posts it over HTTP to the front end in the request context's
 * charset and parses the reply.
 */
package kd.ebg.egf.common.framework.communication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.properties.HostSettings;

import org.slf4j.LoggerFactory;

public interface BankService<Q, R> {
    String pack(Q request);

    R parse(Q request, String responseStr);

    String getDeveloper();

    String getBizCode();

    String getBizDesc();

    default void configFactory(ConnectionFactory factory) {
    }

    default R process(Q request) {
        try {
            String requestStr = pack(request);
            IConnection connection = getConnection(getConnectionFactory());
            openConnection(connection);
            String responseStr;
            try (OutputStream os = getOutputStream(connection)) {
                send(os, requestStr);
                try (InputStream is = getInputStream(connection)) {
                    responseStr = recv(is);
                }
            }
            return parse(request, responseStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    default ConnectionFactory getConnectionFactory() {
        ConnectionFactory factory = new ConnectionFactory(HostSettings.get("frontend.host"),
                Integer.parseInt(HostSettings.get("frontend.port")));
        configFactory(factory);
        return factory;
    }

    default IConnection getConnection(ConnectionFactory factory) {
        return new IConnection(factory, RequestContextUtils.getCharset());
    }

    default void openConnection(IConnection connection) throws IOException {
        connection.open();
    }

    default OutputStream getOutputStream(IConnection connection) throws IOException {
        return connection.getOutputStream();
    }

    default void send(OutputStream os, String message) throws IOException {
        LoggerFactory.getLogger(getClass()).info("发送报文：{}", message);
        os.write(message.getBytes(RequestContextUtils.getCharset()));
    }

    default InputStream getInputStream(IConnection connection) throws IOException {
        return connection.getInputStream();
    }

    default String recv(InputStream is) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = is.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(RequestContextUtils.getCharset());
    }
}
