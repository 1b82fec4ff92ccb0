/*
 * Plugs into the ActiveMQ broker plugin hook and hands back the broker it receives unchanged.
 */
package edu.kit.iism.cdamarket.auth

import org.apache.activemq.broker.Broker
import org.apache.activemq.broker.BrokerPlugin

class SecurityPlugin implements BrokerPlugin {

    @Override
    public Broker installPlugin(Broker broker) {
        // installs no broker filter
        return broker
    }
}
