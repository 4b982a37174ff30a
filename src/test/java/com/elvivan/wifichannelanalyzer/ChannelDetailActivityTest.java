/*
 * Runs the older ChannelDetailActivity on the older scan, opened with a channel id in the CHANNEL
 * extra, through its routers tab and its graph tab. The routers tab lists a channel's routers two
 * to a row and starts RouterDetailActivity for the tapped one. The graph tests swap in
 * ShadowBitmapSurfaceView, which counts the frames drawn. With it they check the speed buttons,
 * stop and start, and that after a pause and resume the frame rate stays that of a single loop.
 */
package com.elvivan.wifichannelanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvivan.wifichannelanalyzer.host.ShadowBitmapSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class ChannelDetailActivityTest {

    /**
     * Kept so that a test can pause and resume the activity it started.
     */
    private ActivityController<ChannelDetailActivity> controller;

    private ChannelDetailActivity start(int channel) {
        Air.olderScan();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
                .putExtra("CHANNEL", channel);
        controller = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup();
        Air.pass(3);
        return controller.get();
    }

    @Test
    public void routersTabListsTheChannelTwoPerRowAndOpensTheTappedRouter() {
        ChannelDetailActivity activity = start(6);
        assertEquals("Channel: 6", Air.text(activity, R.id.channel_label));
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.router_holder);
        // HomeNet, the hidden SSID and Neighbour share channel 6, so three routers fill two rows.
        assertEquals(2, rows.getChildCount());
        ViewGroup first = (ViewGroup) rows.getChildAt(0);
        assertEquals("HomeNet", Air.text(first, R.id.channel_detail_router_name1));
        assertEquals("-48", Air.text(first, R.id.channel_detail_router_strength1));
        assertEquals("NAME HIDDEN", Air.text(first, R.id.channel_detail_router_name2));
        ViewGroup second = (ViewGroup) rows.getChildAt(1);
        assertEquals("Neighbour", Air.text(second, R.id.channel_detail_router_name1));
        // With three routers the last row holds one, and its line2 view is absent.
        assertNull(second.findViewById(R.id.line2));

        // Refresh empties the list and the next scan fills it again.
        activity.findViewById(R.id.refresh_routers).performClick();
        // The rows go at once on the click; the refill waits for the next scan.
        assertEquals(0, rows.getChildCount());
        Air.pass(2);
        assertEquals(2, rows.getChildCount());

        rows.getChildAt(0).findViewById(R.id.router1).performClick();
        Intent router = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouterDetailActivity.class.getName(), router.getComponent().getClassName());
        assertEquals(Air.HOME, router.getStringExtra("MAC"));
        assertEquals("HomeNet", router.getStringExtra("NAME"));
    }

    @Test
    public void emptyChannelShowsTheNoRoutersRowAnd5GhzItsNumber() {
        ChannelDetailActivity activity = start(40);
        // Id 40 is the last id the converter knows, and it is channel 165, which no router in the
        // older scan uses.
        assertEquals("Channel: 165", Air.text(activity, R.id.channel_label));
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.router_holder);
        assertEquals(1, rows.getChildCount());
        assertEquals("No routers on this channel",
                ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    @Config(shadows = ShadowBitmapSurfaceView.class)
    public void graphTabDrawsAndItsControlsWork() {
        ChannelDetailActivity activity = start(6);
        activity.findViewById(R.id.graph_button).performClick();
        Air.pass(3);
        int selected = activity.getResources().getColor(R.color.selected_button_text_color);
        assertEquals(selected, Air.color(activity, R.id.graph_button));
        // Medium is the speed selected when the graph opens.
        assertEquals(selected, Air.color(activity, R.id.channel_detail_medium_button));

        activity.findViewById(R.id.channel_detail_fast_button).performClick();
        assertEquals(selected, Air.color(activity, R.id.channel_detail_fast_button));
        activity.findViewById(R.id.channel_detail_stop_start_button).performClick();
        assertEquals("Start", Air.text(activity, R.id.channel_detail_stop_start_button));
        activity.findViewById(R.id.channel_detail_stop_start_button).performClick();
        assertEquals("Stop", Air.text(activity, R.id.channel_detail_stop_start_button));
        activity.findViewById(R.id.channel_detail_refresh_button).performClick();
        Air.pass(3);

        activity.findViewById(R.id.routers_button).performClick();
        Air.pass(3);
        // Back from the graph, the routers tab lists channel 6's two rows again.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.router_holder)).getChildCount());
    }

    @Test
    @Config(shadows = ShadowBitmapSurfaceView.class)
    public void graphStoppedStaysStoppedOverALeaveAndStartsOneLoopAgain() {
        ChannelDetailActivity activity = start(6);
        activity.findViewById(R.id.graph_button).performClick();
        Air.pass(1);
        ShadowBitmapSurfaceView graph = Shadow.extract(activity.findViewById(R.id.channel_detail_graph));
        activity.findViewById(R.id.channel_detail_stop_start_button).performClick();
        // Pausing and resuming the activity while the graph is stopped must not restart it, so no
        // frame is drawn in the next second.
        controller.pause().resume();
        int frames = graph.frames;
        Air.pass(1);
        assertEquals(frames, graph.frames);

        // Start again after the resume; if the pause and resume had left a second loop behind, the
        // second would add more than six frames.
        activity.findViewById(R.id.channel_detail_stop_start_button).performClick();
        Air.pass(1);
        // One frame each 200 ms at medium speed, the first at once.
        assertEquals(frames + 6, graph.frames);
    }

    @Test
    public void graphWaitsForItsSurface() {
        // Robolectric's own holder gives no canvas, as before a surface is created.
        ChannelDetailActivity activity = start(6);
        activity.findViewById(R.id.graph_button).performClick();
        Air.pass(3);
        // Without the shadow there is no canvas to draw on, yet the graph tab opens and its button
        // still reads Stop.
        assertEquals("Stop", Air.text(activity, R.id.channel_detail_stop_start_button));
    }
}
