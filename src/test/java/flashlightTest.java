import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.EventDispatcher;

import static org.junit.Assert.*;

/**
 * Starts the MIDlet once in MicroEmulator's headless device and presses its keys as the host does.
 * The jobs run in order: the last one quits the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class flashlightTest {
    static flashlight midlet;
    static flashlight_canvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // The canvas repaints without pause; the host's event queue can throw on a repaint that races the
        // dispatch of the one before. A frame-rate cap, as MicroEmulator's own applet host sets, makes that rare.
        EventDispatcher.maxFps = 60;
        Thread host = new Thread() {
            public void run() {
                Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "flashlight"});
            }
        };
        host.setDaemon(true);
        host.start();
        canvas = (flashlight_canvas) await(flashlight_canvas.class);
        midlet = (flashlight) MIDletBridge.getCurrentMIDlet();
    }

    /**
     * Waits up to 10 s for setCurrent, which the host's event thread carries out. Reads the bridge, as
     * Display.getDisplay here could make a second display while the MIDlet makes its own.
     */
    static Displayable await(Class screen) throws InterruptedException {
        Displayable current = null;
        for (int i = 0; i < 200 && !screen.isInstance(current); i++) {
            Thread.sleep(50);
            MIDletAccess access = MIDletBridge.getMIDletAccess();
            DisplayAccess display = access == null ? null : access.getDisplayAccess();
            current = display == null ? null : display.getCurrent();
        }
        return current;
    }

    @Test
    public void job1_start_shows_white_light() throws Exception {
        assertSame(midlet.canvas, canvas);
        assertEquals(DeviceFactory.getDevice().getDeviceDisplay().getFullHeight(), canvas.getHeight());
        assertEquals(0xffffff, canvas.bgcolor);
        assertTrue(canvas.game_thread.isAlive());
        // The host pauses and resumes the MIDlet when its window is minimised and restored.
        MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
        flashlight_canvas paused = canvas;
        access.pauseApp();
        access.startApp();
        canvas = midlet.canvas;
        assertFalse(paused.game_thread.isAlive());
        assertTrue(canvas.game_thread.isAlive());
    }

    @Test
    public void job2_key1_cycles_steady_flashing_off() throws Exception {
        canvas.keyPressed(Canvas.KEY_NUM1);
        Thread.sleep(200);
        int first = canvas.bgcolor;
        Thread.sleep(200);
        assertTrue(first != canvas.bgcolor);
        canvas.keyPressed(Canvas.KEY_NUM1);
        Thread.sleep(200);
        assertEquals(0x000000, canvas.bgcolor);
        canvas.keyPressed(Canvas.KEY_NUM1);
        assertEquals(0xffffff, canvas.bgcolor);
    }

    @Test
    public void job2_key_with_no_job_changes_nothing() throws Exception {
        canvas.keyPressed(Canvas.KEY_NUM3);
        Thread.sleep(200);
        assertEquals(0, canvas.state);
        assertEquals(0xffffff, canvas.bgcolor);
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
    }

    @Test
    public void job3_key2_shows_help_and_back_returns() throws Exception {
        canvas.keyPressed(Canvas.KEY_NUM2);
        Form form = (Form) await(Form.class);
        assertEquals("Controls", form.get(0).getLabel());
        assertEquals("About", form.get(1).getLabel());
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Command back = (Command) ((Vector) commands.invoke(form)).elementAt(0);
        assertEquals(Command.BACK, back.getCommandType());
        midlet.commandAction(back, form);
        assertSame(canvas, await(Canvas.class));
    }

    @Test
    public void job4_held_keys_step_each_channel_and_stop_at_its_ends() {
        int[] up = {Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM6};
        int[] down = {Canvas.KEY_NUM7, Canvas.KEY_NUM8, Canvas.KEY_NUM9};
        for (int c = 0; c < 3; c++) {
            int shift = 16 - 8 * c;
            canvas.keyRepeated(up[c]);
            assertEquals(0xffffff, canvas.bgcolor);
            canvas.keyRepeated(down[c]);
            assertEquals(0xffffff & ~(0x0f << shift), canvas.bgcolor);
            for (int i = 0; i < 17; i++) {
                canvas.keyRepeated(down[c]);
            }
            assertEquals(0xffffff & ~(0xff << shift), canvas.bgcolor);
            canvas.keyRepeated(up[c]);
            canvas.keyRepeated(up[c]);
            assertEquals(0xffffff & ~(0xe1 << shift), canvas.bgcolor);
            for (int i = 0; i < 16; i++) {
                canvas.keyRepeated(up[c]);
            }
            assertEquals(0xffffff, canvas.bgcolor);
        }
    }

    @Test
    public void job5_key0_quits() {
        canvas.keyPressed(Canvas.KEY_NUM0);
        assertFalse(canvas.game_thread.isAlive());
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
