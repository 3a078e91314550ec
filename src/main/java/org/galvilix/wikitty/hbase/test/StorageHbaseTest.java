/*
 * Runs the shared StorageTest suite against HBase, casting the inherited service to
 * WikittyServiceHBase and clearing it before each test.
 */
package org.galvilix.wikitty.hbase.test;

import org.junit.Before;
import org.galvilix.wikitty.hbase.WikittyServiceHBase;
import org.galvilix.wikitty.test.conform.StorageTest;

public class StorageHbaseTest extends StorageTest {
    
    @Before
    public void deleteAll() throws Exception{
        // Clear the wikittyServiceHbase
        WikittyServiceHBase hbaseService = (WikittyServiceHBase)ws;
        hbaseService.clear();
    }
    
}
