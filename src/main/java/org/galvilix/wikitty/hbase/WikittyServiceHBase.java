/*
 * Maps each wikitty onto one HBase row. store writes the raised version and every field in one
 * Put, then deletes only the data columns that the saved row still has but the wikitty no longer
 * holds. restore rebuilds a wikitty from that row, and delete and clear remove rows. Each call
 * opens its own table from the shared configuration and closes it in a finally block, so no table
 * is kept between calls.
 */
package org.galvilix.wikitty.hbase;

import java.util.Map;

import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.util.Bytes;
import org.galvilix.wikitty.Wikitty;
import org.galvilix.wikitty.WikittyService;

/**
 * WikittyService on the table wikitty: the row key is the id, family admin
 * holds the version and family data one column per field.
 */
public class WikittyServiceHBase implements WikittyService {

    /**
     * Qualifier in family admin for the version, written as a 4-byte int by Bytes.toBytes(int) and
     * read back by Bytes.toInt in restore.
     */
    public static final byte[] Q_VERSION = Bytes.toBytes("version");

    protected HTable getTable() throws Exception {
        return new HTable(WikittyHBaseUtil.getHBaseConfiguration(), WikittyHBaseUtil.T_WIKITTY);
    }

    public void store(Wikitty wikitty) throws Exception {
        HTable table = getTable();
        try {
            byte[] row = Bytes.toBytes(wikitty.getId());
            // Saves one above the in-memory version: a new wikitty at 0 is written as 1, and
            // storing it again writes 2.
            int version = wikitty.getVersion() + 1;
            Put put = new Put(row);
            put.add(WikittyHBaseUtil.F_ADMIN, Q_VERSION, Bytes.toBytes(version));
            for (Map.Entry<String, String> field : wikitty.getFields().entrySet()) {
                put.add(WikittyHBaseUtil.F_DATA, Bytes.toBytes(field.getKey()),
                        Bytes.toBytes(field.getValue()));
            }
            // Only the columns of removed fields are deleted: a row delete would
            // mask the puts made in the same millisecond.
            Delete delete = new Delete(row);
            // Reads only the data family of the saved row to learn which field columns already
            // exist.
            Result stored = table.get(new Get(row).addFamily(WikittyHBaseUtil.F_DATA));
            // On a first store the row does not exist yet, so nothing is deleted.
            if (!stored.isEmpty()) {
                for (byte[] qualifier : stored.getFamilyMap(WikittyHBaseUtil.F_DATA).keySet()) {
                    // Example: the saved row has name and color and the wikitty now holds only
                    // name, so color is deleted with all its cell versions.
                    if (!wikitty.getFields().containsKey(Bytes.toString(qualifier))) {
                        delete.deleteColumns(WikittyHBaseUtil.F_DATA, qualifier);
                    }
                }
            }
            // The delete names only columns absent from the put, so the two writes never touch the
            // same cell.
            table.put(put);
            // Skips the delete call when no field was removed.
            if (!delete.isEmpty()) {
                table.delete(delete);
            }
            // Set only after both writes return, so if either throws, the object keeps its old
            // version.
            wikitty.setVersion(version);
        } finally {
            table.close();
        }
    }

    public Wikitty restore(String id) throws Exception {
        HTable table = getTable();
        try {
            // A Get with no family reads both admin and data.
            Result result = table.get(new Get(Bytes.toBytes(id)));
            // An empty result means no row, which gives the null the interface promises.
            if (result.isEmpty()) {
                return null;
            }
            Wikitty wikitty = new Wikitty(id);
            wikitty.setVersion(Bytes.toInt(result.getValue(WikittyHBaseUtil.F_ADMIN, Q_VERSION)));
            Map<byte[], byte[]> data = result.getFamilyMap(WikittyHBaseUtil.F_DATA);
            // A wikitty stored with no fields has only the admin column, and this check covers
            // that case.
            if (data != null) {
                for (Map.Entry<byte[], byte[]> field : data.entrySet()) {
                    wikitty.setField(Bytes.toString(field.getKey()), Bytes.toString(field.getValue()));
                }
            }
            return wikitty;
        } finally {
            table.close();
        }
    }

    public void delete(String id) throws Exception {
        HTable table = getTable();
        try {
            // A row delete removes the version and all fields at once.
            table.delete(new Delete(Bytes.toBytes(id)));
        } finally {
            table.close();
        }
    }

    /**
     * Deletes every row of the table wikitty.
     */
    public void clear() throws Exception {
        HTable table = getTable();
        try {
            // A Scan with no bounds walks the whole table, and each row is deleted as it is read.
            ResultScanner scanner = table.getScanner(new Scan());
            try {
                for (Result result : scanner) {
                    table.delete(new Delete(result.getRow()));
                }
            } finally {
                scanner.close();
            }
        } finally {
            table.close();
        }
    }
}
