package cn.galnefen.rededu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.projection.MediaProjectionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.screenrecord.ScreenRecordService;
import com.galnefen.screenrecord.ScreenRecordServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command, not a test: starts the manifest's launcher as Android would (or the
 * declared activity named by -Dactivity=...), follows the screens it opens, optionally works the
 * views named by -Dclick=id1,id2=text,... in turn (a click, or with "=text" typing the text; a
 * name that is no id clicks the shown view with that text, such as a tab),
 * then prints the visible texts of the screen on top and writes its picture to
 * target/screen.png. Requests to the back-end stand-in are waited for. As the system would, it
 * allows a screen-capture request and runs the screen-record service that the meeting room binds
 * and starts, and has a phone's back and front cameras. Surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    /** the screen-record service, bound and started by the meeting room's screen share */
    private static ScreenRecordService recorder;
    /** the screens opened, the latest last: a finished top gives way to the one under it, as the system's back stack */
    private static final List<Activity> screens = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        addCameras();
        recorder = Robolectric.buildService(ScreenRecordService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenRecordService.class),
                recorder.onBind(new Intent()));
        Activity top = settle(open(intent));
        String clicks = System.getProperty("click", "");
        for (String step : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            String id = step.split("=", 2)[0].trim();
            int viewId = top.getResources().getIdentifier(id, "id", app.getPackageName());
            View view = null;
            for (View root : new View[]{shownDialog(), top.getWindow().getDecorView()}) {
                view = view != null || root == null ? view : viewId != 0 ? withId(root, viewId) : withText(root, id);
            }
            view = view == null && viewId != 0 ? top.findViewById(viewId) : view;
            if (view == null) {
                throw new IllegalArgumentException("no view " + id + " on " + top.getClass().getName());
            }
            if (step.contains("=")) {
                System.out.println("type " + step);
                ((TextView) view).setText(step.split("=", 2)[1]);
            } else {
                System.out.println("click " + id);
                // a text without its own listener: the tap goes to the row that holds it (a box toggles itself)
                while (!view.hasOnClickListeners() && !(view instanceof CompoundButton) && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                top = settle(top);
            }
        }
        System.out.println("screen: " + top.getClass().getName() + (top.isFinishing() ? " (finished)" : ""));
        View root = top.getWindow().getDecorView();
        printTexts(root);
        if (shownDialog() != null) {
            System.out.println("dialog:");
            printTexts(shownDialog());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    /** A phone's cameras: 0 at the back, 1 at the front. */
    public static void addCameras() {
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        System.out.println("start " + cls.getName());
        screens.add(Robolectric.buildActivity(cls, intent).setup().get());
        return screens.get(screens.size() - 1);
    }

    /** Lets the screens work for a while (answers of the stand-in arrive), following what they open. */
    private static Activity settle(Activity current) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            current = follow(current);
            Thread.sleep(10);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        return current;
    }

    /** Opens each screen that the current one starts, as the system would, and returns the top one. */
    private static Activity follow(Activity current) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(ScreenRecordService.class.getName())) {
                recorder.onStartCommand(next, 0, 1);
            }
        }
        MediaProjectionManager projection = (MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.filterEquals(projection.createScreenCaptureIntent())) {
                System.out.println("allow screen capture");
                shadowOf(current).receiveResult(next, Activity.RESULT_OK, ScreenRecordServiceTest.grant());
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("not followed: " + next);
                continue;
            }
            current = open(next);
        }
        while (current.isFinishing() && screens.size() > 1 && screens.remove(current)) {
            current = screens.get(screens.size() - 1);
        }
        return current;
    }

    /** The window of the dialog shown over the screen (its views are worked first), null without one. */
    private static View shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The shown view with the id (panels of one screen may share ids), null without one. */
    private static View withId(View view, int id) {
        if (view.isShown() && view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withId(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view whose text is the given one (a tab, a button without an id). */
    private static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
