/*
 * Runs a local HBase mini-cluster with one region server, optionally over a mini DFS, for tests or
 * as a command-line program. The constructor tunes the inherited conf. startup brings the cluster
 * up through the test case's setUp and then creates the wikitty and extension tables if they are
 * missing, and shutdown tears the cluster down. main reads an optional properties file, installs a
 * shutdown hook and starts the server.
 */
package org.galvilix.wikitty.hbase.test;

import java.io.FileInputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.hbase.HBaseClusterTestCase;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.HColumnDescriptor;
import org.apache.hadoop.hbase.HConstants;
import org.apache.hadoop.hbase.HTableDescriptor;
import org.apache.hadoop.hbase.client.HBaseAdmin;
import org.apache.hadoop.hbase.client.HTable;

public class StandAloneServer extends HBaseClusterTestCase {

    public final static String DataIhmProperty = "standalone.ihm";

    protected Log log = LogFactory.getLog(StandAloneServer.class);

    public StandAloneServer(Properties props) {
        // One region server; DFS is started unless standalone.startDfs says otherwise.
        super(1, isProp(props, "standalone.startDfs", true));
        setName("StandaloneServer");
        // A port of -1 turns off the web info servers of both the region server and the master.
        conf.set("hbase.regionserver.info.port", "-1");
        conf.set("hbase.master.info.port", "-1");
        conf.set("hbase.regionserver.safemode", "off");
        conf.set("test.build.data", System.getProperty("test.build.data"));
    }

    private static boolean isProp(Properties props, String key,
            boolean _default) {
        String value = (String) props.get(key);
        if (value == null)
            return _default;
        // A missing key gives the default; otherwise only a case-insensitive "true" counts, so
        // "TRUE" is true and "yes" is false.
        return "true".equals(value.toLowerCase());
    }

    public void startup() throws Exception {
        setUp();
        checkTables();
    }

    private static String[] tables = {"wikitty", "extension"}; 
    private static String[] families = {"admin", "data"};
    
    private void checkTables() throws Exception {
        HBaseAdmin hBaseAdmin = new HBaseAdmin(conf);
        for (String tableName : tables) {
            // Existing tables are kept as they are; new ones get both the admin and data families.
            if (!hBaseAdmin.tableExists(tableName)) {
                log.info("Create table " + tableName + " ...");
                HTableDescriptor hTableDescriptor = new HTableDescriptor(tableName);
                for (String family: families) { 
                    hTableDescriptor.addFamily(new HColumnDescriptor(family));
                }
                hBaseAdmin.createTable(hTableDescriptor);
            }
        }
    }

    public void shutdown() throws Exception {
        tearDown();
    }

    public HBaseConfiguration getConfiguration() {
        return new HBaseConfiguration(conf);
    }

    public static void main(String args[]) throws Exception {
        Properties props = new Properties();
        if (args.length > 0) {
            String filename = args[0];
            try (FileInputStream in = new FileInputStream(filename)) {
                props.load(in);
            }
        }

        final StandAloneServer sas = new StandAloneServer(props);

        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    sas.shutdown();
                } catch (Exception e) {
                }
            }
        });

        sas.startup();

        // Opening a client on the catalog table makes it reach the running cluster before the
        // start message is logged.
        new HTable(sas.getConfiguration(),
                HConstants.META_TABLE_NAME);

        sas.log.info("Server started ...");

    }
}
