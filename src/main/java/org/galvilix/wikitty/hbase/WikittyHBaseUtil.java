package org.galvilix.wikitty.hbase;

import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.util.Bytes;

/**
 * Tables, families and configuration shared by the HBase clients.
 */
public class WikittyHBaseUtil {

    public static final String T_WIKITTY = "wikitty";

    public static final byte[] F_ADMIN = Bytes.toBytes("admin");

    public static final byte[] F_DATA = Bytes.toBytes("data");

    private static HBaseConfiguration configuration;

    /**
     * @return the one configuration, read once from the classpath (hbase-site.xml)
     */
    public static synchronized HBaseConfiguration getHBaseConfiguration() {
        if (configuration == null) {
            configuration = new HBaseConfiguration();
        }
        return configuration;
    }
}
