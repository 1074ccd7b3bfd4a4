/*
 * Groups the message and flower host and port pairs. The only constructor sets all four fields at
 * once.
 */
package com.lormedex.feizao.live.model;


public class WebSocketAddress {
    public String msgIp;
    public int msgPort;
    public String flowerIp;
    public int flowerPort;

    public WebSocketAddress(String msgIp, int msgPort, String flowerIp, int flowerPort) {
        this.msgIp = msgIp;
        this.msgPort = msgPort;
        this.flowerIp = flowerIp;
        this.flowerPort = flowerPort;
    }
}
