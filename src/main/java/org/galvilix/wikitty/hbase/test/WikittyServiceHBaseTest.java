/*
 * Checks the HBase-only clear: after clear, a wikitty stored just before it restores as null. The
 * cast requires ws to be a WikittyServiceHBase.
 */
package org.galvilix.wikitty.hbase.test;

import org.galvilix.wikitty.Wikitty;
import org.galvilix.wikitty.hbase.WikittyServiceHBase;
import org.junit.Assert;
import org.junit.Test;

public class WikittyServiceHBaseTest extends AbstractTestHbase {

    @Test
    public void testClear() throws Exception {
        Wikitty wikitty = new Wikitty();
        wikitty.setField("name", "first");
        ws.store(wikitty);

        ((WikittyServiceHBase) ws).clear();
        Assert.assertNull(ws.restore(wikitty.getId()));
    }
}
