/*
 * Checks the WikittyService contract against the store that the Spring context injects as ws. A
 * first store restores as version 1 with equal fields. A second store raises the version to 2 and
 * drops a removed field. After delete, restore returns null.
 */
package org.galvilix.wikitty.test.conform;

import java.util.UUID;

import org.galvilix.wikitty.Wikitty;
import org.galvilix.wikitty.WikittyService;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Conformance tests that every WikittyService store runs by extending this class.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = {"classpath:META-INF/spring/wikitty-test.xml"})
public abstract class StorageTest {

    @Autowired
    protected WikittyService ws;

    // Saves a wikitty with a random id and two fields, so each test works on its own row.
    protected Wikitty storeNew() throws Exception {
        Wikitty wikitty = new Wikitty();
        wikitty.setField("name", "first");
        wikitty.setField("color", "blue");
        ws.store(wikitty);
        return wikitty;
    }

    @Test
    public void testStoreRestore() throws Exception {
        Wikitty wikitty = storeNew();

        Wikitty restored = ws.restore(wikitty.getId());
        Assert.assertEquals(1, restored.getVersion());
        // Map equality compares every key and value, so an extra or missing field fails the test.
        Assert.assertEquals(wikitty.getFields(), restored.getFields());
    }

    @Test
    public void testStoreUpdate() throws Exception {
        Wikitty wikitty = storeNew();
        wikitty.setField("name", "second");
        // Removes color through the live map, so the store must drop that column and leave one
        // field.
        wikitty.getFields().remove("color");
        ws.store(wikitty);

        Wikitty restored = ws.restore(wikitty.getId());
        Assert.assertEquals(2, restored.getVersion());
        Assert.assertEquals("second", restored.getField("name"));
        Assert.assertEquals(1, restored.getFields().size());
    }

    @Test
    public void testDelete() throws Exception {
        Wikitty wikitty = storeNew();
        ws.delete(wikitty.getId());

        Assert.assertNull(ws.restore(wikitty.getId()));
        // An id that was never stored must also give null.
        Assert.assertNull(ws.restore(UUID.randomUUID().toString()));
    }
}
