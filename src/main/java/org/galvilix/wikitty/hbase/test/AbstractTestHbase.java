package org.galvilix.wikitty.hbase.test;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.galvilix.wikitty.WikittySearchEngin;
import org.galvilix.wikitty.WikittyService;
import org.galvilix.wikitty.hbase.WikittyServiceHBase;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Abstract class for wikitty object test. The WikittyService is injected
 * from the Spring test context.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = {"classpath:META-INF/spring/wikitty-test.xml"})
public abstract class AbstractTestHbase {

    @Autowired
    protected WikittyService ws;
    
    WikittySearchEngin engine;
    
    /**
     * @param ws the ws to set
     */
    public void setWikittyService(WikittyService ws) {
        this.ws = ws;
    }

    /**
     * @return the ws
     */
    public WikittyService getWikittyService() {
        return ws;
    }
    
    // Runs before every test so each starts from an empty store. The cast throws
    // ClassCastException if the context injects a WikittyService that is not a
    // WikittyServiceHBase.
    @Before
    public void deleteAll() throws Exception{
        // Clear the wikittyServiceHbase
        WikittyServiceHBase hbaseService = (WikittyServiceHBase)ws;
        hbaseService.clear();
    }
}
