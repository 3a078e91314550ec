/*
 * Exercises the raw HBase client against the wikitty table. Each test opens a table handle in
 * setUp and closes it in tearDown, after the inherited deleteAll has already cleared the service,
 * since JUnit runs superclass @Before methods first. testCRUD writes, overwrites, reads and
 * deletes one int cell in the data family under a random UUID row key. A second routine writes
 * cells with explicit wall-clock timestamps from getTime around a timestamped row delete.
 */
package org.galvilix.wikitty.hbase.test;

import java.util.Date;
import java.util.UUID;

import junit.framework.Assert;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.galvilix.wikitty.hbase.WikittyHBaseUtil;

public class HBaseConnectorTest extends AbstractTestHbase {

    /**
     * Log.
     */
    protected static final Log log = LogFactory.getLog(HBaseConnectorTest.class);

    /**
     * Qualifier of the single cell that testCRUD works on, inside the data family.
     */
    public static final byte[] Q_TEST = Bytes.toBytes("test");

    protected HTable hTable;

    @Before
    public void setUp() throws Exception {
        hTable = new HTable(WikittyHBaseUtil.getHBaseConfiguration(), WikittyHBaseUtil.T_WIKITTY);
    }

    @After
    public void tearDown() throws Exception {
        hTable.close();
    }

    @Test
    public void testCRUD() throws Exception {

        // generate rows ids
        String uuid = UUID.randomUUID().toString();
        // The UUID string's bytes are the row key, so each run works on a new row.
        byte[] id = Bytes.toBytes(uuid);

        // create a new row ...
        Put put = new Put(id);
        // Bytes.toBytes(int) stores 123 as four big-endian bytes, which Bytes.toInt reverses at
        // the read.
        put.add(WikittyHBaseUtil.F_DATA, Q_TEST, Bytes.toBytes(123));
        hTable.put(put);

        // ... and ensure it was added
        Get get = new Get(id);
        Result row = hTable.get(get);
        int value = Bytes.toInt(row.getValue(WikittyHBaseUtil.F_DATA, Q_TEST));
        Assert.assertEquals(123, value);

        // update the row
        put = new Put(id);
        // Same row and qualifier, so this put adds a newer version, and the reused Get returns the
        // newest value, 321.
        put.add(WikittyHBaseUtil.F_DATA, Q_TEST, Bytes.toBytes(321));
        hTable.put(put);

        // ... and ensure the update was done
        row = hTable.get(get);
        value = Bytes.toInt(row.getValue(WikittyHBaseUtil.F_DATA, Q_TEST));
        Assert.assertEquals(321, value);

        // delete the row
        Delete delete = new Delete(id);
        // A Delete with only a row key removes every column of the row, so exists on the same Get
        // must be false.
        hTable.delete(delete);
        Assert.assertFalse(hTable.exists(get));
    }

    public void _testLoop() throws Exception {
        HTable hTable = new HTable(new HBaseConfiguration(), WikittyHBaseUtil.T_WIKITTY);
        byte[] rowId = Bytes.toBytes("Test");

        // Insertion through Hbase
        for (int j = 0; j < 10; ++j) {
            // Each put carries the current millisecond as its cell timestamp instead of one
            // assigned by the server.
            Put put = new Put(rowId, getTime());
            put.add(Bytes.toBytes("data"), Bytes.toBytes("1:" + j),
                    Bytes.toBytes(j));
            hTable.put(put);
        }
        // check the values were inserted
        for (int j = 0; j < 10; ++j) {
            Get get = new Get(rowId);
            Result row = hTable.get(get);
            if (row.getValue(Bytes.toBytes("data"), Bytes.toBytes("1:" + j)) == null)
                throw new Exception("Error 1");
        }
        // A row Delete with a timestamp covers cells whose timestamp is at or below it, here the
        // ten 1:j cells written just before.
        Delete delete = new Delete(rowId, getTime(), null);
        hTable.delete(delete);

        for (int j = 0; j < 10; ++j) {
            Put put = new Put(rowId, getTime());
            put.add(Bytes.toBytes("data"), Bytes.toBytes("2:" + j),
                    Bytes.toBytes(j));
            hTable.put(put);
        }
        // check the values were inserted after the delete
        for (int j = 0; j < 10; ++j) {
            Get get = new Get(rowId);
            Result row = hTable.get(get);
            if (row.getValue(Bytes.toBytes("data"), Bytes.toBytes("2:" + j)) == null)
                throw new Exception("Error 2");
        }
        hTable.close();
    }

    /**
     * Returns wall-clock milliseconds and logs them at debug level, so cell timestamps can be
     * matched against the log.
     */
    protected long getTime() {
        long result = new Date().getTime();
        log.debug("[Timespan operation]" + result);
        return result;
    }
}
