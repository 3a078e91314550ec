/*
 * Hands out one WikittyServiceHBase, created on the first call and kept in a static field shared
 * by every factory. It can also start an embedded HBase server, which a JVM shutdown hook stops.
 */
package org.galvilix.wikitty.hbase.test;

import java.util.Properties;

import org.galvilix.wikitty.WikittyService;
import org.galvilix.wikitty.hbase.WikittyServiceHBase;

/**
 * Classe encapsulant la recherche d'une instance de WikittyService
 */
public class ServiceFactory {

    StandAloneServer server;

    private static WikittyService instance;

    public WikittyService getService() {
        if (instance == null) {
            instance = new WikittyServiceHBase();
        }
        return instance;
    }

    public void init() throws Exception {
        Properties conf = new Properties();
        server = new StandAloneServer(conf);

        // Registered before startup, so the server is stopped at JVM exit even if startup throws.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    server.shutdown();
                } catch (Exception e) {
                }
            }
        });

        server.startup();

    }
}
