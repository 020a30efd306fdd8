/*
 * Drives ScreenRecordService directly through onStartCommand with start, change and stop actions
 * carrying extras, plus a media projection grant built by grant(). The first test checks that the
 * listener hears started, changed and stopped once each, in that order. It also checks that the
 * started config matches the one sent and that a second stop adds nothing. The second test checks
 * that the service is in the foreground from start until stop.
 */
package com.galnefen.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.IInterface;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** The screen-record service started with its parameters and stopped, as the meeting room would. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordServiceTest {
    /** The media projection grant the capture-permission activity hands back (ProgramStart and the room tests hand it too). */
    public static Intent grant() {
        // queryLocalInterface hands back a proxy of IMediaProjection, so the projection built from
        // the grant answers every call. asBinder returns this Binder (the lambda keeps the Binder
        // as this), boolean methods return true, int methods return 0 and the rest return null.
        final Binder token = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return (IInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                            Class<?> type = method.getReturnType();
                            if (method.getName().equals("asBinder")) return this;
                            if (type == boolean.class) return true;
                            if (type == int.class) return 0;
                            return null;
                        });
            }
        };
        Intent data = new Intent();
        // The projection binder travels under the platform's media projection extra key.
        data.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return data;
    }

    @Test
    public void startsWithItsParametersAndStops() {
        // Only create() is run; each command is sent by calling onStartCommand with its own start
        // id.
        ScreenRecordService service = Robolectric.buildService(ScreenRecordService.class).create().get();
        final List<String> events = new ArrayList<>();
        // A one-slot array lets the listener hand back the config it was given.
        final ScreenRecordConfig[] started = new ScreenRecordConfig[1];
        ((ScreenRecordService.ScreenRecordBinder) service.onBind(new Intent())).getRecordService()
                .setListener(new ScreenRecordService.ScreenRecordListener() {
                    public void onSurfaceState(SurfaceView surface, int state, VirtualLayerInfo vlInfo) {
                        events.add("surface " + state);
                    }

                    public void onEncodedDataAvailable(ByteBuffer data, short srcWidth, short srcHgt,
                            short dstWidth, short dstHgt, long pts, boolean key) {
                    }

                    public void onSessionStarted(ScreenRecordConfig config) {
                        started[0] = config;
                        events.add("started");
                    }

                    public void onSessionStopped() {
                        events.add("stopped");
                    }

                    public void onSessionChanged(ScreenRecordConfig config) {
                        events.add("changed " + config.fps);
                    }
                });

        ScreenRecordConfig config = new ScreenRecordConfig(Const.kBitrateHighDefination);
        Intent start = new Intent(service, ScreenRecordService.class).setAction("screenrecord.action.start")
                .putExtra("intent_config", config)
                .putExtra("intent_result", Activity.RESULT_OK)
                .putExtra("intent_data", grant())
                .putExtra("intent_graffiti", false);
        service.onStartCommand(start, 0, 1);
        // The session must start with the size, frame rate and bitrate that were sent.
        assertEquals(config.encodeWidth, started[0].encodeWidth);
        assertEquals(config.encodeHeight, started[0].encodeHeight);
        assertEquals(config.fps, started[0].fps);
        assertEquals(Const.kBitrateHighDefination, started[0].bitrate);

        ScreenRecordConfig faster = new ScreenRecordConfig(Const.kBitrateHighDefination);
        // Adding 5 to the default frame rate makes the change visible in the "changed" event text,
        // whatever the default is.
        int fps = config.fps + 5;
        faster.fps = fps;
        // A change needs only the new config, with no grant extras.
        service.onStartCommand(new Intent("screenrecord.action.change").putExtra("intent_config", faster), 0, 2);
        service.onStartCommand(new Intent("screenrecord.action.stop"), 0, 3);
        assertEquals(List.of("started", "changed " + fps, "stopped"), events);
        // The stop action makes the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A stop with no session running adds no event, so the count stays at three.
        service.onStartCommand(new Intent("screenrecord.action.stop"), 0, 4);
        assertEquals(3, events.size());
    }

    @Test
    public void theProjectionIsTakenInTheForegroundUntilTheStop() {
        ScreenRecordService service = Robolectric.buildService(ScreenRecordService.class).create().get();
        service.onStartCommand(new Intent("screenrecord.action.start")
                .putExtra("intent_config", new ScreenRecordConfig(Const.kBitrateHighDefination))
                .putExtra("intent_result", Activity.RESULT_OK).putExtra("intent_data", grant()), 0, 1);
        // Starting puts the service in the foreground with a notification.
        assertTrue(shadowOf(service).getLastForegroundNotification() != null);
        service.onStartCommand(new Intent("screenrecord.action.stop"), 0, 2);
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
