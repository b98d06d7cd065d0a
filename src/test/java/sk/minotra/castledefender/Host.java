/*
 * Test harness around MicroEmulator's headless runner. start launches the MIDlet X once per JVM
 * and waits for MainCanvas to show a screen. It then clears mainThread and joins the old loop
 * thread, so no free-running loop competes with the tests. From then on tick calls update through
 * onHost, which queues work with callSerially and blocks on a latch until that work has run. Input
 * methods post host events and then queue an empty task, so the events are handled before they
 * return. field, setField and call reach private members by reflection: on a Class for statics, on
 * an object for instance members.
 */
package sk.minotra.castledefender;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import sk.minotra.castledefender.screen.IScreen;

/**
 * Starts the game in MicroEmulator without a window, once a JVM, and plays it: keys and touches
 * go through the host, and the game loop is stepped one update at a time on the host's event
 * thread, where the host also paints, so every step is followed by the paints it asks for.
 */
public class Host {

    /**
     * Stops a second launch; start is synchronized, so the check and the set are done together.
     */
    private static boolean started;
    /** Anything thrown on a host thread: a paint or an event that failed. */
    static volatile Throwable failure;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        // An uncaught exception on any thread is stored in failure, which onHost then reports.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failure = e);
        // The record store is kept in memory, classes load through the system loader, and the
        // device is 240 by 400, the size of the art the tests read.
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240",
                "400", X.class.getName()});
        // Polls every 20 ms and gives up after 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        while (field(MainCanvas.class, "activeScreen") == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the canvas showed no screen");
            }
            Thread.sleep(20);
        }
        // From here on the tests step the game loop.
        Thread loop = (Thread) field(MainCanvas.class, "mainThread");
        setField(MainCanvas.class, "mainThread", null);
        // Blocks until the old loop thread has ended.
        loop.join();
    }

    /** Starts the game and plays it to the main menu: English, sound off. */
    public static void startToMenu() throws Exception {
        start();
        tickUntil(ScreenLanguages.class, 300);
        tick(20);
        press(-5);
        tickUntil(ScreenSounds.class, 30);
        tick(30);
        press(-7);
        tickUntil(ScreenMenu.class, 30);
        tick(40);
    }

    public static IScreen screen() {
        return (IScreen) field(MainCanvas.class, "activeScreen");
    }

    /** Runs r on the host's event thread after the events before it, and waits for it. */
    public static void onHost(Runnable r) {
        // The latch lets the test thread wait for the task; thrown carries the task's exception
        // back to the test thread.
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] thrown = new Throwable[1];
        Display.getDisplay(X.singleton).callSerially(() -> {
            try {
                r.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
            done.countDown();
        });
        try {
            // A task that has not run within 20 seconds counts as a stuck event thread, and any
            // stored failure is attached to the error.
            if (!done.await(20, TimeUnit.SECONDS)) {
                throw new AssertionError("the host stopped", failure);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The task's own exception is reported first. failure is never cleared, so after one host
        // failure every later onHost call fails.
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
        if (failure != null) {
            throw new AssertionError("a host thread failed", failure);
        }
    }

    /** n updates of the game loop, each with the paint it asks for. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Each update is passed MainCanvas.FPS as its elapsed time, and each runs as a
            // separate task.
            onHost(() -> screen().update(MainCanvas.FPS));
        }
        // A final empty task waits for the paint the last update asked for; it also runs when n is
        // 0.
        onHost(() -> { });
    }

    /** Ticks until a screen of that class is active, at most limit updates. */
    public static <T> T tickUntil(Class<T> c, int limit) {
        // The screen is checked before each tick, so a screen that is already active costs no
        // tick.
        for (int i = 0; i < limit && !c.isInstance(screen()); i++) {
            tick(1);
        }
        if (!c.isInstance(screen())) {
            throw new AssertionError("no " + c.getSimpleName() + " but " + screen());
        }
        return c.cast(screen());
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static void hold(int keyCode) {
        display().keyPressed(keyCode);
        // The empty task returns only once the host has handled the key.
        onHost(() -> { });
    }

    public static void release(int keyCode) {
        display().keyReleased(keyCode);
        onHost(() -> { });
    }

    /** A key pressed and released, as the host sends it. */
    public static void press(int keyCode) {
        hold(keyCode);
        release(keyCode);
    }

    /** A tap of the mouse or a finger at x, y. */
    public static void touch(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        // Both pointer events are posted before the single wait, so the tap arrives in full.
        onHost(() -> { });
    }

    /** A screen-sized image after paint has drawn on it, on the host's event thread. */
    public static Image painted(Consumer<Graphics> paint) {
        Image screen = Image.createImage(240, 400);
        // Paints on the event thread into a fresh 240 by 400 image, not onto the display.
        onHost(() -> paint.accept(screen.getGraphics()));
        return screen;
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        // MIDP's getRGB gives the pixel as 0xAARRGGBB.
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    public static Object field(Object owner, String name) {
        try {
            // A Class owner means a static field, which is read with a null target.
            return findField(owner, name).get(owner instanceof Class ? null : owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public static int intField(Object owner, String name) {
        // Unboxes to Integer, so it works only for int fields.
        return ((Integer) field(owner, name)).intValue();
    }

    public static void setField(Object owner, String name, Object value) {
        try {
            findField(owner, name).set(owner instanceof Class ? null : owner, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field findField(Object owner, String name) {
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        try {
            // getDeclaredField looks only in the class itself, not in its superclasses.
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    public static Object call(Object owner, String name, Object... args) {
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        for (Method m : c.getDeclaredMethods()) {
            // The first method with a matching name and argument count wins. Overloads with the
            // same number of arguments are told apart only by the order of getDeclaredMethods,
            // which is unspecified.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(owner instanceof Class ? null : owner, args);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no method " + name);
    }
}
