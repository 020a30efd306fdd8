/*
 * Tests how GeoMetryControl.analyzeData puts split whiteboard packets back together and passes
 * each whole message to the JNI layer's PushCmdData. fragment builds one 20-byte little-endian
 * packet holding a sender, a message id, two bytes of text and their place in a four-byte message.
 * The private JNI field is swapped for a subclass that records what is pushed, so the test can
 * check both how messages are kept apart and the order in which they complete.
 */
package cn.obvolor.butelopensdk.whiteboard;

import static org.junit.Assert.assertEquals;

import com.galnefen.MediaGeoMetry.MediaGeoMetryJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The whiteboard's received packets, as the meeting's whiteboard channel hands them over. */
@RunWith(RobolectricTestRunner.class)
public class GeoMetryControlTest {
    /** One of a two-packet message of four bytes, as createData sends it: its two bytes at the offset. */
    private static byte[] fragment(int sender, int messageId, String part, int offset) {
        // Layout, 20 bytes in all: byte 2, short 0, int sender, byte 1, short message id, short 2,
        // two ASCII bytes, short total length 4, short offset, short part length 2.
        return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).put((byte) 2).putShort((short) 0)
                .putInt(sender).put((byte) 1).putShort((short) messageId).putShort((short) 2)
                .put(part.getBytes(StandardCharsets.US_ASCII)).putShort((short) 4).putShort((short) offset)
                .putShort((short) 2).array();
    }

    @Test
    public void twoSendersMessagesOfOneIdAreEachReassembledAndTheIdServesAgain() throws Exception {
        GeoMetryControl control = new GeoMetryControl();
        List<String> pushed = new ArrayList<>();
        Field jni = GeoMetryControl.class.getDeclaredField("mediaGeoMetryJni");
        jni.setAccessible(true);
        // The private field is replaced so pushed data lands in the list instead of going to
        // native code.
        jni.set(control, new MediaGeoMetryJni() {
            @Override
            public int PushCmdData(byte[] data) {
                pushed.add(new String(data, StandardCharsets.US_ASCII));
                return 0;
            }
        });
        // The two senders' parts are interleaved under the same id 5, so the parts must be kept
        // apart by sender. Each message completes when its second part arrives: "abcd" first, then
        // "wxyz".
        control.analyzeData(fragment(10001, 5, "ab", 0));
        control.analyzeData(fragment(10002, 5, "wx", 0));
        control.analyzeData(fragment(10001, 5, "cd", 2));
        control.analyzeData(fragment(10002, 5, "yz", 2));
        // Id 5 from sender 10001 comes again after its first message was complete and starts a new
        // message, "efgh".
        control.analyzeData(fragment(10001, 5, "ef", 0)); // the sender's counter came round to 5 again
        control.analyzeData(fragment(10001, 5, "gh", 2));
        assertEquals(List.of("abcd", "wxyz", "efgh"), pushed);
    }
}
