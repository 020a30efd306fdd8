package cn.galnefen.rededu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvolor.butelmedical.ImConnectService;

import com.galnefen.screenrecord.ScreenRecordService;
import com.galnefen.screenrecord.ScreenRecordServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The README's start command, not a test: starts the manifest's launcher as Android would (or the
 * declared activity named by -Dactivity=...), follows the screens it opens, optionally works the
 * views named by -Dclick=id1,id2=text,... in turn (a click, or with "=text" typing the text; a
 * name that is no id clicks the shown view with that text, such as a tab; a declared activity's
 * class name starts it), then prints the visible texts of the screen on top and writes its picture to
 * target/screen.png. Requests to the back-end stand-in are waited for. As the system would, it
 * allows a screen-capture request, runs the screen-record service that the meeting room binds
 * and starts, binds the IM service declared for its action, mounts the external storage, answers
 * the album with one picture, lists the pictures of its Pictures folder (with -Dalbum=file,... copied
 * there first) as its media store's images, has a phone's back and front cameras, and returns to the screen
 * under one that finishes, with its result.
 * Surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    /** the screen-record service, bound and started by the meeting room's screen share */
    private static ScreenRecordService recorder;
    /** the screens opened, the top one first */
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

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
        Intent im = new Intent("cn.obvolor.butelmedical.ImConnectService").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(im, new ComponentName(app, ImConnectService.class),
                Robolectric.buildService(ImConnectService.class).create().get().onBind(im));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mediaStore();
        String album = System.getProperty("album", "");
        for (String given : album.isEmpty() ? new String[0] : album.split(",")) {
            File picture = new File(given.trim());
            Files.copy(picture.toPath(), new File(pictures(), picture.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Activity top = settle(open(intent));
        String clicks = System.getProperty("click", "");
        for (String step : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            String id = step.split("=", 2)[0].trim();
            Intent declared = new Intent().setClassName(app, id);
            if (app.getPackageManager().resolveActivity(declared, 0) != null) {
                top = settle(open(declared));
                continue;
            }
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
        File png = new File("target/screen.png");
        picture(root, png);
        System.out.println("picture: " + png.getAbsolutePath());
    }

    /** Writes the picture of the view to the file. */
    private static void picture(View root, File png) throws java.io.IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A phone's cameras: 0 at the back, 1 at the front. */
    public static void addCameras() {
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** The phone's Pictures folder, made if missing. */
    public static File pictures() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }

    /** A phone's media store, whose images are the pictures in its Pictures folder. */
    public static void mediaStore() {
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
    }

    /**
     * The images of MediaStore: each file in the Pictures folder, newest first, with its folder as
     * the bucket; selection arguments, where given, name the bucket.
     */
    public static class PhoneMedia extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            File dir = pictures();
            String bucket = String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode());
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] files = dir.listFiles();
            if (files == null || (args != null && !bucket.equals(args[0]))) {
                return cursor;
            }
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                Map<String, Object> image = new HashMap<>();
                image.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                image.put(MediaStore.Images.Media.BUCKET_ID, bucket);
                image.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
                image.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = image.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        System.out.println("start " + cls.getName());
        if (!screens.isEmpty()) {
            screens.peek().pause();
        }
        screens.push(Robolectric.buildActivity(cls, intent).setup());
        return screens.peek().get();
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
    private static Activity follow(Activity current) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(ScreenRecordService.class.getName())) {
                recorder.onStartCommand(next, 0, 1);
            }
        }
        MediaProjectionManager projection = (MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult asked = shadowOf(current).peekNextStartedActivityForResult();
            boolean forResult = asked != null && asked.intent.filterEquals(next) && shadowOf(current).getNextStartedActivityForResult() != null;
            if (next.filterEquals(projection.createScreenCaptureIntent())) {
                System.out.println("allow screen capture");
                shadowOf(current).receiveResult(next, Activity.RESULT_OK, ScreenRecordServiceTest.grant());
                continue;
            }
            if (Intent.ACTION_GET_CONTENT.equals(next.getAction())) {
                File album = new File(pictures(), "album.png");
                picture(current.getWindow().getDecorView(), album);
                System.out.println("pick " + album);
                shadowOf(current).receiveResult(next, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("not followed: " + next);
                continue;
            }
            Activity caller = current;
            current = open(next);
            if (forResult) {
                shadowOf(current).setCallingActivity(caller.getComponentName());
            }
        }
        // a finished screen gives way to the one under it, which gets the result it asked for
        while (current.isFinishing() && screens.size() > 1) {
            Activity done = screens.pop().get();
            current = screens.peek().get();
            if (!current.isFinishing()) {
                System.out.println("back to " + current.getClass().getName());
                if (done.getCallingActivity() != null) {
                    shadowOf(current).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                screens.peek().resume();
            }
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
