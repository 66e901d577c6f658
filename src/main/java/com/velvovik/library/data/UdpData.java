/*
 * Describes a peer taken from one UDP message. create parses the message text as JSON for actor,
 * port, name and HTTP port, and takes the host from the caller because the payload does not carry
 * it. toString renders the five fields as labelled lines.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class UdpData {

    private static final String HTTP_PORT = "httpport";
    private static final String NAME = "name";
    private static final String PORT = "port";
    private static final String ACTOR = "actor";
    /**
     * These name actor values, but create stores whatever actor string arrives, so getActor is not
     * limited to them.
     */
    public static final String ACTOR_BROADCAST = "broadcast";
    public static final String ACTOR_RECEIVE = "receive";
    public static final String ACTOR_SEND = "send";

    /**
     * A fixed port constant, separate from the per-message port and HTTP port that create reads.
     */
    public static final int SOCKET_PORT = 8080;

    private String actor;
    private String host;
    private int port;
    private String name;
    private int http_port;

    /**
     * Returns null when the text is not a JSON object. Missing numeric keys become 0 and missing
     * string keys become "", while host is stored exactly as passed.
     */
    public static UdpData create(String string, String host) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(string);
        } catch (Exception e) {
        }
        if (jsonObject != null) {
            UdpData obj = new UdpData();
            obj.setActor(jsonObject.optString(ACTOR));
            obj.setHost(host);
            obj.setPort(jsonObject.optInt(PORT));
            obj.setName(jsonObject.optString(NAME));
            obj.setHttpPort(jsonObject.optInt(HTTP_PORT));
            return obj;
        }
        return null;
    }

    @Override
    public String toString() {
        // The first label comes from the ACTOR constant, so it reads "actor". For example, actor
        // "send" with port 0 gives the lines "actor:send" and "port:0", and every line, the last
        // included, ends in a newline.
        String string = ACTOR + ":" + actor + "\n";
        string += "host:" + host + "\n";
        string += "port:" + port + "\n";
        string += "name:" + name + "\n";
        string += "http_port:" + http_port + "\n";
        return string;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHttpPort() {
        return http_port;
    }

    public void setHttpPort(int http_port) {
        this.http_port = http_port;
    }

}
