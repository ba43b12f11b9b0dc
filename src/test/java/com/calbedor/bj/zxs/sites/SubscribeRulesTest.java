/*
 * Checks how SubscribeDataManager stores subscriptions, the home site and saved site lists. Each
 * test makes changes on one instance and reads the results through a new instance built from the
 * private constructor, which stands for the app's next start. The site helper builds a
 * SubscribeEntity whose fname equals its name, and cnames reduces a list to its cname order so
 * that whole orderings can be compared in one assertion.
 */
package com.calbedor.bj.zxs.sites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.api.entity.SubscribeEntity;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The subscription and home-site rules of SubscribeDataManager (with MySubscribeDataManager
 * keeping the subscriptions): what a later start reads back from storage.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeRulesTest {

    private static SubscribeEntity site(String name, String cname, String code, String continent) {
        SubscribeEntity site = new SubscribeEntity();
        site.setName(name);
        site.setCname(cname);
        site.setCode(code);
        site.setFname(name);
        site.setContinent(continent);
        return site;
    }

    /** A manager as the next start builds it, from what is stored. */
    private static SubscribeDataManager restarted() throws Exception {
        // Reflection skips getInstance, so each call builds a separate manager instead of reusing
        // the singleton's state in memory.
        Constructor<SubscribeDataManager> constructor = SubscribeDataManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static List<String> cnames(List<SubscribeEntity> sites) {
        List<String> cnames = new ArrayList<>();
        for (SubscribeEntity site : sites) {
            cnames.add(site.getCname());
        }
        return cnames;
    }

    @Test
    public void subscriptionsKeepNewestFirstWithoutDuplicatesAndSurviveARestart() throws Exception {
        AppTestSupport.startServer();
        SubscribeDataManager sites = restarted();
        sites.subscribe(site("北京", "bj", "difang", null));
        sites.subscribe(site("江门", "qx_jm", "qiaox", null));
        sites.subscribe(site("欧洲华人报", "hm_om", "huamei", "oz"));
        // Subscribing again moves the site to the front without adding a copy. Trace: bj gives
        // [bj], then [qx_jm, bj], then [hm_om, qx_jm, bj], and re-adding bj gives [bj, hm_om,
        // qx_jm]. Removing qx_jm leaves [bj, hm_om], and the last two adds end at [sh, zhoukan,
        // bj, hm_om].
        sites.subscribe(site("北京", "bj", "difang", null));
        sites.unsubscribe(site("江门", "qx_jm", "qiaox", null));
        // Unsubscribing null must be ignored without throwing and without changing the list.
        sites.unsubscribe(null);
        sites.subscribe(site("周刊", "zhoukan", "cnsproduct", null));
        sites.subscribe(site("上海", "sh", "difang", null));

        SubscribeDataManager next = restarted();
        assertEquals(Arrays.asList("sh", "zhoukan", "bj", "hm_om"), cnames(next.getSubscribedList()));
        assertFalse(next.isSubscribed("qx_jm"));
        // the directory's mine tab groups them by kind: places, media, hometowns, products
        assertEquals(Arrays.asList("sh", "bj", "hm_om", "zhoukan"), cnames(next.getSortedSubscribedList()));
    }

    @Test
    public void theHomeSiteIsStoredAndResetToTheMainHome() throws Exception {
        SubscribeDataManager sites = restarted();
        // With no home site stored, a new manager reports a home entity named "main".
        assertEquals("main", sites.getHomeEntity().getName());
        sites.setHomeEntity(site("北京", "bj", "difang", null));
        SubscribeEntity home = restarted().getHomeEntity();
        assertEquals(Arrays.asList("北京", "bj", "difang"), Arrays.asList(home.getName(), home.getCname(), home.getCode()));

        // Setting null resets the home to "main" with empty cname and code; these survive a
        // restart instead of leaving a null home.
        restarted().setHomeEntity(null);
        home = restarted().getHomeEntity();
        assertEquals(Arrays.asList("main", "", ""), Arrays.asList(home.getName(), home.getCname(), home.getCode()));
    }

    @Test
    public void storedListsAreReadBackGroupedAndTheWeeklyUnderItsPageName() throws Exception {
        SubscribeDataManager sites = restarted();
        // On read-back the sites are ordered by continent as bmz, oz, yz. The two oz sites keep
        // their saved order (b before e), and the site with continent mars is absent.
        sites.saveHuameiList(Arrays.asList(site("A", "a", "huamei", "yz"), site("B", "b", "huamei", "oz"),
                site("C", "c", "huamei", "mars"), site("D", "d", "huamei", "bmz"), site("E", "e", "huamei", "oz")));
        // The weekly product is saved under cname zgxwzk but read back as zhoukan, both in the
        // product list and as the home site.
        sites.saveCnsproductList(Arrays.asList(site("周刊", "zgxwzk", "cnsproduct", null), site("每日简报", "cp_rb", "cnsproduct", null)));
        sites.setHomeEntity(site("周刊", "zgxwzk", "cnsproduct", null));

        SubscribeDataManager next = restarted();
        assertEquals(Arrays.asList("d", "b", "e", "a"), cnames(next.getHuameiList()));
        assertEquals(Arrays.asList("zhoukan", "cp_rb"), cnames(next.getCnsproductList()));
        assertEquals("zhoukan", next.getHomeEntity().getCname());
        // findEntity looks up a cname only within the given type, so the same cname under
        // TYPE_DIFANG gives null.
        assertEquals("每日简报", next.findEntity("cp_rb", SubscribeDataManager.TYPE_CNSPRODUCT).getName());
        assertTrue(next.findEntity("cp_rb", SubscribeDataManager.TYPE_DIFANG) == null);
    }
}
