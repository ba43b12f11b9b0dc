/*
 * Checks how GetChannelListApi merges the channels saved in ChannelManager with the server's
 * channel list, and what it does when the request fails. Each test saves three channels, runs the
 * API call and waits until its callback fills answer. It then compares "name:isShow" strings for
 * both the callback result and the saved table. The @After method restarts StubServer, which the
 * failure test stops, and clears the saved channels.
 */
package com.calbedor.bj.zxs.home;

import static com.calbedor.bj.zxs.home.HomeTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.api.CallBack;
import com.api.entity.ChannelEntity;
import com.api.exception.ApiException;
import com.api.service.GetChannelListApi;
import com.calbedor.bj.zxs.AppTestSupport;
import com.calbedor.bj.zxs.db.ChannelManager;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** B2 the channel list GetChannelListApi gives the news home: saved channels merged with the server's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelListTest {

    /**
     * A one-element array, so the anonymous callback can store its result; it holds either the
     * channel list or the ApiException.
     */
    private final Object[] answer = new Object[1];

    @Before
    public void saveChannels() throws Exception {
        AppTestSupport.startServer();
        // Saved order is ty then gn then old. ty is hidden and gn shown, so the merge's keeping of
        // these choices can be seen.
        ChannelManager.getInstance().replaceAll(Arrays.asList(
                new ChannelEntity("", "体育", "ty", "N", "news", "N", "", ""),
                new ChannelEntity("", "国内", "gn", "Y", "news", "N", "", ""),
                new ChannelEntity("", "旧频道", "old", "Y", "news", "N", "", "")));
    }

    @After
    public void restore() throws Exception {
        // Restarts the server in case the test stopped it.
        StubServer.start();
        ChannelManager.getInstance().clearAll();
    }

    private void load() throws InterruptedException {
        new GetChannelListApi(RuntimeEnvironment.getApplication()).getChannelList(new CallBack<List<ChannelEntity>>() {
            @Override
            public void onSuccess(List<ChannelEntity> data) {
                answer[0] = data;
            }

            @Override
            public void onError(ApiException e) {
                answer[0] = e;
            }
        });
        // Polls up to 20 seconds until either callback has run, and fails if neither has.
        assertNotNull(AppTestSupport.runUntil(() -> answer[0], 20_000));
    }

    private static List<String> names(List<ChannelEntity> channels) {
        List<String> names = new ArrayList<>();
        for (ChannelEntity channel : channels) {
            // Pairs name with isShow, for example "体育:N".
            names.add(channel.getName() + ":" + channel.getIsShow());
        }
        return names;
    }

    @Test
    public void savedOrderAndChoicesStayGoneChannelsLeaveNewOnesFollow() throws Exception {
        load();
        // The saved channels the server also lists come first, in saved order and with their saved
        // isShow. The server's other channels follow in its order with its isShow. old is expected
        // only if the server lists it.
        List<String> expected = new ArrayList<>(Arrays.asList("体育:N", "国内:Y"));
        for (JsonElement channel : server("channelList?dtp=7").getAsJsonArray()) {
            String cname = channel.getAsJsonObject().get("cname").getAsString();
            if (!"ty".equals(cname) && !"gn".equals(cname)) {
                expected.add(channel.getAsJsonObject().get("name").getAsString() + ":" + channel.getAsJsonObject().get("isShow").getAsString());
            }
        }
        @SuppressWarnings("unchecked")
        List<ChannelEntity> merged = (List<ChannelEntity>) answer[0];
        assertEquals(expected, names(merged));
        // The merged list must also have replaced the saved table.
        assertEquals(expected, names(ChannelManager.getInstance().loadAll()));
    }

    @Test
    public void aFailedRequestReportsItAndKeepsTheSavedChannels() throws Exception {
        // With the server down, the callback must get exactly an ApiException, and all three saved
        // channels, old included, must stay as saved.
        StubServer.stop();
        load();
        assertEquals(ApiException.class, answer[0].getClass());
        assertEquals(Arrays.asList("体育:N", "国内:Y", "旧频道:Y"), names(ChannelManager.getInstance().loadAll()));
    }
}
